/*
 * Robolectric tests that drive the return-full (GRXF) declaration through its screens: the input
 * screen, the owner dialog, the confirmation screen, the result screen and the older input screen.
 * Each test signs in, serves its named response sets, builds one screen and works its views. It
 * then checks both the views and the request parameters the server stub recorded. Two static
 * notice strings and the YtBackBoxApplyModel singleton carry state from one screen to the next and
 * from one test to the next. For that reason, clearNotices resets the strings before each test,
 * and fillModel rebuilds the model for the B2 and B3 tests, which start past the input screen.
 */
package cn.garlador;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.android_mobile.core.base.BaseActivity;
import cn.garlador.backapply.YtBackApplyactivity;
import cn.garlador.backapply.YtBackBoxApplyActivity;
import cn.garlador.backapply.YtBackBoxApplyResultActivity;
import cn.garlador.backapply.YtBackBoxSureApplyActivity;
import cn.garlador.home.YtOldHomeActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.YtBackBoxApplyModel;
import cn.garlador.modification.ModifyHZDetailActivity;

import static cn.garlador.TakeApplyTest.svc;
import static cn.garlador.TakeApplyTest.waitForDialogList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B4: the return-full (GRXF) declaration, its confirmation, its result, and the older input screen. */
public class BackApplyTest extends AppTest {

    /**
     * The two notices are static fields, so a value set in one test would otherwise still be there
     * in the next; b2_confirm… sets earlyToast, for example.
     */
    @Before
    public void clearNotices() {
        YtBackApplyactivity.earlyToast = "";
        ModifyHZDetailActivity.HZearlycome = "";
    }

    /** The return input screen, signed in, with the first slot picked. */
    private YtBackApplyactivity slotPicked(String... folders) {
        // Response sets are served in the order given, with the test's own set named first, before
        // the shared "bb" and "tb". The screen is built only after both steps, because it reads
        // them as it starts.
        signIn("V2.0");
        serve(folders);
        YtBackApplyactivity apply = Robolectric.buildActivity(YtBackApplyactivity.class).setup().get();
        pickSlot(apply, R.id.back_box_arrive_time, 0);
        return apply;
    }

    /** Types the container number and leaves the field, which starts its checks. */
    private static void enterContainer(YtBackApplyactivity apply) {
        // The field is focused first so that the move to back_box_other counts as leaving it;
        // without that first step, the move would not be a focus loss on the container field.
        EditText cntr = apply.findViewById(R.id.back_box_input_num_2);
        cntr.requestFocus();
        cntr.setText("CSQU3054383");
        apply.findViewById(R.id.back_box_other).requestFocus();
    }

    @Test
    public void b1_oldHomeReturnTileChecksContainerAndBookingThenConfirm() {
        signIn("V2.0");
        serve("bb", "tb");
        YtOldHomeActivity home = Robolectric.buildActivity(YtOldHomeActivity.class).setup().get();
        // The tile starts the input screen; the started intent is passed to buildActivity so that
        // the screen gets whatever the tile put in it.
        click(home, R.id.main_back_box_iv);
        YtBackApplyactivity apply = Robolectric.buildActivity(YtBackApplyactivity.class, nextStarted()).setup().get();
        // The notice banner appears only after its load finishes, so the test waits for it before
        // reading the text.
        waitUntil(() -> shown(apply, R.id.ly_announce));
        assertEquals("还重柜申报须知", text(apply, R.id.tv_announce));
        click(apply, R.id.ly_announce);
        Intent notice = nextStarted();
        assertEquals(Intent.ACTION_VIEW, notice.getAction());
        assertEquals("http://127.0.0.1/notice.html", notice.getDataString());
        pickSlot(apply, R.id.back_box_arrive_time, 0);
        enterContainer(apply);
        // The seal hint changes to the EMC format once the container check has answered, which is
        // the signal that the check is done.
        waitUntil(() -> text(apply, R.id.boat_close_show).equals("船封(格式:EMC+7位数字)"));
        answered("decl-checkBooking.action", 1);
        // The booking number came back from the container check and was sent on to the booking
        // check; the weight 25000 was also filled from a response, not typed.
        assertEquals("BK9001", received("decl-checkBooking.action").get(0).params.get("bookingNo"));
        assertEquals("BK9001", text(apply, R.id.back_box_input_num));
        assertEquals("25000", text(apply, R.id.back_box_total_much));
        assertEquals("CSQU3054383", received("decl-checkGrxfCntrId.action").get(0).params.get("checkGrxfCntrIdParams.cntrId"));
        ((TextView) apply.findViewById(R.id.back_box_close_boat)).setText("S1");
        click(apply, R.id.back_box_add);
        ((TextView) apply.findViewById(R.id.add_second_more_ll).findViewById(1)).setText("S2");
        click(apply, R.id.back_box_the_next);
        ListView owners = waitForDialogList(R.id.dialog_owner_select_list_take);
        // Row 1 picks the second owner; the owner sent as COS shows which one that is, and the
        // dialog closes once the confirmation screen starts.
        owners.performItemClick(null, 1, 1);
        assertEquals(YtBackBoxSureApplyActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("COS", received("decl-checkSpecialCntr.action").get(0).params.get("checkSpecialCntrParams.owner"));
        Map<String, String> sent = received("decl-getDeclGrxf.action").get(0).params;
        // Seals are joined with commas in row order: the main field S1, then the added row S2,
        // gives "S1,S2".
        assertEquals("S1,S2", sent.get("generalSeal"));
        assertEquals("C01", sent.get("customSeal"));
        assertEquals("COS", sent.get("owner"));
        // Slot 0 carries the time value 0810; picking slot 1 instead gives 1012, as
        // b1_changedSlot… shows.
        assertEquals("0810", sent.get("preTimeValue"));
        assertEquals("GRXF", received("decl-getOwnerList.action").get(0).params.get("adviceType"));
        // The final port name stays in the model singleton for the confirmation screen to show.
        assertEquals("LOS ANGELES", YtBackBoxApplyModel.getInstance().finalportDisName);
    }

    @Test
    public void b1_formChecksStopAWrongForm() {
        signIn("V2.0");
        serve("bb", "tb");
        // an earlier visit added a seal row
        click(Robolectric.buildActivity(YtBackApplyactivity.class).setup().get(), R.id.back_box_add);
        YtBackApplyactivity apply = Robolectric.buildActivity(YtBackApplyactivity.class).setup().get();
        // Each tap on next reports only the first missing item, in this order: container, booking
        // number, arrival slot, then seal.
        click(apply, R.id.back_box_the_next);
        waitForToast("请输入还柜柜号");
        ((TextView) apply.findViewById(R.id.back_box_input_num_2)).setText("CSQU3054383");
        click(apply, R.id.back_box_the_next);
        waitForToast("请输入还柜订舱号");
        ((TextView) apply.findViewById(R.id.back_box_input_num)).setText("BK9001");
        click(apply, R.id.back_box_the_next);
        waitForToast("请选择预报到港时间");
        // a full slot only shows its message
        openPicker(apply, R.id.back_box_arrive_time).performItemClick(null, 1, 1);
        waitForToast("该时段已约满");
        assertEquals("", text(apply, R.id.back_box_arrive_time));
        pickSlot(apply, R.id.back_box_arrive_time, 0);
        answered("decl-checkBooking.action", 2);
        click(apply, R.id.back_box_the_next);
        waitForToast("请输入船封");
        ((TextView) apply.findViewById(R.id.back_box_close_boat)).setText("S1");
        ((TextView) apply.findViewById(R.id.back_box_total_much)).setText("1000");
        click(apply, R.id.back_box_the_next);
        waitForDialogList(R.id.dialog_owner_select_list_take).performItemClick(null, 0, 0);
        waitForToast("输入的毛重无效,毛重范围要大于或等于2200KG且小于40000KG");
        // No declaration request goes out when a check fails.
        assertTrue(server.requests("decl-getDeclGrxf.action").isEmpty());
    }

    @Test
    public void b1_changedSlotIsSentWithTheBookingCheck() {
        YtBackApplyactivity apply = slotPicked("b1_reset", "bb", "tb");
        ((TextView) apply.findViewById(R.id.back_box_input_num)).setText("BK9001");
        // Changing the slot with a booking number already typed sends the booking check again,
        // this time with the new slot's time value.
        pickSlot(apply, R.id.back_box_arrive_time, 1);
        answered("decl-checkBooking.action", 1);
        assertEquals("1012", last("decl-checkBooking.action").get("preTimeValue"));
    }

    @Test
    public void b1_afterResetAFailedContainerCheckLeavesTheFormOpen() {
        YtBackApplyactivity apply = slotPicked("b1_reset", "bb", "tb");
        // The right navigation button resets the form, and after the reset the booking field stays
        // disabled until the container check answers.
        BaseActivity.navigationBar.rightBtn.performClick();
        assertFalse(apply.findViewById(R.id.back_box_input_num).isEnabled());
        pickSlot(apply, R.id.back_box_arrive_time, 0);
        enterContainer(apply);
        waitForToast("该柜号未查询到交单数据");
        // A failed container check enables the booking and weight fields again and shows the
        // add-seal button, so the user can fill them by hand.
        assertTrue(apply.findViewById(R.id.back_box_input_num).isEnabled());
        assertTrue(apply.findViewById(R.id.back_box_total_much).isEnabled());
        assertTrue(shown(apply, R.id.back_box_add));
    }

    @Test
    public void b1_invalidContainerNumberAsksAndRefusedDeclarationShowsMessage() {
        YtBackApplyactivity apply = slotPicked("b1_refused", "t1_single", "bb", "tb");
        ((TextView) apply.findViewById(R.id.back_box_input_num_2)).setText("CSQU3054384");
        ((TextView) apply.findViewById(R.id.back_box_input_num)).setText("BK9001");
        ((TextView) apply.findViewById(R.id.back_box_total_much)).setText("25000");
        ((TextView) apply.findViewById(R.id.back_box_close_boat)).setText("S1");
        click(apply, R.id.back_box_the_next);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.notice_content) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("该柜号无效，是否继续", ((TextView) ask.findViewById(R.id.notice_content)).getText().toString());
        // While the question is open, nothing is sent; only the sure button at the next step sends
        // the declaration.
        assertTrue(server.requests("decl-getDeclGrxf.action").isEmpty());
        ask.findViewById(R.id.sure_btn).performClick();
        waitForToast("该柜未放行，不能申报");
        assertEquals("CSQU3054384", received("decl-getDeclGrxf.action").get(0).params.get("cntrId"));
        // The server refuses the declaration, so only its message is shown and no next screen
        // starts.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void b1_paperlessContainerLocksItsFieldsAndResetClearsThem() {
        YtBackApplyactivity apply = slotPicked("b1_paperless", "t1_single", "bb", "tb");
        enterContainer(apply);
        // For this container the response fills in the seal S9. The booking field, the weight
        // field, the add button and the swipe area are then locked or hidden.
        waitUntil(() -> "S9".equals(text(apply, R.id.back_box_close_boat)));
        assertFalse(apply.findViewById(R.id.back_box_input_num).isEnabled());
        assertFalse(apply.findViewById(R.id.back_box_total_much).isEnabled());
        assertFalse(shown(apply, R.id.back_box_add));
        assertFalse(shown(apply, R.id.back_box_swipe));
        answered("decl-checkBooking.action", 1);
        click(apply, R.id.back_box_the_next);
        assertEquals(YtBackBoxSureApplyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No special-container check is sent for this container, and the declaration carries only
        // the seal the response gave.
        assertTrue(server.requests("decl-checkSpecialCntr.action").isEmpty());
        assertEquals("S9", received("decl-getDeclGrxf.action").get(0).params.get("generalSeal"));
        // Resetting clears the container number and the slot that the container check had filled
        // or locked.
        BaseActivity.navigationBar.rightBtn.performClick();
        assertEquals("", text(apply, R.id.back_box_input_num_2));
        assertEquals("", text(apply, R.id.back_box_arrive_time));
    }

    @Test
    public void b1_failedContainerCheckOffersToGoOnAndSpecialCheckStopsOrdinaryContainer() {
        YtBackApplyactivity apply = slotPicked("b1_nocntr", "t1_single", "bb", "tb");
        enterContainer(apply);
        // The failed check offers to go on through the app's own AlertDialog class, whose OK
        // button reads 继续申报.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.garlador.view.AlertDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("该柜号未查询到交单数据", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("继续申报", ((TextView) offer.findViewById(R.id.btn_ok)).getText().toString());
        offer.findViewById(R.id.btn_ok).performClick();
        assertTrue(apply.findViewById(R.id.back_box_input_num).isEnabled());
        assertTrue(shown(apply, R.id.back_box_add));
        ((TextView) apply.findViewById(R.id.back_box_input_num)).setText("BK9001");
        ((TextView) apply.findViewById(R.id.back_box_total_much)).setText("25000");
        ((TextView) apply.findViewById(R.id.back_box_close_boat)).setText("S1");
        click(apply, R.id.back_box_the_next);
        // The test waits for a dialog other than the offer; this one carries the special-container
        // refusal, and no declaration is sent after it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != offer);
        assertEquals("该柜不属于特殊柜,请核对数据后再进行申报",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertTrue(server.requests("decl-getDeclGrxf.action").isEmpty());
    }

    @Test
    public void b2_confirmLoadsVehicleSwitchesFrameAndSubmitsAfterSlide() throws Exception {
        // signIn returns an object whose grxfRefershTimeNum is set here before the screen is
        // built. Later, the second submit tap at the end of this test is refused and only one save
        // request is recorded.
        signIn("V2.0").grxfRefershTimeNum = "30";
        serve("bb");
        fillModel();
        // With "Y" the submit goes through the slider and the save sends its sig (G1). With "N",
        // as in b2_frameRequired…, no sig is sent.
        KSpHelper.setSVCConfig(svc("Y"));
        // A non-empty earlyToast is shown as an alert as soon as the confirmation screen opens.
        YtBackApplyactivity.earlyToast = "请于预约时段内到港";
        YtBackBoxSureApplyActivity sure = Robolectric.buildActivity(YtBackBoxSureApplyActivity.class).setup().get();
        assertEquals("请于预约时段内到港", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("CSQU3054383", text(sure, R.id.backbox_gui_num));
        // The port is shown as its code followed by its name in brackets: USLAX and LOS ANGELES
        // give "USLAX(LOS ANGELES)".
        assertEquals("USLAX(LOS ANGELES)", text(sure, R.id.backbox_anim));
        // Vehicle data loads after the screen starts, and in this response set it preselects frame
        // 粤002.
        waitUntil(() -> "粤002".equals(text(sure, R.id.tv_frame_no)));
        assertEquals("粤B12345", text(sure, R.id.tv_car_no));
        assertEquals("单轴", text(sure, R.id.tv_car_axis));
        click(sure, R.id.tv_frame_no);
        ListView frames = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dic);
        // Each frame list item shows the frame, its weight and its axle count, separated by two
        // spaces.
        assertEquals("粤001  6000KG  3轴", frames.getAdapter().getItem(0));
        frames.performItemClick(null, 0, 0);
        assertEquals("粤001", text(sure, R.id.tv_frame_no));
        click(sure, R.id.backbox_sure_apply);
        passSlider(sure, "{\"sessionId\":\"S1\",\"token\":\"T1\",\"sig\":\"G1\"}");
        assertEquals(YtBackBoxApplyResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, String> sent = received("decl-saveDeclGrxf.action").get(0).params;
        // Choosing 粤001 sends that frame's id, F1, instead of the preselected frame's.
        assertEquals("F1", sent.get("grxfCarframeId"));
        assertEquals("G1", sent.get("sig"));
        assertEquals("S1,S2", sent.get("generalSeal"));
        // The save response's id is stored in the model for the result screen.
        assertEquals("D100", YtBackBoxApplyModel.getInstance().id);
        click(sure, R.id.backbox_sure_apply);
        waitForToast("您操作太频繁，请稍后重试！");
        assertEquals(1, server.requests("decl-saveDeclGrxf.action").size());
    }

    @Test
    public void b2_frameRequiredThenSuspendedUserGetsTheNotice() {
        signIn("V2.0");
        serve("b2_suspend", "bb");
        fillModel();
        KSpHelper.setSVCConfig(svc("N"));
        YtBackBoxSureApplyActivity sure = Robolectric.buildActivity(YtBackBoxSureApplyActivity.class).setup().get();
        waitUntil(() -> "粤B12345".equals(text(sure, R.id.tv_car_no)));
        click(sure, R.id.backbox_sure_apply);
        // In this response set no frame is preselected, so submitting before choosing one shows a
        // message instead of sending.
        waitForToast("请选择一个车架号");
        click(sure, R.id.tv_frame_no);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dic)).performItemClick(null, 0, 0);
        click(sure, R.id.backbox_sure_apply);
        // A suspended account gets the app's RtgcAppCheckDialog with the notice, and the result
        // screen is not started.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.garlador.view.RtgcAppCheckDialog);
        assertEquals("您的账号已被暂停申报", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content1)).getText().toString());
        assertFalse(received("decl-saveDeclGrxf.action").get(0).params.containsKey("sig"));
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void b3_resultShowsDeclarationAndVehicle() {
        signIn("V2.0");
        serve("bb");
        fillModel();
        YtBackBoxApplyModel model = YtBackBoxApplyModel.getInstance();
        model.id = "D100";
        model.managerNum = "G0001";
        // State "N" is shown as 未进闸.
        model.state = "N";
        YtBackBoxApplyResultActivity result = Robolectric.buildActivity(YtBackBoxApplyResultActivity.class).setup().get();
        assertEquals("G0001", text(result, R.id.back_manager_num));
        assertEquals("CSQU3054383", text(result, R.id.back_result_gui_num));
        assertEquals("未进闸", text(result, R.id.back_result_state_l));
        waitUntil(() -> "粤002".equals(text(result, R.id.tv_frame_no)));
        assertEquals("粤B12345", text(result, R.id.tv_car_no));
        assertEquals("单轴", text(result, R.id.tv_car_axle));
        // The vehicle shown on the result screen is fetched by the declaration id that is set in
        // the model.
        assertEquals("D100", received("decl-declCarInfo.action").get(0).params.get("declCarInfoParams.declId"));
        click(result, R.id.back_back_main_page);
        assertEquals(YtOldHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void b4_olderInputScreenWorksWhenStartedDirectly() {
        signIn("V2.0");
        serve("bb", "tb");
        YtBackBoxApplyActivity apply = Robolectric.buildActivity(YtBackBoxApplyActivity.class).setup().get();
        // Started directly, with no intent extras, the older screen opens with both number fields
        // empty.
        assertEquals("", text(apply, R.id.back_box_input_num));
        assertEquals("", text(apply, R.id.back_box_input_num_2));
        ((TextView) apply.findViewById(R.id.back_box_input_num)).setText("BK9001");
        ((TextView) apply.findViewById(R.id.back_box_input_num_2)).setText("MRKU8293486");
        ((TextView) apply.findViewById(R.id.back_box_close_boat)).setText("S1");
        click(apply, R.id.back_box_add);
        ((TextView) apply.findViewById(R.id.back_box_close_boat_second)).setText("S2");
        // On this screen the first added row uses back_box_close_boat_second and the next one has
        // view id 2, giving three seals joined as "S1,S2,S3".
        click(apply, R.id.back_box_add);
        ((TextView) apply.findViewById(R.id.add_second_more_ll).findViewById(2)).setText("S3");
        click(apply, R.id.back_box_the_next);
        waitForDialogList(R.id.dialog_owner_select_list_take).performItemClick(null, 0, 0);
        assertEquals(YtBackBoxSureApplyActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, String> sent = received("decl-getDeclGrxf.action").get(0).params;
        assertEquals("S1,S2,S3", sent.get("generalSeal"));
        assertEquals("MSK", sent.get("owner"));
        assertEquals("MRKU8293486", sent.get("cntrId"));
        assertEquals("SID", sent.get("sessionUniqueCode"));
    }

    /** The model as B1 leaves it for the confirmation screen. */
    private static void fillModel() {
        // These values are set on the shared singleton, so they replace whatever an earlier test
        // left there. The field names generaSea and customSea end up in the requests as
        // generalSeal and customSeal.
        YtBackBoxApplyModel m = YtBackBoxApplyModel.getInstance();
        m.back_owner = "COS";
        m.back_owner_name = "中远海运集运";
        m.back_bookingNo = "BK9001";
        m.cntrId = "CSQU3054383";
        m.totalWeight = "25000";
        m.generaSea = "S1,S2";
        m.customSea = "C01";
        m.finalportDis = "USLAX";
        m.finalportDisName = "LOS ANGELES";
        m.preInTmlDate = "20240105";
        m.preTimeValue = "0810";
    }
}
