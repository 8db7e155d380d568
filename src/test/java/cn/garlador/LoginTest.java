/*
 * Drives the login screen and the screens that rely on the session through Robolectric. Each test
 * first names the server answer set it uses with serve, then checks what the screen did and which
 * parameters the server recorded. openLogin builds the login activity and answers its permission
 * request; fill, pick and startedClass are small steps the tests chain together. Session tests
 * call signIn first, then open a screen and wait until recorded requests, the LoginModel
 * singleton's session id or toasts reach the expected state. Logout tests check that each path
 * starts the login activity and count the logout.action requests.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.garlador.Login.YTLoginActivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.home.YtOldHomeActivity;
import cn.garlador.knew.ui.car.CarInfoActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.setting.YtSettingActivity;
import cn.garlador.terminal.TerminalOperationListActivity;
import cn.garlador.y3.Y3QueryListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs L1-L4: login, the sign-in guide, session renewal and logout. */
public class LoginTest extends AppTest {

    /** The login screen, its permission request granted as the user would. */
    private YTLoginActivity openLogin() {
        // setup() runs the activity through create, start and resume, so a permission request made
        // in those callbacks is already recorded by the shadow when the next line reads it.
        YTLoginActivity login = Robolectric.buildActivity(YTLoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // With nothing requested, the screen is returned as built and no started intent is
        // consumed.
        if (asked == null) return login;
        // Consumes the intent of the permission dialog, so the next started activity a test reads
        // is the one the login screen itself starts and not this dialog.
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog, answered here
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported to the callback as granted.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        return login;
    }

    private static void fill(YTLoginActivity login, String plate, String password) {
        ((EditText) login.findViewById(R.id.login_car_num)).setText(plate);
        ((EditText) login.findViewById(R.id.psd)).setText(password);
    }

    /**
     * Taps a drop-down arrow, takes the newest popup window the application shadow recorded, and
     * clicks one row; the asserts require that the arrow opens the popup and that picking a row
     * closes it.
     */
    private void pick(YTLoginActivity login, int arrow, int list, int position) {
        click(login, arrow);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = popup.getContentView().findViewById(list);
        // The row view is built from the adapter rather than taken from the list's children, and
        // the position is passed both as the position and as the row id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        assertFalse(popup.isShowing());
    }

    /**
     * Class name of the next started activity; each call reads a further start, so successive
     * calls see successive screens.
     */
    private String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    /** Whether the screen's progress bar shows (its veil, the bar's parent, is visible). */
    @Test
    public void l1_loginWithChosenPlateOpensTheHomeOfItsVersion() {
        // The protocol title and text are stored before the screen opens, so the protocol panel
        // opened below can show them.
        serve("l1_login");
        KSpHelper.setLoginProtocolTitle("协议T");
        KSpHelper.setLoginProtocolContent("协议正文");
        // The device id set on the telephony shadow and the stored driver phone come back as
        // hardwareCode and driverPhone in the login request checked below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        app.getSharedPreferences("DRIVER_PHONE", 0).edit().putString("driver_phone", "13900000000").commit();
        YTLoginActivity login = openLogin();
        // Colour row 2 and province row 1 show as 蓝 and 京; together with the typed D12345 they
        // make up the tractorNo checked after the login.
        pick(login, R.id.down_arrow, R.id.bottom_color_list, 2);
        pick(login, R.id.down_arrow_2, R.id.bottom_list, 1);
        assertEquals("蓝", text(login, R.id.car_num_color));
        assertEquals("京", text(login, R.id.car_province));
        fill(login, "D12345", "12345");
        // Opening the protocol shows the fl_accept panel and accepting hides it; this acceptance
        // lets the login click go ahead, where other tests tick cb_accept instead.
        click(login, R.id.tv_protocol);
        assertTrue(shown(login, R.id.fl_accept));
        assertEquals("协议T", text(login, R.id.tv_protocol_title));
        assertEquals("协议正文", text(login, R.id.tv_protocol_content));
        click(login, R.id.btn_accept);
        assertFalse(shown(login, R.id.fl_accept));
        click(login, R.id.login);

        // The first answer in l1_login leads to YtHomeActivity.
        assertEquals(YtHomeActivity.class.getName(), startedClass());
        Map<String, String> sent = received("login.action").get(0).params;
        assertEquals("蓝BJD12345", sent.get("tractorNo"));
        assertEquals("12345", sent.get("password"));
        assertEquals("861234567890123", sent.get("hardwareCode"));
        assertEquals("and", sent.get("appType"));
        assertEquals("13900000000", sent.get("driverPhone"));
        // udid only has to be non-empty; the test does not fix its value.
        assertFalse(sent.get("udid").isEmpty());
        // The answer is kept in the LoginModel singleton: the session id, pcc number, announcement
        // and refresh seconds are all read back from it.
        LoginModel model = LoginModel.getInstance();
        assertEquals("SID1", model.getSessionId());
        assertEquals("P01", model.pcc_num);
        assertEquals("公告", model.announce);
        assertEquals(30, model.getGrxfRefershTimeSecond());
        assertTrue(model.islogin);
        assertTrue(login.isFinishing());
        // The push alias is not yet stored when the click returns, so the test polls the jpush
        // preferences until they hold the plate.
        waitUntil(() -> "蓝BJD12345".equals(app.getSharedPreferences("jpush", 0).getString("alias", null)));

        // Another appointVersion leads to the old home.
        login = openLogin();
        ((android.widget.CheckBox) login.findViewById(R.id.cb_accept)).setChecked(true);
        // A fresh login screen with only the checkbox ticked; the plate and password are left as
        // the reopened screen shows them.
        click(login, R.id.login);
        // The second login answer carries another appointVersion, so the old home starts this
        // time.
        assertEquals(YtOldHomeActivity.class.getName(), startedClass());
    }

    @Test
    public void l1_reopenedLoginSendsTheSavedColourAndProvince() {
        serve("l1_login");
        // The NOTICE preferences hold the picker positions, plate and password that the screen
        // restores on opening; positions 2 and 1 give the same 蓝 and 京 as the picks in the first
        // test.
        app.getSharedPreferences("NOTICE", 0).edit().putInt("position_color", 2).putInt("position_province", 1)
                .putString("car_num", "D12345").putString("password", "12345").commit();
        YTLoginActivity login = openLogin();
        assertEquals("蓝", text(login, R.id.car_num_color));
        assertEquals("京", text(login, R.id.car_province));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_accept)).setChecked(true);
        click(login, R.id.login);
        assertEquals(YtHomeActivity.class.getName(), startedClass());
        // The restored values are what the request sends, not only what the fields show.
        assertEquals("蓝BJD12345", received("login.action").get(0).params.get("tractorNo"));
    }

    @Test
    public void l1_plateTypedWhileALetterIsUpperCasedStays() {
        YTLoginActivity login = openLogin();
        EditText plate = login.findViewById(R.id.login_car_num);
        // Lower-case "d" then "1" are appended; the main looper is idled for 400 ms before the
        // check, so the upper-casing may run later than the edit itself.
        plate.getText().append("d");
        plate.getText().append("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("D1", plate.getText().toString());
        // Typed inside the plate: the cursor stays after what was typed.
        plate.setSelection(1);
        // Inserting "a" at 1 and "2" at 2 in "D1" gives "Da21", shown as "DA21"; the cursor must
        // stay at 3, just after the typed "2", and not jump to the end when the text is rewritten.
        plate.getText().insert(1, "a");
        plate.getText().insert(2, "2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("DA21", plate.getText().toString());
        assertEquals(3, plate.getSelectionStart());
    }

    @Test
    public void loginChecksStopTheRequestAndTheServersMessageShows() {
        serve("login_fail");
        YTLoginActivity login = openLogin();
        fill(login, "D12345", "12345");
        // The checks run in this order: agreement, then an empty plate, then a four-character
        // password, which is refused while five characters pass; each stops before any request, as
        // the empty request list below confirms.
        click(login, R.id.login);
        assertEquals("请先仔细阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) login.findViewById(R.id.cb_accept)).setChecked(true);
        fill(login, "", "12345");
        click(login, R.id.login);
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        fill(login, "D12345", "1234");
        click(login, R.id.login);
        assertEquals("密码位数不够喔!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("login.action").isEmpty());

        // Now the request goes out, and the message from the login_fail answer shows as the toast.
        fill(login, "D12345", "12345");
        click(login, R.id.login);
        waitForToast("密码错误");
        // With missing served, the same click ends in the generic system-error toast, the screen
        // stays open and islogin stays false.
        serve("missing");
        click(login, R.id.login);
        waitForToast("系统异常，请联系管理员");
        assertFalse(login.isFinishing());
        assertFalse(LoginModel.getInstance().islogin);
    }

    @Test
    public void l2_signInGuideFromTheLinkAndForAnUnknownUser() {
        YTLoginActivity login = openLogin();
        click(login, R.id.sign_in_guide);
        Intent guide = nextStarted();
        assertEquals(SignInGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Building the guide from its intent checks that it opens without failing.
        Robolectric.buildActivity(SignInGuideActivity.class, guide).setup();

        serve("l2_user_not_find");
        // A push-style intent opens the terminal list with a plate; under l2_user_not_find the
        // list logs in with that plate, learns the user is unknown, starts the guide and finishes.
        Intent push = new Intent(app, TerminalOperationListActivity.class).putExtra("TractorNo", "黄GD12345");
        TerminalOperationListActivity list = Robolectric.buildActivity(TerminalOperationListActivity.class, push).setup().get();
        assertEquals(SignInGuideActivity.class.getName(), startedClass());
        assertEquals("黄GD12345", received("login.action").get(0).params.get("tractorNo"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void l3_timeOutRenewsTheSessionAndSendsAgain() {
        serve("l3_renew");
        signIn("V3.0");
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        // Under l3_renew the first carInfoGet times out; the app logs in again with the signed-in
        // plate and resends, so the first request carries SID and the second the renewed SID2,
        // which also replaces the model's session.
        waitUntil(() -> "8800KG".equals(text(car, R.id.tv_head_weight)));
        assertEquals(2, server.requests("car-carInfoGet.action").size());
        assertEquals("SID", received("car-carInfoGet.action").get(0).params.get("sessionUniqueCode"));
        assertEquals("黄GD12345", received("login.action").get(0).params.get("tractorNo"));
        assertEquals("SID2", server.requests("car-carInfoGet.action").get(1).params.get("sessionUniqueCode"));
        assertEquals("SID2", LoginModel.getInstance().getSessionId());
    }

    @Test
    public void l3_javaScreenRenewsTheSessionOnTimeOut() {
        serve("l3_renew_java", "l3_renew");
        signIn("V3.0");
        Robolectric.buildActivity(Y3QueryListActivity.class).setup();
        // The fence service restarted with the session reports its own failures, so any toast may come last.
        waitUntil(() -> ShadowToast.showedToast("连接成功,请继续操作"));
        assertEquals("SID2", LoginModel.getInstance().getSessionId());
        // A list screen opened after the renewal gets its list with SID2 as the session.
        Y3QueryListActivity again = Robolectric.buildActivity(Y3QueryListActivity.class).setup().get();
        waitUntil(() -> "暂无查验信息".equals(text(again, R.id.content)));
        assertEquals("SID2", server.requests("y3-getY3List.action").get(1).params.get("sessionUniqueCode"));
    }

    @Test
    public void l3_confirmResendsToTheForceUrlWithParamSign() {
        serve("l3_force");
        signIn("V3.0");
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        waitUntil(() -> "8800KG".equals(text(car, R.id.tv_head_weight)));
        // Confirming the frame is answered with a mismatch question; OK on that dialog resends to
        // headUpdateForce with paramSign SIGN1 and the unchanged session SID.
        click(car, R.id.ctv_alex_yes);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.garlador.view.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("车架号与预报不一致，是否继续？", ((android.widget.TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> ShadowToast.showedToast("修改车头成功"));
        Map<String, String> sent = received("car-headUpdateForce.action").get(0).params;
        assertEquals("SIGN1", sent.get("paramSign"));
        assertEquals("SID", sent.get("sessionUniqueCode"));
    }

    @Test
    public void failedRenewalPassesTheTimeOutOnAndTimeOutLoginOpensLogin() {
        serve("l3_renew_fails", "login_fail");
        signIn("V3.0");
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        // The renewal login fails, so the timeout reaches the screen as its tip text, carInfoGet
        // is not resent and the session stays SID.
        waitUntil(() -> "会话超时".equals(text(car, R.id.tv_tip)));
        assertEquals(1, server.requests("car-carInfoGet.action").size());
        assertEquals("SID", LoginModel.getInstance().getSessionId());

        // Under l3_time_out_login the screen opens the login activity instead of renewing.
        serve("l3_time_out_login");
        Robolectric.buildActivity(CarInfoActivity.class).setup();
        assertEquals(YTLoginActivity.class.getName(), startedClass());
    }

    @Test
    public void l4_logoutFromHomesAndSettingsReturnsToLogin() {
        serve("l4_logout");
        signIn("V3.0");
        YtSettingActivity settings = Robolectric.buildActivity(YtSettingActivity.class).setup().get();
        click(settings, R.id.setting_logout);
        // Logout sends the current session, starts login and clears islogin.
        assertEquals(YTLoginActivity.class.getName(), startedClass());
        assertEquals("SID", received("logout.action").get(0).params.get("sessionUniqueCode"));
        assertFalse(LoginModel.getInstance().islogin);

        // Declining a forced update logs out from either home.
        Robolectric.buildActivity(YtHomeActivity.class).setup();
        shownWith(R.id.no_btn).findViewById(R.id.no_btn).performClick();
        assertEquals(YTLoginActivity.class.getName(), startedClass());

        app.getSharedPreferences("DRIVER_PHONE", 0).edit().putString("driver_phone", "13900000000").commit();
        // Clearing the recorded dialogs lets shownWith find the old home's dialog rather than the
        // new home's.
        ShadowDialog.reset();
        Robolectric.buildActivity(YtOldHomeActivity.class).setup();
        shownWith(R.id.no_btn).findViewById(R.id.no_btn).performClick();
        assertEquals(YTLoginActivity.class.getName(), startedClass());
        // One logout from settings and one from each home.
        assertEquals(3, server.requests("logout.action").size());
    }

    @Test
    public void l4_failedLogoutHidesTheProgressBarAndDecliningStillLeaves() {
        serve("missing");
        signIn("V3.0");
        YtSettingActivity settings = Robolectric.buildActivity(YtSettingActivity.class).setup().get();
        click(settings, R.id.setting_logout);
        // With missing served, the logout request fails; the wait holds until that one request was
        // made and the progress bar is hidden again, and the settings screen stays open.
        waitUntil(() -> server.requests("logout.action").size() == 1 && !progressShown(settings.getWindow().getDecorView()));
        assertFalse(settings.isFinishing());

        // Declining a forced update, from either home.
        serve("l4_logout");
        declineUpdateOffline(Robolectric.buildActivity(YtHomeActivity.class).setup().get());
        app.getSharedPreferences("DRIVER_PHONE", 0).edit().putString("driver_phone", "13900000000").commit();
        ShadowDialog.reset();
        serve("l4_logout");
        declineUpdateOffline(Robolectric.buildActivity(YtOldHomeActivity.class).setup().get());
    }

    /** Declines the forced update that this home offers while the server cannot be reached: login all the same. */
    private void declineUpdateOffline(Activity home) {
        // The dialog is found while l4_logout is still served, so the home's own loading is
        // answered and only the logout after declining meets an unreachable server.
        Dialog update = shownWith(R.id.no_btn);
        serve("missing");
        update.findViewById(R.id.no_btn).performClick();
        // The count is checked as 1 for each home because the test calls serve again before each
        // one, and the count is back to 1 after each serve.
        waitUntil(() -> server.requests("logout.action").size() == 1 && !progressShown(home.getWindow().getDecorView()));
        // Even though logout failed, the login screen starts and the home finishes.
        assertEquals(YTLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
