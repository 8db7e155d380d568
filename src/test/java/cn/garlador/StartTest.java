/*
 * Robolectric checks of the start of the app, built on AppTest's shared app, server and helpers.
 * They cover the services and libraries started with the application, the guide screen that fills
 * its pager from the server's answer and then hands over to permissions or login, and the
 * permissions screen's grant path.
 */
package cn.garlador;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.garlador.Login.YTLoginActivity;
import cn.garlador.Start.PermissionsActivity;
import cn.garlador.geofence.GeoFenceService;
import cn.garlador.geofence.db.ObjectBox;
import cn.garlador.geofence.request.HeartbeatRequest;
import cn.garlador.knew.FlashActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S1-S3: the app's start, the guide screen and the first-run permissions. */
public class StartTest extends AppTest {

    @Test
    public void s1_applicationStartsEveryPart() {
        // The first service the application started must be the geofence service, and something
        // must also have bound to a service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GeoFenceService.class.getName(), service.getComponent().getClassName());
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
        waitUntil(() -> true);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyUncaughtExceptionHandler);
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        // A write and a count on the heartbeat box; a count of exactly 1 also requires that the
        // box held no rows before this test.
        HeartbeatRequest row = new HeartbeatRequest();
        row.tractorNo = "黄GD1";
        ObjectBox.INSTANCE.heartbeatBox().put(row);
        assertEquals(1, ObjectBox.INSTANCE.heartbeatBox().count());
    }

    @Test
    public void s2_guideShowsTheServersImagesThenLogin() {
        serve("s2_guide");
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        ViewPager vp = flash.findViewById(R.id.vp);
        // The pager gets its adapter only after the server's answer has been handled, so the page
        // count is read only after that.
        waitUntil(() -> vp.getAdapter() != null);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals("7", KSpHelper.getFlashVersion());
        assertEquals("协议T", KSpHelper.getLoginProtocolTitle());
        assertEquals("协议正文", KSpHelper.getLoginProtocolContent());
        // The login button is asserted only once the pager is on its last page, index 1 of 2.
        vp.setCurrentItem(1);
        assertTrue(shown(flash, R.id.btn_login));
        click(flash, R.id.btn_login);
        assertEquals(PermissionsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(flash.isFinishing());
    }

    @Test
    public void s2_noImagesOrFailureMovesOnAtOnce() {
        serve("s2_none");
        // A stored car number in the NOTICE preferences is in place when the guide has nothing to
        // show, and the screen then goes straight to login.
        app.getSharedPreferences("NOTICE", Context.MODE_PRIVATE).edit().putString("car_num", "D1").commit();
        Robolectric.buildActivity(FlashActivity.class).setup();
        assertEquals(YTLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second run, against the missing data set, must also move on to login.
        serve("missing");
        Robolectric.buildActivity(FlashActivity.class).setup();
        assertEquals(YTLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void s3_firstRunAsksPermissionsThenLogin() {
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        click(screen, R.id.btn_grant);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(asked);
        // The result is delivered directly with the request's own code; the new int array is all
        // zeros, which equals PackageManager.PERMISSION_GRANTED, so every permission that was
        // asked for counts as granted.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        assertEquals(YTLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
