/*
 * Shows the change message for the messageId passed in the intent extras. A greeting uses the car
 * number, or the tractor number when the car number is null. onCreate starts one async request
 * with the session id and messageId, and the callback puts the returned content into tv_content or
 * handles session timeouts. The navigation back button opens TerminalOperationListActivity. onStop
 * only logs when the app is no longer in the foreground.
 */
package cn.garlador.terminal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.GetMptInfoRequest;
import cn.ixvito.response.GetMptInfoResponce;
import cn.ixvito.service.GetMptInfoService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;

public class ProblemTractorActivity extends DActivity {

	private TextView tv_tractNo;
	private String messageId;
	/**
	 * Static, so each onCreate rebinds it to that instance's view.
	 */
	public static TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problrm_tractor);
		tv_tractNo = (TextView) findViewById(R.id.tv_tractNo);
		tv_content = (TextView) findViewById(R.id.tv_content);
		navigationBar.setTitle("改单信息");
		// A null car number falls back to the tractor number for the greeting.
		if(LoginModel.getInstance().car_num == null)
			tv_tractNo.setText(LoginModel.getInstance().tractor_num+"用户您好:");
		else
			tv_tractNo.setText(LoginModel.getInstance().car_num+"用户您好:");
		
		Bundle bundle = getIntent().getExtras();
		// Without extras the request is sent with an empty messageId.
		if (bundle != null) {
			messageId = bundle.getString("messageId");
		} else {
			messageId = "";
		}
		getMptInfo();
	}

	@Override
	protected void initComp() {
		
	}

	@Override
	protected void initData() {
		
	}

	public void getMptInfo() {
		GetMptInfoRequest getMptInfoRequest = new GetMptInfoRequest();
		getMptInfoRequest.sessionUniqueCode = LoginModel.getInstance()
				.getSessionId();
		getMptInfoRequest.messageId = messageId;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			boolean isFirst = true;

			@Override
			public void callback(Object object) {
				if (object == null)
					return;
				GetMptInfoResponce getMptInfoResponce = (GetMptInfoResponce) object;
				if (getMptInfoResponce.result.equals("S")) {
					hiddenProgressBar();
					// Appending "" makes a null content show as the text "null" rather than
					// failing.
					tv_content.setText(getMptInfoResponce.content+"");
				} else {
					// Calling equals on the constant keeps a null messageCode from throwing.
					if ("TIME_OUT".equals(getMptInfoResponce.messageCode)) {
						onAutologin();
					} else if ("TIME_OUT_LOGIN"
							.equals(getMptInfoResponce.messageCode)) {
						pushActivity(YTLoginActivity.class, true);
					}
					hiddenProgressBar();
					// Only a non-empty message is toasted, so an empty reply shows nothing.
					if (!isEmpty(getMptInfoResponce.message)) {
						toast(getMptInfoResponce.message);
					}
				}
			}
		}, getMptInfoRequest, new GetMptInfoService(), CacheType.DEFAULT_NET);
	}

	@Override
	protected void initListener() {
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(TerminalOperationListActivity.class, true);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isForeground is checked after super.onStop(), and its result is only logged.
		boolean isAppRunningForeground = isForeground(this);
		if (!isAppRunningForeground) {
			Lg.print("我已经切换到后台运行");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
