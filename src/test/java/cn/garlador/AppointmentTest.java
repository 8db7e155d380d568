package cn.garlador;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.garlador.backapply.YtBackApplyactivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.knew.ui.appointment.AppointmentListActivity;
import cn.garlador.knew.ui.appointment.AppointmentRuleActivity;
import cn.garlador.knew.ui.appointment.AppointmentTimeUpdateActivity;
import cn.garlador.knew.ui.appointment.ChangeAndBreakListActivity;
import cn.garlador.knew.ui.piif.PIIFAddActivity;
import cn.garlador.knew.ui.piif.PIIFUpdateActivity;
import cn.garlador.knew.utils.KSpHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1-A6: appointments, their history, change and no-show records, rules and arrival time. */
public class AppointmentTest extends AppTest {

    @Test
    public void a1_listShowsStatsAndDeclarationsAndLeadsOn() {
        serve("a1");
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        waitUntil(() -> KSpHelper.getSVCConfig().isArrivalTimeSwitchOn());
        click(home, R.id.fl_appointment);
        AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class, nextStarted()).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("5月变更预约2次,爽约1次", text(list, R.id.tv_stats));
        View header = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("粤GD12345", ((android.widget.TextView) header.findViewById(R.id.tv_carnumber)).getText().toString());
        assertEquals("2024-05-06 08:00-10:00", ((android.widget.TextView) header.findViewById(R.id.tv_arrivethe_time)).getText().toString());
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("提重柜", ((android.widget.TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("ABCU1234567", ((android.widget.TextView) row.findViewById(R.id.tv_cntr_no)).getText().toString());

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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(PIIFAddActivity.class.getName(), nextStarted().getComponent().getClassName());

        Dialog first = ShadowDialog.getLatestDialog();
        click(list, R.id.btn_return);
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(YtBackApplyactivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("3", server.requests("decl-tipsGet.action").get(1).params.get("tipsGetParams.tipsType"));
    }
}
