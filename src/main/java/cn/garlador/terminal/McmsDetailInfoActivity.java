/*
 * Shows the detail rows for the mcmsId passed in the intent extras. onCreate reads the id and
 * starts one async request that carries the login session id. The callback either fills the list
 * through a new adapter or, when the response carries a non-empty msgTag, shows that text instead.
 * Both the navigation back button and the hardware back key open
 * TerminalOperationListByCarNumActivity. The static isBack is set to 1 only by the navigation
 * button and reset to 0 in onDestroy.
 */
package cn.garlador.terminal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetCmsDetailRequest;
import cn.ixvito.response.GetCmsDetailResponce;
import cn.ixvito.service.GetCmsDetailService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.FeizaiDetialInfoModel;
import cn.garlador.model.LoginModel;
import cn.garlador.terminal.adapter.FeizaiDetialInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class McmsDetailInfoActivity extends DActivity {
	public ListView listView;
	public FeizaiDetialInfoAdapter adapter;
	public List<GetCmsDetailResponce.McmsDetailInfoList> mcmsDetailInfoList = new ArrayList<GetCmsDetailResponce.McmsDetailInfoList>();
	public String mcmsId = "";
	private TextView tv_content;
	public static int isBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feizai_info_two);
		listView = (ListView) findViewById(R.id.list_view);
		tv_content = (TextView)findViewById(R.id.tv_content);
		navigationBar.setTitle("飞仔详情");
		// The intent must carry extras; getExtras() returning null would throw here.
		mcmsId = getIntent().getExtras().getString("mcmsId");
		GetCmsDetail();
	}

	FeizaiDetialInfoModel detialInfoModel;

	private void GetCmsDetail() {
		GetCmsDetailRequest request = new GetCmsDetailRequest();
		request.mcmsId = mcmsId;
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		displayProgressBar();
		async(new IBasicAsyncTask() {
			boolean isFirst = true;

			@Override
			public void callback(Object object) {
				// The cast succeeds on null, so the null check below can follow it.
				GetCmsDetailResponce getCmsDetailResponce = (GetCmsDetailResponce) object;
				if (object == null)
					return;
				// An empty msgTag marks a normal reply; any other msgTag is shown as text in
				// tv_content in place of the list.
				if(getCmsDetailResponce.msgTag.isEmpty() && getCmsDetailResponce.msgTag.equals("")){
					// On "S" the list field is replaced by the response's list, and a new adapter
					// is built over it.
					if (getCmsDetailResponce.result.equals("S")) {
						hiddenProgressBar();
						mcmsDetailInfoList = getCmsDetailResponce.mcmsDetailInfoList;
						adapter = new FeizaiDetialInfoAdapter(
								McmsDetailInfoActivity.this,
								mcmsDetailInfoList);
						listView.setAdapter(adapter);

					} else {
						hiddenProgressBar();
						// "TIME_OUT" tries an automatic login and "TIME_OUT_LOGIN" opens the login
						// screen; the message is toasted for every non-"S" result.
						if (getCmsDetailResponce.messageCode.equals("TIME_OUT")) {
							onAutologin();
						} else if (getCmsDetailResponce.messageCode
								.equals("TIME_OUT_LOGIN")) {
							pushActivity(YTLoginActivity.class, true);
						}
						toast(getCmsDetailResponce.message);
					}
				}else{
					hiddenProgressBar();
					tv_content.setVisibility(View.VISIBLE);
					tv_content.setText(getCmsDetailResponce.msgTag);
				}
			}
		}, request, new GetCmsDetailService(), CacheType.DEFAULT_NET);
	}

	@Override
	protected void initComp() {

	}

	@Override
	protected void initListener() {
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isBack = 1;
				pushActivity(TerminalOperationListByCarNumActivity.class, true);
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isBack = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pushActivity(TerminalOperationListByCarNumActivity.class, true);
		}
		// Returning true for every key consumes all key events here, not only back.
		return true;
	}


}
