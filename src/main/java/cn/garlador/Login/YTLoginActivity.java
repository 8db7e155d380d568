/*
 * Collects a plate colour, a province and a plate number plus a password, checks them, stores them
 * in preferences and sends a login request. On success it fills the shared LoginModel and hands
 * over to versionControl. The views and the two bottom pickers are built in initComp, the
 * listeners are attached in initListener, and the saved selections, text and agreement label are
 * restored in initData. initData reads the lists and preferences that initComp creates. Province
 * names and their codes sit in parallel arrays, so one picked index selects both. Runtime
 * permission results set device_id, which the request and the model carry, and gpsFlag.
 */
package cn.garlador.Login;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.LoginRequest;
import cn.ixvito.response.LoginResponse;
import cn.ixvito.service.LoginService;
import cn.garlador.DActivity;
import cn.garlador.DApplication;
import cn.garlador.Login.adapter.ColorChooseAdapter;
import cn.garlador.Login.adapter.ProvinceChooseAdapter;
import cn.garlador.R;
import cn.garlador.SignInGuideActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.SettingModel;
import cn.garlador.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;


/**
 * Extends DActivity, from whose hierarchy navigationBar, inflater, bodyView, toast, async and the
 * progress helpers come. It is also the click listener for the login, guide, protocol, accept and
 * reject views.
 */
public class YTLoginActivity extends DActivity implements View.OnClickListener {

    private EditText car_num_et;
    private EditText psd_et;
    private TextView login_tv;
    private TextView car_num_color_tv;
    private TextView car_province_tv;
    private TextView switch_num_tv;
    private TextView sign_in_guide;
    private View first_arrow_iv;
    private View second_arrow_iv;
    private ImageView first_mark_iv;
    private ImageView second_mark_iv;
    private View colorView;
    private View provinceView;
    private ListView color_lisView;
    private ListView province_listView;
    /**
     * Holds whichever bottom popup was created last. Both list item listeners dismiss it, so a
     * list click relies on a popup having been opened first.
     */
    private PopupWindow pw;
    private ProvinceChooseAdapter adapter;
    private ColorChooseAdapter c_adapter;
    private CheckBox cbAccept;
    private TextView tvProtocol;
    private View flAccept;
    private TextView tvProtocolTitle;
    private TextView tvProtocolContent;
    private View btnReject;
    private View btnAccept;

    /**
     * Filled once in initData from the arrays below. province_list and province_english_list stay
     * index-aligned.
     */
    private List<String> color_list;
    private List<String> province_list;
    private List<String> province_english_list;
    /**
     * The private "NOTICE" file. It stores the picker positions, the plate, the password, the
     * plate prefix and the push alert text.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences sharedPreferences2;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor editor2;
    private int screen_height;
    /**
     * Parallel to province_english_array; both have 34 entries. The fill loop in initData indexes
     * both with this array's length, so they must keep the same size and order.
     */
    private String[] province_array = new String[]{"粤", "京", "津", "冀", "晋",
            "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫",
            "鄂", "湘", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青",
            "宁", "新", "港", "澳", "台"};
    private String[] province_english_array = new String[]{"GD", "BJ", "TJ",
            "HB", "SJ", "NM", "LN", "JL", "HJ", "SH", "JS", "ZJ", "AH", "FJ",
            "JX", "SD", "HN", "FB", "FN", "GX", "HQ", "CQ", "SC", "GZ", "YN",
            "XZ", "SX", "GS", "QH", "NX", "XJ", "HK", "MO", "TW"};
    /**
     * Six colour labels. Index 0 is the default when no position has been saved.
     */
    private String[] car_num_color = new String[]{"黄", "黑", "蓝", "红", "白",
            "绿",};
    /**
     * The province code placed inside the plate string. It starts at the code for index 0,
     * matching the default province selection.
     */
    private String select_province_english = "GD";
    private TextView tv_serect;
    private String cur_version;
    /**
     * Sent as the hardware code. It is replaced only where a device ID is read through the
     * phone-state path.
     */
    private String device_id = "000000000000001";
    private String tractor_no;
    private String psd;
    /**
     * Set to "Y" or "N" in onRequestPermissionsResult from the two location grants.
     */
    private String gpsFlag = "";

    /**
     * Request code for the permission request; onRequestPermissionsResult acts only on results
     * carrying it.
     */
    public static final int REQUEST_CODE_ASK_LOCATION = 111;
    private static final int REQUEST_CODE_GPS = 1;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
		System.out.print("A");
		// The runnable and the message both go to the main looper queue and run after onCreate
		// returns, in the order queued, so the output reads A, B, C.
		new Handler().post(new Runnable() {  
			@Override
			public void run() {  
				System.out.print("B");
			}  
		});  
		Handler handler = new Handler() {  
			@Override  
			public void handleMessage(Message msg) {  
				super.handleMessage(msg);  
				System.out.print("C");
			}  
		};  
		handler.sendMessage(new Message());
        // Resets the application's one-check value and the settings isShow flag to 0 each time
        // this screen is created.
        DApplication.getInstance().setOneCheck(0);
        SettingModel.getInstance().isShow = 0;
    }

    @Override
    protected void initComp() {
        navigationBar.hidden();
        login_tv = (TextView) findViewById(R.id.login);
        switch_num_tv = (TextView) findViewById(R.id.switch_account);
        car_num_color_tv = (TextView) findViewById(R.id.car_num_color);
        car_province_tv = (TextView) findViewById(R.id.car_province);
        sign_in_guide = (TextView) findViewById(R.id.sign_in_guide);
        first_arrow_iv = findViewById(R.id.down_arrow);
        second_arrow_iv = findViewById(R.id.down_arrow_2);
        // Used only to size the popups; the value is the display height in pixels.
        screen_height = getWindowManager().getDefaultDisplay().getHeight();
        // Both popup contents are inflated once here and reused by every popup the arrow listeners
        // create.
        colorView = inflater.inflate(getResources().getLayout(R.layout.login_bootom_color_view), null);
        color_lisView = (ListView) colorView.findViewById(R.id.bottom_color_list);
        provinceView = inflater.inflate(getResources().getLayout(
                R.layout.login_bootom_province_view), null);
        province_listView = (ListView) provinceView
                .findViewById(R.id.bottom_list);
        car_num_et = (EditText) findViewById(R.id.login_car_num);
        psd_et = (EditText) findViewById(R.id.psd);
        cbAccept = (CheckBox) findViewById(R.id.cb_accept);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        flAccept = findViewById(R.id.fl_accept);
        tvProtocolTitle = (TextView) findViewById(R.id.tv_protocol_title);
        tvProtocolContent = (TextView) findViewById(R.id.tv_protocol_content);
        btnReject = findViewById(R.id.btn_reject);
        btnAccept = findViewById(R.id.btn_accept);

        province_list = new ArrayList<String>();
        province_english_list = new ArrayList<String>();
        color_list = new ArrayList<String>();
        // The same editor is reused for every write to "NOTICE" in this class, and each write is
        // followed by commit.
        sharedPreferences = getSharedPreferences("NOTICE", MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected void initListener() {
        sign_in_guide.setOnClickListener(this);
        first_arrow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap. Its height is 3/11 of the screen in integer
                // math; for example, 1920 * 3 / 11 = 523 px.
                pw = new PopupWindow(colorView, LayoutParams.MATCH_PARENT,
                        screen_height * 3 / 11);
                // The background drawable together with the outside-touchable and focusable
                // settings lets a touch outside the popup close it.
                pw.setBackgroundDrawable(new BitmapDrawable());
                pw.setOutsideTouchable(true);
                pw.setFocusable(true);
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                } else {
                    pw.showAtLocation(YTLoginActivity.this.bodyView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        second_arrow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same construction as the colour popup, but over the province list.
                pw = new PopupWindow(provinceView, LayoutParams.MATCH_PARENT,
                        screen_height * 3 / 11);
                pw.setBackgroundDrawable(new BitmapDrawable());
                pw.setOutsideTouchable(true);
                pw.setFocusable(true);
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                } else {
                    pw.showAtLocation(YTLoginActivity.this.bodyView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        switch_num_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the two fields; the values stored in "NOTICE" stay until the next
                // successful validation overwrites them.
                car_num_et.setText("");
                psd_et.setText("");
            }
        });
        province_listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Keeps the label, the code used in the plate and the stored position in
                        // step for one index, then moves the adapter highlight.
                        pw.dismiss();
                        car_province_tv.setText(province_list.get(position));
                        select_province_english = province_english_list
                                .get(position);
                        // Saved so that initData restores this choice the next time the screen
                        // opens.
                        editor.putInt("position_province", position);
                        editor.commit();
                        adapter.setSelection(position);
                        adapter.notifyDataSetChanged();
                    }
                });
        color_lisView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Colour picks update the label that onlogin reads as the first part of
                        // the plate string.
                        pw.dismiss();
                        car_num_color_tv.setText(color_list.get(position));
                        editor.putInt("position_color", position);
                        editor.commit();
                        c_adapter.setSelection(position);
                        c_adapter.notifyDataSetChanged();
                    }
                });
        switch_num_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_num_et.setText("");
                psd_et.setText("");
            }
        });
        changeToUpper(car_num_et);
        tvProtocol.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        login_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The protocol title is shown both in the overlay here and inside the agreement label
        // built at the end.
        tvProtocolTitle.setText(KSpHelper.getLoginProtocolTitle());
        tvProtocolContent.setText(KSpHelper.getLoginProtocolContent());
        for (int i = 0; i < car_num_color.length; i++) {
            color_list.add(car_num_color[i]);
        }
        c_adapter = new ColorChooseAdapter(YTLoginActivity.this, color_list);
        color_lisView.setAdapter(c_adapter);
        // Restores the saved colour index, defaulting to 0, the first colour. A stored index
        // outside the list would make get throw.
        c_adapter.setSelection(sharedPreferences.getInt(
                "position_color", 0));
        car_num_color_tv.setText(color_list.get(sharedPreferences.getInt("position_color", 0)));
        c_adapter.notifyDataSetChanged();

        // The loop bound comes from province_array, so both arrays are read at the same index.
        for (int i = 0; i < province_array.length; i++) {
            province_list.add(province_array[i]);
            province_english_list.add(province_english_array[i]);
        }
        adapter = new ProvinceChooseAdapter(YTLoginActivity.this, province_list);
        province_listView.setAdapter(adapter);
        // The same saved index drives the highlight, the label and the plate code, so all three
        // stay consistent after a restart.
        adapter.setSelection(sharedPreferences.getInt(
                "position_province", 0));
        car_province_tv.setText(province_list.get(sharedPreferences.getInt("position_province", 0)));
        select_province_english = province_english_list.get(sharedPreferences.getInt("position_province", 0));
        adapter.notifyDataSetChanged();

	    // On API 23 and later this may ask for permissions; on older platforms it reads the device
	    // ID directly.
	    requertLocationPermission();

        // When the launching intent has extras, the push alert text under that key is saved as
        // NoticeM.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String temp = bundle.getString("cn.jpush.android.ALERT");
            editor.putString("NoticeM", temp);
            editor.commit();
        }
        // Prefills the last stored plate and password and puts the cursor after the plate text.
        car_num_et.setText(sharedPreferences.getString("car_num", ""));
        psd_et.setText(sharedPreferences.getString("password", ""));

        car_num_et.setSelection(sharedPreferences.getString("car_num", "").length());

        // Colours everything from the opening bracket to the end. For a title "X", the text is
        // "我已仔细阅读并接受《X》" and the span starts at index 9. EXCLUSIVE_INCLUSIVE lets text appended at
        // the end take the colour.
        String text = "我已仔细阅读并接受《" + KSpHelper.getLoginProtocolTitle() + "》";
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#305fb3"));
        spannableString.setSpan(foregroundColorSpan, text.indexOf("《"), text.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        tvProtocol.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                onlogin();
                break;
            case R.id.sign_in_guide:
                pushActivity(SignInGuideActivity.class, false);
                break;
            case R.id.tv_protocol:
                // Shows the agreement overlay and hides the soft keyboard.
                flAccept.setVisibility(View.VISIBLE);
                closeSoftInput();
                break;
            case R.id.btn_reject:
                flAccept.setVisibility(View.GONE);
                break;
            case R.id.btn_accept:
                // Accepting ticks the checkbox that onlogin requires; rejecting only closes the
                // overlay and leaves the box unchanged.
                cbAccept.setChecked(true);
                flAccept.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here and passed to exitAppWithToast instead of the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                exitAppWithToast();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onlogin() {
        // The agreement box must be ticked before anything else is checked or sent.
        if (!cbAccept.isChecked()) {
            toast("请先仔细阅读并同意相关协议");
            return;
        }
        LoginRequest loginRequest = new LoginRequest();
        if (isNetworkAvailable() == false) {
            toast("网络连接不可用，请重新连接网络");
            System.out.println(isNetworkAvailable() + "网络连接不可用，请重新连接网络");
            return;
        }
        // The plate string is colour label, province code and typed plate in that order; for
        // example, "蓝" + "GD" + "A12345" gives "蓝GDA12345".
        tractor_no = car_num_color_tv.getText().toString().trim()
                + select_province_english
                + car_num_et.getText().toString().trim();
        psd = psd_et.getText().toString().trim();
        // The emptiness check uses the typed plate rather than tractor_no, because tractor_no
        // carries the colour and province prefix.
        if (isEmpty(car_num_et.getText().toString().trim())) {
            toast("车牌号不能为空");
            return;
        }
        // A trimmed password shorter than five characters is rejected; "1234" fails and "12345"
        // passes.
        if (psd.length() < 5) {
            toast("密码位数不够喔!");
            return;
        }
        // Values are stored only after both checks pass. car_string keeps the prefix without the
        // plate number.
        editor.putString("car_num", car_num_et.getText().toString().trim());
        editor.putString("car_string", car_num_color_tv.getText().toString().trim() + select_province_english);
        editor.putString("password", psd);
        editor.commit();
        LoginModel.getInstance().car_num = tractor_no;
        LoginModel.getInstance().password = psd;
        LoginModel.getInstance().device_id = device_id;
        // Falls back to the field's initial value if a device ID read returned an empty or null
        // value.
        if (TextUtils.isEmpty(device_id)) {
            loginRequest.hardwareCode = "000000000000001";
        } else {
            loginRequest.hardwareCode = device_id;
        }
        loginRequest.tractorNo = tractor_no;
        loginRequest.password = psd;
        loginRequest.appType = UrlMgr.appType;
        loginRequest.uniqueCode = "";
        loginRequest.currentVersion = getCurrentVersion();
        sharedPreferences2 = getSharedPreferences("DRIVER_PHONE", 0);
        editor2 = sharedPreferences2.edit();
        // The driver phone comes from the separate DRIVER_PHONE file and is sent only when it is
        // stored and non-empty.
        if (!isEmpty(sharedPreferences2.getString("driver_phone", ""))) {
            loginRequest.driverPhone = sharedPreferences2.getString(
                    "driver_phone", "");
        }
        loginRequest.udid = AppUtils.getUUID();
        loginRequest.brand = android.os.Build.BRAND;
        loginRequest.model = android.os.Build.MODEL;
        loginRequest.buildVersion = android.os.Build.VERSION.RELEASE;
        // The progress bar shown here is hidden in every branch of the callback below.
        displayProgressBar();
        async(new IBasicAsyncTask() {
                  private boolean first = true;

                  @Override
                  public void callback(Object result) {
                      // A null result gets a generic error toast.
                      if (result == null) {
                          toast("系统异常，请联系管理员");
                          hiddenProgressBar();
                          return;
                      }
                      LoginResponse obj = (LoginResponse) result;
                      // A result of "S" means success: bind the push alias, copy the response
                      // fields into LoginModel, mark the user logged in, then call versionControl.
                      // Any other result shows the server's message.
                      if (obj.result.equals("S")) {
                          setAlias();
                          hiddenProgressBar();
                          toast("登录成功");
                          LoginModel.getInstance().tractor_num = obj.tractorNo;
                          LoginModel.getInstance().pcc_num = obj.pccNo;
                          LoginModel.getInstance().contactor_name = obj.name;
                          LoginModel.getInstance().mobile_phone = obj.mobilePhone;
                          LoginModel.getInstance().setSessionId(obj.sessionUniqueCode);
                          LoginModel.getInstance().device_id = YTLoginActivity.this.device_id;
                          LoginModel.getInstance().announce = obj.mobileAnnounce;
                          LoginModel.getInstance().appointVersion = obj.appointVersion;
                          LoginModel.getInstance().userRole = obj.userRole;
                          LoginModel.getInstance().forceUpdateFlag = obj.forceUpdateFlag;
                          LoginModel.getInstance().refershTimeNum = obj.refershTimeNum;
                          LoginModel.getInstance().grxfRefershTimeNum = obj.grxfRefershTimeNum;

                          LoginModel.getInstance().showDriverPhone = obj.showDriverPhone;
                          LoginModel.getInstance().suspendShowAlertTimeNum = obj.suspendShowAlertTimeNum;
                          LoginModel.getInstance().suspendState = obj.suspendState;
                          LoginModel.getInstance().suspendRemark = obj.suspendRemark;
                          Lg.print("sessionId", obj.sessionUniqueCode);
                          LoginModel.getInstance().islogin = true;

                          versionControl();
                      } else {
                          hiddenProgressBar();
                          toast(obj.message);
                      }
                  }
              }, loginRequest, new LoginService(),
                CacheType.DEFAULT_NET);
    }

	/**
	 * Registers tractor_no as this device's push alias. The callback only logs, and code 0 means
	 * success.
	 */
	private void setAlias(){
		JPushInterface.setAlias(getApplicationContext(), tractor_no, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String s, Set<String> set) {
				if (code != 0){
					Log.e("aaaaaaaaaaaaaaaaaaa", "失败"+code);
				}else{
					Log.e("JPush", "绑定成功" + tractor_no);
				}
			}
		});
	}


    /**
     * Returns the package versionName. If the lookup throws, it returns whatever cur_version
     * already held, which is null on the first call.
     */
    private String getCurrentVersion() {
        try {
            cur_version = getPackageManager().getPackageInfo(getPackageName(),
                    0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur_version;
    }

	/**
	 * On API 23 and later it asks for all eight permissions at once when any is missing. The array
	 * order fixes the result indices used in onRequestPermissionsResult: 0 and 1 are location, 2
	 * is phone state. If all are already granted, nothing is requested and device_id keeps its
	 * current value.
	 */
	private void requertLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
                    != PackageManager.PERMISSION_GRANTED)
                 {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.CAMERA
                        ,android.Manifest.permission.REQUEST_INSTALL_PACKAGES
                        ,Manifest.permission.READ_EXTERNAL_STORAGE
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.WRITE_SETTINGS},
                        REQUEST_CODE_ASK_LOCATION);
            }

        } else {
	        // Below API 23 permissions are granted at install time, so the device ID is read
	        // straight away.
	        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	        device_id = tm.getDeviceId();
	        Lg.print("DEVICE_ID", device_id);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_LOCATION) {
            // an interrupted request delivers no results
            if (grantResults.length < 3) {
                return;
            }

	        System.out.println("grantResults[0]"+grantResults[0]+grantResults[1]+grantResults[2]);
	        // Index 2 is READ_PHONE_STATE by the request order. The extra checkSelfPermission
	        // guards the getDeviceId call.
	        if(grantResults[2]==PackageManager.PERMISSION_GRANTED) {
		        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			        return;
		        }
		        device_id = tm.getDeviceId();
	        }

	        // Both location grants, indices 0 and 1, are needed for "Y"; either denial gives "N".
	        if(grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED)
	        {
		        gpsFlag = "Y";
	        }
	        else
	        {
		        gpsFlag = "N";
	        }
        }
    }
}
