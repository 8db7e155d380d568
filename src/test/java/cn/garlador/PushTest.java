/*
 * Robolectric tests for the payment-notice screens and for how pushes are routed. Each test signs
 * in and picks a set of server answers. It then builds an activity or hands a push to
 * JPushInterface.deliver, follows the intents the app started, and checks both what the screens
 * show and the parameters the app sent. Started intents are read in the order the app started
 * them, so each follow or nextStarted call must match the action just before it. The follow helper
 * asserts the target class before it builds, and row waits for the adapter and forces a layout
 * before it returns a row view.
 */
package cn.garlador;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import cn.android_mobile.core.base.BaseActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.knew.ui.notification.NotificationDetailActivity;
import cn.garlador.knew.ui.payment.notice.PaymentNoticeDetailActivity;
import cn.garlador.knew.ui.payment.notice.PaymentNoticeListActivity;
import cn.garlador.knew.ui.payment.notice.PaymentNoticeQueryActivity;
import cn.garlador.knew.ui.payment.notice.PaymentNoticeQueryResultActivity;
import cn.garlador.knew.ui.push.PushDetailActivity;
import cn.garlador.terminal.TerminalOperationListByCarNumActivity;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs N1-N5: payment notices, the stop-notice and push detail screens, and the push routing. */
public class PushTest extends AppTest {

    /**
     * Action path of the payment-notice list request, used to find the requests sent by the list
     * screen and by the query-result screen.
     */
    private static final String LIST = "decl-paymentAdviceList.action";

    /** Follows the next activity the app started, as Android would. */
    private <T extends android.app.Activity> T follow(Class<T> cls) {
        // The class name is asserted before the screen is built, so a push or tap that goes to the
        // wrong screen fails here with both names shown, not later on a missing view.
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The screen is built with the app's own intent, so any extras the sender put in are what
        // the screen reads in setup.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Returns the view of the row at the given position in the screen's RecyclerView, whose id is
     * rv, and blocks until that many rows exist.
     */
    private static View row(android.app.Activity screen, int index) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The rows arrive after a network answer, so the adapter must hold more than index items
        // before a row can be asked for. For example, index 0 needs a count of at least 1.
        waitUntil(() -> rv.getAdapter().getItemCount() > index);
        // Robolectric runs no layout pass on its own, and the layout manager has no child views
        // until layout. The view is measured and laid out in a 1080 by 1920 frame so that
        // findViewByPosition can return a row and not null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(index);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void n1_homePaymentTileListsNoticesAndOpensDetail() {
        // The home tile opens the list. The list request carries the session code, and tapping a
        // row requests and shows that notice's details.
        signIn("V3.0");
        serve("n1");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        click(home, R.id.fl_pay_info);
        PaymentNoticeListActivity list = follow(PaymentNoticeListActivity.class);
        View row = row(list, 0);
        assertEquals("TGHU1234567", rowText(row, R.id.tv_cntrid));
        assertEquals("开单时间", rowText(row, R.id.tv_title));
        assertEquals("2024-05-03 09:30", rowText(row, R.id.tv_time));
        // The first list request must carry the session code SID.
        assertEquals("SID", received(LIST).get(0).params.get("sessionUniqueCode"));
        row.performClick();
        PaymentNoticeDetailActivity detail = follow(PaymentNoticeDetailActivity.class);
        // The detail fields fill in only after the detail request is answered, so the test waits
        // on the notice id before it reads the other fields.
        waitUntil(() -> text(detail, R.id.tv_id).equals("N20240503"));
        // The tapped row's id P7 is sent as the detail request's id, so the row passes its own id
        // to the detail screen.
        assertEquals("P7", received("decl-paymentAdviceDetails.action").get(0).params.get("paymentAdviceDetailsParams.id"));
        assertEquals("通知书号", text(detail, R.id.tv_id_title));
        // Each charge is shown as its name, then its amount with the unit, then a blank line.
        // Every item ends with two line breaks, the last one included.
        assertEquals("堆存费\n120.00元\n\n超期费\n80.00元\n\n", text(detail, R.id.tv_charge));
        assertEquals("请于三日内缴清", text(detail, R.id.tv_remark));
    }

    @Test
    public void n2_queryByPickedDateListsThatDay() {
        signIn("V3.0");
        serve("n1");
        // The list is built directly, without going through home, because only the history button
        // and the query flow are under test here.
        PaymentNoticeListActivity list = Robolectric.buildActivity(PaymentNoticeListActivity.class).setup().get();
        click(list, R.id.btn_history);
        PaymentNoticeQueryActivity query = follow(PaymentNoticeQueryActivity.class);
        click(query, R.id.tv_date);
        // The date picker is a dialog, and getLatestDialog returns the one that the tap on tv_date
        // just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.view_popdialog_datepicker)).updateDate(2024, 4, 3);
        // updateDate takes a zero-based month, so (2024, 4, 3) is 3 May. On finish the field shows
        // 2024-5-3, with no zero padding, and the same text is later sent as both the start and
        // the end time.
        picker.findViewById(R.id.view_popdialog_datepicker_finish).performClick();
        assertEquals("2024-5-3", text(query, R.id.tv_date));
        click(query, R.id.btn_query);
        PaymentNoticeQueryResultActivity result = follow(PaymentNoticeQueryResultActivity.class);
        // Tapping the first result row proves the rows arrived and also queues the detail intent
        // that is checked at the end.
        row(result, 0).performClick();
        // last(LIST) is the newest list request, the one made by the result screen and not by any
        // earlier list.
        Map<String, String> sent = last(LIST);
        assertEquals("2024-5-3", sent.get("paymentAdviceListParams.startTime"));
        assertEquals("2024-5-3", sent.get("paymentAdviceListParams.endTime"));
        assertEquals("0", sent.get("paymentAdviceListParams.duplicateEliminate"));
        // Only the class of the started intent is checked; the detail screen is not built.
        assertEquals(PaymentNoticeDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void n2_noNoticesThatDaySaysSoAndGoesBack() {
        signIn("V3.0");
        serve("n2_none");
        // The result screen is built directly, with the date passed as the date extra.
        PaymentNoticeQueryResultActivity result = Robolectric.buildActivity(PaymentNoticeQueryResultActivity.class,
                new Intent(app, PaymentNoticeQueryResultActivity.class).putExtra("date", "2024-5-4")).setup().get();
        // The dialog for no records appears only after the request is answered, so the test waits
        // until it exists and is showing before it reads it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals("没有记录", ((TextView) none.findViewById(R.id.tv_content)).getText().toString());
        none.findViewById(R.id.btn_ok).performClick();
        // Tapping ok in the dialog finishes the result screen, which takes the user back.
        assertTrue(result.isFinishing());
    }

    @Test
    public void n3_stopNoticePushShowsItsHtmlDetail() {
        signIn("V3.0");
        serve("n3");
        // The opened notification comes with a title, an alert and a JSON extras string. doPageMsg
        // picks the screen, and stopDetailId is the id later sent in the details request.
        JPushInterface.deliver(app, "NOTIFICATION_OPENED", "停止申报", "您的车辆已被停止申报",
                "{\"doPageMsg\":\"DECL-STOP\",\"stopDetailId\":\"S9\"}");
        NotificationDetailActivity detail = follow(NotificationDetailActivity.class);
        // The title is set on the shared static navigation bar only after the details are
        // answered, so the test waits on the title and not on the activity.
        waitUntil(() -> "停止申报通知".equals(BaseActivity.navigationBar.getTitle()));
        assertEquals("S9", received("decl-notificationDetails.action").get(0).params.get("notificationDetailsParams.id"));
        // The layout holds a com.tencent.smtt.sdk WebView, and getView returns the platform
        // WebView inside it, which is the one Robolectric can shadow.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.web)).getView();
        ShadowWebView.LoadData loaded = shadowOf(web).getLastLoadData();
        // The notice body is loaded as data with its HTML markup kept, not as a URL.
        assertTrue(loaded.data.contains("您的车辆已被<b>停止申报</b>"));
        assertEquals("text/html", loaded.mimeType);
        // A phone link leaves the page to the dialer; a web link stays in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:075512345"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:075512345", dial.getDataString());
        // A false return means the web view loads the https link itself and no activity is
        // started.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pas.example/notice"));
    }

    @Test
    public void n4_noticePushShowsTitleAndText() {
        signIn("V3.0");
        JPushInterface.deliver(app, "NOTIFICATION_OPENED", "申报过期", "您有申报已过期",
                "{\"doPageMsg\":\"DECL-NOTICE\",\"bookingNo\":\"订舱号BK001的申报已过期\"}");
        PushDetailActivity detail = follow(PushDetailActivity.class);
        assertEquals("申报过期", BaseActivity.navigationBar.getTitle());
        // The content shown is the bookingNo extra, not the alert text, so the detail screen reads
        // its text from the extras.
        assertEquals("订舱号BK001的申报已过期", text(detail, R.id.tv_content));
    }

    @Test
    public void n5_pushesOpenTheScreensTheyName() {
        signIn("V3.0");
        // A custom message re-opens the car-number list that is on top, as the system reports it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The router reads the top activity of the running tasks, so the shadow ActivityManager is
        // given exactly one task whose top is the car-number list.
        task.topActivity = new ComponentName(app, TerminalOperationListByCarNumActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // A custom message has no title. Here its doPageMsg is RTGC-B and its target list is on
        // top, so the list is started again.
        JPushInterface.deliver(app, "MESSAGE_RECEIVED", null, "到位提醒", "{\"doPageMsg\":\"RTGC-B\"}");
        Intent relaunch = nextStarted();
        assertEquals(TerminalOperationListByCarNumActivity.class.getName(), relaunch.getComponent().getClassName());
        // The flags are compared exactly: new task plus clear top and nothing else. Clear top
        // brings the list that is already running to the front instead of stacking a second copy
        // on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, relaunch.getFlags());
        // An opened payment notification goes to the payment notices.
        serve("n1");
        JPushInterface.deliver(app, "NOTIFICATION_OPENED", "缴费通知", "您有新的缴费通知书", "{\"doPageMsg\":\"PAS-EPAY\"}");
        PaymentNoticeListActivity list = follow(PaymentNoticeListActivity.class);
        assertEquals("TGHU1234567", rowText(row(list, 0), R.id.tv_cntrid));
    }

    @Test
    public void n5_notLoggedInGoesToLoginAndUnknownKindGoesHome() {
        // No signIn has happened yet, so the opened notification goes to the login screen and
        // carries its alert under the JPush ALERT extra key.
        JPushInterface.deliver(app, "NOTIFICATION_OPENED", "缴费通知", "您有新的缴费通知书", "{\"doPageMsg\":\"PAS-EPAY\"}");
        Intent login = nextStarted();
        assertEquals(YTLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("您有新的缴费通知书", login.getStringExtra("cn.jpush.android.ALERT"));
        signIn("V3.0");
        // ANNOUNCE is a kind that no other test routes, and it goes to the home screen, which
        // shows the alert text in its notice field.
        JPushInterface.deliver(app, "NOTIFICATION_OPENED", "公告", "码头公告：明日停电", "{\"doPageMsg\":\"ANNOUNCE\"}");
        YtHomeActivity home = follow(YtHomeActivity.class);
        assertEquals("码头公告：明日停电", text(home, R.id.notice_content_tv_tv));
        // A custom message changes no screen when its list is not on top.
        JPushInterface.deliver(app, "MESSAGE_RECEIVED", null, "到位提醒", "{\"doPageMsg\":\"RTGC-C\"}");
        waitUntil(() -> true);
        // The shadow is read directly so that the test can assert null, meaning no activity at all
        // was started, home included.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void n5_pushesWithoutExtrasGoHomeOrChangeNothing() {
        signIn("V3.0");
        // An opened notification with null extras still starts the home screen.
        JPushInterface.deliver(app, "NOTIFICATION_OPENED", "公告", "码头公告：明日停电", null);
        follow(YtHomeActivity.class);
        // A custom message with null extras starts no activity.
        JPushInterface.deliver(app, "MESSAGE_RECEIVED", null, "到位提醒", null);
        waitUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
