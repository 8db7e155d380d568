/*
 * Drives the older declaration screen, YTPiifApplyActivity, in Robolectric against canned server
 * answers, and checks what the screen shows and what it posts. Each test names its answer folders
 * with serve, signs in, and builds the screen. When a declaration already exists, a PiifDialog
 * appears first, and the test must dismiss it or act on it before using the form. A successful
 * slider pass starts a result screen, and the test rebuilds that screen from the started intent.
 * The new-declaration test checks the local rules that stop a save request before any slider
 * appears.
 */
package cn.garlador;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.garlador.home.YtHomeActivity;
import cn.garlador.piif.YTPiifApplyActivity;
import cn.garlador.piif.YTPiifApplyResultActivity;
import cn.garlador.view.ListViewDicDialog;
import cn.garlador.view.PiifDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job P6: the older heavy-container declaration screens, started directly (nothing in the app starts them). */
public class PiifOldTest extends AppTest {

    /**
     * Sign-in happens before the activity is built, so the screen's setup already runs as a V3.0
     * user.
     */
    private YTPiifApplyActivity start() {
        signIn("V3.0");
        return Robolectric.buildActivity(YTPiifApplyActivity.class).setup().get();
    }

    private static PiifDialog existingDeclarationDialog() {
        // The dialog comes up only after the screen's loading finishes, so it is awaited before
        // the cast; casting at once could meet no dialog or a different one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PiifDialog);
        return (PiifDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void p6_existingDeclarationUpdatedAfterSlideThenResultAndHome() {
        serve("p6");
        YTPiifApplyActivity screen = start();
        PiifDialog existing = existingDeclarationDialog();
        assertEquals("提柜数量：提一个重柜", ((TextView) existing.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("柜号：ABCU1111111", ((TextView) existing.findViewById(R.id.tv_message_cntr)).getText().toString());
        // The negative button only closes the dialog. The form then keeps the loaded declaration:
        // weight 9000 and the update/cancel row shown.
        existing.findViewById(R.id.negativeButton).performClick();
        assertFalse(existing.isShowing());
        assertEquals("9000", text(screen, R.id.content_headweight));
        assertTrue(shown(screen, R.id.ly_updateandcancel));
        // Waiting for the slot-list request keeps the update clicks from racing the screen's own
        // loading.
        waitUntil(() -> !server.requests("getPreTimeVoList.action").isEmpty());

        // Without the ticked checkbox, the first update click is refused with the notice toast and
        // sends nothing; the slider starts only on the second click.
        click(screen, R.id.updata);
        waitForToast("请查看公告并勾选");
        click(screen, R.id.checkBox);
        click(screen, R.id.updata);
        passSlider(screen, "{\"sessionId\":\"s1\",\"token\":\"t1\",\"sig\":\"g1\"}");
        Intent result = nextStarted();
        Map<String, String> saved = received("overweight-saveDeclPiifForUpdate.action").get(0).params;
        // "U" marks an update; the cancel test expects "C" on the same action.
        assertEquals("U", saved.get("actionType"));
        assertEquals("7", saved.get("id"));
        assertEquals("E1", saved.get("EIR1"));
        assertEquals("2030-01-02", saved.get("preArrivalDate"));
        assertEquals("t1", saved.get("token"));
        // "N" here because p6 holds no saved frame; with p6_frame answers the same field becomes
        // "Y".
        assertEquals("N", saved.get("singleCarframe"));
        assertTrue(screen.findViewById(R.id.web_slide) == null);

        // The result screen is built from the intent the apply screen started, so its list
        // reflects what that intent carries.
        YTPiifApplyResultActivity done = Robolectric.buildActivity(YTPiifApplyResultActivity.class, result).setup().get();
        ListView rows = done.findViewById(R.id.list_view);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("受理编号", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("A001\n已受理", ((TextView) row.findViewById(R.id.content)).getText().toString());
        click(done, R.id.back_home);
        assertEquals(YtHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void p6_savedFrameProvinceIsSentWithTheUpdate() {
        // The p6_frame answers come first, and p6 supplies everything else.
        serve("p6_frame", "p6");
        YTPiifApplyActivity screen = start();
        existingDeclarationDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals("A1234", text(screen, R.id.content_frameno));
        waitUntil(() -> !server.requests("getPreTimeVoList.action").isEmpty());
        click(screen, R.id.checkBox);
        click(screen, R.id.updata);
        passSlider(screen, "{\"sessionId\":\"s1\",\"token\":\"t1\",\"sig\":\"g1\"}");
        nextStarted();
        Map<String, String> saved = received("overweight-saveDeclPiifForUpdate.action").get(0).params;
        assertEquals("Y", saved.get("singleCarframe"));
        assertEquals("BJ", saved.get("carProvince"));
    }

    @Test
    public void p6_failedSlotLookupToldThenViewAndCancelButton() {
        serve("p6_cancel", "p6");
        YTPiifApplyActivity screen = start();
        PiifDialog existing = existingDeclarationDialog();
        // The failing slot lookup is reported while the existing-declaration dialog is still up,
        // and no progress indicator is left showing.
        waitForToast("该日无可预约时段");
        assertFalse(progressShown(screen.getWindow().getDecorView()));
        // The toast record is cleared so that the next wait can only pass on a fresh toast from
        // tapping the time field.
        ShadowToast.reset();
        click(screen, R.id.content_preArrivalTime);
        waitForToast("该日无可预约时段");

        // The positive button opens the result screen and queries the declaration by id 7.
        existing.findViewById(R.id.positiveButton).performClick();
        assertEquals(YTPiifApplyResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("7", received("overweight-queryPiifInfo.action").get(0).params.get("id"));

        click(screen, R.id.cancel);
        // Cancelling also goes through the slider, here with a second session and token.
        passSlider(screen, "{\"sessionId\":\"s2\",\"token\":\"t2\",\"sig\":\"g2\"}");
        assertEquals(YTPiifApplyResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("C", received("overweight-saveDeclPiifForUpdate.action").get(0).params.get("actionType"));
    }

    @Test
    public void p6_newDeclarationNeedsHeadAxlesAndAWeightWithinTheBound() {
        serve("p6_new");
        YTPiifApplyActivity screen = start();
        // Without an existing declaration, the commit row appears only after the getDeclPiif
        // request.
        waitUntil(() -> !server.requests("overweight-getDeclPiif.action").isEmpty());
        waitUntil(() -> shown(screen, R.id.ly_commit));
        click(screen, R.id.commit);
        waitForToast("请选择车头轴数");
        click(screen, R.id.content_headstocknum);
        Dialog axles = ShadowDialog.getLatestDialog();
        assertTrue(axles instanceof ListViewDicDialog);
        ((ListView) axles.findViewById(R.id.lv_dic)).performItemClick(null, 1, 1);
        assertEquals("3", text(screen, R.id.content_headstocknum));
        ((EditText) screen.findViewById(R.id.content_headweight)).setText("7000");
        ShadowToast.reset();
        click(screen, R.id.commit);
        waitForToast("重量值不能小于8000KG");
        assertTrue(server.requests("overweight-saveDeclPiifForUpdate.action").isEmpty());
    }
}
