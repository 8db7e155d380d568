/*
 * Shows a confirmation screen for a container pickup declaration, filling its fields from the
 * YtTakeBoxApplyModel and LoginModel singletons and then submitting it. initComp binds the views,
 * initListener wires the handlers, and initData fills them in, so initComp must run before the
 * other two. initData also adds one form row per entry of the model's size_list; picking a row
 * stores the matching key_list entry in selectOwner. A submit validates the phone, starts a
 * cooldown that blocks further submits, and may run slide verification before doSave sends the
 * request. On success the response is copied back into the model and the result screen opens.
 */
package cn.garlador.takeapply;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.SaveDeclPiemRequest;
import cn.ixvito.response.SaveDeclPiemResponse;
import cn.ixvito.service.SaveDeclPiemService;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.YtTakeBoxApplyModel;
import cn.garlador.takeapply.vo.ContainerTypeGroupC;
import cn.garlador.view.AliSlideVerificationView;
import cn.garlador.view.RtgcAppCheckDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认申报界面
 */
public class YtTakeBoxSureApplyActivity extends DActivity implements
		View.OnClickListener {

	private TextView box_owner_tv;
	private TextView box_owner_detail_tv;
	private TextView order_num_tv;
	private TextView backup_tv;
	private TextView car_num_tv;
	private EditText tel_tv;
	private TextView sure_apply_tv;
	// 箱商弹出的名称
	private String str_box = "Maersk(china)Shipping Co.,Ltd.Shenzhen Branch";
	/**
	 * Replaced in initData by the model's list and indexed by the row number that c_group reports,
	 * so its order and count must match the rows added by addFormRow.
	 */
	private  List<String> key_list;
	/**
	 * 滑动验证所需的sessionId、token和sig字段
	 */
	private String sessionId = "";
	private String token = "";
	private String sig = "";

	private ImageView default_iv;
	private RelativeLayout take_box_name_rl;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private TextView time;
	/**
	 * Holds the inflated rows and dividers and reports which row the user picks.
	 */
	private ContainerTypeGroupC c_group;
	private LinearLayout form_ll;
	/**
	 * Last row index reported by c_group; it is kept only to look up selectOwner.
	 */
	private int select_item_num = 0;

	/**
	 * False from the start of a cooldown until its timer finishes; the submit button checks it
	 * before calling saveDeclPiem.
	 */
	private boolean submitEnable = true;
	/**
	 * Non-null only while a cooldown runs, so startCountDown never stacks a second timer and
	 * onDestroy knows whether there is one to cancel.
	 */
	private CountDownTimer countDownTimer = null;
	/**
	 * Null until a row is selected, and saveDeclPiem refuses to submit while it is empty; doSave
	 * sends it as the booking request key.
	 */
	private String selectOwner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yt_takebox_sure_apply);
	}

	@Override
	protected void initComp() {

		navigationBar.setTitle("提吉柜申报");
		navigationBar.setTextLeftButton("");

		box_owner_tv = (TextView) findViewById(R.id.box_owner);
		box_owner_detail_tv = (TextView) findViewById(R.id.box_owner_all_name);
		order_num_tv = (TextView) findViewById(R.id.order_num);
		backup_tv = (TextView) findViewById(R.id.write_again);
		car_num_tv = (TextView) findViewById(R.id.car_num);
		tel_tv = (EditText) findViewById(R.id.tel_num);
		sure_apply_tv = (TextView) findViewById(R.id.sure_apply_btn);
		take_box_name_rl = (RelativeLayout) findViewById(R.id.take_box_owner);
		default_iv = (ImageView) findViewById(R.id.take_box_owner_logo);
		time = (TextView) findViewById(R.id.takebox_order_time);
		form_ll = (LinearLayout) findViewById(R.id.take_box_form);
		c_group = (ContainerTypeGroupC) findViewById(R.id.activity_form_container);
		key_list = new ArrayList<String>();
		// The "driver_phone" entry in this private file is written by doSave and read back by
		// initData to prefill the phone field.
		sharedPreferences = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

	}

	@Override
	protected void initListener() {

		sure_apply_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// During a cooldown the click only shows a "too frequent" toast, so a second
				// request is not sent.
				if (submitEnable) {
					saveDeclPiem();
				} else {
					toast("您操作太频繁，请稍后重试！");
				}
			}
		});

		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pushActivity(YtTakeBoxApplyActivity.class, true);
			}
		});
		take_box_name_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toast(YtTakeBoxApplyModel.getInstance().take_box_owner_name);
			}
		});

		tel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A click makes the field focusable and focused and gives it the selected
				// background; the focus listener below restores the normal background when focus
				// leaves.
				tel_tv.setFocusable(true);
				tel_tv.setFocusableInTouchMode(true);
				tel_tv.requestFocus();
				tel_tv.setBackgroundResource(R.drawable.edittext_box_selected_bg);
			}
		});
		tel_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean select) {
				if (!select) {
					tel_tv.setBackgroundResource(R.drawable.tel_input_bg);
				}
			}
		});

		c_group.settOnTypeSelectedListener(new ContainerTypeGroupC.IOnTypeSelectedListener() {

			@Override
			public void onTypeSelected(int n) {
				Lg.print("WhichIV", n);
				select_item_num = n;
				Lg.print("row_num", select_item_num);
				// The row index goes straight into key_list, so an index past the list's end
				// throws IndexOutOfBoundsException.
				selectOwner = key_list.get(select_item_num);
			}
		});
		
		box_owner_detail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toast(YtTakeBoxApplyModel.getInstance().take_box_owner_name);
			}
		});

	}

	@Override
	protected void initData() {
		closeSoftInput();
		key_list = YtTakeBoxApplyModel.getInstance().key_list;
		box_owner_tv.setText(YtTakeBoxApplyModel.getInstance().take_box_owner);
		box_owner_detail_tv.setText(YtTakeBoxApplyModel.getInstance().take_box_owner_name);
		ImageLoader.getInstance().displayImage(
				"https://pas.terminal.example/pas/"
						+ YtTakeBoxApplyModel.getInstance().take_box_owner_logo,
				default_iv);
		Lg.print("Logo", "http://203.0.113.10:5555/pas"+YtTakeBoxApplyModel
				.getInstance().take_box_owner_logo);
		order_num_tv.setText(YtTakeBoxApplyModel.getInstance().bookingNo);
		backup_tv.setText(YtTakeBoxApplyModel.getInstance().backup);
		car_num_tv.setText(LoginModel.getInstance().tractor_num);
		// The default is an empty string when no phone has been saved yet.
		tel_tv.setText(sharedPreferences.getString("driver_phone", ""));
		// The date and the time slot are joined by two spaces.
		time.setText(YtTakeBoxApplyModel.getInstance().preInTmlDate + "  "
				+ YtTakeBoxApplyModel.getInstance().preTimeValue);
		addFormRow();

	}

	@Override
	public void onClick(View v) {

	}

	private void addFormRow() {
		// Each size_list entry adds a form_row followed by a 1dp divider line, so rows sit at even
		// child indexes; three entries give six children. The row contents are not filled in here.
		for (int i = 0; i < YtTakeBoxApplyModel.getInstance().size_list.size(); i++) {
			LinearLayout row = (LinearLayout) inflater.inflate(
					R.layout.form_row, null);
			View line = new View(this);
			ViewGroup.LayoutParams lineLine = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					dip2px(1.0F));
			line.setLayoutParams(lineLine);
			line.setBackgroundColor(getResources().getColor(
					R.color.devider_line_color));

			c_group.addView(row);
			c_group.addView(line);
		}

	}

	/**
	 * 提交申报
	 */
	private void saveDeclPiem() {
		toastNetState();
		// Only a trimmed length of exactly 11 gets past the first check. A 10-character entry sets
		// full_State and num_ok and gets the length toast. An empty entry fails full_State and
		// num_ok2, so it falls through to the "cannot be empty" branch.
		boolean full_State = tel_tv.getText().toString().trim().length() > 0;
		boolean num_ok = tel_tv.getText().toString().trim().length() < 11;
		boolean num_ok2 = tel_tv.getText().toString().trim().length() > 11;
		if ((full_State & num_ok) || (num_ok2)) {
			toast("手机号位数输入有误，请重新输入");
		} else if (tel_tv.getText().toString().trim().length() == 0) {
			toast("手机号不能为空");
		} else if (!isMobile(tel_tv.getText().toString().trim())) {
			toast("手机号输入有误，请重新输入");
		}else if(isEmpty(selectOwner)){
			toast("请选择尺寸类型记录");
			return;
		}else {
			// The cooldown starts as soon as validation passes, before any verification or network
			// call, so the button is blocked even while the slide dialog is open.
			startCountDown();
			// When the config switch is on, the request waits until the slide dialog returns
			// sessionId, token and sig; otherwise it is sent at once with those fields left as
			// empty strings.
			if(KSpHelper.getSVCConfig().isPiemOn()) {
				AliSlideVerificationView.show(this, (dialogSelf, data) -> {
					sessionId = data.getSessionId();
					token = data.getToken();
					sig = data.getSig();
					doSave();
					dialogSelf.hide();
				});
			} else {
				doSave();
			}

		}

	}

	/**
	 * 保存司机手机号并发送申报请求
	 */
	private void doSave() {
		SaveDeclPiemRequest request = new SaveDeclPiemRequest();

		String driver = tel_tv.getText().toString()
				.trim();
		// commit writes the phone synchronously before the request goes out, so it is kept
		// whatever the server answers.
		editor.putString("driver_phone", driver);
		editor.commit();

		request.bookingNo = YtTakeBoxApplyModel.getInstance().bookingNo;
		request.owner = YtTakeBoxApplyModel.getInstance()
				.take_box_owner;
		request.bookingRequestKey = selectOwner;
		request.mobilePhone = tel_tv.getText().toString()
				.trim();
		request.sessionUniqueCode = LoginModel.getInstance()
				.getSessionId();
		request.preInTmlDate = YtTakeBoxApplyModel.getInstance().preInTmlDate;
		request.preTimeValue = YtTakeBoxApplyModel.getInstance().preTimeValue;
		// Each verification field is copied only if it is non-empty; when verification is off the
		// request keeps its own defaults for them.
		if(!TextUtils.isEmpty(sessionId)) {
			request.sessionId = sessionId;
		}

		if(!TextUtils.isEmpty(token)) {
			request.token = token;
		}

		if(!TextUtils.isEmpty(sig)) {
			request.sig = sig;
		}

		new SaveDeclPiemService().async(this, request, new KSimpleAsyncTask<SaveDeclPiemResponse>(this) {

			@Override
			public void onSuccess(SaveDeclPiemResponse resp) {

				// The response values are stored in the model for YtTakeBoxApplyResultActivity,
				// which opens next.
				YtTakeBoxApplyModel.getInstance().manager_num = resp.preadviceSeq;
				YtTakeBoxApplyModel.getInstance().size = resp.mobileCntrSize;
				YtTakeBoxApplyModel.getInstance().extra_size = resp.mobileCntrSizeView;
				YtTakeBoxApplyModel.getInstance().type = resp.cntrTypeView;
				YtTakeBoxApplyModel.getInstance().phone_last = resp.mobilePhone;
				YtTakeBoxApplyModel.getInstance().apply_result ="成功";
                YtTakeBoxApplyModel.getInstance().state = resp.isGate;
                YtTakeBoxApplyModel.getInstance().car_num = resp.tractorNo;
                YtTakeBoxApplyModel.getInstance().preInTmlDate = resp.preInTmlDate;
                YtTakeBoxApplyModel.getInstance().preTimeValue = resp.preTimeValue;
				
				YtTakeBoxSureApplyActivity.this.pushActivity(YtTakeBoxApplyResultActivity.class, false);
			}
			
			@Override
			public void onFail(SaveDeclPiemResponse resp) {
				// A null failure response returns without any message.
				if (resp == null) {
					return;
				}
				// A suspended user gets a modal notice instead of the default failure handling.
				// Integer.parseInt needs suspendShowAlertTimeNum to be a decimal integer string,
				// otherwise it throws NumberFormatException.
				if("USER_SUSPEND".equals(resp.messageCode)) {
					  //用户被暂停时需要显示一个弹窗
	    	        RtgcAppCheckDialog.Builder builder = new RtgcAppCheckDialog.Builder(YtTakeBoxSureApplyActivity.this.getActivity
    					());
	    	        builder.setTitle("温馨提示");
	    	        builder.setMessage(resp.message, 18, YtTakeBoxSureApplyActivity.this.getResources().getColor(R.color.contents_text));
	    	        builder.setMcount(Integer.parseInt(resp.suspendShowAlertTimeNum));
	    	        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
	    	        	@Override
	    	        	public void onClick(DialogInterface dialog, int which) {
	    	        		//必须要手动关闭dialog
	    	        		dialog.dismiss();
	    	        	}
	    	        });
	    	        builder.create().show();
				}else{
					// All other failures fall back to KSimpleAsyncTask's own onFail handling.
					super.onFail(resp);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the apply screen, and the key event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pushActivity(YtTakeBoxApplyActivity.class, true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 开始提交间隔倒计时  */
	private void startCountDown() {
		submitEnable = false;
		
		if (countDownTimer == null) {
			// The length is the login model's refresh seconds times 1000 ms; for example, 30
			// seconds gives a 30000 ms cooldown. The one-second ticks do nothing.
			countDownTimer = new CountDownTimer(
					1000L * LoginModel.getInstance().getGrxfRefershTimeSecond(), 1000L) {
				@Override
				public void onTick(long arg0) {
				}
				@Override
				public void onFinish() {
					submitEnable = true;
					// Clearing the field lets the next startCountDown create a fresh timer.
					countDownTimer = null;
				}
			};
			countDownTimer.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a running timer from calling onFinish after the activity is destroyed.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
