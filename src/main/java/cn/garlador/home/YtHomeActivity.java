/*
 * Runs the home screen: tiles open appointment, payment-notice, terminal, receipt, examine,
 * car-info and video screens, and a bottom notice line opens the announcement page. On creation it
 * may show a one-time suspension notice, stores permission-guide steps, and one second later may
 * prompt the user to exempt the app from battery optimization. initData fills the notice text,
 * checks for an app update, may show a driver-phone dialog and requests three counts that drive
 * badges on the tiles. onRestart refreshes two of those counts, and onResume refreshes the
 * payment-notice badge and the service config. The LoginModel singleton supplies the session id
 * sent with each count, version and logout request, plus the flags that decide which dialogs
 * appear.
 */
package cn.garlador.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.base.BaseActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.GetDeclQuantityRequest;
import cn.ixvito.request.GetVersionRequest;
import cn.ixvito.request.LogoutRequest;
import cn.ixvito.response.GetDeclQuantityResponse;
import cn.ixvito.response.GetVersionResponse;
import cn.ixvito.response.LogoutResponse;
import cn.ixvito.service.GetCmsQtyService;
import cn.ixvito.service.GetEtrQtyService;
import cn.ixvito.service.GetVersionService;
import cn.ixvito.service.GetY3QtyService;
import cn.ixvito.service.LogoutService;
import cn.garlador.DApplication;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.Start.PlayVedioActivity;
import cn.garlador.etr.EtrOperationListActivity;
import cn.garlador.knew.PermissionGuideDialog;
import cn.garlador.knew.network.CarInfoRequest;
import cn.garlador.knew.network.GetCarInfoResponse;
import cn.garlador.knew.network.GetCarInfoService;
import cn.garlador.knew.network.KBaseServiceRequest;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.knew.network.PaymentDotsResponse;
import cn.garlador.knew.network.PaymentDotsService;
import cn.garlador.knew.network.PermissionGuideResponse;
import cn.garlador.knew.network.PermissionGuideService;
import cn.garlador.knew.network.SVCConfigRequest;
import cn.garlador.knew.network.SVCConfigResponse;
import cn.garlador.knew.network.SVCConfigService;
import cn.garlador.knew.ui.appointment.AppointmentHistoryQueryActivity;
import cn.garlador.knew.ui.appointment.AppointmentListActivity;
import cn.garlador.knew.ui.car.CarInfoActivity;
import cn.garlador.knew.ui.guide.BatteryOptimizationsGuideActivity;
import cn.garlador.knew.ui.payment.notice.PaymentNoticeListActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.knew.utils.battery.optimization.BatteryUtil;
import cn.garlador.model.LoginModel;
import cn.garlador.setting.YtDriverPhoneActivity;
import cn.garlador.setting.YtSettingActivity;
import cn.garlador.setting.vo.UpdateAppManager;
import cn.garlador.terminal.TerminalOperationListActivity;
import cn.garlador.utils.NotificationsUtils;
import cn.garlador.view.RtgcAppCheckDialog;
import cn.garlador.view.UpdataDialog;
import cn.garlador.y3.Y3QueryListActivity;

public class YtHomeActivity extends BaseActivity implements OnClickListener {

	private View fl_history;
	private View fl_appointment;
	private View fl_pay_info;
	private View fl_box;
	private View fl_receipt;
	private RelativeLayout rl;

	/**
	 * Same object as this; anonymous callbacks and dialogs use it as their context.
	 */
	private BaseActivity mContext;
	private LinearLayout ly_vedio;
	/**
	 * Update download address from the latest version reply; it is read later, when the user
	 * accepts the update dialog.
	 */
	private String spec;
	private UpdateAppManager updateAppManager;
	private UpdataDialog updataDialog;
	private TextView tv_pay_num;
	private TextView tv_box_count;
	private TextView tv_examine_num;
	private TextView bottom_notice_content_tv;
	private View fl_examine;
	private View fl_car_info;

	/**
	 * Editor and preferences for the private "NOTICE" file, both created in initComp and used by
	 * initData to save and restore the last pushed notice.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;
	/**
	 * Set when the launching intent carries extras. It keeps the pushed alert text on screen
	 * instead of replacing it with the login model's announcement.
	 */
	private boolean ishasJpush = false;
	private Dialog dialog;
	private TextView sure_tv;
    /**
     * Created lazily on the first delayed check and reused afterwards, so repeated checks never
     * stack two dialogs.
     */
    private PermissionGuideDialog permissionGuideDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is visible.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_home_new);
		KSpHelper.setCanSkipFlash(true);
		mContext = this;
		// The suspension notice appears only when suspendState is exactly "Y". The state is then
		// set to "", so a later onCreate does not show it again unless LoginModel sets "Y" once
		// more.
		if("Y".equals(LoginModel.getInstance().suspendState)){
			RtgcAppCheckDialog.Builder builder = new RtgcAppCheckDialog.Builder(getActivity());
			builder.setTitle("温馨提示");
			builder.setMessage(LoginModel.getInstance().suspendRemark,18,getResources().getColor(R.color.contents_text));
			builder.setMcount(Integer.parseInt(LoginModel.getInstance().suspendShowAlertTimeNum));
			builder.setPositiveButton("",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			LoginModel.getInstance().setSuspendState("");
		}

		//每次进入都请求申请授权的步骤信息
		new PermissionGuideService().async(this, new KBaseServiceRequest(), new KSimpleAsyncTask<PermissionGuideResponse>(this,
				false, false) {
			@Override
			public void onSuccess(PermissionGuideResponse response) {
				// Only a successful reply touches the stored guide; the response is saved through
				// KSpHelper and not used directly on this screen.
				KSpHelper.setBrandPermissionGuide(response.getBrandPermissionGuideBean());
			}
		});

		// Runs once per onCreate, after 1000 ms. It acts only if the activity is still resumed and
		// the app-wide showPermissionGuideDialog flag is set.
		new Handler().postDelayed(() -> {
			if (isResume && DApplication.getInstance().showPermissionGuideDialog) {
				boolean ignoringBatteryOptimizations = BatteryUtil.isIgnoringBatteryOptimizations(mContext);
				Log.i(TAG, "Battery optimizations: " + ignoringBatteryOptimizations);
				if (!ignoringBatteryOptimizations) {
					if (permissionGuideDialog == null) {
						// The dialog's action opens the battery guide screen with request code 0,
						// then closes the dialog; null is the callback's return value.
						permissionGuideDialog = new PermissionGuideDialog(mContext, PermissionGuideDialog.TYPE_WHITE_LIST, null, dialog -> {
							BatteryOptimizationsGuideActivity.startForResult(YtHomeActivity.this, 0);
							dialog.dismiss();
							return null;
						});
					}

					if (!permissionGuideDialog.isShowing()) {
						permissionGuideDialog.show();
						// The app-wide flag is cleared only when the dialog is actually shown, so
						// at most one prompt appears until something sets the flag again.
						DApplication.getInstance().showPermissionGuideDialog = false;
					}
				} else if (permissionGuideDialog != null && permissionGuideDialog.isShowing()) {
					permissionGuideDialog.dismiss();
				}
			}
		}, 1000);

	}
	@Override
	protected void initComp() {
		navigationBar.setBackground("#098aca");
		navigationBar.leftBtn.setGravity(Gravity.CENTER);
		navigationBar.setTitle("进港申报");
		// Empty labels leave the two navigation buttons showing only their icon and background.
		navigationBar.setTextRightButton("");
		navigationBar.setTextLeftButton("");
		navigationBar.setLeftIcon(null, null, null, null);
		navigationBar.leftBtn.setBackgroundResource(0);
		navigationBar.leftBtn.setBackgroundResource(R.drawable.home_left_icon);
		navigationBar.setRightIcon(null, null, this.getResources().getDrawable(R.drawable.home_page_right_setting),
				null);
		bottom_notice_content_tv = (TextView) findViewById(R.id.notice_content_tv_tv);
		fl_appointment = findViewById(R.id.fl_appointment);
		fl_pay_info = findViewById(R.id.fl_pay_info);
		fl_history = findViewById(R.id.fl_history);
		fl_box = findViewById(R.id.fl_box);
		fl_receipt = findViewById(R.id.fl_receipt);
		fl_examine = findViewById(R.id.fl_examine);
		fl_car_info = findViewById(R.id.fl_car_info);
		sharedPreferences = this.getSharedPreferences("NOTICE", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		tv_box_count = (TextView) findViewById(R.id.tv_box_count);
		tv_examine_num = (TextView) findViewById(R.id.tv_examine_num);
		tv_pay_num = (TextView) findViewById(R.id.tv_pay_num);
		// Dot badge on the receipt tile; getEtrQty toggles it.
		etrunread = findViewById(R.id.iv_receipt_unread);
		rl = (RelativeLayout) findViewById(R.id.bottom_ll);
		ly_vedio = (LinearLayout) findViewById(R.id.ly_vedio);
	}

	@Override
	protected void initListener() {
		// All tiles and the video row share the onClick switch below.
		fl_history.setOnClickListener(this);
		fl_appointment.setOnClickListener(this);
		fl_pay_info.setOnClickListener(this);
		fl_box.setOnClickListener(this);
		fl_receipt.setOnClickListener(this);
		fl_examine.setOnClickListener(this);
		fl_car_info.setOnClickListener(this);
		ly_vedio.setOnClickListener(this);
		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pushActivity(YtSettingActivity.class, false);
			}
		});
		// Tapping the notice text opens the full announcement page.
		bottom_notice_content_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(HomeNoticeDetailActivity.class, false);
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// Any extras count as a push, even if the alert key is missing. In that case alertString
		// is null, and null is both saved and shown.
		if (bundle != null) {
			ishasJpush = true;
			String alertString = bundle.getString("cn.jpush.android.ALERT");
			// 将公告内容保存
			editor.putString("NoticeM", alertString);
			// commit writes synchronously, so the saved notice is on disk before the text is set.
			editor.commit();
			bottom_notice_content_tv.setText(alertString);
		} else {
			bottom_notice_content_tv.setText(sharedPreferences.getString("NoticeM", null));
		}
		// Without a push, the saved notice set above is replaced right away by the login model's
		// announcement. For example, a saved "A" and an announce of "B" leave "B" on screen.
		if (!ishasJpush) {
			bottom_notice_content_tv.setText(LoginModel.getInstance().announce);
		}
		checkVersion();
		// The driver phone dialog cannot be closed by touching outside it; its button closes it and
		// opens the phone screen.
		if("Y".equals(LoginModel.getInstance().showDriverPhone)){
			dialog = new Dialog(this, R.style.dialog);
			// 得到加载view
			View v = inflater.inflate(R.layout.dialog_view_2_home, null);
			dialog.setCanceledOnTouchOutside(false);
			sure_tv = (TextView) v.findViewById(R.id.home_sure_btn);
			sure_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					pushActivity(YtDriverPhoneActivity.class, false);
				}
			});
			dialog.setContentView(v);
			dialog.show();
		}

		// The three count requests run independently, and each callback updates only its own
		// badge.
		getCmsQty();
		getEtrQty();
		getY3Qty();
	}

	/**
	 * The badge is set in onEnd, using the response whatever the success flag says. A null
	 * response counts as 0, and so hides the badge. For example, 3 unread shows "3", while 0 makes
	 * the badge INVISIBLE but it still holds its layout space.
	 */
	private void getPaymentNoticeQty() {
		new PaymentDotsService().async(this, new KBaseServiceRequest(), new KSimpleAsyncTask<PaymentDotsResponse>(mContext, false, false) {
			@Override
			public void onSuccess(PaymentDotsResponse response) {

			}

			@Override
			public void onEnd(boolean isSuccess, PaymentDotsResponse response) {
				super.onEnd(isSuccess, response);
				int i = 0;
				if (response != null) {
					i = response.getNumOfUnread();
				}
				if(i > 0){
					tv_pay_num.setVisibility(View.VISIBLE);
					tv_pay_num.setText(String.valueOf(i));
				}else{
					tv_pay_num.setVisibility(View.INVISIBLE);
				}
			}

		});
	}

	/**
	 * Opens the car-info screen only when the reply has a non-empty head weight. Otherwise a toast
	 * tells the driver no weight is on record for the plate and to bring the vehicle licence to
	 * the gate service desk.
	 */
	public void checkCarinfoBeforeStart() {
		new GetCarInfoService().async(this, new CarInfoRequest(), new KSimpleAsyncTask<GetCarInfoResponse>(mContext) {
			@Override
			public void onSuccess(GetCarInfoResponse response) {
				if (!TextUtils.isEmpty(response.getHeadWeight())) {
					CarInfoActivity.start(mContext);
				} else {
					toast("找不到该车牌号重量信息，请携带行驶证到闸口服务台登记");
				}
			}
		});
	}

	/**
	 * The request is still sent when the offline warning appears. A null result is ignored with no
	 * message. Only result "S" updates the badge: an empty quantity counts as 0, and "5" shows
	 * "5". When showPermissions is "Y", notification and location permission checks are also run.
	 * Any other result toasts the server message.
	 */
	private void getCmsQty() {
		GetDeclQuantityRequest request = new GetDeclQuantityRequest();
		this.toastNetState();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				if (result == null) {
					return;
				}
				GetDeclQuantityResponse response = (GetDeclQuantityResponse) result;
				if (response.result.equals("S")) {
					int i = 0;
					if (!"".equals(response.quantity)) {
						i = Integer.parseInt(response.quantity);
					}
					if (i > 0) {
						tv_box_count.setVisibility(View.VISIBLE);
						tv_box_count.setText(String.valueOf(i));
					} else {
						tv_box_count.setVisibility(View.INVISIBLE);
					}
					if("Y".equals(response.showPermissions)){
						NotificationsUtils.notiPermissionsCheck(getActivity());
						NotificationsUtils.locPermissionsCheck(getActivity());
					}
				} else {
					toast(response.message);
				}
			}
		}, request, new GetCmsQtyService());
	}

	/**
	 * Follows the same parsing rules as getCmsQty, but only toggles the receipt dot's visibility;
	 * no number is shown.
	 */
	private void getEtrQty() {
		GetDeclQuantityRequest request = new GetDeclQuantityRequest();
		this.toastNetState();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				if (result == null) {
					return;
				}
				GetDeclQuantityResponse response = (GetDeclQuantityResponse) result;
				if (response.result.equals("S")) {
					int i = 0;
					if (!"".equals(response.quantity)) {
						i = Integer.parseInt(response.quantity);
					}
					if (i > 0) {
						etrunread.setVisibility(View.VISIBLE);
					} else {
						etrunread.setVisibility(View.INVISIBLE);
					}
				} else {
					toast(response.message);
				}
			}
		}, request, new GetEtrQtyService());
	}

	/**
	 * Follows the same rules as getCmsQty for the examine badge. It is requested from initData
	 * only, not from onRestart.
	 */
	private void getY3Qty() {
		GetDeclQuantityRequest request = new GetDeclQuantityRequest();
		this.toastNetState();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				if (result == null) {
					return;
				}
				GetDeclQuantityResponse response = (GetDeclQuantityResponse) result;
				if (response.result.equals("S")) {
					int i = 0;
					if (!"".equals(response.quantity)) {
						i = Integer.parseInt(response.quantity);
					}
					if (i > 0) {
						tv_examine_num.setVisibility(View.VISIBLE);
						tv_examine_num.setText(String.valueOf(i));
					} else {
						tv_examine_num.setVisibility(View.INVISIBLE);
					}
				} else {
					toast(response.message);
				}
			}
		}, request, new GetY3QtyService());
	}

	/**
	 * Car info goes through a server check before its screen opens; every other entry opens its
	 * screen directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_history:
			AppointmentHistoryQueryActivity.start(this);
			break;
		case R.id.fl_pay_info:
			PaymentNoticeListActivity.start(this);
			break;
		case R.id.fl_appointment:
			AppointmentListActivity.start(this);
			break;
		case R.id.fl_box:
			pushActivity(TerminalOperationListActivity.class, false);
			break;
		case R.id.fl_receipt:
			pushActivity(EtrOperationListActivity.class, false);
			break;
		case R.id.fl_examine:
			pushActivity(Y3QueryListActivity.class, false);
			break;
		case R.id.fl_car_info:
			checkCarinfoBeforeStart();
			break;
		case R.id.ly_vedio:
			pushActivity(PlayVedioActivity.class, false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the whole task to the background instead of finishing this screen. Returning
		// later runs onRestart and onResume, not onCreate.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only warns the user; callers go on to send their request either way.
	 */
	public void toastNetState() {
		if (!this.isNetworkAvailable()) {
			toast("网络连接不可用，请重新连接网络");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the payment badge and stored service
		// config are refreshed whenever the screen comes to the front.
		getPaymentNoticeQty();
		new SVCConfigService().async(this, new SVCConfigRequest(), new KSimpleAsyncTask<SVCConfigResponse>(this, false, false) {
			@Override
			public void onSuccess(SVCConfigResponse response) {
				KSpHelper.setSVCConfig(response);
			}
		});
	};

	/**
	 * onRestart runs before onResume, so coming back from another screen refreshes the CMS,
	 * receipt and payment badges. The examine count is not refreshed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Lg.print("onRestart", "onRestart");
		getCmsQty();
		getEtrQty();
	}

	/**
	 * Sends the installed versionName with the session id. The progress bar is shown here and
	 * hidden in the callback on both the null and non-null paths.
	 */
	private void checkVersion() {
		GetVersionRequest request = new GetVersionRequest();
		this.toastNetState();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		request.version = getCurrentVersion();
		this.displayProgressBar();
		this.async(new IBasicAsyncTask() {
			private boolean f = true;

			@Override
			public void callback(Object result) {
				if (result == null) {
					hiddenProgressBar();
					return;
				}
				hiddenProgressBar();
				GetVersionResponse response = (GetVersionResponse) result;
				// Stored in the field before the dialog opens, because the positive button reads
				// it only when clicked.
				spec = response.updateUrl;
				final String the_latest_version = response.newVersion;
				// When newVersion is exactly "V#3.3.2", no dialog or message appears, whatever the
				// result code.
				if ("V#3.3.2".equals(response.newVersion)) {
				    return;
                }
				if (response.result.equals("S")) {
					updataDialog = new UpdataDialog(YtHomeActivity.this);
					updataDialog.setOnClickBottomListener(new UpdataDialog.OnClickBottomListener() {
						@Override
						public void onPositiveClick() {
							updataDialog.cancel();
							updateAppManager = new UpdateAppManager(YtHomeActivity.this, spec);
							updateAppManager.showDownloadDialog();
						}

						@Override
						public void onNegtiveClick() {
							updataDialog.cancel();
							// Declining logs out only when the new version string contains "F".
							// For example, "V#4.0F" logs out, while "V#4.0" just closes the dialog
							// and stays on this screen.
							if (the_latest_version.contains("F")) {
								logout();
							}
						}

						// Hands UrlMgr.updataURL to any app that handles ACTION_VIEW, such as a
						// browser.
						@Override
						public void onWebUpdataClick() {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(UrlMgr.updataURL));
							startActivity(intent);
						}
					}).show();
				} else {
					toast(response.message);
					if (response.messageCode.equals("TIME_OUT")) {

					}
				}
			}
		}, request, new GetVersionService(), CacheType.DEFAULT_NET);
	}

	/**
	 * If the package lookup throws, it returns the previously cached cur_version, which is null
	 * before the first successful call.
	 */
	private String getCurrentVersion() {
		try {
			cur_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cur_version;
	}

	/**
	 * Whatever reply arrives, the user ends on the login screen; the progress bar is hidden first
	 * in both paths.
	 */
	private void logout() {
		LogoutRequest request = new LogoutRequest();
		this.toastNetState();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		this.displayProgressBar();
		this.async(new IBasicAsyncTask() {
			private boolean f = true;

			@Override
			public void callback(Object result) {
				// Without a reply the user still leaves for the login screen, as declining asks.
				if (result == null) {
					hiddenProgressBar();
					pushActivity(YTLoginActivity.class, true);
					return;
				}
				LogoutResponse response = (LogoutResponse) result;
				hiddenProgressBar();
				pushActivity(YTLoginActivity.class, true);
			}
		}, request, new LogoutService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Receipt-tile dot, set in initComp and toggled by getEtrQty.
	 */
	private View etrunread;

	/**
	 * Cache filled by getCurrentVersion and returned when a later lookup fails.
	 */
	private String cur_version;
}
