/*
 * Lets the user change the password after the old one is checked against the cached copy and an
 * SMS code sent to the saved emergency contact number is entered. The code request reads that
 * number from the "DRIVER_PHONE" preferences written by YtDriverPhoneActivity and sends nothing
 * when none is saved. The right navigation button sets SettingModel.save_flag and runs resetPsd.
 * resetPsd checks the fields in a fixed order and sends the old password, new password and code to
 * ResetPasswordService. On success LoginModel's cached password becomes the new one and the
 * settings screen is pushed.
 */
package cn.garlador.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.ResetPasswordRequest;
import cn.ixvito.request.SmsVerifyCodeRequest;
import cn.ixvito.response.ResetPasswordResponse;
import cn.ixvito.response.SmsVerifyCodeResponse;
import cn.ixvito.service.ResetPasswordService;
import cn.ixvito.service.SmsVerifyCodeService;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.model.SettingModel;

public class YtResetPsdActivity extends DActivity {
    private EditText new_psd_et, again_sure_psd_et, sms_code_et;     // 新密码  确认密码 短信验证码
    private EditText old_psd_et;

    private TextView get_sms_code_tv; //获取短信验证码

    /**
     * resetPsd fills these from the fields, and the success callback reads new_psd again to update
     * LoginModel.
     */
    private String old_psd, new_psd, again_psd, smsCode;
    private String driver_phone;    // 紧急联系人电话号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_psd);
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("重置密码");
        navigationBar.setTextLeftButton(""); // 设置左按钮
        navigationBar.setTextRightButton("保存"); // 设置右按钮

        old_psd_et = (EditText) this.findViewById(R.id.old_psd);
        new_psd_et = (EditText) this.findViewById(R.id.new_psd);
        again_sure_psd_et = (EditText) this.findViewById(R.id.psd_confirm);
        sms_code_et = (EditText) this.findViewById(R.id.input_sms_code);
        get_sms_code_tv = (TextView) this.findViewById(R.id.get_sms_code);

    }

    @Override
    protected void initListener() {
        get_sms_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        });

        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before resetPsd runs, so it is 1 even when a check fails and no
                // request is sent.
                SettingModel.getInstance().save_flag = 1;
                resetPsd();     /////////////  重置 新密码

            }
        });

        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(YtSettingActivity.class, true);
            }
        });
    }

    private void getSmsCode() {
        SmsVerifyCodeRequest request = new SmsVerifyCodeRequest();

        // Runs before the saved number is checked, so it runs even when no request is sent.
        toastNetState();

        // The preference is read on every tap rather than once, so a number saved in
        // YtDriverPhoneActivity after this screen opened is picked up.
        SharedPreferences sp = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE);
        driver_phone = sp.getString("driver_phone", "");
        if (isEmpty(driver_phone)) {
            toast("司机手机不能为空，请先设置");
        } else {
            // Unlike in YtDriverPhoneActivity, the number goes in mobilePhone, and this request
            // sets no phoneType or udid.
            request.mobilePhone = driver_phone;

            request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
            displayProgressBar();

            async(new IBasicAsyncTask() {
                private boolean isFirst = true;

                @Override
                public void callback(Object result) {
                    if (result == null) {
                        hiddenProgressBar();
                        return;
                    }
                    SmsVerifyCodeResponse response = (SmsVerifyCodeResponse) result;

                    // On "S" only a toast is shown; no countdown starts on the get-code view here.
                    if (response.result.equals("S")) {
                        hiddenProgressBar();
                        Lg.print("获取成功");
                        toast("验证码获取成功");

                    } else {
                        hiddenProgressBar();
                        toast(response.message);

                        // A TIME_OUT message code also calls onAutologin.
                        if (response.messageCode.equals("TIME_OUT")) {
                            onAutologin();
                        }
                    }

                }
            }, request, new SmsVerifyCodeService(), CacheType.DEFAULT_NET);
        }

    }


    /////////////   重置 新密码  ////////////////////////////
    private void resetPsd() {
        ResetPasswordRequest request = new ResetPasswordRequest();

        toastNetState();

        old_psd = old_psd_et.getText().toString().trim();
        new_psd = new_psd_et.getText().toString().trim();
        again_psd = again_sure_psd_et.getText().toString().trim();
        smsCode = sms_code_et.getText().toString().trim();
        // The checks run in order and stop at the first failure, each with its own toast, and the
        // old password is compared with LoginModel's cached password before any request is sent.
        // Example: a correct old password, new "abc", confirmation "abd" and an empty code give
        // the mismatch toast; the empty code is reported only once the passwords match.
        if (isEmpty(old_psd)) {
            toast("原密码不能为空");
        } else if (!old_psd.equals(LoginModel.getInstance().password)) {
            toast("原密码输入有误，请重新输入");
        } else if (isEmpty(new_psd)) {
            toast("新密码不能为空");
        } else if (isEmpty(again_psd)) {
            toast("确认密码不能为空");
        } else if (!(new_psd.equals(again_psd))) {
            toast("两次密码输入不一致，请重新输入");
        } else if (isEmpty(smsCode)) {
            toast("验证码不能为空");
        } else {
            request.oldPassword = old_psd;
            request.newPassword = new_psd;
            request.verifyCode = smsCode;

            request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
            displayProgressBar();

            async(new IBasicAsyncTask() {
                private boolean isFirst = true;

                @Override
                public void callback(Object result) {
                    // A null result only hides the progress bar; no message is shown and the
                    // screen stays.
                    if (result == null) {
                        hiddenProgressBar();
                        return;
                    }
                    ResetPasswordResponse response = (ResetPasswordResponse) result;

                    if (response.result.equals("S")) {
                        Lg.print("保存成功");
                        // Keeps the cached password in step with the server, so the next reset
                        // compares the old-password field against the new value.
                        LoginModel.getInstance().password = new_psd;
                        hiddenProgressBar();
                        toast("密码设置成功");
                        pushActivity(YtSettingActivity.class, true);

                    } else {
                        hiddenProgressBar();
                        toast(response.message);

                        if (response.messageCode.equals("TIME_OUT")) {
                            onAutologin();
                        }
                    }

                }
            }, request, new ResetPasswordService(), CacheType.DEFAULT_NET);
        }


    }

    @Override
    protected void initData() {
    }
}
