/*
 * Shows one record from the ModifyHZModel singleton for supplementary entry, lets the user edit
 * weight, phone, seals and an arrival time slot, and submits it with actionType "B". setDetails
 * fills the form from the model and starts two lookups: the booking's seal format, which relabels
 * the seal field, and the selectable time slots, which fill timeList for the picker. The picker
 * sets currentTime, and applyAsync needs currentTime before it sends anything. On success the
 * response is written back into the model, the list screen is flagged to reload, and the phone
 * number is saved to preferences so the next form can prefill it.
 */
package cn.garlador.modification;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetBookingSealFormatRequest;
import cn.ixvito.request.GetPreTimeVoListRequest;
import cn.ixvito.request.SaveDeclGrxfForUpdateRequest;
import cn.ixvito.response.GetBookingSealFormatResponse;
import cn.ixvito.response.GetPreTimeListResponse;
import cn.ixvito.response.SaveDeclGrxfForUpdateResponse;
import cn.ixvito.service.GetBookingSealFormatService;
import cn.ixvito.service.GetPreTimeListService;
import cn.ixvito.service.SaveDeclGrxfForUpdateService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.knew.utils.PreTimePickerHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.ModifyHZModel;
import cn.garlador.time.view.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class AddHZDetailActivity extends DActivity implements View.OnClickListener {
	private Button btnApply;
	private LinearLayout otherVesselSealLayout;
	private TextView owner;
	private TextView ownerHint;
	private TextView cabinOrder;
	private TextView vesselName;
	private TextView voyage;
	private TextView dock;
	private TextView destinationDock;
	private TextView remark;
	private TextView containerNum;
	private TextView sentCompany;
	private TextView sentTime;
	private EditText phone;
	private EditText totalWeight;
	private EditText vesselSeal;
	private EditText customSeal;
	private EditText otherSeal;
	private ImageView sealAddIv;
	private EditText time;
	/**
	 * getItemTime refills this list from the server and the time picker reads it; the list is
	 * cleared before each fetch so repeated fetches replace the slots instead of appending
	 * duplicates.
	 */
	private final List<GetPreTimeListResponse.PreTimeVo> timeList = new ArrayList<GetPreTimeListResponse.PreTimeVo>();
	/**
	 * Static, so it outlives this screen; a successful save sets it to the server's message.
	 */
	public static String earlyBu;
	/**
	 * Slot chosen in the picker; it stays null until the user picks one, and applyAsync refuses to
	 * submit while it is null, even when the time field already shows the prefilled model value.
	 */
	private GetPreTimeListResponse.PreTimeVo currentTime = null;
	private PopupWindow datePopupWindow;
	/**
	 * Parsed gross weight; it is assigned only when the weight field is non-empty and is read only
	 * after that check.
	 */
	private int total;
	private TranslateAnimation animationIn;
	private TranslateAnimation animationOut;
	public String message = "";
	public String preInTmlDate = "";
	public String timeListTitle = "";
	private String BookingFormat = "";
	private TextView seal_input_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_hzdetail);
		navigationBar.setTitle("补录还重信息");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the slot list again each time the screen returns to the foreground, so the
		// picker reflects current availability.
		getItemTime();
	}

	@Override
	protected void initComp() {
		navigationBar.leftBtn.setOnClickListener(this);
		btnApply = (Button) findViewById(R.id.activity_add_hzdetail_btn_apply);
		otherVesselSealLayout = (LinearLayout) findViewById(R.id.activity_add_hzdetail_other_vessel_seal_container);
		owner = (TextView) findViewById(R.id.activity_add_hzdetail_container_owner);
		ownerHint = (TextView) findViewById(R.id.activity_add_hzdetail_container_owner_hint);
		cabinOrder = (TextView) findViewById(R.id.activity_add_hzdetail_cabin_order);
		vesselName = (TextView) findViewById(R.id.activity_add_hzdetail_vesselName);
		voyage = (TextView) findViewById(R.id.activity_add_hzdetail_voyage);
		dock = (TextView) findViewById(R.id.activity_add_hzdetail_dock);
		destinationDock = (TextView) findViewById(R.id.activity_add_hzdetail_destinationDock);
		remark = (TextView) findViewById(R.id.activity_add_hzdetail_remark);
		containerNum = (TextView) findViewById(R.id.activity_add_hzdetail_containerNum);
		sentCompany = (TextView) findViewById(R.id.activity_add_hzdetail_sent_company);
		sentTime = (TextView) findViewById(R.id.activity_add_hzdetail_sent_time);
		phone = (EditText) findViewById(R.id.activity_add_hzdetail_phone);
		totalWeight = (EditText) findViewById(R.id.activity_add_hzdetail_total_weight);
		vesselSeal = (EditText) findViewById(R.id.activity_add_hzdetail_vessel_seal);
		customSeal = (EditText) findViewById(R.id.activity_add_hzdetail_customSeal);
		otherSeal = (EditText) findViewById(R.id.activity_add_hzdetail_other_customSeal);
		sealAddIv = (ImageView) findViewById(R.id.activity_add_hzdetail_vessel_seal_add);
		seal_input_show = (TextView) findViewById(R.id.activity_add_hzdetail_vessel_seal_tip);
		time = (EditText) findViewById(R.id.activity_add_hzdetail_time);
		// With no keyboard input and no focus, this field can only be filled through the picker
		// that onClick opens.
		time.setInputType(InputType.TYPE_NULL);
		time.setFocusable(false);
	}

	@Override
	protected void initListener() {
		navigationBar.leftBtn.setOnClickListener(this);
		btnApply.setOnClickListener(this);
		sealAddIv.setOnClickListener(this);
		time.setOnClickListener(this);
		changeToUpper(vesselSeal);
		changeToUpper(customSeal);
		changeToUpper(otherSeal);
	}

	@Override
	protected void initData() {
		setDetails();
	}

	@Override
	public void onClick(View v) {
		if (v == navigationBar.leftBtn) {
			this.popActivity();
		} else if (v == btnApply) {
			applyAsync();
		} else if (v == sealAddIv) {
			// Each tap adds one extra seal row, and that row's minus button removes exactly that
			// row, through the captured final child reference; applyAsync reads these rows back
			// when it builds generalSeal.
			final View child = inflater.inflate(R.layout.view_vessel_seal_item, null);
			otherVesselSealLayout.addView(child);
			final ImageView minusIv = (ImageView) child.findViewById(R.id.view_vessel_seal_item_minus);
			minusIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					otherVesselSealLayout.removeView(child);
				}
			});
		} else if (v == time) {
			// The picker callback stores the chosen slot and shows its date and value separated by
			// two spaces, which is the same format setDetails uses for the prefilled time.
			PreTimePickerHelper.show(this, 0, timeListTitle,  timeList, true, (preTimeVo, position) -> {
				currentTime = preTimeVo;
				time.setText(preTimeVo.preInTmlDate + "  " + preTimeVo.preTimeValue);
				ConvertUtils.moveCursorToEditTextEnd(time);
			});
		}
	}

	// 获取可选时间
	private void getItemTime() {
		timeList.clear();
		displayProgressBar();
		GetPreTimeVoListRequest request = new GetPreTimeVoListRequest();
		// Slots are requested for type "GRXF" under the current session.
		request.preType = "GRXF";
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		async(data -> {
				hiddenProgressBar();
				// Progress is hidden before the null check, so the spinner comes down even when no
				// response object arrives.
				if (data == null) {
					toast("查询失败，请重新操作");
					return;
				}
				GetPreTimeListResponse response = (GetPreTimeListResponse) data;
				// The title is taken even when the request fails, and it is passed to the picker
				// as its heading.
				timeListTitle = response.preTitle;
				// On "S" the list is replaced only when the server sent one; otherwise timeList
				// stays empty from the earlier clear.
				if (response.result.equals("S")) {
					if (response.preTimeNewVoList != null) {
						timeList.clear();
						timeList.addAll(response.preTimeNewVoList);
					}
				} else {
					// On session expiry, TIME_OUT tries an automatic login and TIME_OUT_LOGIN
					// opens the login screen; for these and any other failure the message is
					// toasted and kept in the message field.
					if ("TIME_OUT".equals(response.messageCode)) {
						onAutologin();
					} else if ("TIME_OUT_LOGIN".equals(response.messageCode)) {
						pushActivity(YTLoginActivity.class, true);
					}
					toast(response.message);
					message = response.message;
				}
		}, request, new GetPreTimeListService());
	}

	// 提交补录的还重信息
	private void applyAsync() {

		ModifyHZModel instance = ModifyHZModel.getInstance();

		SaveDeclGrxfForUpdateRequest request = new SaveDeclGrxfForUpdateRequest();

		toastNetState();

		// The checks run in order and stop at the first failure: weight present, weight in
		// 2200..39999, phone either empty or exactly 11 characters, then a slot picked. For
		// example, 2200 passes and 40000 fails; a 10-character phone fails and an empty phone
		// passes.
		if (!isEmpty(totalWeight.getText().toString())) {
			total = Integer.parseInt(totalWeight.getText().toString().trim());
		}
		if (isEmpty(totalWeight.getText().toString())) {
			toast("请输入毛重");
			return;
		} else if (total < 2200 || total >= 40000) {
			toast("输入的毛重无效");
			return;
		} else if ((phone.getText().toString().length() > 0 & phone.getText().toString().length() < 11)
				|| phone.getText().toString().length() > 11) {
			toast("手机号位数输入有误，请重新输入");
			return;

		} else if (isEmpty(time.getText().toString()) || currentTime == null) {
			toast("预报进港时间不能为空");
			return;
		}

		request.actionType = "B";
		request.bookingNo = instance.bookingNo;
		request.declCntrId = instance.declCntrId;
		request.mobilePhone = phone.getText().toString();
		request.grossWeight = totalWeight.getText().toString();
		request.generalSeal = vesselSeal.getText().toString();

		// Extra seal rows are appended to the main seal with commas, and empty rows are skipped:
		// main "A1" with rows "B2", "" and "C3" gives "A1,B2,C3". The casts assume each row's root
		// is a RelativeLayout whose first child is the seal EditText.
		if (otherVesselSealLayout.getChildCount() > 0) {
			for (int i = 0; i < otherVesselSealLayout.getChildCount(); i++) {
				RelativeLayout layout = (RelativeLayout) otherVesselSealLayout.getChildAt(i);
				EditText etSeal = (EditText) layout.getChildAt(0);
				if (!etSeal.getText().toString().equals("")) {
					request.generalSeal = request.generalSeal + "," + etSeal.getText().toString();
				}
			}
		}
		// This check runs after the rows are joined, so a seal entered only in an extra row still
		// counts: an empty main seal plus row "B2" gives ",B2", which is not empty.
		if (isEmpty(request.generalSeal)) {
			toast("请输入船封");
			return;
		}
		request.customSeal = customSeal.getText().toString();
		request.otherSeal = otherSeal.getText().toString();
		// The earlier check guarantees currentTime is non-null here, so the slot date and value
		// come from it and not from the time field's text.
		request.preInTmlDate = currentTime.preInTmlDate;
		request.preTimeValue = currentTime.preTimeValue;
		request.sessionUniqueCode = LoginModel.getInstance().getSessionId();

		displayProgressBar();
		new SaveDeclGrxfForUpdateService().async(this, request, new KSimpleAsyncTask<SaveDeclGrxfForUpdateResponse>(this) {
			@Override
			public void onSuccess(SaveDeclGrxfForUpdateResponse response) {
				// The response's identifiers, gate state and slot overwrite the shared model so
				// the next screen reads the saved record.
				toast(response.message);
				ModifyHZModel instance = ModifyHZModel.getInstance();
				instance.preadviceSeq = response.preadviceSeq;
				instance.owner = response.owner;
				instance.bookingNo = response.bookingNo;
				instance.cntrId = response.cntrId;
				instance.isGate = response.isGate;
				instance.inGate = response.inGate;
				instance.preInTmlDate = response.preInTmlDate;
				instance.preTimeValue = response.preTimeValue;
				earlyBu = response.message;
				// Tells the list screen to reload its data when it resumes.
				AddHZInfoListActivity.changeFlag = true;
				pushActivity(AddHZInfoResultActivity.class, true);
				// The phone is stored under the same preferences file and key that setDetails
				// reads, so the next form opens with it prefilled; commit writes synchronously.
				SharedPreferences sp = getSharedPreferences("DRIVER_PHONE",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("driver_phone", phone.getText().toString());
				editor.commit();

			}
		});
	}

	// 显示已有信息
	private void setDetails() {
		ModifyHZModel instance = ModifyHZModel.getInstance();

		owner.setText(instance.owner);
		ownerHint.setText(instance.ownerName);
		cabinOrder.setText(instance.bookingNo);
		vesselName.setText(instance.shipName);
		voyage.setText(instance.voyageCode);
		dock.setText(instance.portDischarge);
		destinationDock.setText(instance.finalPortDischarge);
		remark.setText(instance.bookingNote);
		containerNum.setText(instance.cntrId);
		sentCompany.setText(instance.declCompanyName);
		sentTime.setText(instance.declTime);
		totalWeight.setText(instance.grossWeight);
		vesselSeal.setText(instance.generalSeal);
		customSeal.setText(instance.customSeal);
		otherSeal.setText(instance.otherSeal);

		// The model's saved slot is shown in the picker's date, two spaces, value format;
		// currentTime is not set here, so the user must still pick a slot before submitting.
		this.time.setText(instance.preInTmlDate + "  " + instance.preTimeValue);
		SharedPreferences sp = getSharedPreferences("DRIVER_PHONE",
				Activity.MODE_PRIVATE);
		String phoneNumber = sp.getString("driver_phone", "");
		phone.setText(phoneNumber);
		// The booking's seal format is looked up first and the slots are fetched after it;
		// onResume also fetches the slots.
		getBookingFormat(instance.bookingNo);
		if (!instance.preInTmlDate.equals("")) {
			this.preInTmlDate = instance.preInTmlDate;
		}
		getItemTime();
	}

	//动画
	private void initAnimation() {
		// Animated way to add a seal row: the row slides in, and its minus button slides it out
		// and removes it only in onAnimationEnd, so the view stays attached while the animation
		// runs. Each animation is loaded once and kept in its field.
		if (animationIn == null)
			animationIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.translate_in);

		final View child = inflater.inflate(R.layout.view_vessel_seal_item, null);
		otherVesselSealLayout.addView(child);
		child.startAnimation(animationIn);
		final ImageView minusIv = (ImageView) child.findViewById(R.id.view_vessel_seal_item_minus);
		minusIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (animationOut == null)
					animationOut = (TranslateAnimation) AnimationUtils.loadAnimation(AddHZDetailActivity.this, R.anim.translate_out);

				animationOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						otherVesselSealLayout.removeView(child);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				child.startAnimation(animationOut);
			}
		});
	}
	/*
	 * 获取船封号样式方式，以用于提示
	 */
	private void getBookingFormat(String bookingNo) {
		GetBookingSealFormatRequest getBookingSealFormatRequest = new GetBookingSealFormatRequest();
		// The network state is reported before the booking number is checked, so an empty number
		// still triggers that report but sends no request.
		toastNetState();// 网络是否可用
		if (isEmpty(bookingNo)) {
			return;
		}
		getBookingSealFormatRequest.bookingNo = bookingNo;
		getBookingSealFormatRequest.sessionUniqueCode = LoginModel.getInstance().getSessionId();
		displayProgressBar();
		async( new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				if (obj == null) {
					return;
				}
				GetBookingSealFormatResponse response = (GetBookingSealFormatResponse) obj;
					BookingFormat = response.bookingSealFormat;
					// The label shows the format only when the server returned one; otherwise the
					// layout's own label text stays.
					if (!isEmpty(BookingFormat)) {
						seal_input_show.setText("船封(格式:" + BookingFormat + ")");
					}
			}
		}, getBookingSealFormatRequest, new GetBookingSealFormatService());
	}

	/**
	 * Shows the given view as a focusable popup at full width, centred horizontally with an x
	 * offset of 20.
	 */
	private void showPopwindow(final View view) {
		datePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow可获得焦点
		datePopupWindow.setFocusable(true);
		datePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		datePopupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 20, 0);
		// popupWindow被关闭时，恢复透明
		datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// On dismiss the field is cleared, and the window returns to full opacity with the
				// dim-behind flag removed.
				datePopupWindow = null;
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;// 设置透明度
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 清除阴影
				getActivity().getWindow().setAttributes(params);
			}
		});

	}

}
