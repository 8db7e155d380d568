/*
 * Tests for the off-terminal inspection list, its QR code and its history, and for terminal
 * receipts, covering the receipt list, the out-gate QR code with its timed refresh, the receipt
 * history and the receipt detail. The helpers share the flow. follow asserts and builds the next
 * started screen, rowsOf waits for a list that is not empty, and rowText builds a row from the
 * adapter. day and dateText give dates relative to today in the app's unpadded year-month-day
 * form, and pickDate drives the date dialog. Some tests pass two answer sets to serve because they
 * reach the screen under test through another screen that sends its own request.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import cn.android_mobile.core.base.BaseActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.etr.EtrDetailInfoActivity;
import cn.garlador.etr.EtrOperationHistoryListActivity;
import cn.garlador.etr.EtrOperationListActivity;
import cn.garlador.etr.QrCodeToOutGateActivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.model.LoginModel;
import cn.garlador.y3.Y3QrCodeActivity;
import cn.garlador.y3.Y3QrCodeHisListActivity;
import cn.garlador.y3.Y3QueryListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs Y1, Y2 (off-terminal inspection) and E1-E4 (terminal receipts). */
public class ReceiptTest extends AppTest {

    /**
     * Same check-then-build step as in the push tests. The class name is asserted first, then the
     * activity is built from the started intent.
     */
    private <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static ListView rowsOf(Activity screen, int id) {
        ListView rows = screen.findViewById(id);
        // The adapter can be null until the first answer arrives, so both checks are needed, and a
        // list counts as loaded once it has at least one row.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows;
    }

    private static String rowText(ListView list, int position, int id) {
        // The row is built with a null convert view, so each call binds a new row for that
        // position.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        // Adding days with Calendar.DATE rolls across months and years, so -1 on 1 January gives
        // 31 December of the year before.
        day.add(Calendar.DATE, fromToday);
        return day;
    }

    private static String dateText(Calendar day) {
        // Calendar months start at 0, hence the plus one. Nothing is zero padded, so 3 May 2024
        // gives 2024-5-3, the same form the screens show and send.
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE);
    }

    /** Taps the date field and picks the day in the date dialog. */
    private static void pickDate(Activity screen, int field, Calendar day) {
        click(screen, field);
        Dialog pop = ShadowDialog.getLatestDialog();
        DatePicker picker = pop.findViewById(R.id.view_popdialog_datepicker);
        // DatePicker.updateDate also takes a zero-based month, so the Calendar fields are passed
        // straight through.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        pop.findViewById(R.id.view_popdialog_datepicker_finish).performClick();
        // Tapping finish must close the date dialog as well as set the field.
        assertFalse(pop.isShowing());
    }

    private YtHomeActivity home() {
        signIn("V3.0");
        return Robolectric.buildActivity(YtHomeActivity.class).setup().get();
    }

    @Test
    public void y1_inspectionTileListsGateInAndOutAndGateOutRowShowsQrCode() {
        serve("y1");
        // The inspection tile on the new home opens the inspection list.
        click(home(), R.id.fl_examine);
        Y3QueryListActivity screen = follow(Y3QueryListActivity.class);
        ListView rows = rowsOf(screen, R.id.y3_list);
        assertEquals("Y3-01", rowText(rows, 0, R.id.y3_loc));
        assertEquals("ABCU2222222", rowText(rows, 1, R.id.y3_out_cntr_num));
        // Tapping the first row, which shows a location, starts nothing. Only the second row, the
        // gate-out row, opens a QR code.
        rows.performItemClick(null, 0, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        rows.performItemClick(null, 1, 1);
        Intent qr = nextStarted();
        // The QR string is Y3OUT- followed by the container number of the gate-out row.
        assertEquals("Y3OUT-ABCU2222222", qr.getStringExtra("qrcodestring"));
        Y3QrCodeActivity code = Robolectric.buildActivity(Y3QrCodeActivity.class, qr).setup().get();
        assertEquals("ABCU2222222", text(code, R.id.y3_cntr));
        assertTrue(((ImageView) code.findViewById(R.id.qrcode)).getDrawable() instanceof BitmapDrawable);
        // The QR screen sets its window brightness to the maximum value, 1.0.
        assertEquals(1f, code.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void y1_msgTagInPlaceOfList() {
        serve("y1_tag");
        signIn("V3.0");
        Y3QueryListActivity screen = Robolectric.buildActivity(Y3QueryListActivity.class).setup().get();
        // With the y1_tag answer, the message view is shown in place of the list. The test waits
        // for it because it appears only after the answer arrives.
        waitUntil(() -> shown(screen, R.id.content));
        assertEquals("暂无外场查验信息", text(screen, R.id.content));
        assertFalse(shown(screen, R.id.y3_list));
    }

    @Test
    public void y2_historyForAPickedDate() {
        // Both answer sets are served because the history screen is reached from the inspection
        // list, which sends its own request first.
        serve("y2", "y1");
        signIn("V3.0");
        Y3QueryListActivity list = Robolectric.buildActivity(Y3QueryListActivity.class).setup().get();
        click(list, R.id.y3_history);
        Y3QrCodeHisListActivity screen = follow(Y3QrCodeHisListActivity.class);
        // The history date starts at today.
        assertEquals(dateText(day(0)), text(screen, R.id.out_data));
        pickDate(screen, R.id.out_data, day(-1));
        assertEquals(dateText(day(-1)), text(screen, R.id.out_data));
        click(screen, R.id.y3_history_query_btn);
        ListView rows = rowsOf(screen, R.id.y3_history_list);
        // The picked day is sent as gateOutDate in the same unpadded form the field shows.
        assertEquals(dateText(day(-1)), received("y3-getY3HisList.action").get(0).params.get("gateOutDate"));
        assertEquals("ABCU3333333", rowText(rows, 0, R.id.y3_out_cntr_num));
    }

    @Test
    public void y2_futureDateRefusedAndFailedCallTold() {
        serve("none");
        signIn("V3.0");
        Y3QrCodeHisListActivity screen = Robolectric.buildActivity(Y3QrCodeHisListActivity.class).setup().get();
        // Tomorrow is picked so that the screen's check for future dates refuses it.
        pickDate(screen, R.id.out_data, day(1));
        click(screen, R.id.y3_history_query_btn);
        waitForToast("不能选择大于当前系统时间");
        // The future date is refused locally, before any history request is sent.
        assertTrue(server.requests("y3-getY3HisList.action").isEmpty());
        pickDate(screen, R.id.out_data, day(0));
        click(screen, R.id.y3_history_query_btn);
        // Today passes the date check, the request is made, and with the none answer set its
        // failure shows the system-error toast.
        waitForToast("系统异常，请联系管理员");
    }

    @Test
    public void e1_receiptTileListsReceiptsAndOpensOutGateHistoryAndDetail() {
        serve("e1");
        click(home(), R.id.fl_receipt);
        EtrOperationListActivity screen = follow(EtrOperationListActivity.class);
        ListView rows = rowsOf(screen, R.id.etr_list);
        assertEquals("交柜", rowText(rows, 0, R.id.etr_outtype));
        assertEquals("40GP", rowText(rows, 0, R.id.etr_cntr_size));
        click(screen, R.id.outgate);
        // The out-gate button starts the QR code screen, and the history button starts the receipt
        // history.
        assertEquals(QrCodeToOutGateActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(screen, R.id.etr_history);
        assertEquals(EtrOperationHistoryListActivity.class.getName(), nextStarted().getComponent().getClassName());
        rows.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(EtrDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The receipt's id, E1, is passed to the detail screen as the etrId extra.
        assertEquals("E1", detail.getStringExtra("etrId"));
    }

    @Test
    public void e1_outGateOffShowsMsgTag() {
        serve("e1_off");
        signIn("V3.0");
        EtrOperationListActivity screen = Robolectric.buildActivity(EtrOperationListActivity.class).setup().get();
        // The test waits for the receipt list to load first, because that answer decides whether
        // out-gate is available before the button is tapped.
        rowsOf(screen, R.id.etr_list);
        click(screen, R.id.outgate);
        waitForToast("当前无出闸信息");
        // With out-gate off, the button only shows a toast and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void e2_outGateQrCodeWithPlateAndContainersRefreshedOnTheServersInterval() {
        serve("e2", "e1");
        signIn("V3.0");
        EtrOperationListActivity list = Robolectric.buildActivity(EtrOperationListActivity.class).setup().get();
        rowsOf(list, R.id.etr_list);
        click(list, R.id.outgate);
        QrCodeToOutGateActivity screen = follow(QrCodeToOutGateActivity.class);
        ListView rows = rowsOf(screen, R.id.qrcode_listview);
        assertEquals("黄GD12345", text(screen, R.id.tv_tractNo));
        assertEquals("ABCU1111111", rowText(rows, 0, R.id.tv_cntr_num));
        ImageView qr = screen.findViewById(R.id.qrcode);
        Drawable first = qr.getDrawable();
        assertNotNull(first);
        // The first QR request sends firstFlag Y, and every later refresh sends N.
        assertEquals("Y", received("etr-getQrCode.action").get(0).params.get("firstFlag"));

        // The first refresh follows the default 3 minutes; after it, the server's 1 minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // The refreshed image is a new drawable object, and the test checks this by identity
        // against the first one.
        waitUntil(() -> qr.getDrawable() != first);
        assertEquals("N", server.requests("etr-getQrCode.action").get(1).params.get("firstFlag"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // After the server's one-minute interval a third request is made, so the interval from the
        // first answer does not apply to the first refresh but does apply after it.
        waitUntil(() -> server.requests("etr-getQrCode.action").size() == 3);

        // The back arrow on the shared navigation bar finishes the QR screen.
        BaseActivity.navigationBar.leftBtn.performClick();
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Five more minutes bring no further requests, so the refresh stops once the screen is
        // finishing.
        assertEquals(3, server.requests("etr-getQrCode.action").size());
    }

    @Test
    public void e2_recycledContainerRowDropsTheEarlierHoldTag() {
        serve("e2");
        signIn("V3.0");
        QrCodeToOutGateActivity screen = Robolectric.buildActivity(QrCodeToOutGateActivity.class).setup().get();
        ListView rows = rowsOf(screen, R.id.qrcode_listview);
        // Row 0 carries a hold and shows its tag.
        View held = rows.getAdapter().getView(0, null, rows);
        assertEquals("有签批", ((TextView) held.findViewById(R.id.tv_y3_tag)).getText().toString());
        // Row 1 is bound into row 0's view, and its tag text must come out empty, so binding a row
        // clears the tag and does not leave the previous row's text in place.
        View recycled = rows.getAdapter().getView(1, held, rows);
        assertEquals("", ((TextView) recycled.findViewById(R.id.tv_y3_tag)).getText().toString());
    }

    @Test
    public void e3_receiptHistoryForAPickedDateKeepsItsOwnRows() {
        serve("e3", "e1");
        signIn("V3.0");
        EtrOperationListActivity list = Robolectric.buildActivity(EtrOperationListActivity.class).setup().get();
        ListView receipts = rowsOf(list, R.id.etr_list);
        click(list, R.id.etr_history);
        EtrOperationHistoryListActivity screen = follow(EtrOperationHistoryListActivity.class);
        assertEquals(dateText(day(0)), text(screen, R.id.etr_out_date));
        pickDate(screen, R.id.etr_out_date, day(-2));
        click(screen, R.id.etr_history_query_btn);
        ListView rows = rowsOf(screen, R.id.etr_history_list);
        // The picked day, two days back, is sent as outGateDate.
        assertEquals(dateText(day(-2)), received("etr-getEtrHisList.action").get(0).params.get("outGateDate"));
        assertEquals("提柜", rowText(rows, 0, R.id.etr_outtype));
        assertEquals("ABCU9999999", rowText(rows, 0, R.id.etr_cntr_num));
        // The receipt list still shows its own first container after the history has loaded, so
        // the two screens do not share row data.
        assertEquals("ABCU1111111", rowText(receipts, 0, R.id.etr_cntr_num));
        rows.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(EtrDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // A history row passes its own receipt id, E9, not the one from the live list.
        assertEquals("E9", detail.getStringExtra("etrId"));
    }

    @Test
    public void e3_futureDateRefusedAndMsgTagShown() {
        serve("e3_tag");
        signIn("V3.0");
        EtrOperationHistoryListActivity screen = Robolectric.buildActivity(EtrOperationHistoryListActivity.class).setup().get();
        pickDate(screen, R.id.etr_out_date, day(1));
        click(screen, R.id.etr_history_query_btn);
        waitForToast("不能选择大于当前系统时间");
        // A future date is refused locally and no history request is sent.
        assertTrue(server.requests("etr-getEtrHisList.action").isEmpty());
        pickDate(screen, R.id.etr_out_date, day(0));
        click(screen, R.id.etr_history_query_btn);
        // Today's answer carries a message tag, which replaces the history list.
        waitUntil(() -> shown(screen, R.id.content));
        assertEquals("当日无收据", text(screen, R.id.content));
        assertFalse(shown(screen, R.id.etr_history_list));
    }

    @Test
    public void e4_receiptDetailListsStyledLines() {
        serve("e4", "e1");
        signIn("V3.0");
        EtrOperationListActivity list = Robolectric.buildActivity(EtrOperationListActivity.class).setup().get();
        // Tapping the first receipt opens its detail screen with the E1 id.
        rowsOf(list, R.id.etr_list).performItemClick(null, 0, 0);
        EtrDetailInfoActivity screen = follow(EtrDetailInfoActivity.class);
        ListView rows = rowsOf(screen, R.id.list_view);
        assertEquals("E1", received("etr-getEtrDetail.action").get(0).params.get("etrId"));
        assertEquals("柜号", rowText(rows, 0, R.id.title));
        TextView content = rows.getAdapter().getView(0, null, rows).findViewById(R.id.content);
        // A detail line can hold more than one line of text and can carry its own text colour,
        // which is blue here.
        assertEquals("ABCU1111111\n前柜", content.getText().toString());
        assertEquals(Color.BLUE, content.getCurrentTextColor());
    }

    @Test
    public void e4_timeOutRenewsSessionTimeOutLoginOpensLoginMsgTagShown() {
        serve("e4_out");
        signIn("V3.0");
        Intent intent = new Intent(app, EtrDetailInfoActivity.class).putExtra("etrId", "E1");
        Robolectric.buildActivity(EtrDetailInfoActivity.class, intent).setup();
        // On the timeout answer the app logs in again by itself and shows the reconnected toast.
        waitForToast("连接成功,请继续操作");
        // The new login sends the tractor number of the signed-in user.
        assertEquals("黄GD12345", received("login.action").get(0).params.get("tractorNo"));
        // The renewed session id replaces the old one in the shared login model.
        assertEquals("SID2", LoginModel.getInstance().getSessionId());

        Robolectric.buildActivity(EtrDetailInfoActivity.class, intent).setup();
        // The second answer reports that the login itself has timed out, so the login screen is
        // started.
        assertEquals(YTLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        EtrDetailInfoActivity screen = Robolectric.buildActivity(EtrDetailInfoActivity.class, intent).setup().get();
        waitUntil(() -> shown(screen, R.id.tv_content));
        assertEquals("该收据已失效", text(screen, R.id.tv_content));
        assertFalse(shown(screen, R.id.list_view));
    }
}
