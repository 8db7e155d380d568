/*
 * Shows a list of terminal operation messages for the current session, with a refresh button that
 * is locked by a countdown after each press. When the launching intent carries extras, the screen
 * first sends a login request built from those extras and a stored password. A successful login
 * fills the LoginModel singleton, and only then is the list fetched; without extras the list is
 * fetched at once with the session id already in LoginModel. The list callback decides which of
 * the message text, list and warning strip are visible. mHandler and time_left drive the
 * countdown, and the stop, back and item-click paths clear both.
 */
package cn.garlador.terminal;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.GetTerminalOperationRequest;
import cn.ixvito.request.LoginRequest;
import cn.ixvito.response.GetTerminalOperationListResponse;
import cn.ixvito.response.LoginResponse;
import cn.ixvito.service.GetTerminalOperationListService;
import cn.ixvito.service.LoginService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.SignInGuideActivity;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.model.LoginModel;
import cn.garlador.terminal.adapter.TerminalOperationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TerminalOperationListActivity extends DActivity  implements View.OnClickListener {
	private TextView contentTextView;
	private ListView listView;
	/**
	 * Replaced by the response list on each successful fetch; item clicks index into it by
	 * position, so it must hold the same data as the adapter.
	 */
	private List<GetTerminalOperationListResponse.TerminalOperationMsg> list = new ArrayList<GetTerminalOperationListResponse.TerminalOperationMsg>();
	private TerminalOperationListAdapter terminalOperationListAdapter;
	private ImageView iv_right;
	private Dialog dialog;
	private LinearLayout ly_warning;

	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private SharedPreferences sharedPreferences;
	private String device_id;

	/**
	 * Seconds left before another refresh is allowed; zero means refreshing is open and no tick
	 * should be queued.
	 */
	private int time_left = 0;// 倒计时计数变量
	private String TractorNo = ""; // 车牌号
	private String UniqueCode = "";
	private String MobilePhoneNo = "";
	private String MessageType = "";

	private LinearLayout ll_yard;
	private Button bt_yard;
	private String userRole ="";
	private String updateTime ="";
	/**
	 * Becomes true on the first refresh press; after that, list responses stop writing the update
	 * time into the right button, so they don't overwrite the countdown digits.
	 */
	private boolean isTimeFirst = false;
	private Dialog dialog_1;
	private TextView sure_tv_1;
	private TextView yes_tv;
	private TextView no_tv;

	// 自定义倒计时方法
	private Handler mHandler = new Handler() {
		// Each tick first decrements time_left. Starting from 3, the ticks show 2, then 1, and
		// then at 0 the label returns to the refresh text with the last update time and no further
		// tick is queued.
		public void handleMessage(Message msg) {
			if (--time_left <= 0) {

				navigationBar.rightBtn.setText("刷新 "+updateTime );
			} else {
				navigationBar.rightBtn.setText(time_left + "");
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal_operation);
		navigationBar.setTitle("盐田国际交提柜信息");
		navigationBar.setTitleTextSize(18);
		navigationBar.setTextRightButton("");
		navigationBar.setTextRightButtonSize(14);
		listView = (ListView) findViewById(R.id.listView1);

		iv_right = (ImageView) findViewById(R.id.iv_right);
		contentTextView = (TextView)findViewById(R.id.content);
		ly_warning = (LinearLayout)findViewById(R.id.ly_warning);
		// Runs after the views are looked up, because both fetch callbacks write to
		// contentTextView, listView and ly_warning.
		phyLogin();
		listView.setOnItemClickListener(myListItemClickListener);

		sharedPreferences = getSharedPreferences("DRIVER_PHONE",	MODE_PRIVATE);

		editor = sharedPreferences.edit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}
	/**
	 * Also called from onRestart, so coming back to this screen repeats the login (when the intent
	 * has extras) and the list fetch.
	 */
	private void phyLogin(){
		device_id = LoginModel.getInstance().device_id;
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null){

			toastNetState();
			TractorNo = bundle.getString("TractorNo"); //车牌
			UniqueCode = bundle.getString("UniqueCode"); //唯一标识

			MobilePhoneNo = bundle.getString("MobilePhoneNo");
			MessageType = bundle.getString("MessageType");
			LoginModel.getInstance().device_id = device_id;

			LoginRequest request = new LoginRequest();
			request.tractorNo = TractorNo;
			// The password comes from the "NOTICE" preferences, or is an empty string if none is
			// stored.
			sp = getSharedPreferences("NOTICE", MODE_PRIVATE);
			request.password = sp.getString("password", "");
			LoginModel.getInstance().car_num = TractorNo;
			LoginModel.getInstance().password = request.password;
			request.hardwareCode = LoginModel.getInstance().device_id;
			request.appType = UrlMgr.appType;
			request.uniqueCode = UniqueCode;
			async(new IBasicAsyncTask() {
				private boolean first = true;

				@Override
				public void callback(Object result) {
					// 完成
					if (result == null)
						return;
					LoginResponse response = (LoginResponse) result;
					userRole = response.userRole;
					// On success, session, profile and refresh interval are copied into LoginModel
					// before fetching, so the fetch sends the new session id and later refresh
					// presses read the new refershTimeNum.
					if (response.result.equals("S")) {
						hiddenProgressBar();
						LoginModel.getInstance().tractor_num = response.tractorNo;
						LoginModel.getInstance().pcc_num = response.pccNo;
						LoginModel.getInstance().contactor_name = response.name;
						LoginModel.getInstance().mobile_phone = response.mobilePhone;
						LoginModel.getInstance().setSessionId(response.sessionUniqueCode);
						LoginModel.getInstance().announce = response.mobileAnnounce;
						LoginModel.getInstance().appointVersion =  response.appointVersion;
						LoginModel.getInstance().userRole = response.userRole;
						LoginModel.getInstance().forceUpdateFlag = response.forceUpdateFlag;
						LoginModel.getInstance().refershTimeNum = response.refershTimeNum;

						LoginModel.getInstance().islogin = true;
						getTerminalOperationList();

					} else {
						hiddenProgressBar();
						toast(response.message);
						// USER_NOT_FIND goes to the sign-in guide and PHY_TIME_OUT to the login
						// screen; any other failure code only shows the toast.
						if(response.messageCode.equals("USER_NOT_FIND")){
							pushActivity(SignInGuideActivity.class, true);
						}else if(response.messageCode.equals("PHY_TIME_OUT")){

							pushActivity(YTLoginActivity.class, true);
						}

					}
				}
			}, request, new LoginService(),
					CacheType.DEFAULT_NET);
		}else {

			getTerminalOperationList();
		}

	}
	/**
	 * Sends the session id held in LoginModel at call time; the callback alone decides what is
	 * shown.
	 */
	private void getTerminalOperationList(){
		GetTerminalOperationRequest request = new GetTerminalOperationRequest();
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		displayProgressBar();
		async(new IBasicAsyncTask() {
			private boolean first = true;

			@Override
			public void callback(Object result) {
				// 完成
				hiddenProgressBar();

				if (result == null) {
					toast("系统繁忙，请稍后再试！");
					return;
				}
				GetTerminalOperationListResponse response = (GetTerminalOperationListResponse) result;
				updateTime = response.updateTime;
				// Before the first refresh press, the label shows the server update time;
				// afterwards the countdown owns the label, and mHandler restores the update time
				// when it ends.
				if(!isTimeFirst) {

					navigationBar.rightBtn.setText("刷新 " + updateTime);
					navigationBar.setTextRightButtonSize(14);
				}
				// A non-empty msgTag shows that text and hides the list and warning strip, but a
				// successful non-empty list in the next step overrides this.
				if(response.msgTag.isEmpty()&&response.msgTag.equals("")){
					contentTextView.setVisibility(View.GONE);
				}else {
					hiddenProgressBar();
					contentTextView.setVisibility(View.VISIBLE);
					contentTextView.setText(response.msgTag);
					listView.setVisibility(View.GONE);
					ly_warning.setVisibility(View.GONE);
				}

				// Success with at least one entry builds a new adapter over the new list, showing
				// the list and warning strip and hiding the message text.
				if ("S".equals(response.result) && response.terminalOperationMsgList.size() != 0) {
					hiddenProgressBar();
					list = response.terminalOperationMsgList;
					contentTextView.setVisibility(View.GONE);
					ly_warning.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					terminalOperationListAdapter = new TerminalOperationListAdapter(TerminalOperationListActivity.this, list);
					listView.setAdapter(terminalOperationListAdapter);
				} else {

					// TIME_OUT hands over to onAutologin and TIME_OUT_LOGIN opens the login
					// screen; in every non-list case, any non-empty message is also toasted.
					if ("TIME_OUT".equals(response.messageCode)) {
						hiddenProgressBar();
						onAutologin();
					} else if ("TIME_OUT_LOGIN".equals(response.messageCode)) {

						pushActivity(YTLoginActivity.class, true);
					}
					if(!isEmpty(response.message)) {
						toast(response.message);
					}
				}
			}
		}, request, new GetTerminalOperationListService(), CacheType.DEFAULT_NET);
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initComp() {

	}

	@Override
	protected void initData() {


	}

	@Override
	protected void initListener() {
		// 右按钮
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isTimeFirst = true;
				// A pending countdown blocks refreshing. A time_left above zero means a tick is
				// still queued; stop and the left button remove the tick and set it back to zero.
				if (time_left > 0) {
					toast("您刷新的频率太频繁，请稍后再操作！");
					return;
				}
				// The value is turned into text and parsed, so a refershTimeNum of 30 locks
				// refreshing for 30 seconds; text that is not an integer makes parseInt throw
				// NumberFormatException.
				time_left = Integer.parseInt(LoginModel.getInstance().refershTimeNum+"");
				navigationBar.rightBtn.setText(time_left + "");
				// The first tick is queued before the request starts, so the countdown runs
				// however the fetch ends.
				mHandler.sendEmptyMessageDelayed(0, 1000);
				getTerminalOperationList();
			}
		});
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pending ticks are cleared before leaving, so the label is not updated and
				// refreshing is not blocked after navigation.
				mHandler.removeMessages(0);
				time_left = 0;
				isPHY();

			}
		});
	}
	/**
	 * 手持动作
	 */
	private void isPHY() {
		// CMS_ROLE gets a dialog that outside touches can't close: yes opens the login screen, no
		// only closes it. DECL_ROLE closes this screen and opens home. Any other role does
		// nothing, so the screen stays.
		if(LoginModel.getInstance().userRole.equals("CMS_ROLE")) {
			dialog_1 = new Dialog(TerminalOperationListActivity.this, R.style.dialog);
			View seatview = inflater.inflate(R.layout.dialog_view_3, null);
			dialog_1.setCanceledOnTouchOutside(false);

			yes_tv = (TextView) seatview.findViewById(R.id.yes_btn);
			no_tv = (TextView) seatview.findViewById(R.id.no_btn);

			yes_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_1.cancel();
					pushActivity(YTLoginActivity.class, true);
				}
			});
			no_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_1.cancel();
				}
			});
			dialog_1.setContentView(seatview);
			dialog_1.show();
		}else if(LoginModel.getInstance().userRole.equals("DECL_ROLE")){

			finish();
			pushActivity(YtHomeActivity.class, true);
		}
	}

	/**
	 * Both branches remove pending ticks and finish this screen after starting the next one.
	 */
	public AdapterView.OnItemClickListener myListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// MPT items open ProblemTractorActivity with only the messageId; other types go to the
			// by-car-number list with messageId and messageType.
			if(list.get(position).messageType.equals("MPT")){
				mHandler.removeMessages(0);
				Bundle bundle = new Bundle();
				bundle.putString("messageId", list.get(position).messageId);
				Intent intent = new Intent(TerminalOperationListActivity.this, ProblemTractorActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}else {
				// Items whose content is this failure text only toast and stay here, keeping the
				// countdown running.
				if("取飞失败".equals(list.get(position).messageContent)){
					toast("取飞失败，请联系服务台！");
					return;
				}
				mHandler.removeMessages(0);
				Bundle bundle = new Bundle();
				bundle.putString("messageId", list.get(position).messageId);
				bundle.putString("messageType", list.get(position).messageType);
				Intent intent = new Intent(TerminalOperationListActivity.this, TerminalOperationListByCarNumActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the label with the last known update time, which is empty until the first
		// fetch succeeds.
		navigationBar.rightBtn.setText("刷新 "+updateTime );

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the login and fetch from the original intent's extras each time the screen comes
		// back from being stopped.
		phyLogin();
		navigationBar.rightBtn.setText("刷新 "+updateTime );
	}

	@Override
	protected void onStop() {
		super.onStop();
		//停止倒计时
		mHandler.removeMessages(0);
		// Resetting time_left together with the removed tick keeps a later refresh from being
		// blocked by a countdown that can no longer reach zero.
		time_left = 0;
		if (!isForeground(TerminalOperationListActivity.this)) {
			// app切换到了后台
			Lg.print("我已经切换到后台运行");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is routed to isPHY, and true is returned for every key, so every key press is
		// consumed and default back handling never runs.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:	//点击手机上的back按钮事件
				isPHY();
				break;
		}
		return  true;
	}
}
