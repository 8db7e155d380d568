/*
 * Shows the server's list of pending operations for the logged-in tractor, with alert dialogs,
 * sounds, a warning banner and guides for GPS and battery-optimization settings. onCreate takes
 * messageId and messageType from the intent or from receiver flags, then calls getCmsList. Its
 * callback stores the response and list, runs checkPermissionAndAlert and updates every view. A
 * row's arrival button sends a DriverInPlace request and reloads the list on success. The refresh
 * button is throttled by a countdown on mHandler. The permission checks read the last response
 * plus ignore flags that the guide dialog buttons set, and onRestart runs them again.
 */
package cn.garlador.terminal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.DriverInPlaceRequest;
import cn.ixvito.request.getCmsListRequest;
import cn.ixvito.response.DriverInPlaceResponce;
import cn.ixvito.response.GetCmsListResponce;
import cn.ixvito.service.DriverInPlaceService;
import cn.ixvito.service.GetCmsListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.MyReceiver;
import cn.garlador.R;
import cn.garlador.geofence.helper.LocationHelper;
import cn.garlador.knew.PermissionGuideDialog;
import cn.garlador.knew.ui.guide.BatteryOptimizationsGuideActivity;
import cn.garlador.knew.utils.battery.optimization.BatteryUtil;
import cn.garlador.model.LoginModel;
import cn.garlador.terminal.adapter.TerminalOperationListByCarNumAdapter;
import cn.garlador.utils.AppUtils;
import cn.garlador.utils.NotificationsUtils;
import cn.garlador.view.ArrivedDialog;
import cn.garlador.view.McmsDialog;
import cn.garlador.view.RtgcAppCheckDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener only for bt_check; the yard button uses MyClickListener and the
 * navigation buttons get anonymous listeners in initListener.
 */
public class TerminalOperationListByCarNumActivity extends DActivity implements View.OnClickListener {

    private ListView listView;
    private TextView tv_content, tv_title, tv_content1, tv_content2;
    private Button bt_yard, bt_check;
    private LinearLayout ly_warning;
    private View view;
    /**
     * Passed to BatteryOptimizationsGuideActivity.startForResult and matched again in
     * onActivityResult.
     */
    public static final int BATTERY_OPTIMIZATIONS_GUIDE_REQUEST_CODE = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity's window is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_terminal_operation_by_carnum);
        navigationBar.setTitle(LoginModel.getInstance().tractor_num);
        navigationBar.setTextRightButton("");
        navigationBar.setTextRightButtonSize(14);
        listView = findViewById(R.id.listView1);
        tv_content = findViewById(R.id.tv_content);
        tv_title = findViewById(R.id.tv_title);
        tv_content1 = findViewById(R.id.tv_content1);
        tv_content2 = findViewById(R.id.tv_content2);
        view = findViewById(R.id.view);
        bt_yard = findViewById(R.id.bt_yard);
        bt_check = findViewById(R.id.bt_check);
        ly_warning = findViewById(R.id.ly_warning);

        // The adapter gets the initial empty list; fetched rows reach it only through
        // notifyDataView, because the callback reassigns the list field instead of filling this
        // one.
        byCarNumAdapter = new TerminalOperationListByCarNumAdapter(getActivity(), list, mListener);
        listView.setAdapter(byCarNumAdapter);

        // With extras, both ids come from the sender. Without them messageId stays empty and
        // messageType is MCMS only when the receiver flag is "MCMS" and
        // McmsDetailInfoActivity.isBack is 0; otherwise it is CMS.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            messageId = bundle.getString("messageId");
            messageType = bundle.getString("messageType");
        } else {
            if (MyReceiver.isGetCms.equals("MCMS") && McmsDetailInfoActivity.isBack == 0) {
                messageType = "MCMS";
            } else {
                messageType = "CMS";
            }
        }
        // The first fetch starts here, and its callback decides whether a permission guide
        // appears.
        getCmsList();
        listView.setOnItemClickListener(myListItemClickListener);

        bt_yard.setOnClickListener(new MyClickListener());

        bt_check.setOnClickListener(this);

    }

    /**
     * Reads the last response, so it must only run after getCmsList has stored one.
     * backgroundStyle "1", "2" or "3" picks a drawable, and any other value keeps the builder's
     * default background. The two second fields are parsed to ints for the display count and the
     * button-enable count.
     */
    private void showAlert() {
        McmsDialog.Builder builder = new McmsDialog.Builder(getActivity());
        builder.setTitle(response.title);
        builder.setMessage(response.content1);
        builder.setMessage2(response.content2);
        if ("1".equals(response.backgroundStyle)) {
            builder.setBg(getResources().getDrawable(R.drawable.rtgc));
        } else if ("2".equals(response.backgroundStyle)) {
            builder.setBg(getResources().getDrawable(R.drawable.rtgc_arrived));
        } else if ("3".equals(response.backgroundStyle)) {
            builder.setBg(getResources().getDrawable(R.drawable.rtgc_working));
        }

        builder.setMcount(Integer.parseInt(response.showAlertSeconds));
        builder.setMEnableCount(Integer.parseInt(response.enableBtnSeconds));

        builder.setPositiveButton(response.btnText,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * The latest server answer; checkPermissionAndAlert, isForceCheckTimeOut and the bt_check
     * handler all read it, and each skips its work while it is null.
     */
    private GetCmsListResponce response;
    private List<GetCmsListResponce.CmsList> list = new ArrayList<>();
    private TerminalOperationListByCarNumAdapter byCarNumAdapter;

    /**
     * Seconds left before another manual refresh is allowed; mHandler counts it down and onResume
     * resets it to zero.
     */
    private int time_left = 0;
    private String messageType = "";
    private String messageId = "";
    private String updateTime = "";
    /**
     * Becomes true on the first manual refresh; after that the callback no longer writes the right
     * button, so it cannot overwrite the countdown shown there.
     */
    private boolean isTimeFirst = false;
    private String showPermissions, showAlert = "", locPremission, notiPremission;

    /**
     * Sends the session, messageId and messageType, then shows the progress bar until the callback
     * hides it. A null result only hides the bar and keeps the previous response, list and views.
     */
    public void getCmsList() {
        getCmsListRequest request = new getCmsListRequest();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.messageId = messageId;
        request.messageType = messageType;

        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                if (result == null) {
                    hiddenProgressBar();
                    return;
                }
                response = (GetCmsListResponce) result;
                updateTime = response.updateTime;
                list = response.mcmsInfoList;
                showAlert = response.showAlert;
                showPermissions = response.showPermissions;
                // Set before checkPermissionAndAlert runs, so that method and isForceCheckTimeOut
                // use this response's switch and not the default true.
                forceCheckSwitch = "Y".equals(response.forceCheckSwitch);

                // The notification and location checks run only when no guide dialog was just
                // shown and the server sent showPermissions "Y", so they never open on top of a
                // guide.
                if (!checkPermissionAndAlert() && "Y".equals(showPermissions)) {
                    NotificationsUtils.notiPermissionsCheck(getActivity());
                    NotificationsUtils.locPermissionsCheck(getActivity());
                }

                if (!isTimeFirst) {
                    navigationBar.rightBtn.setText("刷新 " + updateTime);
                    navigationBar.setTextRightButtonSize(14);
                }
                // A non-empty msgTag hides the list and shows the tag text, but a successful
                // result with rows still makes the list visible again below.
                if (response.msgTag.isEmpty() && response.msgTag.equals("")) {
                    tv_content.setVisibility(View.GONE);
                } else {
                    hiddenProgressBar();
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(response.msgTag);
                    listView.setVisibility(View.GONE);
                }

                // Success needs result "S" and at least one row. An "S" with an empty list takes
                // the else branch: it hides the banner and shows the message, if there is one.
                if (("S").equals(response.result) && list.size() != 0) {
                    hiddenProgressBar();
                    if ("Y".equals(showAlert)) {
                        // Each of the three RTGC states plays its own sound; any other state plays
                        // nothing, but the dialog is still shown.
                        switch (response.rtgcState) {
                            case "RTGC-A":
                                AppUtils.play(getActivity(), R.raw.a);
                                break;
                            case "RTGC-B":
                                AppUtils.play(getActivity(), R.raw.b);
                                break;
                            case "RTGC-C":
                                AppUtils.play(getActivity(), R.raw.c);
                                break;
                        }
                        showAlert();
                    }
                    // The banner is filled only when a title is present; an empty title leaves the
                    // banner's visibility as it was.
                    if (!isEmpty(response.title)) {
                        ly_warning.setVisibility(View.VISIBLE);
                        tv_title.setText(response.title);
                        tv_content1.setText(response.content1);
                        tv_content2.setText(response.content2);
                    }
                    listView.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    byCarNumAdapter.notifyDataView(list);
                } else {
                    ly_warning.setVisibility(View.GONE);
                    // TIME_OUT tries an automatic login, while TIME_OUT_LOGIN opens the login
                    // screen; other codes only hide the bar and show the message.
                    if (("TIME_OUT").equals(response.messageCode)) {
                        onAutologin();
                    } else if (("TIME_OUT_LOGIN").equals(response.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    hiddenProgressBar();
                    if (!isEmpty(response.message)) {
                        toast(response.message);
                    }
                }
            }
        }, request, new GetCmsListService(), CacheType.DEFAULT_NET);

    }

    /**
     * Called by the adapter with a row position. It asks the driver to confirm arrival at that
     * row's yardLoc, and the confirm button reports the device state and the row's mcmsId to the
     * server.
     */
    private TerminalOperationListByCarNumAdapter.MyButtonClickListener mListener = new TerminalOperationListByCarNumAdapter.MyButtonClickListener() {

        @Override
        public void onClickDialogListener(final int position) {
            ArrivedDialog.Builder builder = new ArrivedDialog.Builder(getActivity());
            builder.setTitle("请确认您是否到达指定作业位置");
            builder.setMessage("(" + list.get(position).yardLoc + ")");
            builder.setCancelButton("我未到",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("我到了", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DriverInPlaceRequest request = new DriverInPlaceRequest();
                    // gpsSwitch reports whether location services are on, as AppUtils.isOPen
                    // decides.
                    if (!AppUtils.isOPen(getActivity())) {
                        Log.e("定位服务", "定位服务未开启");
                        request.gpsSwitch = "N";
                    } else {
                        request.gpsSwitch = "Y";
                    }
                    if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
                        request.notiPermissionState = "N";
                        notiPremission = request.notiPermissionState;
                    } else {
                        request.notiPermissionState = "Y";
                        notiPremission = request.notiPermissionState;
                    }
                    // 获取定位权限：hasLoc:0; noLoc:1; noturn:2
                    int hasLocation = AppUtils.checkOp(getActivity(), 2, "android:fine_location");
                    int hasFineLocation = AppUtils.checkOp(getActivity(), 1, "android:fine_location");
                    // Following the code table above, a result of 1 from either checkOp call means
                    // location is denied and gives "N"; 0 or 2 from both gives "Y".
                    if (1 == hasLocation || 1 == hasFineLocation) {
                        request.locPermissionState = "N";
                        locPremission = request.locPermissionState;
                    } else {
                        request.locPermissionState = "Y";
                        locPremission = request.locPermissionState;
                    }
                    request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
                    request.tractorNo = LoginModel.getInstance().car_num;
                    request.model = Build.MODEL;
                    request.clickTime = AppUtils.getSystemTime();
                    request.mcmsId = list.get(position).mcmsId;
                    Log.e("当前系统时间", AppUtils.getSystemTime());
                    async(new IBasicAsyncTask() {
                        @Override
                        public void callback(Object result) {
                            if (result == null) {
                                return;
                            }
                            DriverInPlaceResponce response = (DriverInPlaceResponce) result;
                            // Only an "S" result triggers a reload with the current messageId and
                            // messageType; a failure or null result changes nothing and shows no
                            // message.
                            if (("S").equals(response.result)) {
                                getCmsList();
                            }
                        }
                    }, request, new DriverInPlaceService(), CacheType.DEFAULT_NET);

                }
            });
            builder.create().show();
        }
    };

    /**
     * Starts true until the first response overwrites it. The two ignore flags are set by the
     * guide dialogs' second buttons and read only in onRestart.
     */
    private boolean forceCheckSwitch = true;
    private boolean ignoreGPSCheckOnResume = false;
    private boolean ignoreBatteryOptimizationsCheckOnResume = false;

    /**
     * 检查是否超过强制定位开启超时
     */
    private boolean isForceCheckTimeOut() {
        // Returns true only when the switch is on and the parsed lastCmsTime plus
        // getForceCheckTimeInt minutes is already past. For example, a value of 30 gives a
        // deadline of lastCmsTime plus 1,800,000 ms. A missing or unparseable time gives false.
        if (!forceCheckSwitch) {
            return false;
        }
        if (response == null || TextUtils.isEmpty(response.lastCmsTime)) {
            return false;
        }
        // The date is parsed with this pattern in the device's default time zone.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(response.lastCmsTime);
            long time = date.getTime();
            return time + response.getForceCheckTimeInt() * 60000L < System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private PermissionGuideDialog permissionGuideDialog;

    /**
     * Returns true only when it opened a guide dialog. Every path also sets the adapter's
     * yard-location flag: false while a guide is open, true otherwise.
     */
    private boolean checkPermissionAndAlert() {
        return checkPermissionAndAlert(false, false);
    }

    private synchronized boolean checkPermissionAndAlert(boolean ignoreGPSCheck, boolean ignoreBatteryCheck) {
        // Dismisses the previous guide so that calls from the callback, from onRestart and from
        // the GPS dialog's own re-check never stack dialogs.
        if (permissionGuideDialog != null && permissionGuideDialog.isShowing()) {
            permissionGuideDialog.dismiss();//先关闭上一个
        }
        // No guide is needed without a response, when haveRtgc is not "Y", or once the
        // forced-check deadline has passed.
        if (response == null || !response.haveRtgc.equals("Y") || isForceCheckTimeOut()) {
            byCarNumAdapter.showYardLoc(true);
            return false;
        }

        // GPS is checked first, so the battery guide can only appear once GPS is on or its check
        // is ignored.
        if (!ignoreGPSCheck && !LocationHelper.isGPSEnable(this)) {
            // 2: GPS 未开启
            permissionGuideDialog = new PermissionGuideDialog(this, PermissionGuideDialog.TYPE_LOCATION_GPS, dialog -> {
                if (forceCheckSwitch) {
                    pushActivity(TerminalOperationListActivity.class, true);
                } else {
                    byCarNumAdapter.showYardLoc(true);
                    checkPermissionAndAlert(true, ignoreBatteryCheck);
                }
                return null;
            }, dialog -> {
                // Clears the GPS ignore flag before opening the GPS settings, so the delayed check
                // in onRestart looks at GPS again on return.
                ignoreGPSCheckOnResume = false;
                LocationHelper.goOpenGPS(this);
                dialog.dismiss();
                return null;
            });
            permissionGuideDialog.show();
            byCarNumAdapter.showYardLoc(false);
            return true;
        } else if (!ignoreBatteryCheck && !BatteryUtil.isIgnoringBatteryOptimizations(this)) {
            // 1: 未忽略电池优化
            permissionGuideDialog = new PermissionGuideDialog(this, PermissionGuideDialog.TYPE_WHITE_LIST, dialog -> {
                // Unlike the GPS dialog, this first callback does not check again, so no further
                // guide follows it.
                if (forceCheckSwitch) {
                    pushActivity(TerminalOperationListActivity.class, true);
                } else {
                    byCarNumAdapter.showYardLoc(true);
                }
                return null;
            }, dialog -> {
                // Both ignore flags are set, so the check in onRestart after the guide skips both
                // settings; the forced case is handled in onActivityResult instead. The flags stay
                // set for later restarts, while checks started from getCmsList still pass false
                // for both.
                ignoreGPSCheckOnResume = true;
                BatteryOptimizationsGuideActivity.startForResult(this, BATTERY_OPTIMIZATIONS_GUIDE_REQUEST_CODE);
                ignoreBatteryOptimizationsCheckOnResume = true;
                dialog.dismiss();
                return null;
            });
            permissionGuideDialog.show();
            byCarNumAdapter.showYardLoc(false);
            return true;
        }
        byCarNumAdapter.showYardLoc(true);
        return false;
    }

    public AdapterView.OnItemClickListener myListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Stops the refresh countdown, opens the detail screen for the tapped row's mcmsId and
            // finishes this activity.
            Bundle bundle;
            Intent intent;
            mHandler.removeMessages(0);
            bundle = new Bundle();
            bundle.putString("mcmsId", list.get(position).mcmsId);
            intent = new Intent(TerminalOperationListByCarNumActivity.this, McmsDetailInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (BATTERY_OPTIMIZATIONS_GUIDE_REQUEST_CODE == requestCode) {
            // Only a cancelled guide with forced checks leaves for the list screen; every other
            // result keeps this screen.
            if (forceCheckSwitch && resultCode == RESULT_CANCELED) {
                pushActivity(TerminalOperationListActivity.class, true);
            }
        }
    }

    /**
     * Each message lowers time_left by one. While it stays positive, the button shows the seconds
     * and the next message is queued in 1000 ms. For example, a refresh limit of "10" shows 10,
     * then 9 down to 1, and the refresh label returns after about ten seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time_left--;
            if (time_left <= 0) {
                navigationBar.rightBtn.setText("刷新 " + updateTime);
            } else {
                navigationBar.rightBtn.setText("" + time_left);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void initListener() {
        // A tap during the countdown only shows a warning toast. Otherwise it starts the countdown
        // from the configured refresh limit and refetches as CMS, keeping the current messageId.
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeFirst = true;
                if (time_left > 0) {
                    toast("您刷新的频率太频繁，请稍后再操作！");
                } else {
                    time_left = Integer.parseInt(LoginModel.getInstance().refershTimeNum);
                    navigationBar.rightBtn.setText("" + time_left);
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    messageType = "CMS";
                    getCmsList();
                }
            }
        });
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pending countdown message before leaving, so the handler does not
                // keep writing to the button.
                mHandler.removeMessages(0);
                pushActivity(TerminalOperationListActivity.class, false);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComp() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_check:
                // Both states are read again on each tap instead of reusing the values stored by
                // the arrival dialog.
                if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
                    notiPremission = "N";
                } else {
                    notiPremission = "Y";
                }
                // 获取定位权限：hasLoc:0; noLoc:1; noturn:2
                int hasLocation = AppUtils.checkOp(getActivity(), 2, "android:fine_location");
                int hasFineLocation = AppUtils.checkOp(getActivity(), 1, "android:fine_location");
                if (1 == hasLocation || 1 == hasFineLocation) {
                    locPremission = "N";
                } else {
                    locPremission = "Y";
                }
                // Both permissions off goes to the notification check; one off shows its own
                // dialog; only with both on, and once the list has answered with its seconds, is
                // the success dialog shown.
                if ("N".equals(notiPremission) && "N".equals(locPremission)) {
                    NotificationsUtils.notiPermissionsCheck(getActivity());
                } else if ("N".equals(notiPremission) && "Y".equals(locPremission)) {
                    NotificationsUtils.showNotiPermissionsCheckDialog(getActivity());
                } else if ("Y".equals(notiPremission) && "N".equals(locPremission)) {
                    NotificationsUtils.showLocPermissionsCheckDialog(getActivity());
                } else if (response != null) {
                    RtgcAppCheckDialog.Builder builder = new RtgcAppCheckDialog.Builder(getActivity());
                    builder.setTitle("远控龙作业权限检查结果");
                    builder.setMessage("状态正常", 28, getResources().getColor(R.color.green));
                    builder.setMcount(Integer.parseInt(response.showAppCheckSeconds));
                    builder.setPositiveButton("", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Zeroing time_left lifts the refresh throttle; a countdown message still in the queue
        // then sees zero or less and only rewrites the label.
        navigationBar.rightBtn.setText("刷新 " + updateTime);
        time_left = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        navigationBar.rightBtn.setText("刷新 " + updateTime);
        // Posted as a Runnable, not as message 0, so removeMessages(0) does not cancel it. After
        // one second it checks again, if the base class still reports the activity resumed, using
        // the ignore flags left by the guide buttons.
        mHandler.postDelayed(() -> {
            if (isResume) {
                checkPermissionAndAlert(ignoreGPSCheckOnResume, ignoreBatteryOptimizationsCheckOnResume);
            }
        }, 1000);
    }

    public class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens UrlMgr.YardURL in whatever activity handles ACTION_VIEW for it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(UrlMgr.YardURL);
            intent.setData(content_url);
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and opens the list screen. The method returns true for every
        // key, so all key-down events are consumed here, not only back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            pushActivity(TerminalOperationListActivity.class, true);
        }
        return true;
    }

}
