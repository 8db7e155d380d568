/*
 * Shows the logged-in account's details and the saved emergency contact phone, and links to the
 * screen that edits that phone. The account fields come from the LoginModel singleton. The phone
 * comes from the "DRIVER_PHONE" preferences written by YtDriverPhoneActivity, so it stays empty
 * until a number has been accepted there. Tapping the last row opens YtDriverPhoneActivity, and
 * both the navigation bar's left button and the hardware back key push YtSettingActivity.
 */
package cn.garlador.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.model.SettingModel;

public class YtMyAccountNumActivity extends DActivity {
    private RelativeLayout driver_tel_num_rl;
    private TextView car_num_tv, vovage_num_tv, contactor_name_tv, car_owner_phone, driver_phone; // 紧急联系人电话

    private SharedPreferences sharePreferences;     // 声明SharePrefer
    private SharedPreferences.Editor editor;        // 声明Editor

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_num);
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("我的账号");
        navigationBar.setTextLeftButton(""); // 设置左按钮
        driver_tel_num_rl = (RelativeLayout) this.findViewById(R.id.my_account_last_item);
        car_num_tv = (TextView) findViewById(R.id.car_num_show);
        vovage_num_tv = (TextView) findViewById(R.id.trace_num_show);
        contactor_name_tv = (TextView) findViewById(R.id.contactor_name_show);
        car_owner_phone = (TextView) findViewById(R.id.car_owner_phone_show);
        driver_phone = (TextView) findViewById(R.id.driver_phone_show);

        // 调用 SharePrerencese 拾取存储数据
        sharePreferences = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE); //实例化SharePreferences对象
        editor = sharePreferences.edit(); // 实例化Editor对象

    }

    @Override
    protected void initListener() {

        driver_tel_num_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pushActivity(YtDriverPhoneActivity.class, false);
            }
        });

        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ////////////////   点击返回  跳转到设置界面
                pushActivity(YtSettingActivity.class, true);
            }
        });
    }

    @Override
    protected void initData() {

        // save_flag is set to 1 by checkPhone in YtDriverPhoneActivity and by the save button in
        // YtResetPsdActivity. When it is 1, the left button's listener is replaced by one that
        // also pushes YtSettingActivity, so back leads to settings in both cases.
        if (SettingModel.getInstance().save_flag == 1) {
            navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ////////////////   点击返回  跳转到设置界面
                    pushActivity(YtSettingActivity.class, true);
                }
            });
        }
        car_num_tv.setText(LoginModel.getInstance().tractor_num);

        vovage_num_tv.setText(LoginModel.getInstance().pcc_num);

        contactor_name_tv.setText(LoginModel.getInstance().contactor_name);  // 联系人姓名

        car_owner_phone.setText(LoginModel.getInstance().mobile_phone);   // 车主手机

        // Shows an empty string when no number has been saved.
        driver_phone.setText(sharePreferences.getString("driver_phone", ""));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Pushes the settings screen on back but does not return true, so the event still reaches
        // super.onKeyDown afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            ////////////////   点击返回  跳转到设置界面
            pushActivity(YtSettingActivity.class, true);
        }

        return super.onKeyDown(keyCode, event);
    }
}
