/*
 * Runs the home screen: six views open separate task screens, the top bar's right button opens
 * settings, and a bottom strip shows a notice text. On startup initData picks the notice source.
 * It then either shows the driver-phone prompt or runs the version check, and after that it asks
 * the server for the list behind the badge. onResume repeats that badge request each time the
 * screen comes back. Network calls go through the base class async helper with a request, a
 * service and a callback, and the version dialog can lead into logout, which always ends on the
 * login screen.
 */
package cn.garlador.home;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.base.BaseActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.GetDeclGrxfForUpdateRequest;
import cn.ixvito.request.GetVersionRequest;
import cn.ixvito.request.LogoutRequest;
import cn.ixvito.response.GetDeclGrxfForUpdateResponse;
import cn.ixvito.response.GetVersionResponse;
import cn.ixvito.response.LogoutResponse;
import cn.ixvito.service.GetDeclGrxfForUpdateService;
import cn.ixvito.service.GetVersionService;
import cn.ixvito.service.LogoutService;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.backapply.YtBackApplyactivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.modification.AddHZInfoListActivity;
import cn.garlador.modification.ModificationActivity;
import cn.garlador.query.QueryActivity;
import cn.garlador.query.QuerySitesForContainerActivity;
import cn.garlador.setting.YtDriverPhoneActivity;
import cn.garlador.setting.YtSettingActivity;
import cn.garlador.setting.vo.UpdateAppManager;
import cn.garlador.takeapply.YtTakeBoxApplyActivity;

public class YtOldHomeActivity extends BaseActivity implements OnClickListener {


    private RelativeLayout toast_rl;
    private TextView toast_num_tv;
    private RelativeLayout rl;
    private long _firstTime = 0;
    private TextView bottom_notice_content_tv;
    private View take_box_apply_iv;
    private View place_query_iv;
    private View back_box_apply_iv;
    private View apply_modify_iv;
    private View apply_query_iv;
    private View add_back_info_iv;
    /**
     * Rebuilt from each version reply; the yes and no handlers reach the dialog through this field
     * to cancel it.
     */
    private Dialog updateDialog;
    private String cur_version;
    private TextView no_tv;
    private TextView yes_tv;
    private TextView fcurversion;
    private String spec;
    private UpdateAppManager updateAppManager;
    private SharedPreferences sharedPreferences;
    /**
     * Set true only when the activity was started with extras; initData reads it to decide whether
     * the LoginModel announce text replaces the notice.
     */
    private boolean ishasJpush = false;
    private Editor editor;
    private ImageView miss_bottom_btn;
    private Dialog dialog;
    private SharedPreferences driverPhonePreferences;
    private TextView sure_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_old_home);
        KSpHelper.setCanSkipFlash(true);
    }

    @Override
    protected void initComp() {

        // Restyles the shared navigation bar: the text buttons are blanked, the left button keeps
        // only the home icon, and the right button carries the settings drawable that initListener
        // wires to the settings screen.
        navigationBar.setBackground("#098aca");
        navigationBar.leftBtn.setGravity(Gravity.CENTER);
        navigationBar.setTitle("进港申报");
        navigationBar.setTextRightButton("");
        navigationBar.setTextLeftButton("");
        navigationBar.setLeftIcon(null, null, null, null);
        navigationBar.leftBtn.setBackgroundResource(0);
        navigationBar.leftBtn.setBackgroundResource(R.drawable.home_left_icon);
        navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.home_page_right_setting), null);

        bottom_notice_content_tv = (TextView) findViewById(R.id.notice_content_tv_tv);
        take_box_apply_iv = findViewById(R.id.main_take_box_iv);
        apply_query_iv = findViewById(R.id.main_apply_query_iv);
        apply_modify_iv = findViewById(R.id.main_apply_check_iv);
        place_query_iv = findViewById(R.id.main_jiaoji_iv);
        back_box_apply_iv = findViewById(R.id.main_back_box_iv);
        add_back_info_iv = findViewById(R.id.main_buluhuanchong_iv);
        // Two private preference files: NOTICE keeps the last pushed notice under NoticeM and is
        // written through the shared editor, and DRIVER_PHONE is read in initData to decide
        // whether the phone prompt appears.
        sharedPreferences = getSharedPreferences("NOTICE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        driverPhonePreferences = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE);
        // toast_rl is the badge container, and the count text is looked up inside it rather than
        // in the whole layout.
        toast_rl = (RelativeLayout) findViewById(R.id.toast_iv);
        toast_num_tv = (TextView) toast_rl.findViewById(R.id.toast_num);

        // This image hides the whole bottom strip with GONE, which frees its space; nothing in
        // this class shows the strip again.
        miss_bottom_btn = (ImageView) findViewById(R.id.bbb);
        rl = (RelativeLayout) findViewById(R.id.bottom_ll);
    }

    @Override
    protected void initListener() {
        take_box_apply_iv.setOnClickListener(this);
        apply_query_iv.setOnClickListener(this);
        apply_modify_iv.setOnClickListener(this);
        place_query_iv.setOnClickListener(this);
        back_box_apply_iv.setOnClickListener(this);
        add_back_info_iv.setOnClickListener(this);

        navigationBar.rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pushActivity(YtSettingActivity.class, false);
            }
        });
        miss_bottom_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
            }
        });
        bottom_notice_content_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pushActivity(HomeNoticeDetailActivity.class, false);
            }
        });

    }

    @Override
    protected void initData() {
        // 通过上个页面的开关判断通知是谁控制弹出的
        Bundle extras = getIntent().getExtras();
        // Any non-null extras bundle counts as a push launch, whether or not it holds the alert
        // key.
        if (extras != null) {
            // ishasJpush控制极光推送公告
            ishasJpush = true;
            String alertString = extras.getString("cn.jpush.android.ALERT");
            // The alert is committed synchronously to NOTICE before it is displayed.
            editor.putString("NoticeM", alertString);
            editor.commit();
            bottom_notice_content_tv.setText(alertString);
        } else {

            bottom_notice_content_tv.setText(sharedPreferences.getString("NoticeM", null));
        }

        // Without extras the stored NoticeM text set just above is replaced by the LoginModel
        // announce text. Example: opened with extras, the pushed alert stays; opened without
        // extras, the announce text is shown.
        if (!ishasJpush) {
            bottom_notice_content_tv.setText(LoginModel.getInstance().announce);

        }

        // A missing key yields the empty default, so a first run takes the prompt branch; within
        // one initData call the prompt and the version check never both happen.
        String driver_phone = driverPhonePreferences.getString("driver_phone", "");
        if (isEmpty(driver_phone)) {
            // Touches outside do not close this dialog; its button closes it and opens the phone
            // entry screen.
            dialog = new Dialog(this, R.style.dialog);
            View view_2 = inflater.inflate(R.layout.dialog_view_2_home, null);
            dialog.setCanceledOnTouchOutside(false);
            sure_tv = (TextView) view_2.findViewById(R.id.home_sure_btn);
            sure_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    pushActivity(YtDriverPhoneActivity.class, false);
                }
            });
            dialog.setContentView(view_2);
            dialog.show();
        } else {
            // version
            checkVersion();
        }

        // Runs on both branches, so the badge request goes out even while the phone prompt is
        // open.
        getListInfoAsync();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_take_box_iv:
                pushActivity(YtTakeBoxApplyActivity.class, false);
                break;
            case R.id.main_apply_query_iv:
                pushActivity(QueryActivity.class, false);
                break;
            case R.id.main_apply_check_iv:
                pushActivity(ModificationActivity.class, false);
                break;
            case R.id.main_jiaoji_iv:
                pushActivity(QuerySitesForContainerActivity.class, false);
                break;
            case R.id.main_back_box_iv:
                pushActivity(YtBackApplyactivity.class, false);
                break;
            case R.id.main_buluhuanchong_iv:
                pushActivity(AddHZInfoListActivity.class, false);
                break;
        }
    }

    /**
     * 按返回键时将应用退到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back and moving the whole task to the background keeps this activity alive
        // instead of finishing it; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the list counted by the badge, using actionType "B" and the session id from
     * LoginModel.
     */
    private void getListInfoAsync() {
        GetDeclGrxfForUpdateRequest request = new GetDeclGrxfForUpdateRequest();
        toastNetState();

        request.actionType = "B";
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                // A null result leaves the badge as it was and shows no message.
                if (result == null) {
                    return;
                }
                GetDeclGrxfForUpdateResponse response = (GetDeclGrxfForUpdateResponse) result;
                if (response.result.equals("S")) {
                    // Example: a list of 3 entries makes the badge visible with "3"; an empty list
                    // hides it with INVISIBLE, which keeps its layout space. A result other than
                    // "S" shows the server message instead.
                    int size = response.declGrxfForUpdateList.size();
                    if (size > 0) {
                        toast_rl.setVisibility(View.VISIBLE);
                        toast_num_tv.setText(String.valueOf(size));
                    } else {
                        toast_rl.setVisibility(View.INVISIBLE);
                    }


                } else {
                    toast(response.message);
                }

            }
        }, request, new GetDeclGrxfForUpdateService());

    }

    /**
     * Only warns with a toast; callers continue and send their request even when offline.
     */
    public void toastNetState() {
        boolean networkAvailable = isNetworkAvailable();
        if (!networkAvailable) {
            toast("网络连接不可用，请重新连接网络");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lg.print("onResume", "onResume");
        // The count is fetched again each time the screen returns to the front.
        getListInfoAsync();
    }

    /**
     * Sends the installed versionName with the session id. The progress bar shown before the call
     * is hidden on both the null and the non-null path of the callback.
     */
    private void checkVersion() {
        GetVersionRequest request = new GetVersionRequest();
        toastNetState();

        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();

        request.version = getCurrentVersion();

        displayProgressBar();

        async(new IBasicAsyncTask() {
            private boolean _firstCall = true;

            @Override
            public void callback(Object result) {

                if (result == null) {
                    hiddenProgressBar();

                    return;
                }

                hiddenProgressBar();

                GetVersionResponse response = (GetVersionResponse) result;

                // Only a result of "S" leads to a dialog, and both of its branches show one; any
                // other reply, including the TIME_OUT code, leaves the screen without a dialog.
                if (response.result.equals("S")) {

                    // When newVersion contains "F", isCheckVersion is set true and the no button
                    // logs out instead of just closing. The layout and the yes button are the same
                    // in both branches.
                    if (response.newVersion.contains("F")) {
                        LoginModel.getInstance().isCheckVersion = true;
                        // spec keeps the update URL so the yes handler, which runs later, can hand
                        // it to UpdateAppManager.
                        spec = response.updateUrl;
                        updateDialog = new Dialog(YtOldHomeActivity.this, R.style.dialog);
                        View view = inflater.inflate(R.layout.dialog_view_1, null);
                        updateDialog.setCanceledOnTouchOutside(false);
                        yes_tv = (TextView) view.findViewById(R.id.yes_btn);
                        no_tv = (TextView) view.findViewById(R.id.no_btn);
                        fcurversion = (TextView) view.findViewById(R.id.fcurrentversion);
                        fcurversion.setText(
                                "当前版本为" + getCurrentVersion());
                        yes_tv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The choice dialog is closed before the download dialog opens.
                                updateDialog.cancel();
                                updateAppManager =
                                        new UpdateAppManager(YtOldHomeActivity.this, spec);
                                updateAppManager.showDownloadDialog();
                            }
                        });
                        no_tv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                updateDialog.cancel();
                                // Declining here goes through logout and ends on the login screen.
                                logout();
                            }
                        });
                        updateDialog.setContentView(view);
                        updateDialog.show();
                    } else {

                        // Here isCheckVersion is cleared, and declining only closes the dialog,
                        // leaving the user on this screen.
                        LoginModel.getInstance().isCheckVersion = false;

                        spec = response.updateUrl;
                        updateDialog = new Dialog(YtOldHomeActivity.this, R.style.dialog);
                        View view = inflater.inflate(R.layout.dialog_view_1, null);
                        updateDialog.setCanceledOnTouchOutside(false);
                        yes_tv = (TextView) view.findViewById(R.id.yes_btn);
                        no_tv = (TextView) view.findViewById(R.id.no_btn);
                        fcurversion = (TextView) view.findViewById(R.id.fcurrentversion);

                        fcurversion.setText(
                                "当前版本为" + getCurrentVersion());

                        yes_tv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                updateDialog.cancel();

                                updateAppManager = new UpdateAppManager(YtOldHomeActivity.this, spec);

                                updateAppManager.showDownloadDialog();
                            }
                        });
                        no_tv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                updateDialog.cancel();
                            }
                        });
                        updateDialog.setContentView(view);

                        updateDialog.show();
                    }

                } else if (response.messageCode.equals("TIME_OUT")) {

                }
            }
        }, request, new GetVersionService(), CacheType.DEFAULT_NET);
    }

    /**
     * Reads versionName of this app's own package and caches it in cur_version. If the lookup
     * throws, the trace is printed and the last cached value is returned, which is null before any
     * successful read.
     */
    private String getCurrentVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            cur_version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur_version;
    }


    /**
     * Sends a logout for the current session id. Whatever the reply, the callback hides the
     * progress bar and opens the login screen with the second pushActivity argument set to true.
     */
    private void logout() {
        LogoutRequest request = new LogoutRequest();

        toastNetState();

        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();

        displayProgressBar();

        async(new IBasicAsyncTask() {
            private boolean _firstCall = true;

            @Override
            public void callback(final Object result) {

                // Without a reply the user still leaves for the login screen, as declining asks.
                if (result == null) {
                    hiddenProgressBar();
                    pushActivity(YTLoginActivity.class, true);
                    return;
                }

                // The response is cast but none of its fields are read, so every non-null reply
                // takes the same path to the login screen.
                LogoutResponse response = (LogoutResponse) result;

                hiddenProgressBar();

                pushActivity(YTLoginActivity.class, true);


            }
        }, request, new LogoutService(), CacheType.DEFAULT_NET);
    }

}
