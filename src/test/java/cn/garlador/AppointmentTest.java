/*
 * Drives the appointment screens under Robolectric. Each test points the test server at its data
 * folders, signs in and builds an activity. It then clicks, waits for the background calls, and
 * checks the texts shown, the intents started and the parameters the server received. Started
 * activities are never launched by themselves; a test rebuilds the next screen from the captured
 * intent when it needs it. The helpers at the bottom find recycler rows once they are bound,
 * showing dialogs by their content text, fragment pages by type, and rows of the list dialog.
 */
package cn.garlador;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import cn.garlador.Login.YTLoginActivity;
import cn.garlador.backapply.YtBackApplyactivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.knew.ui.appointment.AppointmentHistoryListActivity;
import cn.garlador.knew.ui.appointment.AppointmentHistoryQueryActivity;
import cn.garlador.knew.ui.appointment.AppointmentListActivity;
import cn.garlador.knew.ui.appointment.AppointmentRuleActivity;
import cn.garlador.knew.ui.appointment.AppointmentTimeUpdateActivity;
import cn.garlador.knew.ui.appointment.ChangeAndBreakListActivity;
import cn.garlador.knew.ui.car.CarInfoActivity;
import cn.garlador.knew.ui.piif.PIIFAddActivity;
import cn.garlador.knew.ui.piif.PIIFDetailActivity;
import cn.garlador.knew.ui.piif.PIIFUpdateActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.ModifyTJModel;
import cn.garlador.model.QueryDetailModel;
import cn.garlador.modification.ModifyTJDetailActivity;
import cn.garlador.query.QueryHZResultActivity;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1-A6: appointments, their history, change and no-show records, rules and arrival time. */
public class AppointmentTest extends AppTest {

    @Test
    public void a1_listShowsStatsAndDeclarationsAndLeadsOn() {
        serve("a1");
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        // Waits for the home screen's configuration load to land, seen through the arrival-time
        // switch, before tapping the appointment entry.
        waitUntil(() -> KSpHelper.getSVCConfig().isArrivalTimeSwitchOn());
        click(home, R.id.fl_appointment);
        // Builds the list from the intent the home screen started, so it gets the same extras.
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class, nextStarted()).setup().get();
        // The list's own tip (type 1) comes first; the driver closes it.
        waitUntil(() -> dialogSaying("本月已变更2次") != null);
        dialogSaying("本月已变更2次").findViewById(R.id.btn_cancel).performClick();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Position 0 is the header, with the vehicle and arrival time; position 1 is the first
        // declaration row.
        View row = row(rv, 1);
        assertEquals("5月变更预约2次,爽约1次", text(list, R.id.tv_stats));
        View header = row(rv, 0);
        assertEquals("粤GD12345", textOf(header, R.id.tv_carnumber));
        assertEquals("2024-05-06 08:00-10:00", textOf(header, R.id.tv_arrivethe_time));
        assertEquals("提重柜", textOf(row, R.id.tv_type));
        assertEquals("ABCU1234567", textOf(row, R.id.tv_cntr_no));

        // The header's button opens the arrival-time screen with the type of the declaration that
        // is listed.
        header.findViewById(R.id.btn_update_date).performClick();
        Intent update = nextStarted();
        assertEquals(AppointmentTimeUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("PIIF", update.getStringExtra("type"));
        row.performClick();
        Intent piif = nextStarted();
        assertEquals(PIIFUpdateActivity.class.getName(), piif.getComponent().getClassName());
        assertEquals("P1", piif.getStringExtra("id"));
        click(list, R.id.tv_rule);
        assertEquals(AppointmentRuleActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(list, R.id.tv_stats);
        assertEquals(ChangeAndBreakListActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(list, R.id.btn_take);
        // Item 1 of the chooser behind the take button leads to the new PIIF form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(PIIFAddActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(list, R.id.btn_return);
        waitUntil(() -> dialogSaying("本月已变更2次") != null);
        // The return button asks with the same tip before moving on, and OK continues to the
        // return form.
        dialogSaying("本月已变更2次").findViewById(R.id.btn_ok).performClick();
        assertEquals(YtBackApplyactivity.class.getName(), nextStarted().getComponent().getClassName());
        // get(1) is the second tips request, the one the return button made; the first came when
        // the list opened.
        assertEquals("3", server.requests("decl-tipsGet.action").get(1).params.get("tipsGetParams.tipsType"));
    }

    @Test
    public void a1_otherRowsLoadTheirModifyScreenOrAreRefused() {
        // a1_rows answers ahead of a1 with other row kinds. Row 2 is refused with a toast, and row
        // 1 loads its modify data into ModifyTJModel before opening the detail screen.
        serve("a1_rows", "a1");
        signIn("V3.0");
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        row(rv, 2).performClick();
        waitForToast("暂不支持");
        row(rv, 1).performClick();
        assertEquals(ModifyTJDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("B2", ModifyTJModel.getInstance().bookingNo);
        assertEquals("M", ModifyTJModel.getInstance().preadviceMode);
        // The row's preadviceSeq goes to the call that loads the declaration for updating.
        assertEquals("4", received("decl-getDeclPiemForUpdate.action").get(0).params.get("preadviceSeq"));
    }

    @Test
    public void a1_withoutVehicleDataTheListAsksForItFirst() {
        // a1_nocar answers without vehicle data, so the list opens a prompt that cannot be
        // cancelled.
        serve("a1_nocar", "a1");
        signIn("V3.0");
        Robolectric.buildActivity(AppointmentListActivity.class).setup();
        waitUntil(() -> dialogSaying("请录入车辆信息") != null);
        Dialog ask = dialogSaying("请录入车辆信息");
        assertFalse(shadowOf(ask).isCancelable());
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(CarInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second list shows the prompt again, and choosing cancel there finishes that screen.
        AppointmentListActivity again = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
        waitUntil(() -> dialogSaying("请录入车辆信息") != null);
        dialogSaying("请录入车辆信息").findViewById(R.id.btn_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void a1_tipsWithoutTextStillAskBeforeTheReturn() {
        // The tips come back with empty text, so dialogSaying("") finds the dialog whose content
        // is empty.
        serve("a1_notips", "a1");
        signIn("V3.0");
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
        waitUntil(() -> dialogSaying("") != null);
        Dialog first = dialogSaying("");
        click(list, R.id.btn_return);
        // The return prompt also has empty text, so it is told apart from the first dialog by
        // identity.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", textOf(ShadowDialog.getLatestDialog(), R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(YtBackApplyactivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void a2_historyFormGathersRangeOperationAndState() {
        // No serve call, so only the common folder answers.
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        click(home, R.id.fl_history);
        AppointmentHistoryQueryActivity form = Robolectric.buildActivity(AppointmentHistoryQueryActivity.class, nextStarted()).setup().get();
        // Built with the same year-month-day format the form uses for its default end date.
        String today = String.format("%1$tY-%1$tm-%1$td", Calendar.getInstance());
        assertEquals(today, text(form, R.id.tv_date_end));
        click(form, R.id.tv_date_start);
        ((DatePicker) form.findViewById(R.id.view_popdialog_datepicker)).updateDate(2024, 0, 2);
        click(form, R.id.view_popdialog_datepicker_finish);
        assertEquals("2024-01-02", text(form, R.id.tv_date_start));
        // Finishing the date choice removes the popup from the screen.
        assertNull(form.findViewById(R.id.view_popdialog_datepicker));
        click(form, R.id.tv_operate);
        // Row 2 of the operation list shows a label while the extras carry the code PIIF. Row 3 of
        // the status list is sent as status "3".
        pickRow(2);
        assertEquals("提重柜", text(form, R.id.tv_operate));
        click(form, R.id.tv_status);
        pickRow(3);
        click(form, R.id.btn_query);
        Intent next = nextStarted();
        assertEquals(AppointmentHistoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2024-01-02", next.getStringExtra("dateStart"));
        assertEquals(today, next.getStringExtra("dateEnd"));
        assertEquals("PIIF", next.getStringExtra("operate"));
        assertEquals("3", next.getStringExtra("status"));
    }

    @Test
    public void a3_historyListsDeclarationsThatOpenReadOnly() {
        serve("a3");
        signIn("V3.0");
        // An empty operate value means the request leaves out adviceType, as the assertion below
        // checks.
        AppointmentHistoryListActivity list = Robolectric.buildActivity(AppointmentHistoryListActivity.class, history("", "2")).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        View piif = row(rv, 0);
        Map<String, String> sent = received("decl-historyList.action").get(0).params;
        assertEquals("2", sent.get("historyParams.status"));
        assertEquals("2024-05-01", sent.get("historyParams.declDateStart"));
        assertFalse(sent.containsKey("historyParams.adviceType"));
        assertEquals("已完成", textOf(piif, R.id.tv_status));
        piif.performClick();
        Intent detail = nextStarted();
        assertEquals(PIIFDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1", detail.getStringExtra("id"));
        // Row 1 loads its details into QueryDetailModel and opens the result screen, sending the
        // row's declaration date.
        row(rv, 1).performClick();
        assertEquals(QueryHZResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("USLAX", QueryDetailModel.getInstance().finalPortDischarge);
        assertEquals("2024-05-05", received("decl-queryDeclCntrList.action").get(0).params.get("declDate"));
        // Row 2 is overdue: it only shows a dialog.
        row(rv, 2).performClick();
        assertTrue(textOf(ShadowDialog.getLatestDialog(), R.id.tv_content).contains("逾期"));
        // getNextStartedActivity removes each intent it returns, so null here means row 2 started
        // nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void a3_noHistorySaysSoAndGoesBack() {
        serve("a3_none");
        signIn("V3.0");
        AppointmentHistoryListActivity list = Robolectric.buildActivity(AppointmentHistoryListActivity.class, history("PIIF", "")).setup().get();
        // With no records, the screen shows a dialog and finishes only when its OK is pressed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("没有记录", textOf(ShadowDialog.getLatestDialog(), R.id.tv_content));
        assertFalse(list.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void a4_recordsByTabWithCountsPagingSearchAndMonth() {
        serve("a4");
        signIn("V3.0");
        // Index 0 opens the screen on the change tab.
        ChangeAndBreakListActivity screen = Robolectric.buildActivity(ChangeAndBreakListActivity.class,
                new Intent(app, ChangeAndBreakListActivity.class).putExtra("index", 0)).setup().get();
        // The tab titles carry the counts from the stats call.
        waitUntil(() -> "变更预约记录(2)".equals(text(screen, R.id.tv_change)));
        assertEquals("爽约记录(1)", text(screen, R.id.tv_break));
        View page = changeList(screen, 1);
        RecyclerView rv = page.findViewById(R.id.rv);
        View row = row(rv, 0);
        assertEquals("提重申报", textOf(row, R.id.tv_type));
        assertEquals("改约", textOf(row, R.id.tv_action));
        // Both tabs go on to ask for page 2. The test then waits for at least four list requests
        // and for every answer to be handled.
        waitUntil(() -> pages(1).contains("2") && pages(2).contains("2"));
        answered("decl-changeAndBreakList.action", 4);
        Map<String, String> first = received("decl-changeAndBreakList.action").get(0).params;
        // The first request asks for 30 rows per page and for the current month (0).
        assertEquals("30", first.get("changeAndBreakListParams.pageSize"));
        assertEquals("0", first.get("changeAndBreakListParams.currentOrPrevMonth"));

        EditText keyword = page.findViewById(R.id.et_keyword);
        keyword.setText("ABCU");
        // The search action sends the keyword. With no match, the empty tip shows and the list is
        // hidden.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> page.findViewById(R.id.tv_empty_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("ABCU", last("decl-changeAndBreakList.action").get("changeAndBreakListParams.keyword"));

        // Answers switch mid-test to a4_prev, then common.
        serve("a4_prev");
        screen.navigationBar.rightBtn.performClick();
        // Item 0 of the month chooser is the previous month, sent as currentOrPrevMonth 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> "爽约记录(3)".equals(text(screen, R.id.tv_break)));
        assertEquals("1", last("decl-changeAndBreakStats.action").get("changeAndBreakStatsParams.currentOrPrevMonth"));
        // Every list request recorded from here on must ask for the previous month.
        waitUntil(() -> server.requests("decl-changeAndBreakList.action").size() == 2);
        for (ServerStandIn.Request r : server.requests("decl-changeAndBreakList.action")) {
            assertEquals("1", r.params.get("changeAndBreakListParams.currentOrPrevMonth"));
        }
    }

    @Test
    public void a4_keywordTypedWhileALetterIsUpperCasedStays() {
        serve("a4");
        signIn("V3.0");
        ChangeAndBreakListActivity screen = Robolectric.buildActivity(ChangeAndBreakListActivity.class,
                new Intent(app, ChangeAndBreakListActivity.class).putExtra("index", 0)).setup().get();
        waitUntil(() -> "变更预约记录(2)".equals(text(screen, R.id.tv_change)));
        EditText keyword = changeList(screen, 1).findViewById(R.id.et_keyword);
        // The lowercase letter is upper-cased, and the uppercase letter typed after it must
        // survive that change.
        keyword.getText().append("a");
        keyword.getText().append("B");
        // Runs 400 ms of main-looper time so that any deferred text change takes effect before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("AB", keyword.getText().toString());
    }

    @Test
    public void a5_rulesShowInTheWebViewAndLinksJumpOut() {
        serve("a5");
        signIn("V3.0");
        AppointmentRuleActivity rules = Robolectric.buildActivity(AppointmentRuleActivity.class).setup().get();
        // The screen's WebView wraps a platform WebView, which getView() returns, and the
        // Robolectric shadow inspects that inner view.
        com.tencent.smtt.sdk.WebView web = rules.findViewById(R.id.web);
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        // The rules arrive from the server and are loaded as data, not as a URL.
        waitUntil(() -> shadowOf(inner).getLastLoadData() != null);
        assertTrue(shadowOf(inner).getLastLoadData().data.contains("每月变更不超过3次"));
        // The client takes over a tel: link (returns true) and starts an intent with that URI. An
        // https link returns false and stays in the page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("tel:10086"), call.getData());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web, "https://pas.terminal.example/rule.html"));
    }

    @Test
    public void a6_newArrivalSlotIsSubmitted() {
        serve("a6");
        signIn("V3.0");
        AppointmentTimeUpdateActivity screen = Robolectric.buildActivity(AppointmentTimeUpdateActivity.class,
                new Intent(app, AppointmentTimeUpdateActivity.class).putExtra("type", "PIIF")).setup().get();
        assertEquals("黄GD12345", text(screen, R.id.tv_car_no));
        // Submitting before any slot is picked only toasts.
        click(screen, R.id.tv_submit);
        assertEquals("请选择预计到港时间", ShadowToast.getTextOfLatestToast());
        // pickSlot waits until slots have loaded. The field then shows the date and the slot code
        // joined by two spaces.
        pickSlot(screen, R.id.tv_time, 0);
        assertEquals("2024-05-07  3", text(screen, R.id.tv_time));
        // The screen's type extra is sent as preType.
        assertEquals("PIIF", received("getPreTimeList.action").get(0).params.get("preType"));
        click(screen, R.id.tv_submit);
        waitForToast("修改成功");
        assertTrue(screen.isFinishing());
        Map<String, String> sent = received("decl-arrivalDtUpdate.action").get(0).params;
        assertEquals("2024-05-07", sent.get("arrivalDtUpdateParams.arrivalDate"));
        assertEquals("3", sent.get("arrivalDtUpdateParams.arrivalTime"));
    }

    @Test
    public void a6_pickedSlotIsSentAfterTheListReloads() {
        // reload_slots answers ahead of a6, and the reloaded picker holds a single entry.
        serve("reload_slots", "a6");
        signIn("V3.0");
        ActivityController<AppointmentTimeUpdateActivity> controller = Robolectric.buildActivity(AppointmentTimeUpdateActivity.class,
                new Intent(app, AppointmentTimeUpdateActivity.class).putExtra("type", "PIIF")).setup();
        AppointmentTimeUpdateActivity screen = controller.get();
        pickSlot(screen, R.id.tv_time, 1);
        // Cycling the activity makes it load its slots again, and the slot already picked must
        // still be what is submitted.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, openPicker(screen, R.id.tv_time).getCount());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("2024-05-08  1", text(screen, R.id.tv_time));
        click(screen, R.id.tv_submit);
        waitForToast("修改成功");
        assertEquals("2024-05-08", last("decl-arrivalDtUpdate.action").get("arrivalDtUpdateParams.arrivalDate"));
        assertEquals("1", last("decl-arrivalDtUpdate.action").get("arrivalDtUpdateParams.arrivalTime"));
    }

    @Test
    public void a6_slotListFailuresAreTold() {
        // With this folder the slot call fails, and the screen only shows the generic error toast.
        serve("missing");
        signIn("V3.0");
        Robolectric.buildActivity(AppointmentTimeUpdateActivity.class).setup();
        waitForToast("系统异常，请联系管理员");
        // a6_login answers with a login-expired result. The screen then toasts, opens the login
        // screen and finishes.
        serve("a6_login");
        AppointmentTimeUpdateActivity screen = Robolectric.buildActivity(AppointmentTimeUpdateActivity.class).setup().get();
        assertEquals(YTLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("请重新登录"));
        // Neither screen had a type extra, and in that case the slot request asks for PIEM.
        assertEquals("PIEM", received("getPreTimeList.action").get(0).params.get("preType"));
    }

    /**
     * Uses a fixed date range; operate and status come from the caller, and empty values are
     * allowed.
     */
    private Intent history(String operate, String status) {
        return new Intent(app, AppointmentHistoryListActivity.class).putExtra("dateStart", "2024-05-01")
                .putExtra("dateEnd", "2024-05-04").putExtra("operate", operate).putExtra("status", status);
    }

    /** The page numbers asked for one kind of record (1 change, 2 no-show). */
    private static java.util.List<String> pages(int kind) {
        // Collects the pageIndex of each list request whose changeOrBreak matches kind, in the
        // order the requests were sent.
        java.util.List<String> pages = new java.util.ArrayList<>();
        for (ServerStandIn.Request r : server.requests("decl-changeAndBreakList.action")) {
            if (String.valueOf(kind).equals(r.params.get("changeAndBreakListParams.changeOrBreak"))) {
                pages.add(r.params.get("changeAndBreakListParams.pageIndex"));
            }
        }
        return pages;
    }

    private static View changeList(ChangeAndBreakListActivity screen, int kind) {
        // Each tab is a fragment whose arguments hold its type; its view holds that tab's list and
        // search field.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == kind) return f.getView();
        }
        throw new AssertionError("no list of kind " + kind);
    }

    // Steps shared with PiifTest.

    /** The row view at this adapter position, once the list has it (scrolled to it). */
    static View row(RecyclerView rv, int position) {
        // Scrolls only after the adapter has the position, and waitUntil retries until the holder
        // is bound.
        waitUntil(() -> {
            if (rv.getAdapter().getItemCount() > position) rv.scrollToPosition(position);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog on screen that says this. */
    static Dialog dialogSaying(String content) {
        // Returns the first showing dialog whose tv_content equals the text exactly, or null, so
        // that callers can wait on it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tv = d.findViewById(R.id.tv_content);
            if (d.isShowing() && tv != null && content.equals(tv.getText().toString())) return d;
        }
        return null;
    }

    static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String textOf(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Chooses a row of the list dialog shown last (ListViewDicDialog). */
    static void pickRow(int index) {
        // The view passed is null; position and id are both the index, and ListViewDicDialog
        // reports the position as menuId.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dic);
        rows.performItemClick(null, index, index);
    }
}
