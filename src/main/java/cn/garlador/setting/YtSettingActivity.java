/*
 * Settings screen that sends row taps to sub-screens, runs a version check and logs the user out.
 * Most row clicks go through the shared onClick switch, but the logout row has its own listener.
 * checkVersion sends the installed versionName and the session id, then picks one of three dialogs
 * from the response. The update URL it receives is kept in spec, so the update dialog's positive
 * button can hand it to UpdateAppManager for download. Both network calls show a progress bar
 * before the async request and hide it in the callback, including when the result is null.
 */
package cn.garlador.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.GetVersionRequest;
import cn.ixvito.request.LogoutRequest;
import cn.ixvito.response.GetVersionResponse;
import cn.ixvito.response.LogoutResponse;
import cn.ixvito.service.GetVersionService;
import cn.ixvito.service.LogoutService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.model.SettingModel;
import cn.garlador.setting.vo.UpdateAppManager;
import cn.garlador.view.UpdataDialog;
import cn.garlador.view.UpdataDialog.OnClickBottomListener;

public class YtSettingActivity extends DActivity implements
		OnClickListener {
	private View my_account_tv;
	private View reset_psd_tv;
	private View function_tv;
	private View help_center_tv;
	private View suggest_back_tv;
	private View check_new_version_tv;
	private View logout_tv;
	private Dialog dialog;
	private TextView yes_tv, no_tv;
	private TextView curversion,fcurversion;
	private TextView sure_tv,web_download;
	/**
	 * Last versionName read by getCurrentVersion, kept so that a failed lookup returns the
	 * previous value (null before any successful read).
	 */
	private String cur_version;
	private UpdataDialog updataDialog;
	private UpdateAppManager updateAppManager;
	/**
	 * Update download URL from the latest version response; the update dialog's positive button
	 * reads it when it builds UpdateAppManager, so it holds whatever the most recent callback
	 * stored.
	 */
	private String spec;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yt_setting);

	}

	@Override
	protected void initComp() {
		navigationBar.setTitle("设置");
		navigationBar.setTextLeftButton("");
		navigationBar.setRightIcon(null, null, null, null);
		my_account_tv = findViewById(R.id.setting_my_login_num);
		reset_psd_tv = findViewById(R.id.setting_reset_psd);
		function_tv = findViewById(R.id.setting_function_issure);
		help_center_tv = findViewById(R.id.setting_help_center);
		suggest_back_tv = findViewById(R.id.setting_suggest_back);
		check_new_version_tv = findViewById(R.id.setting_check_new_version);
		logout_tv = findViewById(R.id.setting_logout);

	}

	@Override
	protected void initListener() {
		my_account_tv.setOnClickListener(this);
		reset_psd_tv.setOnClickListener(this);
		function_tv.setOnClickListener(this);
		help_center_tv.setOnClickListener(this);
		suggest_back_tv.setOnClickListener(this);
		check_new_version_tv.setOnClickListener(this);
		// Logout has its own listener rather than a case in onClick, so the switch below never
		// receives setting_logout.
		logout_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
			}
		});

	}

	@Override
	protected void initData() {
		navigationBar.leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The navigation back button sets save_flag to 0 and isShow to 1 before
				// versionControl; the hardware back key in onKeyDown calls versionControl without
				// touching these flags.
				SettingModel.getInstance().save_flag = 0;
				SettingModel.getInstance().isShow = 1;
				versionControl();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_my_login_num:
			pushActivity(YtMyAccountNumActivity.class, false);
			break;
		case R.id.setting_reset_psd:
			pushActivity(YtResetPsdActivity.class, false);
			break;
		case R.id.setting_function_issure:
			pushActivity(YtFunctionIntroductionActivity.class, false);
			break;
		case R.id.setting_help_center:
			pushActivity(YtHelpCenterActivity.class, false);
			break;
		case R.id.setting_suggest_back:
			pushActivity(YtSuggestFeedBackActivity.class, false);
			break;
		case R.id.setting_check_new_version:
			checkVersion();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			versionControl();
		}
		// The back key is still passed to the superclass, so its default handling runs after
		// versionControl.
		return super.onKeyDown(keyCode, event);
	}
	// 检查版本更新
	private void checkVersion() {
		GetVersionRequest request = new GetVersionRequest();
		toastNetState();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		// The request carries the installed versionName, which can be null if the package lookup
		// failed.
		request.version = getCurrentVersion();

		displayProgressBar();
		async(new IBasicAsyncTask() {
			boolean first = true;
			String the_latest_version;
			@Override
			public void callback(Object result) {
				// A null result ends the callback with only the progress bar hidden, so no dialog
				// appears.
				if (result == null) {
					hiddenProgressBar();
					return;
				}
				hiddenProgressBar();
				GetVersionResponse response = (GetVersionResponse) result;
				// Stored before any branch, so the update dialog's positive button later downloads
				// from this URL.
				spec=response.updateUrl;
				the_latest_version=response.newVersion;
				// There are three outcomes. A newVersion equal to this fixed string shows the
				// plain current-version dialog, and so does a result other than S. A result of S
				// with any other version shows UpdataDialog with download, decline and web
				// options.
				if ("V#3.3.2".equals(response.newVersion)) {
					dialog = new Dialog(YtSettingActivity.this,
							R.style.dialog);
					View view2 = inflater.inflate(
							R.layout.dialog_view_2, null);
					dialog.setCanceledOnTouchOutside(false);
					sure_tv = (TextView) view2
							.findViewById(R.id.sure_btn);
					curversion = (TextView) view2
							.findViewById(R.id.currentversion);
					curversion.setText("当前版本为"
							+ getCurrentVersion());
					sure_tv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog.setContentView(view2);
					dialog.show();
					// A TIME_OUT message code calls onAutologin after the dialog is already
					// showing.
					if (response.messageCode.equals("TIME_OUT"))
						onAutologin();
				}else{
					if(response.result.equals("S")){
						updataDialog = new UpdataDialog(YtSettingActivity.this);
						updataDialog
								.setOnClickBottomListener(new OnClickBottomListener() {
									@Override
									public void onPositiveClick() {
										updataDialog.cancel();
										updateAppManager=new UpdateAppManager(YtSettingActivity.this, spec);
										updateAppManager.showDownloadDialog();
									}

									@Override
									public void onNegtiveClick() {
										updataDialog.cancel();
										// Declining logs the user out only when the latest version
										// string contains F; otherwise the dialog just closes.
										if(the_latest_version.contains("F")){
											logout();
										}
									}

									@Override
									public void onWebUpdataClick() {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										// Opens UrlMgr.updataURL in an external viewer instead of
										// downloading spec inside the app.
										intent.setData(Uri.parse(UrlMgr.updataURL));
										startActivity(intent);
									}

								}).show();
					
						
					}else{
						dialog = new Dialog(YtSettingActivity.this,
								R.style.dialog);
						View view2 = inflater.inflate(
								R.layout.dialog_view_2, null);
						dialog.setCanceledOnTouchOutside(false);
						sure_tv = (TextView) view2
								.findViewById(R.id.sure_btn);
						curversion = (TextView) view2
								.findViewById(R.id.currentversion);
						curversion.setText("当前版本为"
								+ getCurrentVersion());
						sure_tv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
						dialog.setContentView(view2);
						dialog.show();
						if (response.messageCode.equals("TIME_OUT"))
							onAutologin();
					
						
					}
						
				}
				
			}
		}, request, new GetVersionService(), CacheType.DEFAULT_NET);

	}

	// 获取本地Version
	private String getCurrentVersion() {
		try {
			// Reads the versionName of this app's own package; flags 0 asks for no extra package
			// data.
			cur_version = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception the field keeps its earlier value, so callers get the last successful
		// read or null.
		return cur_version;
	}

	// 退出登录
	private void logout() {
		LogoutRequest request = new LogoutRequest();
		toastNetState();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		displayProgressBar();
		async(new IBasicAsyncTask() {
			boolean first = true;

			@Override
			public void callback(Object result) {
				if (result == null) {
					hiddenProgressBar();
					return;
				}

				LogoutResponse response = (LogoutResponse) result;
				hiddenProgressBar();
				// Any non-null response, whatever its result, opens YTLoginActivity and then
				// clears islogin; a null result leaves the user on this screen.
				pushActivity(YTLoginActivity.class, true);
				LoginModel.getInstance().islogin=false;
			}
		}, request, new LogoutService(), CacheType.DEFAULT_NET);
	}
}
