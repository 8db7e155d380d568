/*
 * Tests for the settings menu and the screens it opens: the version check, row navigation and
 * back, the account page, the driver phone with its SMS code and countdown, the password reset,
 * feedback, and the intro and help web pages. Preconditions are set by writing straight into the
 * shared LoginModel and SettingModel singletons and into the DRIVER_PHONE preferences before a
 * screen is built. Three helpers at the end support the tests. fill writes the four reset fields,
 * startedBy taps a view and returns the class it started, and pressBack sends a full back key
 * press.
 */
package cn.garlador;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.garlador.home.YtHomeActivity;
import cn.garlador.home.YtOldHomeActivity;
import cn.garlador.model.LoginModel;
import cn.garlador.model.SettingModel;
import cn.garlador.setting.YtDriverPhoneActivity;
import cn.garlador.setting.YtFunctionIntroductionActivity;
import cn.garlador.setting.YtHelpCenterActivity;
import cn.garlador.setting.YtMyAccountNumActivity;
import cn.garlador.setting.YtResetPsdActivity;
import cn.garlador.setting.YtSettingActivity;
import cn.garlador.setting.YtSuggestFeedBackActivity;
import cn.garlador.view.UpdataDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H5 (from settings) to H11: the settings menu and its screens. */
public class SettingTest extends AppTest {

    @Test
    public void h5_settingsCheckSaysCurrentVersionOrOffersTheUpdate() {
        serve("h5_settings");
        signIn("V3.0");
        YtSettingActivity settings = Robolectric.buildActivity(YtSettingActivity.class).setup().get();
        // Two checks in a row each send one version request and show one dialog. Each wait
        // compares the counts to the turn number, so the second wait cannot be satisfied by what
        // the first check left behind.
        for (int turn = 1; turn <= 2; turn++) {
            click(settings, R.id.setting_check_new_version);
            final int asked = turn;
            waitUntil(() -> server.requests("getVersionForUpdate.action").size() == asked && ShadowDialog.getShownDialogs().size() == asked);
            Dialog current = ShadowDialog.getLatestDialog();
            // While the answer offers no update, the dialog shows the app's current version.
            assertEquals("当前版本为3.3.2", ((TextView) current.findViewById(R.id.currentversion)).getText().toString());
            current.findViewById(R.id.sure_btn).performClick();
            // The confirm button closes the dialog.
            assertFalse(current.isShowing());
        }
        // The version request carries the app's own version.
        assertEquals("3.3.2", received("getVersionForUpdate.action").get(0).params.get("version"));
        click(settings, R.id.setting_check_new_version);
        // The third check gets an answer offering a newer version and shows the update dialog
        // instead.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
    }

    @Test
    public void h6_settingsRowsOpenTheirScreensAndBackGoesHome() {
        signIn("V3.0");
        YtSettingActivity settings = Robolectric.buildActivity(YtSettingActivity.class).setup().get();
        // startedBy taps a row and consumes the intent it started, so each row's check stands on
        // its own.
        assertEquals(YtMyAccountNumActivity.class.getName(), startedBy(settings, R.id.setting_my_login_num));
        assertEquals(YtResetPsdActivity.class.getName(), startedBy(settings, R.id.setting_reset_psd));
        assertEquals(YtFunctionIntroductionActivity.class.getName(), startedBy(settings, R.id.setting_function_issure));
        assertEquals(YtHelpCenterActivity.class.getName(), startedBy(settings, R.id.setting_help_center));
        assertEquals(YtSuggestFeedBackActivity.class.getName(), startedBy(settings, R.id.setting_suggest_back));
        // save_flag is set to 1 before going back so the test can check that leaving settings
        // resets it to 0.
        SettingModel.getInstance().save_flag = 1;
        YtSettingActivity.navigationBar.leftBtn.performClick();
        assertEquals(YtHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals(0, SettingModel.getInstance().save_flag);

        // With appointVersion switched to V2.0, a hardware back from settings goes to the old home
        // instead.
        LoginModel.getInstance().appointVersion = "V2.0";
        YtSettingActivity old = Robolectric.buildActivity(YtSettingActivity.class).setup().get();
        pressBack(old);
        assertEquals(YtOldHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(old.isFinishing());
    }

    @Test
    public void h7_myAccountShowsTheLoginAndStoredPhone() {
        // The account fields are set on the model returned by signIn before the screen is built,
        // and the screen then shows them.
        LoginModel login = signIn("V3.0");
        login.pcc_num = "PCC01";
        login.contactor_name = "张三";
        login.mobile_phone = "13900139000";
        // commit writes synchronously, so the stored driver phone is in place before the screen
        // reads it.
        app.getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE).edit().putString("driver_phone", "13800138000").commit();
        YtMyAccountNumActivity account = Robolectric.buildActivity(YtMyAccountNumActivity.class).setup().get();
        // The car number comes from the signIn set-up, not from the fields set above.
        assertEquals("GD12345", text(account, R.id.car_num_show));
        assertEquals("PCC01", text(account, R.id.trace_num_show));
        assertEquals("张三", text(account, R.id.contactor_name_show));
        assertEquals("13900139000", text(account, R.id.car_owner_phone_show));
        assertEquals("13800138000", text(account, R.id.driver_phone_show));
        assertEquals(YtDriverPhoneActivity.class.getName(), startedBy(account, R.id.my_account_last_item));
        // The back arrow returns to settings and finishes the account screen.
        YtMyAccountNumActivity.navigationBar.leftBtn.performClick();
        assertEquals(YtSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(account.isFinishing());
    }

    @Test
    public void h8_driverPhoneGetsCodeCountsDownAndSaves() {
        serve("h8");
        signIn("V3.0");
        YtDriverPhoneActivity phone = Robolectric.buildActivity(YtDriverPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.tel_num_show_et)).setText("13800138000");
        click(phone, R.id.get_sms_code);
        waitForToast("验证码获取成功");
        Map<String, String> sent = received("getSmsVerifyCode.action").get(0).params;
        assertEquals("D", sent.get("phoneType"));
        assertEquals("13800138000", sent.get("driverPhone"));
        // A device id is sent with the code request and must not be empty.
        assertFalse(sent.get("udid").isEmpty());
        TextView getCode = phone.findViewById(R.id.get_sms_code);
        // After a successful code request the button shows a 60-second countdown and is disabled.
        assertEquals("验证码已发送(60s)", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Running the main looper 61 seconds ahead lets the countdown finish, which restores the
        // button's label and enables it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取短信验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        ((EditText) phone.findViewById(R.id.input_sms_code)).setText("4321");
        click(phone, R.id.commit);
        // A correct code saves the number on the server, stores it locally and goes to the new
        // home.
        assertEquals(YtHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, String> saved = received("saveDriverPhone.action").get(0).params;
        assertEquals("13800138000", saved.get("driverPhone"));
        assertEquals("4321", saved.get("verifyCode"));
        assertEquals("13800138000", app.getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE).getString("driver_phone", ""));
        // After saving, showDriverPhone is set to N.
        assertEquals("N", LoginModel.getInstance().showDriverPhone);
        assertTrue(phone.isFinishing());
    }

    @Test
    public void h8_wrongNumberMissingCodeAndServerRefusals() {
        serve("h8_fail");
        signIn("V3.0");
        YtDriverPhoneActivity phone = Robolectric.buildActivity(YtDriverPhoneActivity.class).setup().get();
        EditText number = phone.findViewById(R.id.tel_num_show_et);
        // A ten-digit number fails the digit-count check. These local checks toast synchronously,
        // so the latest toast can be read at once.
        number.setText("1380013800");
        click(phone, R.id.get_sms_code);
        assertEquals("手机号位数输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // An empty number is refused on commit before the code field is checked.
        number.setText("");
        click(phone, R.id.commit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits that do not start with 1 fail the number-format check.
        number.setText("23800138000");
        click(phone, R.id.get_sms_code);
        assertEquals("手机号输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A valid number with no code is refused for the missing code.
        number.setText("13800138000");
        click(phone, R.id.commit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of the local refusals reached the server.
        assertTrue(server.requests("Phone.action").isEmpty() && server.requests("getSmsVerifyCode.action").isEmpty());
        click(phone, R.id.get_sms_code);
        // The server refuses a request sent too often, and the button stays enabled with no
        // countdown.
        waitForToast("发送过于频繁");
        assertTrue(phone.findViewById(R.id.get_sms_code).isEnabled());
        ((EditText) phone.findViewById(R.id.input_sms_code)).setText("4321");
        click(phone, R.id.commit);
        // A wrong code keeps the screen open and stores no driver phone.
        waitForToast("验证码错误");
        assertFalse(phone.isFinishing());
        assertEquals("", app.getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE).getString("driver_phone", ""));
    }

    @Test
    public void h9_resetPasswordSendsCodeThenSaves() {
        serve("h9", "h8");
        signIn("V3.0");
        // The reset screen reads the driver phone from these preferences and sends it as
        // mobilePhone with the code request.
        app.getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE).edit().putString("driver_phone", "13800138000").commit();
        YtResetPsdActivity reset = Robolectric.buildActivity(YtResetPsdActivity.class).setup().get();
        click(reset, R.id.get_sms_code);
        waitForToast("验证码获取成功");
        assertEquals("13800138000", received("getSmsVerifyCode.action").get(0).params.get("mobilePhone"));
        fill(reset, "12345", "abcdef", "abcdef", "4321");
        // The right button on the navigation bar submits the reset, and success goes back to
        // settings with a toast.
        YtResetPsdActivity.navigationBar.rightBtn.performClick();
        assertEquals(YtSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // showedToast checks every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("密码设置成功"));
        Map<String, String> sent = received("resetPassword.action").get(0).params;
        assertEquals("12345", sent.get("oldPassword"));
        assertEquals("abcdef", sent.get("newPassword"));
        assertEquals("4321", sent.get("verifyCode"));
    }

    @Test
    public void h9_localChecksInOrderThenServerRefusal() {
        serve("h9_fail");
        signIn("V3.0");
        YtResetPsdActivity reset = Robolectric.buildActivity(YtResetPsdActivity.class).setup().get();
        click(reset, R.id.get_sms_code);
        // With no stored driver phone, the code request is refused locally.
        assertEquals("司机手机不能为空，请先设置", ShadowToast.getTextOfLatestToast());
        // Each case gives old password, new password, confirm, code and the expected toast. Each
        // case breaks one rule while the fields checked before it are valid, so the toast names
        // the first failing check. Note that 54321 is refused locally as the old password while
        // 12345 passes.
        String[][] cases = {
                {"", "abcdef", "abcdef", "1", "原密码不能为空"},
                {"54321", "abcdef", "abcdef", "1", "原密码输入有误，请重新输入"},
                {"12345", "", "abcdef", "1", "新密码不能为空"},
                {"12345", "abcdef", "", "1", "确认密码不能为空"},
                {"12345", "abcdef", "abcdeg", "1", "两次密码输入不一致，请重新输入"},
                {"12345", "abcdef", "abcdef", "", "验证码不能为空"}};
        for (String[] c : cases) {
            fill(reset, c[0], c[1], c[2], c[3]);
            YtResetPsdActivity.navigationBar.rightBtn.performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases reached the server.
        assertTrue(server.requests("resetPassword.action").isEmpty() && server.requests("getSmsVerifyCode.action").isEmpty());
        fill(reset, "12345", "abcdef", "abcdef", "4321");
        YtResetPsdActivity.navigationBar.rightBtn.performClick();
        // When everything passes locally, the server's refusal is shown as a toast and no screen
        // is started.
        waitForToast("验证码已过期");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void h10_feedbackIsSent() {
        serve("h10");
        signIn("V3.0");
        app.getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE).edit().putString("driver_phone", "13800138000").commit();
        YtSuggestFeedBackActivity feedback = Robolectric.buildActivity(YtSuggestFeedBackActivity.class).setup().get();
        EditText box = feedback.findViewById(R.id.suggest_content_box);
        // Text made only of spaces counts as empty.
        box.setText("   ");
        YtSuggestFeedBackActivity.navigationBar.rightBtn.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("saveFeedBackInfo.action").isEmpty());
        box.setText(" 闸口排队太久 ");
        YtSuggestFeedBackActivity.navigationBar.rightBtn.performClick();
        assertEquals(YtSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("提交成功"));
        Map<String, String> sent = received("saveFeedBackInfo.action").get(0).params;
        // The spaces around the text are trimmed before it is sent.
        assertEquals("闸口排队太久", sent.get("question"));
        // The feedback carries the stored driver phone as mobilePhone.
        assertEquals("13800138000", sent.get("mobilePhone"));
    }

    @Test
    public void h11_introAndHelpPagesLoadAndBackWalksTheirHistory() {
        signIn("V3.0");
        Activity intro = Robolectric.buildActivity(YtFunctionIntroductionActivity.class).setup().get();
        WebView introWeb = intro.findViewById(R.id.webView);
        // Each page loads a fixed URL as soon as it is created.
        assertEquals("https://portal.example/app//common/mobile_help/intro.action", shadowOf(introWeb).getLastLoadedUrl());
        Activity help = Robolectric.buildActivity(YtHelpCenterActivity.class).setup().get();
        WebView helpWeb = help.findViewById(R.id.webView_help);
        assertEquals("https://portal.example/app//common/mobile_help/helpConter.action", shadowOf(helpWeb).getLastLoadedUrl());
        for (Activity screen : new Activity[]{intro, help}) {
            // Each screen is paired with its own web view for the back checks.
            WebView web = screen == intro ? introWeb : helpWeb;
            // The page was shown, then a link in it followed (the web view's own history).
            shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory("https://portal.example/app/more.html");
            // The first back goes back one step in the web view's own history and keeps the screen
            // open.
            pressBack(screen);
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertFalse(screen.isFinishing());
            // The second back finishes the screen instead of going back in the page.
            pressBack(screen);
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * Writes the old password, new password, confirm and code fields, in that order, so each case
     * can be set in one call.
     */
    private void fill(Activity reset, String old, String fresh, String again, String code) {
        ((EditText) reset.findViewById(R.id.old_psd)).setText(old);
        ((EditText) reset.findViewById(R.id.new_psd)).setText(fresh);
        ((EditText) reset.findViewById(R.id.psd_confirm)).setText(again);
        ((EditText) reset.findViewById(R.id.input_sms_code)).setText(code);
    }

    /**
     * Taps the view and returns the class name of the activity it started, consuming that intent.
     */
    private String startedBy(Activity screen, int id) {
        click(screen, id);
        return nextStarted().getComponent().getClassName();
    }

    private static void pressBack(Activity screen) {
        // Sends a key down and then a key up, as a real back key press would.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
