/*
 * Feedback form that sends the trimmed text to the server, together with a phone number read from
 * the DRIVER_PHONE preferences, and returns to the settings screen on success. The navigation
 * bar's right button submits the form, and a separate delete control clears the text box.
 */
package cn.garlador.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.SaveFeedBackInfoRequest;
import cn.ixvito.response.SaveFeedBackInfoResponse;
import cn.ixvito.service.SaveFeedBackInfoService;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;

public class YtSuggestFeedBackActivity extends DActivity {
	private View delete_iv;
	private EditText content_input_et;
	private SharedPreferences sp;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_feedback);

	}

	@Override
	protected void initComp() {

		navigationBar.setTitle("意见反馈");
		navigationBar.setTextRightButton("提交");
		delete_iv = findViewById(R.id.delete_content);
		content_input_et = (EditText) findViewById(R.id.suggest_content_box);
		// initData reads phone from this sp, so it depends on initComp having assigned it first.
		sp = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE);

	}

	@Override
	protected void initListener() {

		delete_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				content_input_et.setText("");
			}
		});

		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFeedBackInfo();
			}
		});

	}

	@Override
	protected void initData() {
		// Defaults to an empty string when driver_phone was never stored, and the request is still
		// sent with that value.
		phone = sp.getString("driver_phone", "");

	}
	// 意见反馈
	private void saveFeedBackInfo() {
		SaveFeedBackInfoRequest request = new SaveFeedBackInfoRequest();
		// Input made only of whitespace counts as empty and stops here with a prompt, before any
		// progress bar or request.
		if(isEmpty(content_input_et.getText().toString().trim())){
			toast("请输入内容");
			return;
		}
		request.mobilePhone = phone;
		request.question = content_input_et.getText().toString().trim();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// Hidden before the null check, so a failed request also clears the progress bar.
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				SaveFeedBackInfoResponse response = (SaveFeedBackInfoResponse) result;
				toast(response.message);
				if(response.result.equals("S")){
					// Success opens YtSettingActivity with the true flag; any other result reaches
					// the TIME_OUT check, which calls onAutologin.
					pushActivity(YtSettingActivity.class,true);
				}else{
					toast(response.message);
					if(response.messageCode.equals("TIME_OUT"))
						onAutologin();
				}
			}
		}, request, new SaveFeedBackInfoService());
	}

}
