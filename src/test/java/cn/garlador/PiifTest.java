/*
 * Exercises the newer heavy-container declaration screens and the vehicle screens in Robolectric
 * against canned server answers, checking both the screens and the request parameters they post.
 * PIIFAddActivity works in two steps: step 1 takes a slot, an EIR or container, and acceptance of
 * the agreement, and a confirm request then opens step 2 for the frame and the submit. The detail
 * and update screens load by an "id" extra, and both update and cancel end by opening the detail
 * screen. CarInfoActivity and CarFrameAddActivity maintain the head and the frames. svc must run
 * before an add or update screen is built; with "Y" the submit goes through the slider, and with
 * "N" it posts directly.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.garlador.home.YtHomeActivity;
import cn.garlador.knew.network.SVCConfigResponse;
import cn.garlador.knew.ui.car.CarFrameAddActivity;
import cn.garlador.knew.ui.car.CarInfoActivity;
import cn.garlador.knew.ui.piif.PIIFAddActivity;
import cn.garlador.knew.ui.piif.PIIFDetailActivity;
import cn.garlador.knew.ui.piif.PIIFUpdateActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.view.AliSlideVerificationView;

import static cn.garlador.AppointmentTest.dialogSaying;
import static cn.garlador.AppointmentTest.pickRow;
import static cn.garlador.AppointmentTest.row;
import static cn.garlador.AppointmentTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs P1-P5: the heavy-container pickup declaration (add, detail, change or cancel) and the vehicle. */
public class PiifTest extends AppTest {

    @Test
    public void p1_twoStepDeclarationWithScanFrameAndSlider() {
        serve("p1");
        // The sign-in result gets grxfRefershTimeNum "30" before the add screen is built. Later, a
        // second submit right after success is refused with a too-frequent toast.
        signIn("V3.0").grxfRefershTimeNum = "30";
        svc("Y");
        PIIFAddActivity add = Robolectric.buildActivity(PIIFAddActivity.class).setup().get();
        // Pressing next before a slot is chosen is stopped locally with a toast.
        click(add, R.id.tv_next);
        assertEquals("请选择预计到港时段", ShadowToast.getTextOfLatestToast());
        pickSlot(add, R.id.tv_time_picker, 0);
        // Picking row 0 shows the date, two spaces and slot "3".
        assertEquals("2024-05-07  3", text(add, R.id.tv_time_picker));
        click(add, R.id.iv_scan);
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        // The scan returns " EIR001 " with spaces. The screen trims it to EIR001, fills the EIR
        // field, posts the eirCheck, and takes container TGHU7654321 from the answer.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", " EIR001 "));
        waitUntil(() -> "TGHU7654321".equals(text(add, R.id.et_box)));
        assertEquals("EIR001", text(add, R.id.et_eir));
        assertEquals("EIR001", received("decl-eirCheck.action").get(0).params.get("eirCheckParams.eir"));
        click(add, R.id.tv_next);
        assertEquals("请先阅读并接受协议", ShadowToast.getTextOfLatestToast());
        // The notice URL matches the piifNoticeURL that svc stores. Registering a browser for it
        // gives the accept link's chooser a target to wrap.
        Intent notice = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "/notice.html"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(notice, browser);
        click(add, R.id.tv_accept);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(notice.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        click(add, R.id.cb_accept);

        click(add, R.id.tv_next);
        // Step 2 appears and step 1 hides only after the confirm request, which carries the
        // container and the bare date.
        waitUntil(() -> shown(add, R.id.nsv_step_2));
        assertFalse(shown(add, R.id.ll_step_1));
        Map<String, String> confirm = received("decl-piifConfirm.action").get(0).params;
        assertEquals("TGHU7654321", confirm.get("piifConfirmParams.cntrNo"));
        assertEquals("2024-05-07", confirm.get("piifConfirmParams.arrivalDate"));
        assertEquals("非单轴", text(add, R.id.tv_car_axle));
        assertEquals("是", text(add, R.id.tv_seal));
        assertEquals("粤A1234", text(add, R.id.tv_frame_no));
        click(add, R.id.tv_frame_no);
        // Row 1 is the second frame, 京B5678; its id F2 is what the add request later carries.
        pickRow(1);
        assertEquals("京B5678", text(add, R.id.tv_frame_no));

        click(add, R.id.tv_submit);
        ViewGroup content = add.findViewById(android.R.id.content);
        // The slider is added as the last child of the activity's content view, and a pass
        // detaches it again.
        View slider = content.getChildAt(content.getChildCount() - 1);
        assertTrue(slider instanceof AliSlideVerificationView);
        passSlider(add, "{\"sessionId\":\"s1\",\"token\":\"t1\",\"sig\":\"g1\"}");
        waitUntil(() -> dialogSaying("申报成功，稍后发送码头") != null);
        assertEquals(null, slider.getParent());
        Map<String, String> sent = received("decl-piifAdd.action").get(0).params;
        assertEquals("F2", sent.get("piifAddParams.carframeId"));
        assertEquals("EIR001", sent.get("piifAddParams.eir"));
        assertEquals("s1", sent.get("sessionId"));
        assertEquals("g1", sent.get("sig"));
        // A second submit just after success is refused with the too-frequent toast.
        click(add, R.id.tv_submit);
        assertEquals("您操作太频繁，请稍后重试！", ShadowToast.getTextOfLatestToast());
        Dialog done = dialogSaying("申报成功，稍后发送码头");
        // The success dialog has no cancel button. Its OK opens the detail screen for the new id
        // P9 and finishes the add screen.
        assertEquals(View.GONE, done.findViewById(R.id.btn_cancel).getVisibility());
        done.findViewById(R.id.btn_ok).performClick();
        Intent detail = nextStarted();
        assertEquals(PIIFDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P9", detail.getStringExtra("id"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void p1_failedEirCheckBlocksTheNextStepUntilEdited() {
        // The p1_badeir answers are tried before p1, so the EIR check fails.
        serve("p1_badeir", "p1");
        signIn("V3.0");
        svc("N");
        PIIFAddActivity add = Robolectric.buildActivity(PIIFAddActivity.class).setup().get();
        pickSlot(add, R.id.tv_time_picker, 0);
        click(add, R.id.cb_accept);
        EditText eir = add.findViewById(R.id.et_eir);
        eir.requestFocus();
        eir.setText("EIR404");
        click(add, R.id.tv_next);
        // The failed EIR check leaves its message in the step-1 tip, and the tip blocks the next
        // press locally: no confirm request is sent.
        waitUntil(() -> "EIR校验码无效".equals(text(add, R.id.tv_step_1_tip)));
        click(add, R.id.tv_next);
        assertEquals("EIR校验码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(add, R.id.nsv_step_2));
        assertTrue(server.requests("decl-piifConfirm.action").isEmpty());
        // Editing the EIR again empties the tip, which lifts the block.
        eir.setText("EIR405");
        assertEquals("", text(add, R.id.tv_step_1_tip));
    }

    @Test
    public void p1_pickedSlotIsSavedAfterTheListReloads() {
        serve("reload_slots", "p1");
        signIn("V3.0");
        svc("N");
        ActivityController<PIIFAddActivity> controller = Robolectric.buildActivity(PIIFAddActivity.class).setup();
        PIIFAddActivity add = controller.get();
        pickSlot(add, R.id.tv_time_picker, 1);
        ((EditText) add.findViewById(R.id.et_box)).setText("TGHU7654321");
        click(add, R.id.cb_accept);
        click(add, R.id.tv_next);
        waitUntil(() -> shown(add, R.id.nsv_step_2));
        assertEquals("2024-05-08", last("decl-piifConfirm.action").get("piifConfirmParams.arrivalDate"));
        // Going through stop and restart reloads the slot list, and reload_slots then offers a
        // single entry.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, openPicker(add, R.id.tv_time_picker).getCount());
        // The picker is closed without a choice, so the submit must still carry the earlier pick:
        // 2024-05-08, slot 1.
        ShadowDialog.getLatestDialog().dismiss();
        click(add, R.id.tv_submit);
        waitUntil(() -> !server.requests("decl-piifAdd.action").isEmpty());
        assertEquals("2024-05-08", last("decl-piifAdd.action").get("piifAddParams.arrivalDate"));
        assertEquals("1", last("decl-piifAdd.action").get("piifAddParams.arrivalTime"));
    }

    @Test
    public void p2_detailShowsTheDeclarationAndItsState() {
        serve("p2");
        signIn("V3.0");
        PIIFDetailActivity detail = Robolectric.buildActivity(PIIFDetailActivity.class,
                new Intent(app, PIIFDetailActivity.class).putExtra("id", "P9")).setup().get();
        // The content becomes visible only after the details request returns.
        waitUntil(() -> shown(detail, R.id.cl_content));
        assertEquals("P9", received("decl-piifDetails.action").get(0).params.get("piifDetailsParams.id"));
        assertEquals("超载", text(detail, R.id.tv_status));
        // The status 超载 is shown in red, and the remark is visible because it has text.
        assertEquals(Color.RED, ((TextView) detail.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("申报失败", text(detail, R.id.tv_result));
        assertEquals("否", text(detail, R.id.tv_tractor));
        assertEquals("超重500KG", text(detail, R.id.tv_remark));
        assertTrue(shown(detail, R.id.tv_remark));
        click(detail, R.id.tv_finish);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void p3_newSlotIsSentThenTheDetailOpens() {
        serve("p3");
        signIn("V3.0");
        svc("N");
        PIIFUpdateActivity update = Robolectric.buildActivity(PIIFUpdateActivity.class,
                new Intent(app, PIIFUpdateActivity.class).putExtra("id", "P1")).setup().get();
        waitUntil(() -> shown(update, R.id.cl_content));
        assertEquals("粤A1234", text(update, R.id.tv_frame_no));
        // Submitting with nothing changed is stopped with the no-change toast.
        click(update, R.id.tv_update);
        assertEquals("申报无变化", ShadowToast.getTextOfLatestToast());
        pickSlot(update, R.id.tv_time, 1);
        click(update, R.id.tv_update);
        Intent detail = nextStarted();
        assertEquals(PIIFDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1", detail.getStringExtra("id"));
        assertTrue(update.isFinishing());
        Map<String, String> sent = received("decl-piifUpdate.action").get(0).params;
        assertEquals("P1", sent.get("piifUpdateParams.id"));
        assertEquals("2024-05-08", sent.get("piifUpdateParams.arrivalDate"));
        assertEquals("1", sent.get("piifUpdateParams.arrivalTime"));
        // The frame was left as loaded, and the update carries no carframeId key.
        assertFalse(sent.containsKey("piifUpdateParams.carframeId"));
    }

    @Test
    public void p3_cancelIsSentOnlyAfterConfirming() {
        serve("p3");
        signIn("V3.0");
        PIIFUpdateActivity update = Robolectric.buildActivity(PIIFUpdateActivity.class,
                new Intent(app, PIIFUpdateActivity.class).putExtra("id", "P1")).setup().get();
        String ask = "是否取消这个提重柜申报？取消后无法恢复";
        click(update, R.id.tv_cancel);
        // The first dialog is dismissed with cancel. The single cancel request counted below
        // proves that dismissing sent nothing.
        dialogSaying(ask).findViewById(R.id.btn_cancel).performClick();
        click(update, R.id.tv_cancel);
        dialogSaying(ask).findViewById(R.id.btn_ok).performClick();
        assertEquals(PIIFDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(update.isFinishing());
        assertEquals(1, server.requests("decl-piifCancel.action").size());
        assertEquals("P1", received("decl-piifCancel.action").get(0).params.get("piifCancelParams.id"));
    }

    @Test
    public void p4_vehicleHeadAndFramesAreMaintained() {
        serve("p4");
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        // The car-info tile on home starts CarInfoActivity, and the test builds it from that
        // intent.
        click(home, R.id.fl_car_info);
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class, nextStarted()).setup().get();
        RecyclerView rv = car.findViewById(R.id.rv);
        View first = row(rv, 0);
        assertEquals("粤A1234", textOf(first, R.id.tv_number));
        // Row 0 is the default frame: its default tag is shown and its set-default button is
        // hidden.
        assertTrue(first.findViewById(R.id.tv_is_default).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.btn_default).getVisibility());
        assertTrue(((CheckedTextView) car.findViewById(R.id.ctv_alex_no)).isChecked());
        assertTrue(((CheckedTextView) car.findViewById(R.id.ctv_tractor_yes)).isChecked());
        assertEquals("3", text(car, R.id.tv_head_count));

        click(car, R.id.tv_head_count);
        // Row 0 of the axle list posts headAxle "2".
        pickRow(0);
        waitForToast("修改车头成功");
        assertEquals("2", received("car-headUpdate.action").get(0).params.get("headUpdateParams.headAxle"));
        // Checking the drive-axle option posts a second head update with driveAxleType "1".
        click(car, R.id.ctv_alex_yes);
        waitUntil(() -> server.requests("car-headUpdate.action").size() == 2);
        assertEquals("1", server.requests("car-headUpdate.action").get(1).params.get("headUpdateParams.driveAxleType"));
        row(rv, 1).findViewById(R.id.btn_default).performClick();
        waitUntil(() -> server.requests("car-carframeDefaultSet.action").size() == 1);
        assertEquals("F2", received("car-carframeDefaultSet.action").get(0).params.get("carframeDefaultSetParams.carframeId"));
        // Deleting row 1 (F2) goes out only after the confirm dialog's OK.
        row(rv, 1).findViewById(R.id.btn_delete).performClick();
        dialogSaying("是否删除这个车架号？删除后无法恢复").findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> server.requests("car-carframeDelete.action").size() == 1);
        assertEquals("F2", received("car-carframeDelete.action").get(0).params.get("carframeDeleteParams.carframeId"));
        row(rv, 0).findViewById(R.id.btn_update).performClick();
        Intent edit = nextStarted();
        assertEquals(CarFrameAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("F1", edit.getStringExtra("carFrameId"));
    }

    @Test
    public void p4_lastFrameStaysAndTrailerWithoutFramesAddsOne() {
        serve("p4_one");
        signIn("V3.0");
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        // With a single frame, its delete button is hidden.
        assertEquals(View.GONE, row(car.findViewById(R.id.rv), 0).findViewById(R.id.btn_delete).getVisibility());
        // serve is called again mid-test, so the next screen loads the p4_none answers.
        serve("p4_none");
        CarInfoActivity bare = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        waitUntil(() -> ((CheckedTextView) bare.findViewById(R.id.ctv_tractor_no)).isChecked());
        // Choosing tractor with no frames opens the frame-add screen flagged forTractor and posts
        // no head update.
        click(bare, R.id.ctv_tractor_yes);
        Intent add = nextStarted();
        assertEquals(CarFrameAddActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("forTractor", false));
        assertTrue(server.requests("car-headUpdate.action").isEmpty());
    }

    @Test
    public void p4_withoutHeadWeightTheVehicleCannotBeMaintained() {
        serve("p4_noweight");
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        click(home, R.id.fl_car_info);
        String told = "找不到该车牌号重量信息，请携带行驶证到闸口服务台登记";
        // Home reports the missing weight as a toast; the car screen then shows the same text as a
        // dialog, and its cancel finishes the screen.
        waitForToast(told);
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        waitUntil(() -> dialogSaying(told) != null);
        dialogSaying(told).findViewById(R.id.btn_cancel).performClick();
        assertTrue(car.isFinishing());
    }

    @Test
    public void p5_trailerFrameIsLookedUpCheckedAndSaved() {
        serve("p5");
        signIn("V3.0");
        CarFrameAddActivity add = Robolectric.buildActivity(CarFrameAddActivity.class,
                new Intent(app, CarFrameAddActivity.class).putExtra("forTractor", true)).setup().get();
        waitUntil(() -> "粤GD12345".equals(text(add, R.id.tv_car_no)));
        assertEquals("单轴", text(add, R.id.tv_axle));
        click(add, R.id.tv_province);
        // The province list sits in a popup window. Row 1 is 京, and the frame number is then
        // posted with BJ before A1234.
        ListView provinces = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bottom_list);
        provinces.performItemClick(null, 1, 1);
        assertEquals("京", text(add, R.id.tv_province));
        EditText number = add.findViewById(R.id.et_frame_no);
        EditText weight = add.findViewById(R.id.et_frame_weight);
        number.setText("A1234");
        // Typing the frame number triggers the frame lookup, and the answer fills the weight with
        // 3000.
        waitUntil(() -> "3000".equals(weight.getText().toString()));
        assertEquals("BJA1234", received("car-carframeInfoGet.action").get(0).params.get("carframeInfoGetParams.carframeNumber"));
        weight.setText("2500");
        click(add, R.id.btn_add);
        // A weight of 2500 falls below the 3000 to 99999 range from the lookup, so adding is
        // refused.
        assertEquals("请输入重量3000到99999", ShadowToast.getTextOfLatestToast());
        weight.setText("3500");
        click(add, R.id.btn_add);
        // Adding also needs a frame axle count; row 1 then gives "3".
        assertEquals("请输入选择车架轴数", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_frame_axles);
        pickRow(1);
        click(add, R.id.btn_add);
        waitForToast("提交成功");
        assertTrue(add.isFinishing());
        Map<String, String> saved = received("car-carframeSave.action").get(0).params;
        assertEquals("BJA1234", saved.get("carframeSaveParams.carframeNumber"));
        assertEquals("3500", saved.get("carframeSaveParams.carframeWeight"));
        assertEquals("3", saved.get("carframeSaveParams.carframeAxle"));
        // After the save, the head update reports that the vehicle has a frame.
        assertEquals("1", received("car-headUpdate.action").get(0).params.get("headUpdateParams.hasCarframe"));
    }

    /** The new-frame screen, once its vehicle has come, with frame number A1234 typed; these answers before p5's. */
    private CarFrameAddActivity newFrameTyped(String folder) {
        // Unlike the p5 test, no forTractor extra is passed here.
        serve(folder, "p5");
        signIn("V3.0");
        CarFrameAddActivity add = Robolectric.buildActivity(CarFrameAddActivity.class).setup().get();
        waitUntil(() -> "粤GD12345".equals(text(add, R.id.tv_car_no)));
        ((EditText) add.findViewById(R.id.et_frame_no)).setText("A1234");
        return add;
    }

    @Test
    public void p5_frameLighterThanTheTerminalWeightIsFilledWithThatWeight() {
        CarFrameAddActivity add = newFrameTyped("p5_weights");
        EditText weight = add.findViewById(R.id.et_frame_weight);
        // Once the lookup is in, the hint shows the 3000 to 99999 range and the weight field holds
        // 3000.
        waitUntil(() -> "请输入重量3000到99999".equals(String.valueOf(weight.getHint())));
        assertEquals("3000", weight.getText().toString());
        click(add, R.id.tv_frame_axles);
        pickRow(0);
        click(add, R.id.btn_add);
        waitForToast("提交成功");
        assertEquals("3000", last("car-carframeSave.action").get("carframeSaveParams.carframeWeight"));
    }

    @Test
    public void p5_frameWithoutAxleOptionsStillLoads() {
        CarFrameAddActivity add = newFrameTyped("p5_noaxles");
        EditText weight = add.findViewById(R.id.et_frame_weight);
        // The weight still fills from the lookup, but opening the axle choice gives the
        // enter-frame-number toast instead of a list.
        waitUntil(() -> "3000".equals(weight.getText().toString()));
        click(add, R.id.tv_frame_axles);
        assertEquals("请先输入车架号", ShadowToast.getTextOfLatestToast());
    }

    /** The switches and links that the home screen keeps from svc-svcSwitch. */
    private static void svc(String slider) {
        // The JSON is turned into an SVCConfigResponse with Gson and stored through KSpHelper,
        // with result "S", the given slider switch, and both links placed under the test server's
        // base URL.
        KSpHelper.setSVCConfig(new Gson().fromJson("{\"result\":\"S\",\"svcPiifSwitch\":\"" + slider + "\",\"piifNoticeURL\":\""
                + server.baseUrl() + "/notice.html\",\"svcUrlHtml\":\"" + server.baseUrl() + "/pas/svc.html\"}", SVCConfigResponse.class));
    }
}
