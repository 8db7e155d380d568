/*
 * Robolectric checks of the terminal screens for a tractor driver: the operation-message list, the
 * per-tractor job list, job detail and the change-order notice. Screens are chained with follow,
 * which builds each activity from the intent its predecessor started, so the extras pass along.
 * List rows are read through the adapter's getView, which shows what a row looks like for the
 * current data. The navigation bar's refresh and back buttons are read from the static
 * BaseActivity.navigationBar right after each screen is built. Each test picks its server data set
 * with serve, and several switch data sets partway through to make later calls answer differently
 * or fail.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import cn.android_mobile.core.base.BaseActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.knew.PermissionGuideDialog;
import cn.garlador.model.LoginModel;
import cn.garlador.terminal.McmsDetailInfoActivity;
import cn.garlador.terminal.ProblemTractorActivity;
import cn.garlador.terminal.TerminalOperationListActivity;
import cn.garlador.terminal.TerminalOperationListByCarNumActivity;
import cn.garlador.view.ArrivedDialog;
import cn.garlador.view.McmsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs O1-O4: terminal operation messages, the tractor's job list, job detail, change-order notice. */
public class TerminalTest extends AppTest {

    /** The next started activity, which must be of cls, built as the app started it. */
    protected <T extends Activity> T follow(Class<T> cls) {
        // Removes the started intent from the shadow app's queue, so a second call sees the next
        // one.
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Built with the started intent, so extras such as mcmsId reach the new screen.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static View row(ListView list, int position) {
        // No convertView is passed, so the adapter must build the row itself; this shows the
        // current data for that position, not a view already on screen.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static ListView rowsOf(Activity screen, int id) {
        ListView rows = screen.findViewById(id);
        // Waits for an adapter with at least one row, so it cannot be used on a list that is meant
        // to stay empty.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows;
    }

    @Test
    public void o1_boxTileListsMessagesRefreshesAndGoesBackHome() {
        serve("o1");
        signIn("V3.0").refershTimeNum = "30";
        // DECL_ROLE decides where back goes: to the home screen, which then finishes this screen.
        LoginModel.getInstance().userRole = "DECL_ROLE";
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        click(home, R.id.fl_box);
        TerminalOperationListActivity screen = follow(TerminalOperationListActivity.class);
        ListView rows = rowsOf(screen, R.id.listView1);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("改单通知", rowText(rows, 0, R.id.tv_msg_title));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.iv_location).getVisibility());
        // The static bar belongs to the most recently built screen, so it is read after follow.
        Button refresh = BaseActivity.navigationBar.rightBtn;
        // The refresh button shows the answer's time until a refresh starts its countdown.
        assertEquals("刷新 10:05", refresh.getText().toString());
        rows.performItemClick(null, 1, 1);
        // Row 1's tap ends in a toast and starts no activity.
        waitForToast("取飞失败，请联系服务台！");
        assertNull(shadowOf(app).getNextStartedActivity());

        // The refresh's answer has a msgTag and no messages: the tag takes the list's place.
        refresh.performClick();
        // A refresh replaces the label with refershTimeNum's 30 seconds.
        assertEquals("30", refresh.getText().toString());
        waitUntil(() -> shown(screen, R.id.content));
        assertEquals("当前无交提柜信息", text(screen, R.id.content));
        assertFalse(shown(screen, R.id.listView1));
        // Tapping during the countdown is refused with a toast and sends no request.
        refresh.performClick();
        waitForToast("您刷新的频率太频繁，请稍后再操作！");
        // 31 simulated seconds outlast the 30-second countdown; the label then shows the refresh
        // answer's time, and only two list requests were made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("刷新 10:06", refresh.getText().toString());
        assertEquals(2, server.requests("mcms-getOptMsgList.action").size());
        assertEquals("SID", received("mcms-getOptMsgList.action").get(0).params.get("sessionUniqueCode"));

        BaseActivity.navigationBar.leftBtn.performClick();
        assertEquals(YtHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void o1_handheldStartLogsInWithStoredPasswordThenUnknownUserGoesToGuide() {
        serve("o1_phy");
        // The stored password is what the handheld login sends, together with the launch intent's
        // tractor number and unique code.
        app.getSharedPreferences("NOTICE", Context.MODE_PRIVATE).edit().putString("password", "pw9").commit();
        Intent launch = new Intent(app, TerminalOperationListActivity.class)
                .putExtra("TractorNo", "粤GD9").putExtra("UniqueCode", "U9");
        TerminalOperationListActivity screen = Robolectric.buildActivity(TerminalOperationListActivity.class, launch).setup().get();
        rowsOf(screen, R.id.listView1);
        Map<String, String> login = received("login.action").get(0).params;
        assertEquals("粤GD9", login.get("tractorNo"));
        assertEquals("pw9", login.get("password"));
        assertEquals("U9", login.get("uniqueCode"));
        assertEquals("SID9", received("mcms-getOptMsgList.action").get(0).params.get("sessionUniqueCode"));
        assertEquals("粤GD9", LoginModel.getInstance().car_num);

        // CMS_ROLE: back asks first, then goes to the login.
        BaseActivity.navigationBar.leftBtn.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The yes button of the confirmation dialog shown by back.
        confirm.findViewById(R.id.yes_btn).performClick();
        assertEquals(YTLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The same launch intent again; this time the login answer leads to the sign-in guide,
        // with no second list request.
        Robolectric.buildActivity(TerminalOperationListActivity.class, launch).setup();
        assertEquals(SignInGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, server.requests("mcms-getOptMsgList.action").size());
    }

    @Test
    public void o1_refreshTakenAgainAfterTheCountdownIsStoppedByLeavingOrByBack() {
        serve("o1");
        signIn("V3.0").refershTimeNum = "30";
        ActivityController<TerminalOperationListActivity> started = Robolectric.buildActivity(TerminalOperationListActivity.class).setup();
        rowsOf(started.get(), R.id.listView1);
        Button refresh = BaseActivity.navigationBar.rightBtn;
        refresh.performClick();
        // A full pause-to-resume round must stop the running countdown, so the next tap is
        // accepted and restarts it at 30.
        started.pause().stop().restart().start().resume();
        refresh.performClick();
        assertEquals("30", refresh.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Any role but CMS_ROLE and DECL_ROLE stays on the screen after back.
        BaseActivity.navigationBar.leftBtn.performClick();
        refresh.performClick();
        assertEquals("30", refresh.getText().toString());
        // Five list requests are recorded only if the taps after the lifecycle round and after
        // back were accepted; a countdown still running would have refused them.
        waitUntil(() -> server.requests("mcms-getOptMsgList.action").size() == 5);
    }

    @Test
    public void o2_jobRowsArrivedConfirmedThenReloadedAndRowOpensDetail() {
        serve("o2", "o1");
        signIn("V3.0");
        TerminalOperationListActivity messages = Robolectric.buildActivity(TerminalOperationListActivity.class).setup().get();
        // Position 2 on the message list opens the job list for its message; the message screen
        // finishes.
        rowsOf(messages, R.id.listView1).performItemClick(null, 2, 2);
        TerminalOperationListByCarNumActivity screen = follow(TerminalOperationListByCarNumActivity.class);
        assertTrue(messages.isFinishing());
        assertEquals("GD12345", BaseActivity.navigationBar.getTitle());
        // The job list is asked for with the message's id M3 and the MCMS type.
        Map<String, String> asked = received("mcms-getCmsList.action").get(0).params;
        assertEquals("M3", asked.get("messageId"));
        assertEquals("MCMS", asked.get("messageType"));

        ListView rows = rowsOf(screen, R.id.listView1);
        View job = row(rows, 0);
        assertEquals("A01", ((TextView) job.findViewById(R.id.location)).getText().toString());
        // Both remark entries are shown, one per line.
        assertEquals("冷柜\n超限", ((TextView) job.findViewById(R.id.remark)).getText().toString());
        Button arrived = job.findViewById(R.id.daowei);
        assertEquals(View.VISIBLE, arrived.getVisibility());
        arrived.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ArrivedDialog);
        // The confirmation dialog shows the job's location in brackets.
        assertEquals("(A01)", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.positiveButton).performClick();
        // After confirming, the job list is fetched a second time; the arrival call must carry the
        // job id, the full tractor number, the notification state Y and a click time.
        waitUntil(() -> server.requests("mcms-getCmsList.action").size() == 2);
        Map<String, String> inPlace = received("rtgc-driverInPlace.action").get(0).params;
        assertEquals("C1", inPlace.get("mcmsId"));
        assertEquals("黄GD12345", inPlace.get("tractorNo"));
        assertEquals("Y", inPlace.get("notiPermissionState"));
        assertFalse(inPlace.get("clickTime").isEmpty());
        // The reload marks the row as arrived and disables its button.
        waitUntil(() -> "已到".equals(rowText(rows, 0, R.id.daowei)));
        assertFalse(row(rows, 0).findViewById(R.id.daowei).isEnabled());

        rows.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(McmsDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C1", detail.getStringExtra("mcmsId"));
    }

    @Test
    public void o2_recycledJobRowShowsItsOwnRemarkAndArrivedButton() {
        serve("o2");
        signIn("V3.0");
        TerminalOperationListByCarNumActivity screen = Robolectric.buildActivity(TerminalOperationListByCarNumActivity.class).setup().get();
        ListView rows = rowsOf(screen, R.id.listView1);
        // Row 1 is the arrived job: no remark and a gray button.
        View arrivedRow = row(rows, 1);
        assertEquals(View.GONE, arrivedRow.findViewById(R.id.remark).getVisibility());
        Drawable gray = arrivedRow.findViewById(R.id.daowei).getBackground();
        assertEquals(app.getDrawable(R.drawable.round_rec_gray_bg).getConstantState(), gray.getConstantState());
        // Position 0 is rendered into row 1's view; it must bring back its remark, its layout and
        // the blue button, so every per-row setting has to be reset, not only the ones that differ
        // from the default.
        View recycled = rows.getAdapter().getView(0, arrivedRow, rows);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.remark).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.layout).getVisibility());
        assertEquals(app.getDrawable(R.drawable.round_rec_blue_bg).getConstantState(),
                recycled.findViewById(R.id.daowei).getBackground().getConstantState());
    }

    @Test
    public void o2_jobListLeftForMessagesKeepsItsOwnRowsWhenAnotherOpens() {
        serve("o2", "o1");
        signIn("V3.0");
        TerminalOperationListByCarNumActivity first = Robolectric.buildActivity(TerminalOperationListByCarNumActivity.class).setup().get();
        ListView rows = rowsOf(first, R.id.listView1);
        BaseActivity.navigationBar.leftBtn.performClick();
        TerminalOperationListActivity messages = follow(TerminalOperationListActivity.class);
        // Back from the job list opens messages without finishing the job list.
        assertFalse(first.isFinishing());
        rowsOf(messages, R.id.listView1).performItemClick(null, 2, 2);
        TerminalOperationListByCarNumActivity second = follow(TerminalOperationListByCarNumActivity.class);
        waitUntil(() -> "已到".equals(rowText(rowsOf(second, R.id.listView1), 0, R.id.daowei)));
        // The first job list keeps its own two rows and its not-yet-arrived button after the
        // second list loads, so the lists are not shared.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("到位", rowText(rows, 0, R.id.daowei));
    }

    @Test
    public void o2_failedCallsHideTheProgressAndLeaveCheckAndArrivedButtonsSafe() {
        // With no data, every call fails; the progress indicator must still hide and the check
        // button must still respond.
        serve("none");
        signIn("V3.0").refershTimeNum = "10";
        TerminalOperationListByCarNumActivity screen = Robolectric.buildActivity(TerminalOperationListByCarNumActivity.class).setup().get();
        waitUntil(() -> !progressShown(screen.getWindow().getDecorView()));
        click(screen, R.id.bt_check);

        // The data set is switched only for the refresh that fills the rows, then switched back so
        // the arrival call fails.
        serve("o2");
        BaseActivity.navigationBar.rightBtn.performClick();
        ListView rows = rowsOf(screen, R.id.listView1);
        serve("none");
        row(rows, 0).findViewById(R.id.daowei).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits for AsyncTask's pool to be idle, so the failed arrival call has finished before
        // the job-list record is checked.
        waitUntil(() -> server.requests("rtgc-driverInPlace.action").size() == 1 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        waitUntil(() -> true);
        assertTrue(server.requests("mcms-getCmsList.action").isEmpty());
    }

    @Test
    public void o2_rtgcAlertPlaysItsVoiceThenGpsAndBatteryGuidesForcedWhenSwitchOn() {
        serve("o2_rtgc");
        signIn("V3.0").refershTimeNum = "10";
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source gets empty media info, so players can be prepared; each player's shadow is
        // kept so the voice can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off, so the GPS guide must follow the alert.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TerminalOperationListByCarNumActivity screen = Robolectric.buildActivity(TerminalOperationListByCarNumActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof McmsDialog);
        // The alert plays R.raw.b, and the first player created must be started.
        assertEquals(R.raw.b, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        McmsDialog alert = (McmsDialog) ShadowDialog.getLatestDialog();
        assertEquals("请到A01", ((TextView) alert.findViewById(R.id.tv_content1)).getText().toString());
        Button ok = alert.findViewById(R.id.positiveButton);
        // OK stays disabled for the first 3 seconds; at 6 seconds the alert closes by itself.
        assertFalse(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(alert.isShowing());

        // Switch off: cancelling the GPS guide moves on to the battery guide, then to the list.
        Dialog gps = guide();
        // While the guides are up, row 0's location is hidden; once both are cancelled, it shows
        // again.
        assertEquals(View.INVISIBLE, row(rowsOf(screen, R.id.listView1), 0).findViewById(R.id.location).getVisibility());
        gps.findViewById(R.id.tv_cancel).performClick();
        Dialog battery = guide();
        assertTrue(battery != gps && battery.isShowing());
        battery.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.VISIBLE, row(rowsOf(screen, R.id.listView1), 0).findViewById(R.id.location).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Switch on (the refresh's answer): cancelling the GPS guide leaves for the message list.
        BaseActivity.navigationBar.rightBtn.performClick();
        waitUntil(() -> guide() != gps && guide().isShowing());
        assertEquals("CMS", server.requests("mcms-getCmsList.action").get(1).params.get("messageType"));
        guide().findViewById(R.id.tv_cancel).performClick();
        assertEquals(TerminalOperationListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static Dialog guide() {
        // Scans from the newest shown dialog back, so it returns the latest PermissionGuideDialog,
        // or null if none was shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof PermissionGuideDialog) return shown.get(i);
        }
        return null;
    }

    @Test
    public void o2_msgTagInPlaceOfListAndCheckButtonReportsPermissions() {
        serve("o2_tag");
        signIn("V3.0");
        TerminalOperationListByCarNumActivity screen = Robolectric.buildActivity(TerminalOperationListByCarNumActivity.class).setup().get();
        // The answer's msgTag takes the list's place in tv_content.
        waitUntil(() -> shown(screen, R.id.tv_content));
        assertEquals("暂无作业信息", text(screen, R.id.tv_content));
        assertFalse(shown(screen, R.id.listView1));

        click(screen, R.id.bt_check);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue("状态正常".equals(((TextView) result.findViewById(R.id.tv_content1)).getText().toString()));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ((ShadowNotificationManager) shadowOf(notifications)).setNotificationsEnabled(false);
        click(screen, R.id.bt_check);
        assertTrue(ShadowDialog.getLatestDialog() != result);
        assertEquals("通知权限未开启", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        click(screen, R.id.bt_yard);
        // The yard button must start an intent whose data is exactly UrlMgr.YardURL.
        assertEquals(cn.ixvito.UrlMgr.YardURL, nextStarted().getDataString());
    }

    @Test
    public void o2_eachCheckResultClosesOnItsOwnCountdown() {
        serve("o2_tag");
        signIn("V3.0");
        TerminalOperationListByCarNumActivity screen = Robolectric.buildActivity(TerminalOperationListByCarNumActivity.class).setup().get();
        waitUntil(() -> shown(screen, R.id.tv_content));
        click(screen, R.id.bt_check);
        Dialog first = ShadowDialog.getLatestDialog();
        // The first result opens at 0 s and the second at 2 s; at 3.5 s the first must be closed
        // and the second, 1.5 s old, still showing, so each has its own timer, closing between 1.5
        // and 3.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(screen, R.id.bt_check);
        Dialog second = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void o3_jobDetailListsStyledLines() {
        serve("o3", "o2");
        signIn("V3.0");
        TerminalOperationListByCarNumActivity jobs = Robolectric.buildActivity(TerminalOperationListByCarNumActivity.class).setup().get();
        rowsOf(jobs, R.id.listView1).performItemClick(null, 0, 0);
        McmsDetailInfoActivity screen = follow(McmsDetailInfoActivity.class);
        // The job list opened here without a message id used the CMS type, and the detail call
        // sends the tapped row's id.
        assertEquals("CMS", received("mcms-getCmsList.action").get(0).params.get("messageType"));
        ListView rows = rowsOf(screen, R.id.list_view);
        assertEquals("C1", received("mcms-getCmsDetail.action").get(0).params.get("mcmsId"));
        assertEquals("柜号", rowText(rows, 0, R.id.title));
        TextView content = row(rows, 0).findViewById(R.id.content);
        // The content keeps its line break and is drawn in red.
        assertEquals("ABCU1234567\n前柜", content.getText().toString());
        assertEquals(android.graphics.Color.RED, content.getCurrentTextColor());
        assertFalse(shown(screen, R.id.tv_content));
    }

    @Test
    public void o4_mptRowShowsChangeOrderNotice() {
        serve("o4", "o1");
        signIn("V3.0");
        TerminalOperationListActivity messages = Robolectric.buildActivity(TerminalOperationListActivity.class).setup().get();
        rowsOf(messages, R.id.listView1).performItemClick(null, 0, 0);
        ProblemTractorActivity screen = follow(ProblemTractorActivity.class);
        // The greeting is built from the full tractor number; the content fills in once the
        // getMptInfo answer for message M1 arrives.
        assertEquals("黄GD12345用户您好:", text(screen, R.id.tv_tractNo));
        waitUntil(() -> text(screen, R.id.tv_content).length() > 0);
        assertEquals("您的提柜单已改为ABCU7654321", text(screen, R.id.tv_content));
        assertEquals("M1", received("mcms-getMptInfo.action").get(0).params.get("messageId"));
    }
}
