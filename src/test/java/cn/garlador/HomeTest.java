/*
 * Tests the new and old home screens and the features reached from them under Robolectric. Each
 * test serves reply folders, signs in (V3.0 with the new home, V2.0 with the old), builds the
 * activity, and then checks the views, dialogs, recorded requests and started intents. A Before
 * hook finds UpdateAppManager's download file and points external storage at its folder, so the
 * update tests can inspect the saved file. serveWithBase copies a data folder into a temporary one
 * and writes the server's base URL into its JSON, so a reply can name a download URL on the same
 * server.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.garlador.Login.YTLoginActivity;
import cn.garlador.Start.PlayVedioActivity;
import cn.garlador.backapply.YtBackApplyactivity;
import cn.garlador.etr.EtrOperationListActivity;
import cn.garlador.home.HomeNoticeDetailActivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.home.YtOldHomeActivity;
import cn.garlador.knew.PermissionGuideDialog;
import cn.garlador.knew.ui.appointment.AppointmentHistoryQueryActivity;
import cn.garlador.knew.ui.appointment.AppointmentListActivity;
import cn.garlador.knew.ui.car.CarInfoActivity;
import cn.garlador.knew.ui.guide.BatteryOptimizationsGuideActivity;
import cn.garlador.knew.ui.payment.notice.PaymentNoticeListActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.knew.utils.battery.optimization.devices.Oppo;
import cn.garlador.knew.view.RatioImageView;
import cn.garlador.model.LoginModel;
import cn.garlador.modification.AddHZInfoListActivity;
import cn.garlador.modification.ModificationActivity;
import cn.garlador.query.QueryActivity;
import cn.garlador.query.QuerySitesForContainerActivity;
import cn.garlador.setting.YtDriverPhoneActivity;
import cn.garlador.setting.YtSettingActivity;
import cn.garlador.setting.vo.UpdateAppManager;
import cn.garlador.takeapply.YtTakeBoxApplyActivity;
import cn.garlador.terminal.TerminalOperationListActivity;
import cn.garlador.view.RtgcAppCheckDialog;
import cn.garlador.y3.Y3QueryListActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1-H5 and H12: the two homes, the notice page, the video, the update and the battery guide. */
public class HomeTest extends AppTest {

    /**
     * Holds the copied reply folders and the chunked test's folder; JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * UpdateAppManager's download file, set anew before each test by findDownloadFile.
     */
    private File APK;

    /** Where UpdateAppManager saves the download; its external storage exists, as on a device. */
    @org.junit.Before
    public void findDownloadFile() throws Exception {
        // FILE_NAME is private and static, so it is read by reflection with get(null).
        java.lang.reflect.Field name = UpdateAppManager.class.getDeclaredField("FILE_NAME");
        name.setAccessible(true);
        APK = new File((String) name.get(null));
        // The path is fixed when the class loads (in an earlier test's storage under Robolectric).
        APK.getParentFile().getParentFile().mkdirs();
        // Storage is rooted at the file's grandparent, so the app's external storage holds the
        // fixed path in this test as well.
        ShadowEnvironment.setExternalStorageDirectory(APK.getParentFile().getParentFile().toPath());
        // Removes any file an earlier test left, so the exists checks below reflect only this
        // test.
        APK.delete();
    }

    @Test
    public void h1_homeShowsCountsNoticesAndPrompts() {
        serve("h1");
        LoginModel login = signIn("V3.0");
        // The sign-in's model is edited before the home is built, so the home reads the notice,
        // the suspend fields and the driver-phone flag from it.
        login.announce = "明日闸口检修";
        login.suspendState = "Y";
        login.suspendRemark = "账号已暂停";
        login.suspendShowAlertTimeNum = "3";
        login.showDriverPhone = "Y";
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        // Waits for every count badge and for the brand guide and SVC config that the home fetches
        // and stores.
        waitUntil(() -> shown(home, R.id.tv_examine_num) && shown(home, R.id.tv_pay_num) && shown(home, R.id.iv_receipt_unread)
                && shown(home, R.id.tv_box_count) && KSpHelper.getBrandPermissionGuide() != null
                && !KSpHelper.getSVCConfig().isPiifOn());
        assertEquals("3", text(home, R.id.tv_box_count));
        assertEquals("4", text(home, R.id.tv_examine_num));
        assertEquals("5", text(home, R.id.tv_pay_num));
        assertEquals("明日闸口检修", text(home, R.id.notice_content_tv_tv));
        assertEquals("请设置省电策略", KSpHelper.getBrandPermissionGuide().getTitle());
        RtgcAppCheckDialog suspend = null;
        Dialog phone = null;
        // Tells the two dialogs apart: the suspend prompt by its type, and the driver-phone prompt
        // by its confirm button.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RtgcAppCheckDialog) suspend = (RtgcAppCheckDialog) d;
            else if (d.findViewById(R.id.home_sure_btn) != null) phone = d;
        }
        assertEquals("账号已暂停", ((TextView) suspend.findViewById(R.id.tv_content1)).getText().toString());
        // The home clears suspendState once it has shown the suspend prompt.
        assertEquals("", login.suspendState);
        final RtgcAppCheckDialog shownSuspend = suspend;
        // The suspend prompt closes without any click.
        waitUntil(() -> !shownSuspend.isShowing());
        phone.findViewById(R.id.home_sure_btn).performClick();
        assertEquals(YtDriverPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void h1_eachTileOpensItsScreen() {
        serve("h1");
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        // The settings button lives on the static navigation bar, so the test clicks it directly
        // and passes 0 to startedBy.
        YtHomeActivity.navigationBar.rightBtn.performClick();
        assertEquals(YtSettingActivity.class, startedBy(home, 0));
        assertEquals(AppointmentListActivity.class, startedBy(home, R.id.fl_appointment));
        assertEquals(PaymentNoticeListActivity.class, startedBy(home, R.id.fl_pay_info));
        assertEquals(AppointmentHistoryQueryActivity.class, startedBy(home, R.id.fl_history));
        assertEquals(TerminalOperationListActivity.class, startedBy(home, R.id.fl_box));
        assertEquals(EtrOperationListActivity.class, startedBy(home, R.id.fl_receipt));
        assertEquals(Y3QueryListActivity.class, startedBy(home, R.id.fl_examine));
        assertEquals(CarInfoActivity.class, startedBy(home, R.id.fl_car_info));
        // Exactly one car-info request was made over all these clicks; the car tile fetches it
        // before opening its screen.
        assertEquals(1, server.requests("car-carInfoGet.action").size());
    }

    @Test
    public void h1_carTileWithoutWeightStaysHome() {
        serve("h1_noweight");
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        click(home, R.id.fl_car_info);
        waitForToast("找不到该车牌号重量信息，请携带行驶证到闸口服务台登记");
        // Without weight data the tile shows a toast and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void h1_serverAsksToCheckNotificationsWhenCountIsRead() {
        serve("h1_permissions");
        signIn("V3.0");
        // Notifications are turned off, so the reply asking the app to check them leads to the
        // alert dialog.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("通知权限未开启", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The box count stays hidden while the notification alert is in front.
        assertFalse(shown(home, R.id.tv_box_count));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens this package's notification settings.
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("cn.garlador", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void h2_oldHomeBadgeNoticeAndTiles() {
        serve("h2");
        LoginModel login = signIn("V2.0");
        login.announce = "旧版公告";
        // With a driver phone stored, the old home runs the version check and shows no phone
        // prompt, unlike the next test.
        app.getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE).edit().putString("driver_phone", "13800138000").commit();
        YtOldHomeActivity home = Robolectric.buildActivity(YtOldHomeActivity.class).setup().get();
        waitUntil(() -> shown(home, R.id.toast_iv));
        // The badge shows the count from the h2 replies.
        assertEquals("2", text(home, R.id.toast_num));
        // The badge count request is posted with actionType B.
        assertEquals("B", received("decl-getDeclGrxfForUpdate.action").get(0).params.get("actionType"));
        assertEquals("旧版公告", text(home, R.id.notice_content_tv_tv));
        assertEquals(1, received("getVersionForUpdate.action").size());
        click(home, R.id.bbb);
        // The bbb button hides the bottom bar.
        assertFalse(shown(home, R.id.bottom_ll));
        assertEquals(YtTakeBoxApplyActivity.class, startedBy(home, R.id.main_take_box_iv));
        assertEquals(QueryActivity.class, startedBy(home, R.id.main_apply_query_iv));
        assertEquals(ModificationActivity.class, startedBy(home, R.id.main_apply_check_iv));
        assertEquals(QuerySitesForContainerActivity.class, startedBy(home, R.id.main_jiaoji_iv));
        assertEquals(YtBackApplyactivity.class, startedBy(home, R.id.main_back_box_iv));
        assertEquals(AddHZInfoListActivity.class, startedBy(home, R.id.main_buluhuanchong_iv));
    }

    @Test
    public void h2_withoutDriverPhoneAsksForItAndSkipsVersionCheck() {
        serve("h2");
        signIn("V2.0");
        YtOldHomeActivity home = Robolectric.buildActivity(YtOldHomeActivity.class).setup().get();
        waitUntil(() -> shown(home, R.id.toast_iv));
        Dialog phone = ShadowDialog.getLatestDialog();
        assertTrue(phone.isShowing());
        // With no stored driver phone, the version check is skipped and the phone prompt is shown
        // instead.
        assertEquals(0, server.requests("getVersionForUpdate.action").size());
        phone.findViewById(R.id.home_sure_btn).performClick();
        assertEquals(YtDriverPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void h3_noticeOpensTheAnnouncementPage() {
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        click(home, R.id.notice_content_tv_tv);
        Intent next = nextStarted();
        assertEquals(HomeNoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        HomeNoticeDetailActivity page = Robolectric.buildActivity(HomeNoticeDetailActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webView_help);
        // The exact URL is matched, doubled slash included, along with JavaScript being enabled.
        assertEquals("https://portal.example/pas//common/mobile_help/announce.action", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void h4_videoTilePlaysTheInstructionVideo() {
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        click(home, R.id.ly_vedio);
        Intent next = nextStarted();
        assertEquals(PlayVedioActivity.class.getName(), next.getComponent().getClassName());
        PlayVedioActivity video = Robolectric.buildActivity(PlayVedioActivity.class, next).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video_view));
        // The video comes from the app's raw resource, and playback is already started after
        // setup.
        assertEquals("android.resource://cn.garlador/" + R.raw.instruction_video, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void h5_updateDownloadsChecksAndInstalls() throws IOException {
        serveWithBase("h5");
        signIn("V3.0");
        // The installed app and the downloaded archive get the same package and signature, which
        // is what installApp requires before it starts the install; the refusal test shows that a
        // mismatch in either blocks it.
        Signature key = new Signature("30820122300d06092a864886f70d01010105000382010f00");
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("cn.garlador").signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = "cn.garlador";
        archive.signatures = new Signature[]{key};
        shadowOf(pm).setPackageArchiveInfo(APK.getAbsolutePath(), archive);
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        Dialog update = shownWith(R.id.yes_btn);
        // The update dialog shows the installed version.
        assertEquals("当前版本为：3.3.2", ((TextView) update.findViewById(R.id.fcurrentversion)).getText().toString());
        update.findViewById(R.id.yes_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progressBar));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is offered through the file provider's content URI with read permission granted,
        // rather than a file path.
        assertEquals(Uri.parse("content://cn.garlador.fileprovider/autoupdate/autoupdate.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The progress reached 100% and the dialog closed by the time the install intent was sent.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.show_percent_tv)).getText().toString());
        assertFalse(progress.isShowing());
        // The saved file is byte for byte the pas.apk served from the h5 data.
        assertArrayEquals(Files.readAllBytes(data("h5").toPath().resolve("pas/download/pas.apk")), Files.readAllBytes(APK.toPath()));
    }

    @Test
    public void h5_downloadOfUndeclaredLengthInstallsTheWholeFile() throws Exception {
        byte[] whole = Files.readAllBytes(data("h5").toPath().resolve("pas/download/pas.apk"));
        // A server that sends the file chunked, with no Content-Length.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send the body chunked, so the client gets no
            // Content-Length and must read until the stream ends.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(whole);
            }
        });
        chunked.start();
        try {
            File folder = tmp.newFolder("h5_chunked");
            Path version = folder.toPath().resolve("pas/mobileApi/getVersionForUpdate.action.json");
            Files.createDirectories(version.getParent());
            // A one-file reply folder whose version reply offers V3.4.0 at this server's URL.
            // Other replies come from the common folder passed next.
            Files.write(version, ("{\"result\":\"S\",\"newVersion\":\"V3.4.0\",\"updateUrl\":\"http://127.0.0.1:"
                    + chunked.getAddress().getPort() + "/pas.apk\"}").getBytes(StandardCharsets.UTF_8));
            server.use(folder, data("common"));
            signIn("V3.0");
            Signature key = new Signature("0102");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("cn.garlador").signatures = new Signature[]{key};
            PackageInfo archive = new PackageInfo();
            archive.packageName = "cn.garlador";
            archive.signatures = new Signature[]{key};
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(APK.getAbsolutePath(), archive);
            Robolectric.buildActivity(YtHomeActivity.class).setup();
            shownWith(R.id.yes_btn).findViewById(R.id.yes_btn).performClick();
            assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
            // The whole body was saved even though no length was declared.
            assertArrayEquals(whole, Files.readAllBytes(APK.toPath()));
        } finally {
            // Stopping the server in finally closes it even when an assertion fails.
            chunked.stop(0);
        }
    }

    @Test
    public void h5_downloadNotSignedLikeThisAppIsRefused() throws Exception {
        serveWithBase("h5");
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        shownWith(R.id.yes_btn).findViewById(R.id.yes_btn).performClick();
        TextView percent = ShadowDialog.getLatestDialog().findViewById(R.id.show_percent_tv);
        // Not an APK at all: refused and deleted.
        waitUntil(() -> "100%".equals(percent.getText().toString()) && !APK.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Another package, or this package signed with another key: refused too.
        PackageManager pm = app.getPackageManager();
        // The installed app is given key 0102. The loop then tries another package with that key,
        // and then this package with key 0304.
        shadowOf(pm).getInternalMutablePackageInfo("cn.garlador").signatures = new Signature[]{new Signature("0102")};
        for (String[] other : new String[][]{{"cn.other", "0102"}, {"cn.garlador", "0304"}}) {
            PackageInfo archive = new PackageInfo();
            archive.packageName = other[0];
            archive.signatures = new Signature[]{new Signature(other[1])};
            shadowOf(pm).setPackageArchiveInfo(APK.getAbsolutePath(), archive);
            // Writes a small file, so installApp has a file to check and then delete.
            Files.write(APK.toPath(), new byte[]{1, 2, 3});
            // installApp is called directly, without a new download.
            UpdateAppManager.installApp(home);
            assertFalse(APK.exists());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void h5_failedDownloadInstallsNothing() throws Exception {
        serveWithBase("h5");
        signIn("V3.0");
        Robolectric.buildActivity(YtHomeActivity.class).setup();
        Dialog update = shownWith(R.id.yes_btn);
        // Switching to the missing folder makes the request for pas.apk fail.
        serve("missing");
        // A snapshot of the live threads, so the thread the click creates can be found afterwards.
        List<Thread> before = Arrays.asList(Thread.getAllStackTraces().keySet().toArray(new Thread[0]));
        update.findViewById(R.id.yes_btn).performClick();
        // The download runs on a plain thread of its own: wait for it to end.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default Thread- name are joined, each for up to 10
            // seconds.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
        // The download was tried exactly once.
        assertEquals(1, server.requests("pas.apk").size());
        waitUntil(() -> true);
        assertFalse(APK.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void h5_decliningOnlyAForcedUpdateLogsOut() {
        serve("h5_forced");
        signIn("V3.0");
        YtHomeActivity first = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        Dialog offered = shownWith(R.id.no_btn);
        // Declining the first offer only closes the dialog.
        offered.findViewById(R.id.no_btn).performClick();
        assertFalse(offered.isShowing());
        YtHomeActivity forced = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        // The second home's offer is the forced one. Declining it posts one logout, opens login
        // and finishes only that home.
        shownWith(R.id.no_btn).findViewById(R.id.no_btn).performClick();
        assertEquals(YTLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(forced.isFinishing());
        assertFalse(first.isFinishing());
        assertEquals(1, server.requests("logout.action").size());
    }

    @Test
    public void h12_batteryGuideFromHomeUntilExempt() throws IOException {
        serveWithBase("h12");
        signIn("V3.0");
        YtHomeActivity home = Robolectric.buildActivity(YtHomeActivity.class).setup().get();
        // With the h12 replies the home shows the permission guide dialog on its own.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PermissionGuideDialog);
        PermissionGuideDialog dialog = (PermissionGuideDialog) ShadowDialog.getLatestDialog();
        // Waits until the guide image's ratio has become 0.5, as set from the h12 data.
        waitUntil(() -> ((RatioImageView) dialog.findViewById(R.id.iv_content)).getRatio() == 0.5f);
        assertEquals("请把进港申报设为无限制", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_set).performClick();
        assertFalse(dialog.isShowing());
        // The guide is started for a result, so the home receives its answer.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BatteryOptimizationsGuideActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BatteryOptimizationsGuideActivity> controller = Robolectric.buildActivity(BatteryOptimizationsGuideActivity.class, started).setup();
        BatteryOptimizationsGuideActivity guide = controller.get();
        waitUntil(() -> ((RatioImageView) guide.findViewById(R.id.iv_content)).getRatio() == 0.5f);
        // The system's settings app answers the request for this package.
        ComponentName settingsApp = new ComponentName("com.android.settings", "com.android.settings.RequestIgnoreBatteryOptimizations");
        IntentFilter filter = new IntentFilter(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settingsApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settingsApp, filter);
        click(guide, R.id.tv_set);
        Intent asked = nextStarted();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals(Uri.parse("package:cn.garlador"), asked.getData());
        // The guide stays open while the system request is pending.
        assertFalse(guide.isFinishing());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("cn.garlador", true);
        // Pause and resume make the guide check the exemption again; now exempt, it finishes with
        // RESULT_OK.
        controller.pause().resume();
        waitUntil(guide::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
    }

    @Test
    public void h12_cancelAndTheGpsGuide() throws IOException {
        serveWithBase("h12");
        signIn("V3.0");
        BatteryOptimizationsGuideActivity guide = Robolectric.buildActivity(BatteryOptimizationsGuideActivity.class).setup().get();
        // Back does not close the guide; only cancel does, with RESULT_CANCELED.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        click(guide, R.id.tv_cancel);
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).getResultCode());
        // Already exempt: "set" returns at once.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("cn.garlador", true);
        BatteryOptimizationsGuideActivity exempt = Robolectric.buildActivity(BatteryOptimizationsGuideActivity.class).setup().get();
        click(exempt, R.id.tv_set);
        // Already exempt, set returns RESULT_OK and opens no settings screen.
        assertEquals(Activity.RESULT_OK, shadowOf(exempt).getResultCode());
        assertNull(shadowOf(app).getNextStartedActivity());

        final boolean[] cancelled = {false};
        // The callback records that the GPS guide was cancelled.
        PermissionGuideDialog gps = new PermissionGuideDialog(guide, PermissionGuideDialog.TYPE_LOCATION_GPS, d -> {
            cancelled[0] = true;
            return null;
        });
        gps.show();
        waitUntil(() -> ((RatioImageView) gps.findViewById(R.id.iv_content)).getRatio() == 0.5f);
        assertEquals("需要打开系统位置信息开关", ((TextView) gps.findViewById(R.id.tv_message)).getText().toString());
        gps.findViewById(R.id.tv_cancel).performClick();
        assertTrue(cancelled[0]);
        assertFalse(gps.isShowing());
    }

    @Test
    public void h12_oppoListsItsPowerScreensBeforeAppDetails() {
        List<String> screens = new Oppo().listBatteryOptimizationIntent(app).stream()
                .map(i -> i.getComponent() != null ? i.getComponent().getClassName() : i.getAction()).collect(Collectors.toList());
        // Nine screens, with that device class's power screen first and the generic app-details
        // settings last as the fallback.
        assertEquals(9, screens.size());
        assertEquals("com.coloros.powermanager.fuelgaue.ConsumptionActivity", screens.get(0));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, screens.get(8));
    }

    /** Clicks the view (0: nothing, the caller clicked) and gives the class of the screen that it started. */
    private Class<?> startedBy(Activity screen, int id) {
        if (id != 0) click(screen, id);
        try {
            // Class.forName turns the started component into a class, so callers compare classes,
            // not names.
            return Class.forName(nextStarted().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static File data(String folder) {
        // Resolves a folder under the /data test resource.
        return new File(AppTest.class.getResource("/data").getFile(), folder);
    }

    /** Serves data/folder with "{base}" in its JSON replaced by the stand-in's address (the server names its own URLs). */
    private void serveWithBase(String folder) throws IOException {
        Path from = data(folder).toPath();
        Path to = tmp.newFolder(folder).toPath();
        for (Path p : Files.walk(from).filter(Files::isRegularFile).collect(Collectors.toList())) {
            // Relativizing and resolving through a String lets the path move from the resource
            // folder to the temporary one.
            Path target = to.resolve(from.relativize(p).toString());
            Files.createDirectories(target.getParent());
            if (p.toString().endsWith(".json")) {
                // Replaces each "{base}" in the JSON with the server's base URL; other files are
                // copied as they are.
                String json = new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("{base}", server.baseUrl());
                Files.write(target, json.getBytes(StandardCharsets.UTF_8));
            } else {
                Files.copy(p, target);
            }
        }
        // The common data folder is passed as the second folder, after the copy.
        server.use(to.toFile(), data("common"));
    }
}
