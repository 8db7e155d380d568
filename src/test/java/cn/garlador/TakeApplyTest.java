/*
 * Robolectric checks of the take-empty declaration flow across its three screens: the apply
 * screen, the confirmation screen and the result screen. Every screen reads and writes the
 * YtTakeBoxApplyModel singleton, so a @Before step refills it with a fixed declaration, as the
 * apply screen would leave it, before each test. The tests drive clicks, pickers and dialogs, then
 * assert on toasts, dialogs, the next started activity and the parameters the server recorded for
 * each action. svc builds a slide-verification config with the switch set on or off, which decides
 * whether the confirmation screen shows a slider before saving.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import cn.garlador.home.YtOldHomeActivity;
import cn.garlador.knew.network.SVCConfigResponse;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.YtTakeBoxApplyModel;
import cn.garlador.takeapply.YtTakeBoxApplyActivity;
import cn.garlador.takeapply.YtTakeBoxApplyResultActivity;
import cn.garlador.takeapply.YtTakeBoxSureApplyActivity;
import cn.garlador.view.AliSlideVerificationView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs T1-T3: the take-empty (PIEM) declaration, its confirmation and its result. */
public class TakeApplyTest extends AppTest {

    @Test
    public void t1_oldHomeTakeTileFetchesOwnersAndDeclaration() {
        signIn("V2.0");
        serve("tb");
        YtOldHomeActivity home = Robolectric.buildActivity(YtOldHomeActivity.class).setup().get();
        click(home, R.id.main_take_box_iv);
        // The apply screen is built with the intent the home screen started, so any extras that
        // intent carries arrive as they would in the app.
        YtTakeBoxApplyActivity apply = Robolectric.buildActivity(YtTakeBoxApplyActivity.class, nextStarted()).setup().get();
        pickSlot(apply, R.id.back_box_arrive_time, 0);
        // Slot 0 is shown as the date, two spaces and the slot's time value; the later request
        // sends 0810 on its own as preTimeValue.
        assertEquals("20240105  0810", text(apply, R.id.back_box_arrive_time));
        click(apply, R.id.take_box_swipe_code);
        Intent scan = nextStarted();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanned booking number comes back with spaces around it, and the field must hold it
        // trimmed.
        shadowOf(apply).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", " BK2024001 "));
        assertEquals("BK2024001", text(apply, R.id.take_box_order_num));
        click(apply, R.id.take_the_next_btn);
        // Two or more owners open a picker dialog; position 1 must be COS, and picking it sends
        // the declaration request.
        ListView owners = waitForDialogList(R.id.dialog_owner_select_list_take);
        assertEquals("COS", owners.getAdapter().getItem(1));
        owners.performItemClick(null, 1, 1);
        assertEquals(YtTakeBoxSureApplyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // get(0) is the first recorded getDeclPiem call; its parameters must carry the picked
        // owner, the trimmed booking number and the slot's time value.
        Map<String, String> sent = received("decl-getDeclPiem.action").get(0).params;
        assertEquals("COS", sent.get("owner"));
        assertEquals("BK2024001", sent.get("bookingNo"));
        assertEquals("0810", sent.get("preTimeValue"));
        assertEquals("PIEM", received("decl-getOwnerList.action").get(0).params.get("adviceType"));
        // The model must be filled from the declaration answer: the two request keys, the owner's
        // name and the date the slot picked.
        YtTakeBoxApplyModel model = YtTakeBoxApplyModel.getInstance();
        assertEquals(Arrays.asList("K20", "K40"), model.key_list);
        assertEquals("中远海运集运", model.take_box_owner_name);
        assertEquals("20240105", model.preInTmlDate);
    }

    @Test
    public void t1_inputChecksAndRefusalsStopTheFlow() {
        signIn("V2.0");
        // Two data sets are passed here; the owner-list refusal must come from t1_refused.
        serve("t1_refused", "tb");
        YtTakeBoxApplyActivity apply = Robolectric.buildActivity(YtTakeBoxApplyActivity.class).setup().get();
        click(apply, R.id.take_the_next_btn);
        // Next is tapped with nothing filled in; the arrival time is checked before the booking
        // number.
        waitForToast("预报到港时间不能为空！");
        // a full slot is not taken: its message is shown instead
        ListView slots = openPicker(apply, R.id.back_box_arrive_time);
        // Slot 1 is full: tapping it shows its message and leaves the field unchanged, so slot 0
        // is then picked from the same picker.
        slots.performItemClick(null, 1, 1);
        waitForToast("该时段已约满");
        slots.performItemClick(null, 0, 0);
        click(apply, R.id.take_the_next_btn);
        waitForToast("订舱号不能为空");
        ((TextView) apply.findViewById(R.id.take_box_order_num)).setText("BK1");
        click(apply, R.id.take_the_next_btn);
        // the server refuses the owner list: its message in a dialog
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.garlador.view.AlertDialog);
        assertEquals("订舱号不存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // After the owner list is refused, no declaration request may follow and no activity may
        // start.
        assertTrue(server.requests("decl-getDeclPiem.action").isEmpty());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void t1_refusedDeclarationShowsTheServersMessage() {
        signIn("V2.0");
        serve("t1_single", "tb");
        YtTakeBoxApplyActivity apply = Robolectric.buildActivity(YtTakeBoxApplyActivity.class).setup().get();
        pickSlot(apply, R.id.back_box_arrive_time, 0);
        ((TextView) apply.findViewById(R.id.take_box_order_num)).setText("BK1");
        click(apply, R.id.take_the_next_btn);
        // a single owner goes straight to the declaration, which the server refuses
        waitForToast("该订舱号无可提空箱");
        assertEquals("MSK", received("decl-getDeclPiem.action").get(0).params.get("owner"));
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void t2_confirmSubmitsChosenTypeAndPhoneThenResult() {
        // signIn returns the login data, whose grxfRefershTimeNum of 30 sets the cooldown that
        // refuses the second tap at the end.
        signIn("V2.0").grxfRefershTimeNum = "30";
        serve("tb");
        // Slider switch off, so the tap submits directly and no sig parameter is sent.
        KSpHelper.setSVCConfig(svc("N"));
        YtTakeBoxSureApplyActivity sure = Robolectric.buildActivity(YtTakeBoxSureApplyActivity.class).setup().get();
        // (filled as T1 leaves it)
        assertEquals("COS", text(sure, R.id.box_owner));
        assertEquals("20240105  0810", text(sure, R.id.takebox_order_time));
        ViewGroup rows = sure.findViewById(R.id.activity_form_container);
        // The model holds two request keys and the form shows four rows; row 2 must carry the
        // 40-foot key's extra size, wrapped in brackets.
        assertEquals(4, rows.getChildCount());
        assertEquals("(40尺超高)", ((TextView) rows.getChildAt(2).findViewById(R.id.extra_first_size)).getText().toString());
        ((ViewGroup) rows.getChildAt(2)).getChildAt(1).performClick();
        ((TextView) sure.findViewById(R.id.tel_num)).setText("1391234567");
        click(sure, R.id.sure_apply_btn);
        waitForToast("手机号位数输入有误，请重新输入");
        ((TextView) sure.findViewById(R.id.tel_num)).setText("13912345678");
        click(sure, R.id.sure_apply_btn);
        assertEquals(YtTakeBoxApplyResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, String> sent = received("decl-saveDeclPiem.action").get(0).params;
        assertEquals("K40", sent.get("bookingRequestKey"));
        assertEquals("13912345678", sent.get("mobilePhone"));
        assertEquals("BK2024001", sent.get("bookingNo"));
        assertFalse(sent.containsKey("sig"));
        // manager_num is written into the model from the save answer, and the result screen shows
        // it.
        assertEquals("P0001", YtTakeBoxApplyModel.getInstance().manager_num);
        // the cooldown refuses a second tap
        click(sure, R.id.sure_apply_btn);
        waitForToast("您操作太频繁，请稍后重试！");
        // The refused second tap must not reach the server: one save request in all.
        assertEquals(1, server.requests("decl-saveDeclPiem.action").size());
    }

    @Test
    public void t2_slideVerificationRunsFirstAndItsValuesGoAlong() throws Exception {
        signIn("V2.0");
        serve("tb");
        // Switch on: the first tap must show the slider and send nothing until it is passed.
        KSpHelper.setSVCConfig(svc("Y"));
        YtTakeBoxSureApplyActivity sure = Robolectric.buildActivity(YtTakeBoxSureApplyActivity.class).setup().get();
        ((TextView) sure.findViewById(R.id.tel_num)).setText("13912345678");
        click(sure, R.id.sure_apply_btn);
        ViewGroup content = sure.findViewById(android.R.id.content);
        // The slider is added as the last child of the window's content view, not as a dialog.
        View slider = content.getChildAt(content.getChildCount() - 1);
        assertTrue(slider instanceof AliSlideVerificationView);
        WebView page = slider.findViewById(R.id.web_slide);
        assertTrue(server.requests("decl-saveDeclPiem.action").isEmpty());
        assertEquals(KSpHelper.getSVCConfig().getSvcUrlHtml(), shadowOf(page).getLastLoadedUrl());
        // The JSON the slider reports must be sent as the sessionId, token and sig parameters.
        passSlider(sure, "{\"sessionId\":\"S1\",\"token\":\"T1\",\"sig\":\"G1\"}");
        assertEquals(YtTakeBoxApplyResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, String> sent = received("decl-saveDeclPiem.action").get(0).params;
        assertEquals("S1", sent.get("sessionId"));
        assertEquals("T1", sent.get("token"));
        assertEquals("G1", sent.get("sig"));
        // No type was tapped here, so the first request key, K20, is sent.
        assertEquals("K20", sent.get("bookingRequestKey"));
        // Passing the slider must also remove it from the content view.
        assertTrue(slider.getParent() == null);
    }

    @Test
    public void t2_suspendedUserGetsTheNotice() {
        signIn("V2.0");
        serve("t2_suspend", "tb");
        KSpHelper.setSVCConfig(svc("N"));
        YtTakeBoxSureApplyActivity sure = Robolectric.buildActivity(YtTakeBoxSureApplyActivity.class).setup().get();
        ((TextView) sure.findViewById(R.id.tel_num)).setText("13912345678");
        click(sure, R.id.sure_apply_btn);
        // A suspended account gets RtgcAppCheckDialog with the server's message; no result screen
        // starts.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.garlador.view.RtgcAppCheckDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您的账号已被暂停申报", ((TextView) notice.findViewById(R.id.tv_content1)).getText().toString());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void t3_resultShowsDeclarationAndHomeGoesThroughVersionControl() {
        signIn("V2.0");
        serve("tb");
        YtTakeBoxApplyModel model = fillModel();
        model.manager_num = "P0001";
        model.size = "40";
        model.extra_size = "40尺超高";
        model.type = "HQ";
        model.phone_last = "13912345678";
        // State N must be shown as the not-yet-through-the-gate text, and extra_size is wrapped in
        // brackets.
        model.state = "N";
        YtTakeBoxApplyResultActivity result = Robolectric.buildActivity(YtTakeBoxApplyResultActivity.class).setup().get();
        assertEquals("P0001", text(result, R.id.manager_num));
        assertEquals("(40尺超高)", text(result, R.id.result_size_extra));
        assertEquals("未进闸", text(result, R.id.result_state));
        assertEquals("20240105  0810", text(result, R.id.result_order_time));
        click(result, R.id.back_main_page);
        assertEquals(YtOldHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // --- helpers ---

    @Before
    public void fillTheModel() {
        // Runs before every test because the model is a singleton that earlier tests may have
        // changed.
        fillModel();
    }

    /** The model as T1 leaves it for the confirmation screen. */
    private static YtTakeBoxApplyModel fillModel() {
        YtTakeBoxApplyModel m = YtTakeBoxApplyModel.getInstance();
        m.bookingNo = "BK2024001";
        m.take_box_owner = "COS";
        m.take_box_owner_name = "中远海运集运";
        m.take_box_owner_logo = "logo/cos.png";
        // Each list is a new ArrayList, so a screen that edits a list changes only this test's
        // copy.
        m.key_list = new java.util.ArrayList<>(Arrays.asList("K20", "K40"));
        m.size_list = new java.util.ArrayList<>(Arrays.asList("20", "40"));
        m.extra_size_list = new java.util.ArrayList<>(Arrays.asList("20尺", "40尺超高"));
        m.type_list = new java.util.ArrayList<>(Arrays.asList("GP", "HQ"));
        m.place_list = new java.util.ArrayList<>(Arrays.asList("YARD", "YARD"));
        m.preInTmlDate = "20240105";
        m.preTimeValue = "0810";
        m.car_num = "粤B12345";
        return m;
    }

    static SVCConfigResponse svc(String on) {
        // The same flag goes into the first four arguments; the URL is what the slide test expects
        // the WebView to load through getSvcUrlHtml.
        return new SVCConfigResponse(on, on, on, on, "http://127.0.0.1/svc.html", "", "N");
    }

    /** Opens the slot picker once the slots are in. */
    static ListView waitForDialogList(int listId) {
        // Waits until the newest dialog is showing and holds a view with the given list id; an
        // older dialog left open does not count.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(listId) != null);
        return ShadowDialog.getLatestDialog().findViewById(listId);
    }

}
