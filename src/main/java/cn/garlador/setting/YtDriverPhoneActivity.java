/*
 * Lets the user set an emergency contact phone number, check it with an SMS code, and save it
 * locally once the server accepts it. Both the get-code view and the commit button first run
 * checkPhone, which reads the trimmed number into tel_str. The get-code path then sends tel_str in
 * an SMS request, and the commit path sends tel_str with the typed code to SaveDriverPhoneService.
 * On success the number is written under "driver_phone" in the "DRIVER_PHONE" preferences, which
 * YtMyAccountNumActivity and YtResetPsdActivity read; it is also copied into LoginModel, and the
 * home screen is pushed.
 */
package cn.garlador.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.SaveDriverPhoneRequest;
import cn.ixvito.request.SmsVerifyCodeRequest;
import cn.ixvito.response.SmsVerifyCodeResponse;
import cn.ixvito.service.SaveDriverPhoneService;
import cn.ixvito.service.SmsVerifyCodeService;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.model.LoginModel;
import cn.garlador.model.SettingModel;
import cn.garlador.utils.AppUtils;

/**
 * The activity is itself the click listener for the get-code view and the commit button, and
 * onClick tells them apart by view id.
 */
public class YtDriverPhoneActivity extends DActivity implements View.OnClickListener {
    private ImageView delete_all_iv;
    private EditText tel_num_et;
    private EditText input_sms_code;
    private TextView tv_getSmsCode; // 获取短信验证码
    private Button btn_commit;

    private SharedPreferences sharePreferences;     // 声明SharePrefer
    /**
     * Kept from initComp so that the commit callback can store the accepted number;
     * Editor.commit() writes synchronously.
     */
    private SharedPreferences.Editor editor;        // 声明Editor

    /**
     * Holds the trimmed number last read by checkPhone or the commit branch. getSmsCode sends it,
     * and the commit callback saves the field's value as it stands when the response arrives.
     */
    private String tel_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_num);
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("紧急联系人手机");
        navigationBar.setTextLeftButton("");
        tel_num_et = (EditText) findViewById(R.id.tel_num_show_et);
        input_sms_code = (EditText) findViewById(R.id.input_sms_code);  // 验证码
        delete_all_iv = (ImageView) findViewById(R.id.delete_all_iv);
        tv_getSmsCode = (TextView) findViewById(R.id.get_sms_code);  // 获取短信
        btn_commit = (Button) findViewById(R.id.commit);

        // 调用 SharePrerencese 拾取存储数据
        sharePreferences = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE); //实例化SharePreferences对象
        editor = sharePreferences.edit(); // 实例化Editor对象
    }

    @Override
    protected void initListener() {

        tv_getSmsCode.setOnClickListener(this); // 获取短信验证码
        btn_commit.setOnClickListener(this);

        delete_all_iv.setOnClickListener(new View.OnClickListener() {   // 清空
            @Override
            public void onClick(View v) {
                // Clears only the number field; the typed code and the saved preference stay as
                // they are.
                tel_num_et.setText("");
            }
        });

        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pushActivity(YtMyAccountNumActivity.class, false);
            }
        });
    }


    @Override
    protected void initData() {

        // Prefills the field with the number saved after the last accepted commit, or leaves it
        // empty if none was saved. This needs sharePreferences from initComp.
        tel_num_et.setText(sharePreferences.getString("driver_phone", ""));    // 显示已保存的紧急联系人手机
        // Moves the cursor after the last character. The index is the length of the same stored
        // string, so it stays inside the text just set.
        tel_num_et.setSelection(sharePreferences.getString("driver_phone", "").length());   // 光标定位到最后

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.get_sms_code:
                /// 获取验证码
                if (checkPhone()) return;
                getSmsCode();

                break;

            case R.id.commit:
                // The number is checked before the code, so an empty code with a bad number shows
                // only the phone error.
                if (checkPhone()) return;


                /////////////////////   提交按钮  /////////////////////////
                if (isEmpty(input_sms_code.getText().toString().trim())) {
                    toast("请输入验证码");
                } else {

                    // The request carries the number, the typed code, the session id from
                    // LoginModel and the device id from AppUtils.
                    SaveDriverPhoneRequest request = new SaveDriverPhoneRequest();

                    tel_str = tel_num_et.getText().toString().trim();       // 紧急联系人手机
                    request.driverPhone = tel_str;
                    request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
                    request.udid = AppUtils.getUUID();
                    request.verifyCode = input_sms_code.getText().toString().trim();          // 提交短信验证码


                    async(new IBasicAsyncTask() {
                        @Override
                        public void callback(Object result) {
                            // A null result only hides the progress bar; no message is shown and
                            // the screen stays.
                            if (result == null) {
                                hiddenProgressBar();
                                return;
                            }

                            SmsVerifyCodeResponse response = (SmsVerifyCodeResponse) result;

                            // Only the result "S" counts as success. Any other result shows the
                            // server message and keeps the user on this screen.
                            if (response.result.equals("S")) {
                                hiddenProgressBar();

                                toast(response.message);

                                /////////////////////////   提交成功后将 手机号 存入 SharePreferences   /////////////////////
                                editor.putString("driver_phone", tel_str);
                                editor.commit();
                                LoginModel.getInstance().drive_phone = tel_str;

                                LoginModel.getInstance().showDriverPhone = "N";     // 取消输入紧急联系人手机 input_phone
                                pushActivity(YtHomeActivity.class, true);

                            } else {
                                toast(response.message);

                            }



                        }
                    }, request, new SaveDriverPhoneService(), CacheType.DEFAULT_NET);
                }

                break;

        }
    }

    /**
     * Returns true when the number is unusable, which is the reverse of a usual validity check; it
     * returns false only for 11 characters that pass isMobile. Because & binds tighter than |, the
     * first test reads as (1 to 10 characters) or (more than 11). For example, length 10 or 12
     * gives the digit-count message, length 0 falls through to the empty message, and length 11
     * goes on to isMobile.
     */
    private boolean checkPhone() { // 检验手机是否正确
        tel_str = tel_num_et.getText().toString().trim();       // 紧急联系人手机

        // The flag is set on every call, whether the number passes or not; YtMyAccountNumActivity
        // reads it in initData.
        SettingModel.getInstance().save_flag = 1;   //  能进入设置页面

        if (tel_str.length() > 0 & tel_str.length() < 11 | tel_str.length() > 11) {
            toast("手机号位数输入有误，请重新输入");
            return true;
        } else if (tel_str.length() == 0) {
            toast("手机号不能为空");
            return true;
        } else if (!isMobile(tel_str)) {
            toast("手机号输入有误，请重新输入");
            return true;

        }
        return false;
    }

    /////////////////////////////////   向服务器请求验证码   ////////////////////////////////////////
    private void getSmsCode() {
        SmsVerifyCodeRequest request = new SmsVerifyCodeRequest();
        toastNetState();
        request.phoneType = "D";            // D 表示 紧急联系人手机
        // The number goes in driverPhone and mobilePhone is sent empty; YtResetPsdActivity fills
        // mobilePhone instead.
        request.driverPhone = tel_str;
        request.mobilePhone = "";

        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.udid = AppUtils.getUUID();
        displayProgressBar();

        async(new IBasicAsyncTask() {
            private boolean isFirst = true;
            @Override
            public void callback(Object result) {
                if (result == null)  {
                    hiddenProgressBar();
                    return;
                }
                SmsVerifyCodeResponse response = (SmsVerifyCodeResponse) result;

                if (response.result.equals("S")) {
                    hiddenProgressBar();
                    Lg.print("获取成功");
                    toast("验证码获取成功");

                    // The countdown starts only when the server supplies seconds, and the value
                    // must be a decimal integer string, since Integer.parseInt throws
                    // NumberFormatException on anything else. While it runs, the get-code view
                    // shows the sent label, and afterwards it shows the get-code label again.
                    if(!response.seconds.isEmpty()){
                        AppUtils.countDownTimer(Integer.parseInt(response.seconds), tv_getSmsCode, "验证码已发送",
                                "获取短信验证码");
                    }

                } else {
                    hiddenProgressBar();
                    toast(response.message);

                    // A TIME_OUT message code also calls onAutologin after the message is shown.
                    if(response.messageCode.equals("TIME_OUT")){
                        onAutologin();
                    }
                }

            }
        }, request, new SmsVerifyCodeService(), CacheType.DEFAULT_NET);

    }


}
