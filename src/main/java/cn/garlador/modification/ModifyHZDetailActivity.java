/*
 * Shows a container pre-advice held in the ModifyHZModel singleton and lets the driver change or
 * withdraw it. initData fills the form from the model and looks up the seal format for the
 * booking. Each onResume reloads the bookable arrival slots and the truck and frame data. A change
 * runs applyAsync, then optional slide verification, then a server tip dialog, then doSave, which
 * posts the update and passes the result to the result screen through YtBackBoxApplyModel. A
 * withdraw runs cancelAsync, which validates and posts straight to the cancel service. After each
 * save a countdown blocks repeat changes, and preInTmlDateUpdate and preTimeValueUpdate carry the
 * slot picked in showPicker into both requests.
 */
package cn.garlador.modification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetBookingSealFormatRequest;
import cn.ixvito.request.GetPreTimeVoListRequest;
import cn.ixvito.request.SaveDeclGrxfForUpdateRequest;
import cn.ixvito.response.GetBookingSealFormatResponse;
import cn.ixvito.response.GetPreTimeListResponse;
import cn.ixvito.response.SaveDeclGrxfForUpdateResponse;
import cn.ixvito.service.GetBookingSealFormatService;
import cn.ixvito.service.GetPreTimeListService;
import cn.ixvito.service.SaveDeclGrxfForCancelService;
import cn.ixvito.service.SaveDeclGrxfForUpdateService;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.backapply.YtBackBoxApplyResultActivity;
import cn.garlador.knew.network.CarFrameBean;
import cn.garlador.knew.network.CarInfoRequest;
import cn.garlador.knew.network.DeclCarInfoRequest;
import cn.garlador.knew.network.DeclCarInfoResponse;
import cn.garlador.knew.network.DeclCarInfoService;
import cn.garlador.knew.network.GetCarInfoResponse;
import cn.garlador.knew.network.GetCarInfoService;
import cn.garlador.knew.network.GetDeclTipsRequest;
import cn.garlador.knew.network.GetDeclTipsResponse;
import cn.garlador.knew.network.GetDeclTipsService;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.knew.utils.PreTimePickerHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.ModifyHZModel;
import cn.garlador.model.YtBackBoxApplyModel;
import cn.garlador.view.AlertDialog;
import cn.garlador.view.AliSlideVerificationView;
import cn.garlador.view.BaseDialog;
import cn.garlador.view.ListViewDicDialog;
import cn.garlador.view.RtgcAppCheckDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The activity is itself the View.OnClickListener, so the two dock labels, the time label and the
 * frame number share one onClick dispatcher. The buttons, the add-seal icon and each seal row's
 * minus icon use their own anonymous listeners.
 */
public class ModifyHZDetailActivity extends DActivity implements View.OnClickListener{

    /**
     * Public and static, so the message from the last successful change or withdraw outlives this
     * screen and other classes can read it. Each success overwrites it, and nothing in this class
     * clears it.
     */
    public static String HZearlycome = "";

    private TextView tvCarNo;
    private TextView tvCarWeight;
    private TextView tvCarAxle;
    private TextView tvTractor;
    private Group groupCarWeight;
    private Group groupCarAxle;
    private Group groupTractor;
    private Group groupFrameNo;
    private Group groupFrameWeight;
    private Group groupFrameAxle;
    private TextView tvFrameNo;
    private TextView tvFrameWeight;
    private TextView tvFrameAxle;

    private Button btnApply;// 申报按钮
    private Button btnCancel;// 取消按钮
    private TextView acceptingNo;// 预报号
    private TextView owner;// 所属船公司
    private TextView ownerName;// 所属船公司
    private TextView bookingNo;// 订舱号
    private TextView shipName;// 船名
    private TextView voyageCode;// 航次
    private TextView dock, destinationDock;// 目的港
    private TextView remark;// 作业要求
    private TextView ingate;// 进港提示
    private EditText containerNo;// 集装箱号
    private EditText grossWeight;// 总重量
    private EditText vesselSeal;// 船封
    private EditText customSeal;// 关封
    private EditText otherSeal;// 其他关封
    private EditText phone;// 手机
    private TextView time;// 预约时间
    private LinearLayout otherVesselSealLayout;// 多个船封布局
    private ImageView addSealIcon; // 添加多个船封
    private ImageView logo;
    /**
     * Reassigned only when the weight field is non-empty. An empty field keeps the previous value,
     * which is 0 at first, and the 2200 to 40000 range check then rejects it.
     */
    private int weight;// 最近一次解析的总重量
    private String ac_type = "";
    /**
     * Original slot date from the model. It stays fixed so that showPicker can compare a new
     * choice against it.
     */
    private String preInTmlDate = "";// 预约时间
    private String preTimeValue = "";
    /**
     * The slot actually sent in both requests. It starts equal to the original and only showPicker
     * changes it.
     */
    private String preInTmlDateUpdate = "";// 预约时间
    private String preTimeValueUpdate = "";

    /**
     * Filled by getPreTimeList and handed to the picker. It is cleared at the start of each
     * reload, so it stays empty until the response arrives.
     */
    private final List<GetPreTimeListResponse.PreTimeVo> preDateList = new ArrayList<>();

    public String message = "";
    private String frType = "";//船封
    /**
     * Set false by the countdown ticks in modifyHzlimit and true again when the countdown
     * finishes. The apply button checks it before it calls applyAsync.
     */
    private boolean btnApplyEnabled = true;
    private int preTimeUpdateState = 0;//预约时间修改状态：0，未修改；1，已修改
    private String timeListTitle = "";//预约时间集合，标题
    /**
     * Starts at 1. Once the user confirms an invalid container number it becomes 2, and nothing in
     * this class resets it, so later attempts on this screen skip the format check.
     */
    private int num = 1;//验证柜号次数
    /**
     * This and the next two fields are filled only by the slide verification callback. doSave
     * sends each of them only when it is non-empty.
     */
    private String sessionId = "";// 滑动验证码获取的sessionId
    private String token = "";// 滑动验证码获取的token
    private String sig = "";// 滑动验证码获取的sig

    private TextView sure_tv;// 弹窗确定
    private TextView cancel_tv;// 弹窗取消
    private TextView notice_tv;// 提示内容
    private Dialog dialog;
    private TextView seal_input_show;// 船封输入框提示
    private TextView tv_vessel_seal_tip;// 船封提示

    /**
     * Text of the confirm dialog shown before a change or withdraw when changeGRXFSwitch is
     * exactly "Y".
     */
    private String changeTips;// 变更提示文案
    private String changeGRXFSwitch;// 变更提示开关，Y开
    /**
     * Parsed from the model in setData. It stays 0 when the model value is empty.
     */
    private int changeTimes;// 已变更的次数
    private CountDownTimer countDownTimer;
    private final List<CarFrameBean> carFrameList = new ArrayList<>();
    /**
     * Frame sent with a change. It is set from the server match in getCarInfo or from the frame
     * picker. While it is null, doSave leaves grxfCarframeId unset.
     */
    private CarFrameBean currentCarFrame = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_hzdetail);

        navigationBar.setTitle("\u8fd8\u91cd\u67dc\u7533\u62a5\u53d8\u66f4");
    }

    @Override
    protected void onResume() {
        // Both loads run on every resume, not only after creation, so coming back from another
        // screen refreshes the slot list and the frame list.
        super.onResume();
        getPreTimeList();
        getCarInfo();
    }

    @Override
    protected void initComp() {
        tvCarNo = findViewById(R.id.activity_container_apply_tv_car_no);
        tvCarWeight = findViewById(R.id.activity_container_apply_tv_car_weight);
        tvCarAxle = findViewById(R.id.activity_container_apply_tv_car_axle);
        tvTractor = findViewById(R.id.activity_container_apply_tv_car_tractor);
        groupCarWeight = findViewById(R.id.group_car_weight);
        groupCarAxle = findViewById(R.id.group_car_axle);
        groupTractor = findViewById(R.id.group_tractor);
        groupFrameNo = findViewById(R.id.group_frame_no);
        groupFrameWeight = findViewById(R.id.group_frame_weigh);
        groupFrameAxle = findViewById(R.id.group_frame_axle);
        tvFrameNo = findViewById(R.id.activity_container_apply_tv_frame_no);
        tvFrameWeight = findViewById(R.id.activity_container_apply_tv_frame_weight);
        tvFrameAxle = findViewById(R.id.activity_container_apply_tv_frame_axle);
        btnApply = (Button) findViewById(R.id.activity_apply_for_hzmodification_btn_apply);
        btnCancel = (Button) findViewById(R.id.activity_apply_for_hzmodification_btn_cancel);
        acceptingNo = (TextView) findViewById(R.id.activity_apply_for_hzmodification_accepting_num);
        owner = (TextView) findViewById(R.id.activity_apply_for_hzmodification_container_owner);
        ownerName = (TextView) findViewById(R.id.activity_apply_for_hzmodification_container_owner_hint);
        bookingNo = (TextView) findViewById(R.id.activity_apply_for_hzmodification_cabin_order);
        shipName = (TextView) findViewById(R.id.activity_apply_for_hzmodification_vesselName);
        voyageCode = (TextView) findViewById(R.id.activity_apply_for_hzmodification_voyage);
        dock = (TextView) findViewById(R.id.activity_apply_for_hzmodification_dock);
        destinationDock = (TextView) findViewById(R.id.activity_apply_for_hzmodification_destinationDock);
        remark = (TextView) findViewById(R.id.activity_apply_for_hzmodification_remark);
        ingate = (TextView) findViewById(R.id.activity_apply_for_hzmodification_ingate);
        containerNo = (EditText) findViewById(R.id.activity_apply_for_hzmodification_container_num);
        grossWeight = (EditText) findViewById(R.id.activity_apply_for_hzmodification_total_weight);
        vesselSeal = (EditText) findViewById(R.id.activity_apply_for_hzmodification_vessel_seal);
        customSeal = (EditText) findViewById(R.id.activity_apply_for_hzmodification_customSeal);
        otherSeal = (EditText) findViewById(R.id.activity_apply_for_hzmodification_other_Seal);
        phone = (EditText) findViewById(R.id.activity_apply_for_hzmodification_phone);
        time = (TextView) findViewById(R.id.activity_activity_apply_for_hzmodification_time);
        otherVesselSealLayout = (LinearLayout) findViewById(R.id.activity_apply_for_hzmodification_other_vessel_seal_container);
        addSealIcon = (ImageView) findViewById(R.id.activity_apply_for_hzmodification_vessel_seal_add);
        logo = (ImageView) findViewById(R.id.hz_change_logo);
        seal_input_show = findViewById(R.id.activity_apply_for_hzmodification_vessel_seal_tip);
        tv_vessel_seal_tip = findViewById(R.id.activity_apply_for_hzmodification_vessel_seal_tip);
    }

    @Override
    protected void initListener() {
        changeToUpper(containerNo);
        changeToUpper(vesselSeal);
        changeToUpper(customSeal);
        changeToUpper(otherSeal);
        dock.setOnClickListener(this);
        destinationDock.setOnClickListener(this);
        time.setOnClickListener(this);
        tvFrameNo.setOnClickListener(this);
        // 返回
        navigationBar.leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // 取消
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The warning shows when the switch is "Y" and at most three changes are recorded:
                // changeTimes 3 shows it, and 4 withdraws at once. In the alert, position 0 does
                // nothing and any other position goes on to withdraw.
                if ("Y".equals(changeGRXFSwitch) && changeTimes <=3){

                    AlertDialog alertDialog = new AlertDialog(ModifyHZDetailActivity.this);
                    alertDialog.show();
                    alertDialog.setContent(changeTips);
                    alertDialog.setAlertListener(new BaseDialog.OnAlertMenuClickListener() {
                        @Override
                        public void onMenuClick(BaseDialog dialog, int position) {
                            if (position != 0) {
                                ac_type = "D";
                                cancelAsync(ac_type);
                            }
                        }
                    });
                }else {
                    ac_type = "D";
                    cancelAsync(ac_type);
                }
            }

        });

        // 申报按钮事件
        btnApply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Unlike withdraw, this warning also needs preTimeUpdateState to be 1, so a change
                // that keeps the original slot skips it. btnApplyEnabled is read only after the
                // dialog is answered, so a cooldown that started meanwhile still blocks the
                // change.
                if ("Y".equals(changeGRXFSwitch) && changeTimes <=3 && preTimeUpdateState == 1){

                    AlertDialog alertDialog = new AlertDialog(ModifyHZDetailActivity.this);
                    alertDialog.show();
                    alertDialog.setContent(changeTips);
                    alertDialog.setAlertListener(new BaseDialog.OnAlertMenuClickListener() {
                        @Override
                        public void onMenuClick(BaseDialog dialog, int position) {
                            if (position != 0) {
                                ac_type = "U";
                                if (!btnApplyEnabled) {
                                    toast("\u60a8\u64cd\u4f5c\u592a\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                                } else {
                                    applyAsync(ac_type);
                                }

                            }
                        }
                    });
                }else {
                    ac_type = "U";
                    if (!btnApplyEnabled) {
                        toast("\u60a8\u64cd\u4f5c\u592a\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                    } else {
                        applyAsync(ac_type);
                    }
                }
            }
        });
        // Each tap adds one extra seal row. doSave and cancelAsync read the rows by position and
        // take child 0 of each row's RelativeLayout as its EditText, so the item layout must keep
        // that order.
        addSealIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 把布局文件转化为View 对象
                final View child = inflater.inflate(R.layout.view_vessel_seal_item, null);
                // 把View对象添加到 viewGroup 中
                otherVesselSealLayout.addView(child);
                // 获取添加条目减号
                ImageView bt = (ImageView) child.findViewById(R.id.view_vessel_seal_item_minus);
                EditText ed_seal_more = (EditText) child.findViewById(R.id.view_vessel_seal_item_edit);
                changeToUpper(ed_seal_more);
                bt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击删除条目
                        otherVesselSealLayout.removeView(child);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        setData();
    }

    /**
     * Copies the model into the form and decides which fields are editable. Integer.parseInt is
     * applied to changeTimes as is, so a non-empty value must be an integer.
     */
    private void setData() {
        ModifyHZModel hzModel = ModifyHZModel.getInstance();
        if (!hzModel.changeTimes.isEmpty()){
            this.changeTimes = Integer.parseInt(hzModel.changeTimes);
        }

        // Preadvice mode "H" hides both buttons, so neither change nor withdraw can be started.
        // Any other value shows them.
        if ("H".equals(hzModel.preadviceMode)) {
            btnApply.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        } else {
            btnApply.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        }

        this.changeTips = hzModel.changeTips;
        this.changeGRXFSwitch = hzModel.changeGRXFSwitch;
        // Paperless "1" disables the booking number, weight and seal fields and hides the add-seal
        // icon. The fields keep their model values, and the weight and seals are still read and
        // sent on submit.
        if ("1".equals(hzModel.paperless)) {
            //无纸化
            bookingNo.setEnabled(false);
            grossWeight.setEnabled(false);
            customSeal.setEnabled(false);
            vesselSeal.setEnabled(false);
            addSealIcon.setVisibility(View.GONE);
        } else {
            bookingNo.setEnabled(true);
            grossWeight.setEnabled(true);
            customSeal.setEnabled(true);
            vesselSeal.setEnabled(true);
            addSealIcon.setVisibility(View.VISIBLE);
        }
        frType = hzModel.frType;
        // Only "N" makes the seal mandatory in applyAsync, so only "N" shows the tip in red. Any
        // other value, including empty, lets apply go through without a seal.
        if (!"N".equals(frType)) { // 船封不是必输项，显示黑色字体
            tv_vessel_seal_tip.setTextColor(getResources().getColor(R.color.black_like));

        } else { // 船封是必输项，显示红色字体
            tv_vessel_seal_tip.setTextColor(getResources().getColor(R.color.red));
        }

        acceptingNo.setText(hzModel.preadviceSeq);
        owner.setText(hzModel.owner);
        // The logo is loaded from the model's logoAddress appended to a fixed base address.
        ImageLoader.getInstance().displayImage("https://app.terminal.example/pas/" + hzModel.logoAddress, logo);
        ownerName.setText(hzModel.ownerName);
        bookingNo.setText(hzModel.bookingNo);
        shipName.setText(hzModel.shipName);
        voyageCode.setText(hzModel.voyageCode);
        dock.setText(hzModel.portDischarge + "(" + hzModel.portDischargeName + ")");
        destinationDock.setText(hzModel.finalPortDischarge + "(" + hzModel.finalPortDischargeName + ")");
        remark.setText(hzModel.bookingNote);
        containerNo.setText(hzModel.cntrId);
        grossWeight.setText(hzModel.grossWeight);
        vesselSeal.setText(hzModel.generalSeal);
        customSeal.setText(hzModel.customSeal);
        otherSeal.setText(hzModel.otherSeal);
        // The original and update copies start out equal, so preTimeUpdateState stays 0 until the
        // picker yields a different slot.
        time.setText(hzModel.preInTmlDate + "  " + hzModel.preTimeValue);
        preInTmlDate = hzModel.preInTmlDate;
        preTimeValue = hzModel.preTimeValue;
        preInTmlDateUpdate = hzModel.preInTmlDate;
        preTimeValueUpdate = hzModel.preTimeValue;
        ingate.setText(hzModel.inGate);

        // Prefills the phone saved by the last successful submission. An empty default leaves the
        // field blank, and the phone checks accept a blank phone.
        SharedPreferences sp = getSharedPreferences("DRIVER_PHONE", 0);
        String driverPhone = sp.getString("driver_phone", "");
        phone.setText(driverPhone);
        // Runs last, once the form is filled. Its response only changes the seal label text.
        getBookingFormat(hzModel.bookingNo);
    }

    // 申报提交请求
    private void applyAsync(final String ac_type) {

        // Validates the change form in a fixed order and stops at the first failing rule with a
        // toast. The order is frame, container number, slot, seal when frType is "N", weight,
        // phone length, and then container number format. Input that passes goes on to slide
        // verification.
        toastNetState();

        // Integer.parseInt is applied to the text as is, so a non-empty weight must be an integer.
        if (!isEmpty(grossWeight.getText().toString()))
            this.weight = Integer.parseInt(grossWeight.getText().toString());
        // A frame is required only when the frame number view is visible, its text is empty by the
        // base isEmpty check, and currentCarFrame is null.
        if (tvFrameNo.getVisibility() == View.VISIBLE) {
            if (isEmpty(tvFrameNo) && currentCarFrame == null) {
                toast("\u8bf7\u9009\u62e9\u4e00\u4e2a\u8f66\u67b6");
                return;
            }
        }
        // 柜号
        final String cntrNo = containerNo.getText().toString();
        if (cntrNo.equals("")) {
            toast("\u67dc\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 预约进港时间
        if (isEmpty(time.getText().toString())) {
            toast("\u9884\u62a5\u8fdb\u6e2f\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // 判断是否需要船封
        if ("N".equals(frType) && isEmpty(vesselSeal.getText().toString())) {
            toast("\u8bf7\u8f93\u5165\u8239\u5c01");
            return;
        }

        // 总重量
        if (this.weight < 2200 || this.weight >= 40000) {
            toast("\u8f93\u5165\u7684\u6bdb\u91cd\u65e0\u6548,\u6bdb\u91cd\u8303\u56f4\u8981\u5927\u4e8e\u6216\u7b49\u4e8e2200KG\u4e14\u5c0f\u4e8e40000KG");
            return;
        }
        // An empty phone passes. Otherwise the length must be exactly 11 digits, so 10 or 12
        // digits fail at one of these two checks.
        if (phone.getText().toString().length() > 0 & phone.getText().toString().length() < 11) {
            toast("\u624b\u673a\u53f7\u4f4d\u6570\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            return;
        }
        if (phone.getText().toString().length() > 11) {
            toast("\u624b\u673a\u53f7\u4f4d\u6570\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            return;
        }

        // On the first attempt an invalid number opens a confirmation dialog and validation stops
        // there. Confirming bumps num to 2 and reruns all of applyAsync with the ac_type field,
        // which the apply button set to "U". The rerun then skips this format check.
        if (num == 1 && !isRightCntrFormat(cntrNo)) {
            hiddenProgressBar();
            dialog = new Dialog(this, R.style.PopDialogStyle);
            final View view = inflater.inflate(R.layout.dialog_view_cntr, null);
            dialog.setCanceledOnTouchOutside(false);

            sure_tv = view.findViewById(R.id.sure_btn);
            cancel_tv = view.findViewById(R.id.cancel_btn);
            notice_tv = view.findViewById(R.id.notice_content);

            notice_tv.setText("\u8be5\u67dc\u53f7\u65e0\u6548\uff0c\u662f\u5426\u7ee7\u7eed");
            sure_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    num++;

                    applyAsync(ModifyHZDetailActivity.this.ac_type);  // 继续申报
                }
            });
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                /**
                 * 取消
                 */
                public void onClick(View view) {
                    dialog.cancel();
                }

            });
            dialog.setContentView(view);
            dialog.show();
        } else {
            // A valid container number, or any attempt after the user has confirmed, goes on to
            // verification.
            checkSlideVerificationAndSave(ac_type);
        }
    }

    /**
     * When the server config turns slide verification on, the callback stores sessionId, token and
     * sig in fields before it continues, so doSave can attach them. With verification off, the
     * fields keep any values from an earlier verification on this screen.
     */
    private void checkSlideVerificationAndSave(String actionType) {
        if (KSpHelper.getSVCConfig().isGrxfOn()) {
            AliSlideVerificationView.show(this, (alivc, data) -> {
                sessionId = data.getSessionId();
                token = data.getToken();
                sig = data.getSig();
                checkTipAndSave(actionType);
                alivc.hide();
            });
        } else {
            checkTipAndSave(actionType);
        }
    }

    /**
     * Asks the server for a notice about the chosen slot, passing 2 both to the request and to
     * showAlert. The save runs only when the user picks index 1 in the alert. Any other index ends
     * the flow without a request.
     */
    private void checkTipAndSave(String actionType) {
        new GetDeclTipsService()
                .async(this, new GetDeclTipsRequest(2, ModifyHZModel.getInstance().declCntrId, preInTmlDateUpdate, preTimeValueUpdate),
                        new KSimpleAsyncTask<GetDeclTipsResponse>(this) {
                            public void onSuccess(GetDeclTipsResponse response) {
                                response.showAlert(ModifyHZDetailActivity.this, 2,
                                        (AlertDialog dialog, Integer index) -> {
                                            if (index == 1) {
                                                doSave(actionType);
                                            }
                                            // The callback type needs a return value, so it
                                            // returns null.
                                            return null;
                                        });
                            }
                        });
    }

    /**
     * Builds the update request from the current form and posts it. On success it fills the shared
     * result model and saves the phone. On failure it shows the suspension dialog or hands off to
     * the default handler.
     */
    private void doSave(String actionType) {
        // Starts the cooldown before the request is sent, so the apply button stays blocked until
        // the timer ends even if the save fails.
        modifyHzlimit();
        final SaveDeclGrxfForUpdateRequest params = new SaveDeclGrxfForUpdateRequest();
        CarFrameBean currentCarFrame = this.currentCarFrame;
        if (currentCarFrame != null) {
            params.grxfCarframeId = currentCarFrame.getCarframeId();
        }
        // Each verification value is attached only when present; otherwise the request field is
        // left unset.
        if (!TextUtils.isEmpty(this.sessionId)) {
            params.sessionId = this.sessionId;
        }
        if (!TextUtils.isEmpty(this.token)) {
            params.token = this.token;
        }
        if (!TextUtils.isEmpty(this.sig)) {
            params.sig = this.sig;
        }
        params.actionType = actionType;
        params.declCntrId= ModifyHZModel.getInstance().declCntrId;
        params.bookingNo = ModifyHZModel.getInstance().bookingNo;
        params.cntrId = containerNo.getText().toString();
        params.grossWeight = grossWeight.getText().toString();
        params.generalSeal = vesselSeal.getText().toString();
        // Extra seals are appended after the main seal with commas, and blank rows are skipped.
        // For example, main "A1" with rows "B2", "" and "C3" gives "A1,B2,C3", and an empty main
        // seal with one row "B2" gives ",B2".
        if (otherVesselSealLayout.getChildCount() > 0) {
            for (int i = 0; i < otherVesselSealLayout.getChildCount(); i++) {
                RelativeLayout rl = (RelativeLayout) otherVesselSealLayout.getChildAt(i);
                EditText ed_seal_more = (EditText) rl.getChildAt(0);
                if (!ed_seal_more.getText().toString().equals("")) {
                    params.generalSeal = params.generalSeal + "," + ed_seal_more.getText().toString();
                }
            }
        }
        params.customSeal = customSeal.getText().toString();
        params.otherSeal = otherSeal.getText().toString();
        params.mobilePhone = phone.getText().toString();
        params.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        // Sends the slot picked in showPicker, which equals the original slot when nothing was
        // picked.
        params.preInTmlDate = preInTmlDateUpdate;
        params.preTimeValue = preTimeValueUpdate;
        new SaveDeclGrxfForUpdateService().async(this, params, new KSimpleAsyncTask<SaveDeclGrxfForUpdateResponse>(this) {
            @Override
            public void onSuccess(SaveDeclGrxfForUpdateResponse response) {
                toast(response.message);
                // The result screen reads its data from the YtBackBoxApplyModel singleton, so it
                // must be filled before pushActivity opens that screen.
                YtBackBoxApplyModel applyModel = YtBackBoxApplyModel.getInstance();
                applyModel.id = ModifyHZModel.getInstance().declCntrId;
                applyModel.back_bookingNo = response.bookingNo;
                applyModel.back_owner = response.owner;
                applyModel.back_logo = response.logoAddress;
                applyModel.cntrId = response.cntrId;
                applyModel.managerNum = response.preadviceSeq;
                applyModel.state = response.isGate;
                applyModel.preInTmlDate = response.preInTmlDate; // 预约时间
                applyModel.preTimeValue = response.preTimeValue; // 预约时间点
                applyModel.inGate = response.inGate;
                HZearlycome = response.message;

                // 存手机
                SharedPreferences sharedPreferences = getSharedPreferences("DRIVER_PHONE", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("driver_phone", phone.getText().toString());
                editor.commit();

                // The apply button passes "U", which opens the result page. The "D" branch shows
                // the message again and closes this screen instead.
                if (actionType.equals("U")) {
                    pushActivity(YtBackBoxApplyResultActivity.class, true);
                } else if (actionType.equals("D")) {
                    toast(response.message);
                    finish();
                }
            }

            @Override
            public void onFail(SaveDeclGrxfForUpdateResponse response) {
                // A null failure response returns without showing any message.
                if(response == null){
                    return;
                }
                // A suspended user gets a dialog set up with a count parsed from
                // suspendShowAlertTimeNum, so that value must be an integer string. Any other
                // failure goes to the default handling in KSimpleAsyncTask.
                if("USER_SUSPEND".equals(response.messageCode)){
                    RtgcAppCheckDialog.Builder builder = new RtgcAppCheckDialog.Builder(getActivity());
                    builder.setTitle("\u6e29\u99a8\u63d0\u793a");
                    builder.setMessage(response.message,18,getResources().getColor(R.color.contents_text));
                    builder.setMcount(Integer.parseInt(response.suspendShowAlertTimeNum));
                    builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    builder.create().show();
                }else {
                    super.onFail(response);
                }
            }
        });
    }


    /**
     * Withdraw path. It differs from applyAsync: there is no frame check, and a seal is required
     * whatever frType is, checked after the extra rows are joined. It skips slide verification,
     * the tip request and the cooldown, and posts through the base async call to the cancel
     * service.
     */
    private void cancelAsync(final String ac_type) {

        SaveDeclGrxfForUpdateRequest params = new SaveDeclGrxfForUpdateRequest();
        toastNetState();
        if (!isEmpty(grossWeight.getText().toString())) {
            this.weight = Integer.parseInt(grossWeight.getText().toString());
        }
        params.actionType = ac_type;
        params.declCntrId = ModifyHZModel.getInstance().declCntrId;
        params.bookingNo = ModifyHZModel.getInstance().bookingNo;
        // 柜号
        String cntrNo = containerNo.getText().toString();

        if (cntrNo.equals("")) {
            toast("\u67dc\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        params.cntrId = cntrNo;
        params.grossWeight = grossWeight.getText().toString();
        params.generalSeal = vesselSeal.getText().toString();

        if (otherVesselSealLayout.getChildCount() > 0) {
            for (int i = 0; i < otherVesselSealLayout.getChildCount(); i++) {
                RelativeLayout rl = (RelativeLayout) otherVesselSealLayout.getChildAt(i);
                EditText ed_seal_more = (EditText) rl.getChildAt(0);
                if (!ed_seal_more.getText().toString().equals("")) {
                    params.generalSeal = params.generalSeal + "," + ed_seal_more.getText().toString();
                }
            }

        }
        // 预约进港时间
        if (isEmpty(time.getText().toString())) {
            toast("\u9884\u62a5\u8fdb\u6e2f\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 判断是否需要船封
        if (isEmpty(params.generalSeal)) {
            toast("\u8bf7\u8f93\u5165\u8239\u5c01");
            return;
        }
        // 总重量
        if (this.weight < 2200 || this.weight >= 40000) {
            toast("\u8f93\u5165\u7684\u6bdb\u91cd\u65e0\u6548,\u6bdb\u91cd\u8303\u56f4\u8981\u5927\u4e8e\u6216\u7b49\u4e8e2200KG\u4e14\u5c0f\u4e8e40000KG");
            return;
        }
        if (phone.getText().toString().length() > 0 & phone.getText().toString().length() < 11) {
            toast("\u624b\u673a\u53f7\u4f4d\u6570\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            return;
        }
        if (phone.getText().toString().length() > 11) {
            toast("\u624b\u673a\u53f7\u4f4d\u6570\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            return;
        }

        // The same one-time confirmation as in applyAsync, sharing the same num counter.
        // Confirming reruns cancelAsync with the ac_type field, which the cancel button set to
        // "D".
        if (num == 1 && !isRightCntrFormat(cntrNo)) {
            hiddenProgressBar();
            dialog = new Dialog(this, R.style.PopDialogStyle);
            final View view = inflater.inflate(R.layout.dialog_view_cntr, null);
            dialog.setCanceledOnTouchOutside(false);
            sure_tv = view.findViewById(R.id.sure_btn);
            cancel_tv = view.findViewById(R.id.cancel_btn);
            notice_tv = view.findViewById(R.id.notice_content);
            notice_tv.setText("\u8be5\u67dc\u53f7\u65e0\u6548\uff0c\u662f\u5426\u7ee7\u7eed");
            sure_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    num++;
                    cancelAsync(ModifyHZDetailActivity.this.ac_type);
                }
            });
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                /**
                 * 取消
                 */
                public void onClick(View view) {
                    dialog.cancel();
                }

            });
            dialog.setContentView(view);
            dialog.show();
        } else {

            // The remaining fields are filled only when the request is really sent, so a pending
            // confirmation dialog builds nothing further.
            params.customSeal = customSeal.getText().toString();
            params.otherSeal = otherSeal.getText().toString();
            params.mobilePhone = phone.getText().toString();
            params.sessionUniqueCode = LoginModel.getInstance().getSessionId();
            params.preInTmlDate = preInTmlDateUpdate;
            params.preTimeValue = preTimeValueUpdate;

            // The callback hides the progress bar whatever the outcome.
            displayProgressBar();
            async(new IBasicAsyncTask() {
                @Override
                public void callback(Object resp) {
                    hiddenProgressBar();
                    // A null response shows a generic error toast. A result other than "S" toasts
                    // the server message, and TIME_OUT also starts an automatic login.
                    if (resp == null) {
                        toast("\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458");
                    } else {
                        SaveDeclGrxfForUpdateResponse response = (SaveDeclGrxfForUpdateResponse) resp;
                        if (response.result.equals("S")) {
                            // Fills the shared result model and saves the phone as doSave does,
                            // then closes this screen instead of opening the result page.
                            YtBackBoxApplyModel applyModel = YtBackBoxApplyModel.getInstance();
                            applyModel.back_bookingNo = response.bookingNo;
                            applyModel.back_owner = response.owner;
                            applyModel.back_logo = response.logoAddress;
                            applyModel.cntrId = response.cntrId;
                            applyModel.managerNum = response.preadviceSeq;
                            applyModel.state = response.isGate;
                            applyModel.preInTmlDate = response.preInTmlDate; // 预约时间
                            applyModel.preTimeValue = response.preTimeValue; // 预约时间点
                            applyModel.inGate = response.inGate;
                            HZearlycome = response.message;

                            // 存手机
                            SharedPreferences sharedPreferences = getSharedPreferences("DRIVER_PHONE", 0);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("driver_phone", phone.getText().toString());
                            editor.commit();

                            toast(response.message);
                            finish();

                        } else {
                            toast(response.message);
                            if ("TIME_OUT".equals(response.messageCode)) { // 会话超时
                                onAutologin();
                            }
                        }
                    }
                }
            }, params, new SaveDeclGrxfForCancelService());
        }
    }


    /**
     * Each dock label toasts its port name from the model. The time label opens the slot picker
     * and the frame number opens the frame choice; other views do nothing.
     */
    public void onClick(View v) {
        if (v == dock) {
            toast(ModifyHZModel.getInstance().portDischargeName);
        } else if (v == destinationDock) {
            toast(ModifyHZModel.getInstance().finalPortDischargeName);
        } else if (v == time) {
            showPicker();
        } else if (v == tvFrameNo) {
            switchCarFrame();
        }


    }

    /**
     * Two loads run in a chain: first the declaration's truck and frame, then, on success, the
     * user's frame list, so the current frame can be matched by number. The first call hides the
     * progress bar only when it fails; otherwise the end of the second call hides it, so the bar
     * stays up across both calls.
     */
    private void getCarInfo() {

        displayProgressBar();
        new DeclCarInfoService().async(this, new DeclCarInfoRequest(ModifyHZModel.getInstance().declCntrId), new KSimpleAsyncTask<DeclCarInfoResponse>(this, false) {
            @Override
            public void onSuccess(DeclCarInfoResponse response) {
                tvCarNo.setText(response.getTractorNo());
                tvCarWeight.setText(response.getHeadWeight() + "KG");
                tvCarAxle.setText(response.getDisplayAxleType());
                boolean tractor = response.isTractor();
                tvTractor.setText(tractor ? "\u662f" : "\u5426");
                tvFrameNo.setText(response.getDisplayFrameNumber());
                tvFrameWeight.setText(response.getCarframeWeight() + "KG");
                tvFrameAxle.setText(response.getCarframeAxle());

                // The frame can be switched only when the server allows it, and the frame group
                // shows only for a tractor. Each other group hides when its value is empty.
                tvFrameNo.setEnabled(response.isCanChangeFrame());
                groupFrameNo.setVisibility(tractor ? View.VISIBLE : View.GONE);
                groupCarWeight.setVisibility(TextUtils.isEmpty(response.getHeadWeight()) ? View.GONE : View.VISIBLE);
                groupCarAxle.setVisibility(TextUtils.isEmpty(response.getDisplayAxleType()) ? View.GONE : View.VISIBLE);
                groupTractor.setVisibility(TextUtils.isEmpty(response.getHasCarframe()) ? View.GONE : View.VISIBLE);
                groupFrameWeight.setVisibility(TextUtils.isEmpty(response.getCarframeWeight()) ? View.GONE : View.VISIBLE);
                groupFrameAxle.setVisibility(TextUtils.isEmpty(response.getCarframeAxle()) ? View.GONE : View.VISIBLE);

                new GetCarInfoService().async(ModifyHZDetailActivity.this, new CarInfoRequest(), new KSimpleAsyncTask<GetCarInfoResponse>(ModifyHZDetailActivity.this, false) {
                    @Override
                    public void onSuccess(GetCarInfoResponse carInfoResponse) {
                        if (carInfoResponse == null) {
                            return;
                        }
                        carFrameList.clear();

                        List<CarFrameBean> carframes = carInfoResponse.getCarframes();
                        if (carframes != null) {
                            carFrameList.addAll(carframes);
                        }

                        // currentCarFrame is replaced on each load. With no match it becomes null
                        // and the frame labels keep the declaration values set above.
                        currentCarFrame = CollectionsKt.firstOrNull(carFrameList, bean -> TextUtils.equals(response.getCarframeNumber(), bean.getCarframeNumber()));
                        if (currentCarFrame != null) {
                            setCurrentFrame(currentCarFrame);
                        }
                    }

                    @Override
                    public void onEnd(boolean success, GetCarInfoResponse carInfoResponse) {
                        super.onEnd(success, carInfoResponse);
                        hiddenProgressBar();
                    }
                });
            }

            @Override
            public void onEnd(boolean success, DeclCarInfoResponse response) {
                super.onEnd(success, response);
                if (!success) {
                    hiddenProgressBar();
                }
            }
        });
    }

    /**
     * With no frames loaded it only shows a toast. Otherwise it lists each frame's number, weight
     * and axle count for the user to pick one.
     */
    private void switchCarFrame() {
        if (carFrameList.isEmpty()) {
            toast("\u65e0\u53ef\u7528\u8f66\u67b6");
        } else {
            ListViewDicDialog dialog = new ListViewDicDialog(this);
            dialog.show();
            dialog.setTitle("\u8bf7\u9009\u62e9\u8f66\u67b6");
            dialog.setHiddenLayButton(true);
            // The info list below is built in carFrameList order, so the picked position indexes
            // the matching bean.
            dialog.setAlertListener((listViewDicDialog, position) -> setCurrentFrame(this.carFrameList.get(position)));
            List<String> infos = new ArrayList<>();
            for (CarFrameBean bean : this.carFrameList) {
                infos.add(bean.getDisplayFrameNumber() + "  " + bean.getCarframeWeight() + "KG  " + bean.getCarframeAxle() + "\u8f74");
            }

            dialog.setInfos(infos);
        }
    }

    /**
     * Stores the choice and shows its number, weight and axle. A null bean clears the choice and
     * all three labels.
     */
    private void setCurrentFrame(CarFrameBean bean) {
        this.currentCarFrame = bean;
        if (bean != null) {
            tvFrameNo.setText(bean.getDisplayFrameNumber());
            tvFrameWeight.setText(bean.getCarframeWeight() + "KG");
            tvFrameAxle.setText(bean.getCarframeAxle());
        } else {
            tvFrameNo.setText("");
            tvFrameWeight.setText("");
            tvFrameAxle.setText("");
        }
    }

    private void showPicker() {
        // A slot with an alertMessage is shown as a toast and leaves the current slot unchanged.
        // Otherwise the pick replaces the update slot. preTimeUpdateState becomes 1 only when the
        // date or time differs from the original, and picking the original slot again resets it to
        // 0.
        PreTimePickerHelper.show(this, 0, timeListTitle, preDateList, true, (model, unused) -> {
            if (!isEmpty(model.alertMessage)) {
                toast(model.alertMessage);
            } else {
                preInTmlDateUpdate = model.preInTmlDate;
                preTimeValueUpdate = model.preTimeValue;
                if (preInTmlDate.equals(preInTmlDateUpdate) && preTimeValue.equals(preTimeValueUpdate)) {
                    preTimeUpdateState = 0;
                } else {
                    preTimeUpdateState = 1;
                }
                time.setText(preInTmlDateUpdate + "  " + preTimeValueUpdate);

            }
        });
    }

    /**
     * Back closes this screen, and the key event is still passed on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    // 获取船封条码格式
    private String BookingFormat = "";

    /**
     * toastNetState runs before the empty check, and an empty booking number returns without a
     * request. A null response changes nothing. A non-empty returned format is written into the
     * seal label, and an empty one leaves the label as it was.
     */
    private void getBookingFormat(final String bookingNo) {
        GetBookingSealFormatRequest params = new GetBookingSealFormatRequest();
        toastNetState();
        if (isEmpty(bookingNo))    // 为空，直接返回
            return;
        params.bookingNo = bookingNo;
        params.sessionUniqueCode = LoginModel.getInstance().getSessionId();

        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object resp) {
                hiddenProgressBar();
                if (resp == null) {
                    return;
                } else {
                    GetBookingSealFormatResponse response = (GetBookingSealFormatResponse) resp;
                    BookingFormat = response.bookingSealFormat;
                    // 解析船封条码
                    if (!isEmpty(BookingFormat)) {
                        seal_input_show.setText("\u8239\u5c01(\u683c\u5f0f:" + BookingFormat + ")");
                    }
                }
            }
        }, params, new GetBookingSealFormatService());

    }


    /**
     * Clears the slot list and requests slots of type GRXF. The title is taken from any non-null
     * response, but slots are added only when the result is "S". On failure, TIME_OUT starts an
     * automatic login and TIME_OUT_LOGIN opens the login screen, and the message is toasted and
     * kept in message.
     */
    private void getPreTimeList() {
        preDateList.clear();
        displayProgressBar();
        GetPreTimeVoListRequest params = new GetPreTimeVoListRequest();
        params.preType = "GRXF";
        params.sessionUniqueCode = LoginModel.getInstance().getSessionId();

        async((result) -> {
            hiddenProgressBar();
            if (result == null) {
                toast("\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u64cd\u4f5c");
            } else {
                GetPreTimeListResponse response = (GetPreTimeListResponse) result;
                timeListTitle = response.preTitle;
                if (response.result.equals("S")) {
                    ArrayList<GetPreTimeListResponse.PreTimeVo> preTimeNewVoList = response.preTimeNewVoList;
                    if (preTimeNewVoList != null) {
                        preDateList.addAll(preTimeNewVoList);
                    }
                } else {
                    if ("TIME_OUT".equals(response.messageCode)) {
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(response.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    toast(response.message);
                    message = response.message;
                }
            }
        }, params, new GetPreTimeListService());
    }

    /**
     * Runs a countdown with one-second ticks that lasts the configured number of refresh seconds;
     * for example, 30 gives 30000 ms. Ticks keep btnApplyEnabled false, and finishing sets it true
     * and drops the timer. A timer that is already running is not restarted, so repeated saves do
     * not extend the wait.
     */
    private void modifyHzlimit() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000L * LoginModel.getInstance().getGrxfRefershTimeSecond(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnApplyEnabled = false;
                }

                @Override
                public void onFinish() {
                    btnApplyEnabled = true;
                    countDownTimer = null;
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so that its callbacks stop once the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
