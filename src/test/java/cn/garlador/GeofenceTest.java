/*
 * Drives the geofence service under Robolectric. Each test points the shared server at one or more
 * reply folders with serve, signs in, and then feeds in GPS fixes, fence transitions, network
 * broadcasts or service intents. It then waits for the posts these cause. The sent and traces
 * helpers sort the server's recorded requests, by the clientStatus inside eventInfo or by the
 * isStop parameter, so a test can count plain heartbeats, fence events and track start/stop
 * reports apart. Fence transitions go through GeoFenceClient.triggerFence, whose positive result
 * means the service's fence client took the event.
 */
package cn.garlador;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.garlador.geofence.IGeoAidlInterface;
import com.garlador.geofence.IPermissionAidlInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import cn.garlador.geofence.GeoBindCallback;
import cn.garlador.geofence.GeoFenceService;
import cn.garlador.geofence.db.ObjectBox;
import cn.garlador.geofence.request.HeartbeatRequest;
import cn.garlador.geofence.request.HeartbeatRequest_;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.knew.FlashActivity;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G1, G2: the geofence service's heartbeat, fences, events, resends and track, and its notification. */
public class GeofenceTest extends AppTest {

    /**
     * Path of the heartbeat post. Fence events and resent kept heartbeats are posted to the same
     * path and are told apart by eventInfo and againFlag.
     */
    private static final String HEARTBEAT = "sendGpsInfoToPas.action";
    /**
     * Tractor number expected in the heartbeat, fence-list and track posts, and used to query the
     * kept heartbeat rows.
     */
    private static final String TRACTOR = "黄GD12345";

    /** The heartbeat-path posts whose event carries this status (null: the plain heartbeat). */
    private static List<ServerStandIn.Request> sent(String status) {
        List<ServerStandIn.Request> found = new java.util.ArrayList<>();
        for (ServerStandIn.Request r : server.requests(HEARTBEAT)) {
            String event = r.params.get("eventInfo");
            // A null status keeps only posts whose eventInfo has no clientStatus key at all, which
            // are the plain heartbeats. Otherwise the match is on the whole JSON pair with its
            // quotes, so "START" does not match a status such as "STARTED".
            if (status == null ? !event.contains("clientStatus") : event.contains("\"clientStatus\":\"" + status + "\"")) found.add(r);
        }
        return found;
    }

    private static List<ServerStandIn.Request> traces(String isStop) {
        List<ServerStandIn.Request> found = new java.util.ArrayList<>();
        for (ServerStandIn.Request r : server.requests("fenceapi/trace")) {
            // "0" marks a track start and "1" a stop, as the track test asserts. Calling equals on
            // the argument means a post with no isStop is simply skipped.
            if (isStop.equals(r.params.get("isStop"))) found.add(r);
        }
        return found;
    }

    /** The device reports this fence event; true once the service's fence client took it. */
    private boolean fence(int status) {
        // F1 is the fence that the g1 replies define. A result of 0 means no set, active fence
        // with that id took the event, so callers wrap this in waitUntil until the fence exists.
        return GeoFenceClient.triggerFence(app, "F1", status) > 0;
    }

    /** Logs in and waits until the heartbeat turned monitoring on and the fence is set, then enters it. */
    private void enterFence() {
        signIn("V3.0");
        // Order matters: the START heartbeat shows monitoring is on, only then can F1 take
        // STATUS_IN, and the IN post confirms the service reported the entry.
        waitUntil(() -> !sent("START").isEmpty());
        waitUntil(() -> fence(GeoFence.STATUS_IN));
        waitUntil(() -> !sent("IN").isEmpty());
    }

    private static boolean logged(String start) {
        // A prefix match lets a test check the fixed opening of a GeoFenceService log line,
        // whatever detail follows it.
        return ShadowLog.getLogsForTag("GeoFenceService").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    private void grantPermissions() {
        // Tests that skip this call run with these permissions denied, and the missing-permission
        // test relies on that.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS");
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, which fires delayed posts such as the next heartbeat;
        // g1 idles 60 seconds to get the second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The system hands a start intent (here the notification's) to the geofence service. */
    private static void deliver(Intent start) {
        // Builds a fresh service instance and runs onStartCommand with the given intent, as the
        // system does when the notification's service PendingIntent fires.
        Robolectric.buildService(GeoFenceService.class, start).startCommand(0, 1);
    }

    private Notification notification() {
        // Reads the notification under id 1456 each time it is called, so a later call sees text
        // the service has since replaced.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1456);
    }

    @Test
    public void g1_sessionStartsHeartbeatAndFenceEvents() {
        // Permissions and 3 seconds of idle come before the fix, so the service has location
        // running when the fed GPS fix arrives.
        grantPermissions();
        idle(3);
        AMapLocation fix = new AMapLocation(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.55);
        fix.setLongitude(113.85);
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        // The fed coordinates come back as sdkLocatio "22.55,113.85" in the first heartbeat's
        // eventInfo.
        AMapLocationClient.feedLocation(app, fix);
        serve("g1");
        enterFence();
        // The plain heartbeat carries msgType X and the session code SID from the g1 replies,
        // while the IN fence event below uses msgType W.
        Map<String, String> beat = sent(null).get(0).params;
        assertEquals(TRACTOR, beat.get("tractorNo"));
        assertEquals("SID", beat.get("sessionUniqueCode"));
        assertEquals("X", beat.get("msgType"));
        assertTrue(beat.get("eventInfo").contains("\"sdkLocatio\":\"22.55,113.85\""));
        // The fence list is fetched with GET and keyed by the same tractor number and session.
        ServerStandIn.Request list = received("fenceapi/list").get(0);
        assertEquals("GET", list.method);
        assertEquals(TRACTOR, list.params.get("terminalName"));
        assertEquals("SID", list.params.get("sessionUniqueCode"));
        Map<String, String> in = sent("IN").get(0).params;
        assertEquals("W", in.get("msgType"));
        assertTrue(in.get("eventInfo").contains("\"fenceId\":\"F1\""));
        assertTrue(in.get("eventInfo").contains("\"fenceName\":\"一号闸口\""));
        assertTrue(in.get("eventInfo").contains("\"locSource\":\"GPS\""));
        // One 60-second interval is enough to produce the second plain heartbeat.
        idle(60);
        waitUntil(() -> sent(null).size() == 2);
    }

    @Test
    public void g1_monitorOffEndsAndPausesTheFences() {
        serve("g1");
        enterFence();
        // Replies now turn monitoring off. The next heartbeat, due after the 60-second idle,
        // reports END.
        serve("g1_off", "g1");
        idle(60);
        waitUntil(() -> !sent("END").isEmpty());
        // The fences are paused, so F1 takes no exit event and the count of fences that took it is
        // 0.
        assertEquals(0, GeoFenceClient.triggerFence(app, "F1", GeoFence.STATUS_OUT));
    }

    @Test
    public void g1_failedSendIsKeptAndResentOnReconnect() {
        // With g1_fail in front, the START heartbeat fails to send and is kept in the ObjectBox
        // heartbeat box.
        serve("g1_fail", "g1");
        signIn("V3.0");
        waitUntil(() -> ObjectBox.INSTANCE.heartbeatBox().query().equal(HeartbeatRequest_.tractorNo, TRACTOR).build().count() == 1);
        HeartbeatRequest kept = ObjectBox.INSTANCE.heartbeatBox().query().equal(HeartbeatRequest_.tractorNo, TRACTOR).build().findFirst();
        assertTrue(kept.eventInfo.contains("\"clientStatus\":\"START\""));
        assertEquals("SID", kept.sessionUniqueCode);
        serve("g1");
        // A CONNECTIVITY_ACTION broadcast reporting connected Wi-Fi is what triggers the resend of
        // kept rows, now that the g1 replies succeed.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // A count of 0 shows the kept row was sent again and removed from the box.
        waitUntil(() -> ObjectBox.INSTANCE.heartbeatBox().query().equal(HeartbeatRequest_.tractorNo, TRACTOR).build().count() == 0);
        Map<String, String> again = received(HEARTBEAT).get(0).params;
        // A resend is flagged with againFlag Y and repeats the stored eventInfo unchanged.
        assertEquals("Y", again.get("againFlag"));
        assertEquals(kept.eventInfo, again.get("eventInfo"));
    }

    @Test
    public void g1_repeatedEntryKeepsOneStayReportLoop() {
        serve("g1_stay", "g1");
        enterFence();
        // Entering F1 a second time must not start a second stay-report loop.
        waitUntil(() -> fence(GeoFence.STATUS_IN));
        waitUntil(() -> sent("STOP").size() == 2);
        idle(30);
        // Posts go out one after another: once the OUT is sent, the STOPs before it are too.
        waitUntil(() -> fence(GeoFence.STATUS_OUT));
        waitUntil(() -> !sent("OUT").isEmpty());
        // With a single loop, 30 more seconds add one STOP to the two already sent, giving 3. A
        // duplicated loop would have added more.
        assertEquals(3, sent("STOP").size());
    }

    @Test
    public void g1_fenceThatFailedToAddIsAddedAtTheNextChange() {
        // F1 comes with two points, so only F2 is set.
        serve("g1_short", "g1");
        signIn("V3.0");
        // This log line shows the add call has finished. F1, sent with only two points, was not
        // set, so it takes no entry.
        waitUntil(() -> logged("添加围栏成功"));
        assertEquals(0, GeoFenceClient.triggerFence(app, "F1", GeoFence.STATUS_IN));
        // The reply to F2's entry asks for a track, which fetches the fence list again: F1 now has its points.
        serve("g1_track", "g1");
        // Entering F2 is retried until the service's client has the fence set.
        waitUntil(() -> GeoFenceClient.triggerFence(app, "F2", GeoFence.STATUS_IN) > 0);
        // The fetch log reporting one fence confirms that the track reply made the service fetch
        // the list again.
        waitUntil(() -> logged("获取围栏信息成功，共1个围栏"));
        // Leaving F2 is answered with F1 alone to watch.
        serve("g1_f1", "g1");
        // Under g1_f1 the reply to leaving F2 leaves only F1 to watch, and F1 can now be entered.
        waitUntil(() -> GeoFenceClient.triggerFence(app, "F2", GeoFence.STATUS_OUT) > 0);
        waitUntil(() -> fence(GeoFence.STATUS_IN));
    }

    @Test
    public void g1_destroyedServiceSendsNoMoreHeartbeats() {
        serve("g1");
        signIn("V3.0");
        waitUntil(() -> sent(null).size() == 1);
        // Destroys the running geofence service through the controller held in Host.service. The
        // idle that follows would otherwise bring a second heartbeat.
        Host.service.destroy();
        idle(60);
        // Posts go out one after another: once this marker runs, a heartbeat queued before it is sent.
        java.util.concurrent.atomic.AtomicBoolean settled = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> settled.set(true));
        waitUntil(settled::get);
        // Still one heartbeat: the 60 seconds that would have produced another passed after
        // destroy.
        assertEquals(1, sent(null).size());
    }

    @Test
    public void g1_trackStartAndStopAreReported() {
        serve("g1");
        signIn("V3.0");
        waitUntil(() -> !sent("START").isEmpty());
        // Fence-event replies now ask for a new track (no track id given).
        serve("g1_track", "g1");
        waitUntil(() -> fence(GeoFence.STATUS_IN));
        // The fence event's reply asks for a track, so the service posts a start with isStop "0".
        waitUntil(() -> !traces("0").isEmpty());
        Map<String, String> start = traces("0").get(0).params;
        assertEquals("1001", start.get("sid"));
        assertEquals("2002", start.get("tid"));
        // The reply gave no track id, so trid is an id the service created itself, and only its
        // sign is checked.
        assertTrue(Long.parseLong(start.get("trid")) > 0);
        assertEquals(TRACTOR, start.get("terminalName"));
        assertEquals("T1", start.get("terminalDesc"));
        assertEquals("SID", start.get("sessionUniqueCode"));
        // A reply with trackFlag "N" stops gathering.
        serve("g1");
        // Under the plain g1 replies trackFlag is N, so leaving F1 ends gathering and a stop with
        // isStop "1" and the same tid is posted.
        waitUntil(() -> fence(GeoFence.STATUS_OUT));
        waitUntil(() -> !traces("1").isEmpty());
        Map<String, String> stop = traces("1").get(0).params;
        assertEquals("2002", stop.get("tid"));
        assertTrue(Long.parseLong(stop.get("trid")) > 0);
    }

    @Test
    public void g1_missingPermissionIsReportedToBoundCallbacks() {
        // Waits for the onNoPermission log before binding, so the permissions are already found
        // missing when the callback registers.
        waitUntil(() -> ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.contains("onNoPermission")));
        AtomicInteger told = new AtomicInteger();
        IPermissionAidlInterface.Stub callback = new IPermissionAidlInterface.Stub() {
            @Override
            public void onNoPermission() {
                told.incrementAndGet();
            }
        };
        GeoBindCallback register = new GeoBindCallback() {
            @Override
            public void onConnected(ComponentName name, IGeoAidlInterface service) {
                try {
                    // Registers the callback through the AIDL interface as soon as the bind
                    // connects; a RemoteException fails the test.
                    service.addNoPerimissionCallbak(callback);
                } catch (android.os.RemoteException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onDisconnected(ComponentName name) {
            }
        };
        GeoFenceService.bind(app, register);
        // The service tells the newly registered callback once that permissions are missing.
        waitUntil(() -> told.get() == 1);
        // After the grant and 3 seconds of idle, a second bind registers the same callback again,
        // and the count staying at 1 shows it was not told a second time.
        grantPermissions();
        idle(3);
        GeoFenceService.bind(app, register);
        idle(1);
        assertEquals(1, told.get());
    }

    @Test
    public void g2_notificationFollowsTheServiceAndTapBringsAppToFront() {
        // The notification already exists before sign-in, with its default title and text.
        Notification shown = notification();
        assertEquals("进港申报", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("正在后台运行", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        serve("g2");
        signIn("V3.0");
        // The g2 replies lead the service to replace the text. String.valueOf turns a missing text
        // into "null" rather than throwing while the wait polls.
        waitUntil(() -> "请于10:00前进港".equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
        PendingIntent tap = notification().contentIntent;
        // The tap targets the service, not an activity, so the service chooses which screen to
        // open from the running tasks.
        assertTrue(shadowOf(tap).isServiceIntent());
        Intent delivered = shadowOf(tap).getSavedIntent();
        // The system reports the app's task with the home on top: the tap brings it back.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, YtHomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        deliver(delivered);
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(YtHomeActivity.class.getName(), front.getComponent().getClassName());
        // NEW_TASK is needed because the activity is started from a service context.
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With no task left, the tap starts the app from its launcher screen.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // The same saved intent is delivered again to a new service instance, now with an empty
        // task list.
        deliver(delivered);
        assertEquals(FlashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
