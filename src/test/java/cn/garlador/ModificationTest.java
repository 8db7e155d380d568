/*
 * Walks the old-home flows for finding, modifying, cancelling and supplementing container
 * declarations. fromHome signs in at V2.0, taps a tile on YtOldHomeActivity and follows the
 * started intent, and detailFromHome goes on through the search and the list to a detail screen.
 * tjDetail and hzDetail skip the list: they fill the ModifyTJModel or ModifyHZModel singleton
 * directly and store svc("N") before the screen is built. Tests then fill fields, pick slots or
 * frames through openList, press apply or cancel, and check toasts, result screens and the params
 * recorded for the save or cancel action. Cooldown tests set LoginModel.grxfRefershTimeNum before
 * the screen opens.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.garlador.backapply.YtBackBoxApplyResultActivity;
import cn.garlador.home.YtOldHomeActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.ModifyHZModel;
import cn.garlador.model.ModifyTJModel;
import cn.garlador.modification.AddHZDetailActivity;
import cn.garlador.modification.AddHZInfoListActivity;
import cn.garlador.modification.AddHZInfoResultActivity;
import cn.garlador.modification.ModificationActivity;
import cn.garlador.modification.ModificationListActivity;
import cn.garlador.modification.ModifyHZDetailActivity;
import cn.garlador.modification.ModifyTJDetailActivity;
import cn.garlador.takeapply.YtTakeBoxApplyResultActivity;
import cn.garlador.view.RtgcAppCheckDialog;

import static cn.garlador.QueryTest.clickRow;
import static cn.garlador.QueryTest.follow;
import static cn.garlador.TakeApplyTest.svc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs Q3-Q6: finding a declaration to modify, modifying or cancelling it, supplementing return-full info. */
public class ModificationTest extends AppTest {

    /**
     * follow turns the next started intent into the returned screen; the generic return type lets
     * each caller name the screen it expects without a cast.
     */
    private <T extends Activity> T fromHome(int tile) {
        signIn("V2.0");
        YtOldHomeActivity home = Robolectric.buildActivity(YtOldHomeActivity.class).setup().get();
        click(home, tile);
        return follow(nextStarted());
    }

    /** Old home -> modification search (type 0 提吉柜, 1 还重柜) -> list -> the first row's detail screen. */
    private <T extends Activity> T detailFromHome(String bookingNo, int type) {
        ModificationActivity search = fromHome(R.id.main_apply_check_iv);
        ((EditText) search.findViewById(R.id.activity_apply_for_modification_cabin_order)).setText(bookingNo);
        // Type 0 keeps the search's default operation; type 1 opens the operation dialog and picks
        // its second radio button, which must change the label to 还重柜.
        if (type == 1) {
            click(search, R.id.activity_apply_for_modification_operation);
            ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_rb2).performClick();
            assertEquals("还重柜", text(search, R.id.activity_apply_for_modification_operation));
        }
        click(search, R.id.activity_apply_for_modification_btn_check);
        ModificationListActivity list = follow(nextStarted());
        ListView rows = list.findViewById(R.id.activity_apply_for_hzmodification_listview);
        // The list rows come from a server answer, so the test waits for exactly one before
        // tapping it; picking a row finishes the list and starts the detail screen.
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        clickRow(rows, 0);
        assertTrue(list.isFinishing());
        return follow(nextStarted());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the field until its pop-up list (the slots or frames, loaded by then) shows rows. */
    private static ListView openList(Activity screen, int field, int listId) {
        // A one-element array lets the lambda hand the found list out. Each try taps the field and
        // reads the latest dialog; a dialog whose list is still empty is dismissed, so the next
        // tap opens a fresh one after the slots or frames have loaded. Only a non-empty list ends
        // the wait.
        ListView[] found = new ListView[1];
        waitUntil(() -> {
            click(screen, field);
            Dialog dialog = ShadowDialog.getLatestDialog();
            found[0] = dialog == null ? null : dialog.findViewById(listId);
            if (found[0] != null && found[0].getAdapter().getCount() > 0) return true;
            if (found[0] != null) dialog.dismiss();
            return false;
        });
        return found[0];
    }

    @Test
    public void q3_findsReturnFullDeclarationsToModify() {
        serve("q3_hz", "q5_hz", "qm_slots");
        ModifyHZDetailActivity detail = detailFromHome("BK5", 1);
        // The home asks the same path for its badge (actionType "B"); the list asks with "U".
        Map<String, String> sent = server.requests("decl-getDeclGrxfForUpdate.action").stream()
                .filter(r -> "U".equals(r.params.get("actionType"))).findFirst().get().params;
        assertEquals("BK5", sent.get("bookingNo"));
        assertEquals("SID", sent.get("sessionUniqueCode"));
        // The picked row's declaration id H1 is stored in ModifyHZModel, and the detail shows that
        // declaration's accepting number and container.
        assertEquals("H1", ModifyHZModel.getInstance().declCntrId);
        assertEquals("P5", text(detail, R.id.activity_apply_for_hzmodification_accepting_num));
        assertEquals("CSQU3054383", text(detail, R.id.activity_apply_for_hzmodification_container_num));
    }

    @Test
    public void q4_modifiesTakeEmptyAfterSlideVerification() {
        serve("q4_tj", "qm_slots");
        ModifyTJDetailActivity detail = detailFromHome("BK3", 0);
        assertEquals("BK3", received("decl-getDeclPiemForUpdate.action").get(0).params.get("bookingNo"));
        waitUntil(() -> !server.requests("getPreTimeList.action").isEmpty());
        // The take-empty detail asks for slots with preType PIEM.
        assertEquals("PIEM", last("getPreTimeList.action").get("preType"));
        LinearLayout types = detail.findViewById(R.id.activity_apply_for_tjmodification_type_container);
        // The type container holds four options; the tap goes to the second child of the third
        // one.
        assertEquals(4, types.getChildCount());
        ((LinearLayout) types.getChildAt(2)).getChildAt(1).performClick();
        // Slot row 1 is the pick whose value 3 is sent as preTimeValue below.
        clickRow(openList(detail, R.id.activity_apply_for_tjmodification_time, R.id.lv_time), 1);
        type(detail, R.id.activity_apply_for_tjmodification_phone, "13900139000");
        click(detail, R.id.activity_apply_for_tjmodification_btn_apply);
        // passSlider feeds a verification result as JSON; its sessionId and sig reach the save
        // request under the same names.
        passSlider(detail, "{\"sessionId\":\"s1\",\"token\":\"t1\",\"sig\":\"g1\"}");
        waitUntil(() -> !server.requests("decl-saveDeclPiemForUpdate.action").isEmpty());
        Map<String, String> sent = received("decl-saveDeclPiemForUpdate.action").get(0).params;
        assertEquals("U", sent.get("actionType"));
        assertEquals("T1", sent.get("declCntrId"));
        assertEquals("K2", sent.get("bookingRequestKey"));
        assertEquals("3", sent.get("preTimeValue"));
        assertEquals("13900139000", sent.get("mobilePhone"));
        assertEquals("s1", sent.get("sessionId"));
        assertEquals("g1", sent.get("sig"));
        // A successful save starts the take-empty result screen, showing the accepting number P3.
        YtTakeBoxApplyResultActivity result = follow(nextStarted());
        assertEquals("P3", text(result, R.id.manager_num));
    }

    /** The take-empty detail as the list leaves it, for the checks and refusals. */
    private ModifyTJDetailActivity tjDetail(String folder) {
        serve(folder, "qm_slots");
        signIn("V2.0");
        KSpHelper.setSVCConfig(svc("N"));
        // The declaration T1 and its date and slot value 2 are set directly instead of through
        // search and list, and the svc("N") config is stored before the screen is built.
        ModifyTJModel model = ModifyTJModel.getInstance();
        model.declCntrId = "T1";
        model.preInTmlDate = "20240503";
        model.preTimeValue = "2";
        return Robolectric.buildActivity(ModifyTJDetailActivity.class).setup().get();
    }

    @Test
    public void q4_refusedModifyShowsSuspensionAndCoolsDown() {
        // The cooldown value 30 is set before the screen opens. The refusal shows the suspension
        // toast and a RtgcAppCheckDialog; the second apply is stopped locally with the
        // too-frequent toast, so only one save request was made.
        LoginModel.getInstance().grxfRefershTimeNum = "30";
        ModifyTJDetailActivity detail = tjDetail("q4_refused");
        type(detail, R.id.activity_apply_for_tjmodification_phone, "13900139000");
        click(detail, R.id.activity_apply_for_tjmodification_btn_apply);
        waitForToast("您已被暂停申报");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RtgcAppCheckDialog);
        click(detail, R.id.activity_apply_for_tjmodification_btn_apply);
        waitForToast("您操作太频繁，请稍后重试！");
        assertEquals(1, server.requests("decl-saveDeclPiemForUpdate.action").size());
    }

    @Test
    public void q4_cancelChecksPhoneThenCancels() {
        ModifyTJDetailActivity detail = tjDetail("q4_cancel");
        // A seven-digit phone fails the length check before any request; eleven digits pass.
        type(detail, R.id.activity_apply_for_tjmodification_phone, "1390013");
        click(detail, R.id.activity_apply_for_tjmodification_btn_cancel);
        waitForToast("手机号位数输入有误，请重新输入");
        type(detail, R.id.activity_apply_for_tjmodification_phone, "13900139000");
        click(detail, R.id.activity_apply_for_tjmodification_btn_cancel);
        waitForToast("取消成功");
        Map<String, String> sent = received("decl-saveDeclPiemForCancel.action").get(0).params;
        // Cancel sends actionType D with the model's T1 and finishes the screen.
        assertEquals("D", sent.get("actionType"));
        assertEquals("T1", sent.get("declCntrId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void q4_refusedCancelShowsTheMessageAndStays() {
        ModifyTJDetailActivity detail = tjDetail("q4_cancel_refused");
        type(detail, R.id.activity_apply_for_tjmodification_phone, "13900139000");
        click(detail, R.id.activity_apply_for_tjmodification_btn_cancel);
        // The server's refusal shows as the toast, and the screen stays open.
        waitForToast("已进闸，不能取消");
        assertFalse(detail.isFinishing());
    }

    @Test
    public void q5_modifiesReturnFullWithFrameTipsAndSlider() {
        serve("q3_hz", "q5_hz", "qm_slots");
        ModifyHZDetailActivity detail = detailFromHome("BK5", 1);
        // The seal tip text comes from the getBookingSealFormat answer, so once it shows, the
        // format request has been answered; the vehicle info is asked with the declaration id H1.
        waitUntil(() -> "船封(格式:AB123456)".equals(text(detail, R.id.activity_apply_for_hzmodification_vessel_seal_tip)));
        assertEquals("SID", received("getBookingSealFormat.action").get(0).params.get("sessionUniqueCode"));
        assertEquals("H1", received("decl-declCarInfo.action").get(0).params.get("declCarInfoParams.declId"));
        // Frame row 1 shows as 粤B456 and is sent as grxfCarframeId F2.
        clickRow(openList(detail, R.id.activity_container_apply_tv_frame_no, R.id.lv_dic), 1);
        assertEquals("粤B456", text(detail, R.id.activity_container_apply_tv_frame_no));
        clickRow(openList(detail, R.id.activity_activity_apply_for_hzmodification_time, R.id.lv_time), 1);
        // A seal row is added and S2 typed into it; the loaded S1 and the new S2 are sent joined
        // by a comma.
        click(detail, R.id.activity_apply_for_hzmodification_vessel_seal_add);
        type(detail, R.id.view_vessel_seal_item_edit, "S2");
        type(detail, R.id.activity_apply_for_hzmodification_container_num, "CSQU305438");
        click(detail, R.id.activity_apply_for_hzmodification_btn_apply);
        // sure_btn confirms a dialog before the slider. After the slider, tipsGet is asked with
        // the picked slot value 3, and its AlertDialog has to be confirmed before the save goes
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        passSlider(detail, "{\"sessionId\":\"s1\",\"token\":\"t1\",\"sig\":\"g1\"}");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.garlador.view.AlertDialog);
        assertEquals("3", received("decl-tipsGet.action").get(0).params.get("tipsGetParams.preTimeValue"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> !server.requests("decl-saveDeclGrxfForUpdate.action").isEmpty());
        Map<String, String> sent = received("decl-saveDeclGrxfForUpdate.action").get(0).params;
        assertEquals("U", sent.get("actionType"));
        assertEquals("H1", sent.get("declCntrId"));
        assertEquals("F2", sent.get("grxfCarframeId"));
        assertEquals("CSQU305438", sent.get("cntrId"));
        assertEquals("S1,S2", sent.get("generalSeal"));
        // The weight 20000 is not typed in this test, so it comes from the loaded declaration.
        assertEquals("20000", sent.get("grossWeight"));
        assertEquals("t1", sent.get("token"));
        YtBackBoxApplyResultActivity result = follow(nextStarted());
        assertEquals("P5", text(result, R.id.back_manager_num));
        // On success the return-full result screen starts and an alert reports 变更成功.
        assertEquals("变更成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The return-full modification screen opened on declaration H1 (weight 100, seal S1) with the slider off. */
    private ModifyHZDetailActivity hzDetail(String folder) {
        serve(folder, "q5_hz", "qm_slots");
        signIn("V2.0");
        KSpHelper.setSVCConfig(svc("N"));
        // The declaration H1 with weight 100 and seal S1 is set directly, as the list would leave
        // it.
        ModifyHZModel model = ModifyHZModel.getInstance();
        model.declCntrId = "H1";
        model.bookingNo = "BK5";
        model.generalSeal = "S1";
        model.grossWeight = "100";
        model.preInTmlDate = "20240503";
        model.preTimeValue = "2";
        ModifyHZDetailActivity detail = Robolectric.buildActivity(ModifyHZDetailActivity.class).setup().get();
        // Apply asks for a frame until the declaration's vehicle has come.
        waitUntil(() -> !text(detail, R.id.activity_container_apply_tv_frame_no).isEmpty());
        return detail;
    }

    @Test
    public void q5_cancelChecksContainerAndWeightThenCancels() {
        ModifyHZDetailActivity detail = hzDetail("q5_cancel");
        // Cancel checks the container first and then the weight: the model's 100 fails the range
        // the toast gives (at least 2200 KG and under 40000 KG), and 20000 passes.
        click(detail, R.id.activity_apply_for_hzmodification_btn_cancel);
        waitForToast("柜号不能为空");
        type(detail, R.id.activity_apply_for_hzmodification_container_num, "CSQU3054383");
        click(detail, R.id.activity_apply_for_hzmodification_btn_cancel);
        waitForToast("输入的毛重无效,毛重范围要大于或等于2200KG且小于40000KG");
        type(detail, R.id.activity_apply_for_hzmodification_total_weight, "20000");
        click(detail, R.id.activity_apply_for_hzmodification_btn_cancel);
        waitForToast("取消成功");
        Map<String, String> sent = received("decl-saveDeclGrxfForCancel.action").get(0).params;
        assertEquals("D", sent.get("actionType"));
        assertEquals("H1", sent.get("declCntrId"));
        assertEquals("CSQU3054383", sent.get("cntrId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void q5_secondApplyWithinTheCooldownIsRefused() {
        LoginModel.getInstance().grxfRefershTimeNum = "30";
        ModifyHZDetailActivity detail = hzDetail("q5_refused");
        type(detail, R.id.activity_apply_for_hzmodification_container_num, "CSQU3054383");
        type(detail, R.id.activity_apply_for_hzmodification_total_weight, "20000");
        click(detail, R.id.activity_apply_for_hzmodification_btn_apply);
        // Apply first shows the tips dialog; confirming it sends the save, which the q5_refused
        // answer turns into 保存失败.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.garlador.view.AlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("保存失败");
        // The second apply falls inside the cooldown set from grxfRefershTimeNum, so it is stopped
        // before sending and only one save request exists.
        click(detail, R.id.activity_apply_for_hzmodification_btn_apply);
        waitForToast("您操作太频繁，请稍后重试！");
        assertEquals(1, server.requests("decl-saveDeclGrxfForUpdate.action").size());
    }

    @Test
    public void q6_supplementsReturnFullInfo() {
        serve("q6_add", "qm_slots");
        AddHZInfoListActivity list = fromHome(R.id.main_buluhuanchong_iv);
        ListView rows = list.findViewById(R.id.activity_add_hzinfo_listview);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        // The supplement list asks the same action as the modification search, but with actionType
        // B rather than U.
        assertEquals("B", last("decl-getDeclGrxfForUpdate.action").get("actionType"));
        clickRow(rows, 0);
        AddHZDetailActivity detail = follow(nextStarted());
        // Two slot requests are awaited, one from initData and one from onResume, before a slot is
        // picked.
        waitUntil(() -> server.requests("getPreTimeList.action").size() == 2);
        assertEquals("SID", received("getBookingSealFormat.action").get(0).params.get("sessionUniqueCode"));
        clickRow(openList(detail, R.id.activity_add_hzdetail_time, R.id.lv_time), 0);
        type(detail, R.id.activity_add_hzdetail_total_weight, "21000");
        type(detail, R.id.activity_add_hzdetail_vessel_seal, "S1");
        type(detail, R.id.activity_add_hzdetail_phone, "13900139000");
        click(detail, R.id.activity_add_hzdetail_btn_apply);
        waitUntil(() -> !server.requests("decl-saveDeclGrxfForUpdate.action").isEmpty());
        Map<String, String> sent = received("decl-saveDeclGrxfForUpdate.action").get(0).params;
        // The supplement save uses actionType B with the listed declaration B1.
        assertEquals("B", sent.get("actionType"));
        assertEquals("B1", sent.get("declCntrId"));
        assertEquals("21000", sent.get("grossWeight"));
        assertEquals("20240503", sent.get("preInTmlDate"));

        AddHZInfoResultActivity result = follow(nextStarted());
        // A successful save starts the result screen and shows an alert with its message.
        assertEquals("补录成功，请按时进港", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        waitUntil(() -> "粤GD12345".equals(text(result, R.id.tv_car_no)));
        assertEquals("P6", text(result, R.id.activity_add_hzinfo_result_accepting_num));
        assertEquals("未进闸", text(result, R.id.activity_add_hzinfo_result_container_state));
        // Continue starts the supplement list again, and back starts the old home.
        click(result, R.id.activity_add_hzinfo_result_btn_continue);
        assertEquals(AddHZInfoListActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(result, R.id.activity_add_hzinfo_result_btn_back);
        assertEquals(YtOldHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both slot loads (initData and onResume) have long answered: each slot is listed once.
        assertEquals(2, openList(detail, R.id.activity_add_hzdetail_time, R.id.lv_time).getAdapter().getCount());
    }

    @Test
    public void q6_detailNeedsWeightAndPickedSlot() {
        serve("q6_add", "qm_slots");
        signIn("V2.0");
        // Only bookingNo BK6 is set. A weight of 100 is refused before the slot check, and with
        // 21000 the empty slot is refused, so no save request is made.
        ModifyHZModel.getInstance().bookingNo = "BK6";
        AddHZDetailActivity detail = Robolectric.buildActivity(AddHZDetailActivity.class).setup().get();
        type(detail, R.id.activity_add_hzdetail_total_weight, "100");
        click(detail, R.id.activity_add_hzdetail_btn_apply);
        waitForToast("输入的毛重无效");
        type(detail, R.id.activity_add_hzdetail_total_weight, "21000");
        click(detail, R.id.activity_add_hzdetail_btn_apply);
        waitForToast("预报进港时间不能为空");
        assertTrue(server.requests("decl-saveDeclGrxfForUpdate.action").isEmpty());
    }
}
