/*
 * Tests for the declaration query and the container location query, both reached from the old home
 * screen. fromHome signs in with V2.0, builds the old home, taps a tile and builds whatever screen
 * the started intent names. follow(Intent) looks the class up by name, and the caller's declared
 * type decides the unchecked cast, so a wrong expectation fails with ClassCastException where the
 * result is assigned. clickRow stands in for a tap on a list row by building that row from the
 * adapter.
 */
package cn.garlador;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import cn.garlador.home.YtOldHomeActivity;
import cn.garlador.query.QueryActivity;
import cn.garlador.query.QueryHZResultActivity;
import cn.garlador.query.QueryListActivity;
import cn.garlador.query.QuerySitesForContainerActivity;
import cn.garlador.query.QueryTJResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs Q1-Q2: the declaration query and the container location query, from the old home. */
public class QueryTest extends AppTest {

    /** Signs in to the old home (appointVersion not V3.0), taps the tile and follows to its screen. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T fromHome(int tile) {
        signIn("V2.0");
        YtOldHomeActivity home = Robolectric.buildActivity(YtOldHomeActivity.class).setup().get();
        click(home, tile);
        // nextStarted here is the intent that the tile tap just started.
        return follow(nextStarted());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) {
        try {
            // The activity class is loaded from the name in the intent. The cast to Class<T> is
            // unchecked and only matters where the caller assigns the result.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that does not resolve fails the test as an assertion error and is not
            // passed on as a checked exception.
            throw new AssertionError(e);
        }
    }

    static void clickRow(ListView list, int position) {
        // The row view is built fresh from the adapter with a null convert view, and the position
        // is passed as both the position and the id, so any listener that reads the id gets the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Waits until a toast with this text was shown (other parts of the app toast too). */

    @Test
    public void q1_queryListsDeclarationsAndOpensEachResult() {
        serve("q1_query");
        QueryActivity query = fromHome(R.id.main_apply_query_iv);
        ((EditText) query.findViewById(R.id.activity_query_cabin_order)).setText("BK");
        // The scan button starts an activity for a result, which the test then answers with a
        // made-up scan.
        click(query, R.id.activity_query_accepting_num_qrcode);
        Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
        // The scanned value has spaces around P2, but the request later carries plain P2, so the
        // form trims the scanned text.
        shadowOf(query).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", " P2 "));
        click(query, R.id.activity_query_state);
        // The second state choice sets the field to the gate-state text checked below, and that
        // choice is later sent as isGate N.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_rb2).performClick();
        assertEquals("未进闸", text(query, R.id.activity_query_state));
        click(query, R.id.activity_query_operation);
        // The third operation choice is later sent as adviceType GRXF.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_rb3).performClick();
        assertEquals("还重柜", text(query, R.id.activity_query_operation));
        // The date field starts three days before today. It is written as year-month-day with a
        // one-based month and no zero padding, so 3 May 2024 shows as 2024-5-3.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -3);
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), text(query, R.id.activity_query_date));
        click(query, R.id.activity_query_date);
        // Tapping finish without changing the picker puts today into the field, as the next
        // assertion shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_popdialog_datepicker_finish).performClick();
        day = Calendar.getInstance();
        String today = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(today, text(query, R.id.activity_query_date));
        click(query, R.id.activity_query_btn);

        // The list screen sends its query as soon as it is created and fills once the query is
        // answered.
        QueryListActivity list = follow(nextStarted());
        ListView rows = list.findViewById(R.id.activity_query_list_listview);
        // Exactly two rows are expected, which are the two declarations this test opens below.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        Map<String, String> sent = received("decl-queryDeclCntrList.action").get(0).params;
        assertEquals("BK", sent.get("bookingNo"));
        assertEquals("P2", sent.get("preadviceSeq"));
        assertEquals("N", sent.get("isGate"));
        assertEquals("GRXF", sent.get("adviceType"));
        assertEquals("SID", sent.get("sessionUniqueCode"));
        assertEquals(today, sent.get("declDate"));

        // Row 1 opens the HZ result for declaration D2 and row 0 opens the TJ result, so the row's
        // data decides the screen, not its position.
        clickRow(rows, 1);
        QueryHZResultActivity hz = follow(nextStarted());
        waitUntil(() -> "粤GD12345".equals(text(hz, R.id.tv_tractorNo)));
        assertEquals("D2", received("decl-declCarInfo.action").get(0).params.get("declCarInfoParams.declId"));
        assertEquals("粤B123", text(hz, R.id.tv_frame_no));
        assertEquals("CSQU3054383", text(hz, R.id.tv_cntr));
        // A drawable being present shows that a QR code was drawn for the declaration.
        assertNotNull(((ImageView) hz.findViewById(R.id.qrcode)).getDrawable());

        clickRow(rows, 0);
        QueryTJResultActivity tj = follow(nextStarted());
        assertEquals("20GP", text(tj, R.id.activity_query_tjresult_size));
        assertEquals("(标准箱)", text(tj, R.id.activity_query_tjresult_size_hint));
        assertEquals("P1", text(tj, R.id.activity_query_tjresult_accepting_num));
        // The return-home button goes to the old home screen, not the new one.
        click(tj, R.id.activity_query_tjresult_btn_return_home);
        assertEquals(YtOldHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void q1_heavyPickupChoiceQueriesItsOwnOperation() {
        serve("q1_query");
        QueryActivity query = fromHome(R.id.main_apply_query_iv);
        click(query, R.id.activity_query_operation);
        // The fourth operation choice is sent as adviceType PIIF, which is different from the GRXF
        // the other test sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_rb4).performClick();
        assertEquals("提重柜", text(query, R.id.activity_query_operation));
        click(query, R.id.activity_query_btn);
        follow(nextStarted());
        // The list sends its request after setup, so the test waits until the server has seen it
        // before reading the last one.
        waitUntil(() -> !server.requests("decl-queryDeclCntrList.action").isEmpty());
        assertEquals("PIIF", last("decl-queryDeclCntrList.action").get("adviceType"));
    }

    @Test
    public void q1_timedOutQueryShowsWhyAndLogsInAgain() {
        serve("q1_timeout");
        signIn("V2.0");
        // A timed-out answer to the list query makes the app call mobileTimeOut/login.action and
        // show the session-timeout toast.
        Robolectric.buildActivity(QueryListActivity.class).setup();
        waitUntil(() -> !server.requests("mobileTimeOut/login.action").isEmpty());
        waitForToast("会话超时");
        serve("missing");
        // A second list screen under the missing answer set shows the generic busy toast instead.
        Robolectric.buildActivity(QueryListActivity.class).setup();
        waitForToast("系统繁忙，请稍后再试！");
    }

    @Test
    public void q2_containerLocationsAreListed() {
        serve("q2_sites");
        QuerySitesForContainerActivity sites = fromHome(R.id.main_jiaoji_iv);
        ListView rows = sites.findViewById(R.id.activity_query_list_listview);
        // The location list is expected to show exactly one row.
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("SID", received("getGateLog.action").get(0).params.get("sessionUniqueCode"));
        // The row is built from the adapter to read the yard location and the container number it
        // shows.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("3号堆场A01", ((TextView) row.findViewById(R.id.activity_query_sites_get)).getText().toString());
        assertEquals("E001", ((TextView) row.findViewById(R.id.activity_query_sites_container_num_get)).getText().toString());
    }
}
