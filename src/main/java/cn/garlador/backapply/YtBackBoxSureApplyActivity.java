/*
 * Shows a confirmation screen for a container return declaration whose details were already stored
 * in the YtBackBoxApplyModel singleton, and submits it. On creation it requests the driver's
 * vehicle info. When the vehicle is a tractor, the frame row is shown and a frame must be chosen,
 * starting from the one flagged as default. Pressing the apply button checks the frame and, when
 * configured, runs slide verification. doSave then builds a SaveDeclGrxfRequest from the model,
 * the shown phone and the verification values. Each save starts a cooldown timer that blocks
 * further submits, and on success the response ids go back into the model and the result screen
 * opens.
 */
package cn.garlador.backapply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.SaveDeclGrxfRequest;
import cn.ixvito.response.SaveDeclGrxfResponse;
import cn.ixvito.service.SaveDeclGrxfService;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.knew.network.CarFrameBean;
import cn.garlador.knew.network.CarInfoRequest;
import cn.garlador.knew.network.GetCarInfoResponse;
import cn.garlador.knew.network.GetCarInfoService;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.YtBackBoxApplyModel;
import cn.garlador.view.AliSlideVerificationView;
import cn.garlador.view.ListViewDicDialog;
import cn.garlador.view.RtgcAppCheckDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class YtBackBoxSureApplyActivity extends DActivity implements View.OnClickListener {
    private RelativeLayout box_name_rl;
    private String str_unload = "US LONG BEACH";
    private String str_anim = "US LONG BEACH";
    private TextView sure_apply_tv, unload_tv, owner_name, owner, bookingNo, shipName, shipNum
            , backUp, cntrId, total_weigth, ShipClose, customClose, otherSeal, driver_tel_tv, time;
    private ImageView Logo_iv;
    private TextView ainm_tv;
    /**
     * Cleared on each tick of the submit cooldown and set again when it finishes; while false,
     * onClick refuses to submit.
     */
    private boolean btnApplyEnabled = true;
    //车信息
    private View clCarInfo;
    private TextView tvCarNo;
    private TextView tvCarWeight;
    private TextView tvCarAxle;
    /**
     * Frames offered by switchCarFrame; getCarInfo swaps in an empty list when the response has
     * none, so it is never null.
     */
    private List<CarFrameBean> carFrameList = new ArrayList<>();
    private TextView tvTractor;
    /**
     * Visible only when the vehicle is a tractor; saveDeclGrxf uses this visibility to decide
     * whether a frame is required.
     */
    private Group groupFrame;
    private TextView tvFrameNo;
    private TextView tvFrameWeight;
    private TextView tvFrameAxle;
    /**
     * Null means no frame is chosen; doSave sends the frame id only when this is set.
     */
    private CarFrameBean currentCarFrame = null;

    private SharedPreferences sharedPreferences;
    private CountDownTimer countDownTimer;
    //滑块验证
    private String sessionId = "";
    private String token = "";
    private String sig = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backbox_sure_apply);
        // The success callback writes to views looked up in initComp, so those lookups must be
        // done before the response arrives.
        getCarInfo();
    }

    private void getCarInfo() {
        new GetCarInfoService()
                .async(this, new CarInfoRequest(), new KSimpleAsyncTask<GetCarInfoResponse>(this) {
                    @Override
                    public void onSuccess(GetCarInfoResponse data) {
                        if (data != null) {
                            // The whole vehicle block is hidden when no tractor number comes back.
                            clCarInfo.setVisibility(TextUtils.isEmpty(data.getTractorNo()) ? View.GONE : View.VISIBLE);
                            tvCarNo.setText(data.getTractorNo());
                            tvCarWeight.setText(data.getHeadWeight() + "KG");
                            tvCarAxle.setText(data.driveAxleTypeDescription());
                            boolean isTractor = data.isTractor();
                            tvTractor.setText(isTractor ? "是" : "否");
                            groupFrame.setVisibility(isTractor ? View.VISIBLE : View.GONE);
                            carFrameList = data.getCarframes();
                            if (carFrameList == null) {
                                carFrameList = new ArrayList<>();
                            }
                            // Selects the first frame flagged as default; with no such frame, or
                            // an empty list, firstOrNull gives null and the frame fields are
                            // blanked.
                            setCurrentFrame(CollectionsKt.firstOrNull(carFrameList, CarFrameBean::isDefaultFrame));
                        }
                    }
                });
    }

    private void switchCarFrame() {
        // Returning here keeps an empty picker dialog from opening.
        if (carFrameList.isEmpty()) {
            toast("无可用车架");
            return;
        }
        ListViewDicDialog dialog = new ListViewDicDialog(this);
        dialog.show();
        dialog.setTitle("请选择车架");
        dialog.setHiddenLayButton(true);
        // The clicked position indexes carFrameList directly, which works because the label list
        // below is built from it in the same order.
        dialog.setAlertListener((listView, position) -> setCurrentFrame(carFrameList.get(position)));
        List<String> list = new ArrayList<>();
        for (CarFrameBean carFrame : carFrameList) {
            // Each entry reads number, weight and axle count, so a frame of weight 5000 with axle
            // 3 appears as its number followed by "  5000KG  3轴".
            list.add(carFrame.getDisplayFrameNumber() + "  " + carFrame.getCarframeWeight() + "KG  " + carFrame.getCarframeAxle() + "轴");
        }
        dialog.setInfos(list);
    }

    /**
     * Both branches update currentCarFrame and the three text fields together, so the frame shown
     * matches what doSave will send.
     */
    private void setCurrentFrame(CarFrameBean frameBean) {
        currentCarFrame = frameBean;
        if (frameBean != null) {
            tvFrameNo.setText(frameBean.getDisplayFrameNumber());
            tvFrameWeight.setText(frameBean.getCarframeWeight() + "KG");
            tvFrameAxle.setText(frameBean.getCarframeAxle());
        } else {
            tvFrameNo.setText("");
            tvFrameWeight.setText("");
            tvFrameAxle.setText("");
        }
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("还重柜申报");
        navigationBar.setTextLeftButton("");
        navigationBar.setTextRightButton("");
        clCarInfo = findViewById(R.id.cl_car_info);
        tvCarNo = findViewById(R.id.tv_car_no);
        tvCarWeight = findViewById(R.id.tv_car_weight);
        tvCarAxle = findViewById(R.id.tv_car_axis);
        tvTractor = findViewById(R.id.tv_tractor);
        groupFrame = findViewById(R.id.group_frame);
        tvFrameNo = findViewById(R.id.tv_frame_no);
        tvFrameWeight = findViewById(R.id.tv_frame_weight);
        tvFrameAxle = findViewById(R.id.tv_frame_axle);


        sure_apply_tv = (TextView) findViewById(R.id.backbox_sure_apply);
        box_name_rl = (RelativeLayout) findViewById(R.id.box_owner_rl);
        Logo_iv = (ImageView) findViewById(R.id.backbox_owner_logo);
        unload_tv = (TextView) findViewById(R.id.backbox_unload);//卸货港
        ainm_tv = (TextView) findViewById(R.id.backbox_anim);
        owner = (TextView) findViewById(R.id.backbox_owner);//箱主
        owner_name = (TextView) findViewById(R.id.backbox_owner_all_name);//箱主全称
        bookingNo = (TextView) findViewById(R.id.backbox_order_num);//提单号
        shipName = (TextView) findViewById(R.id.backbox_boat_num);//船名
        shipNum = (TextView) findViewById(R.id.backbox_boat_number);//航次
        backUp = (TextView) findViewById(R.id.backbox_backon);//备注
        cntrId = (TextView) findViewById(R.id.backbox_gui_num);//柜号
        total_weigth = (TextView) findViewById(R.id.backbox_pure_much);//毛重
        ShipClose = (TextView) findViewById(R.id.backbox_boat_close);//船封
        customClose = (TextView) findViewById(R.id.backbox_guan_close);//关封
        otherSeal = (TextView) findViewById(R.id.backbox_other);//其他封条
        driver_tel_tv = (TextView) findViewById(R.id.driver_tel);//司机电话
        time = (TextView) findViewById(R.id.backbox_order_time);//预录时间

        // initData reads the driver phone from these preferences under key driver_phone, using an
        // empty string when it is unset.
        sharedPreferences = this.getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE);
    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popActivity();
            }
        });
        sure_apply_tv.setOnClickListener(this);

        owner_name.setOnClickListener(this);
        unload_tv.setOnClickListener(this);
        ainm_tv.setOnClickListener(this);

        // Tapping the frame number opens the frame picker.
        tvFrameNo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //早期先提示
        if (!YtBackApplyactivity.earlyToast.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(YtBackApplyactivity.earlyToast);
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });
            builder.show();
        }
        owner.setText(YtBackBoxApplyModel.getInstance().back_owner);
        owner_name.setText(YtBackBoxApplyModel.getInstance().back_owner_name);
        // The logo address is the model's back_logo path appended to a fixed base address.
        ImageLoader.getInstance().displayImage("https://portal.terminal.example/app/"
                + YtBackBoxApplyModel.getInstance().back_logo, Logo_iv);
        bookingNo.setText(YtBackBoxApplyModel.getInstance().back_bookingNo);
        cntrId.setText(YtBackBoxApplyModel.getInstance().cntrId);
        total_weigth.setText(YtBackBoxApplyModel.getInstance().totalWeight);
        ShipClose.setText(YtBackBoxApplyModel.getInstance().generaSea);
        customClose.setText(YtBackBoxApplyModel.getInstance().customSea);
        shipName.setText(YtBackBoxApplyModel.getInstance().shipName);
        shipNum.setText(YtBackBoxApplyModel.getInstance().voyageNum);
        // Port fields show the code followed by the name in brackets, as CODE(Name); tapping them
        // toasts the name alone.
        unload_tv.setText(YtBackBoxApplyModel.getInstance().portDis + "(" + YtBackBoxApplyModel.getInstance().portDisName + ")");
        ainm_tv.setText(YtBackBoxApplyModel.getInstance().finalportDis
                + "(" + YtBackBoxApplyModel.getInstance().finalportDisName + ")");
        backUp.setText(YtBackBoxApplyModel.getInstance().bookingNote);
        otherSeal.setText(YtBackBoxApplyModel.getInstance().otherSea);
        // doSave reads the phone back from this TextView, so the value shown here is the one
        // submitted.
        driver_tel_tv.setText(sharedPreferences.getString("driver_phone", ""));

        // Date and time slot are joined with two spaces.
        time.setText(YtBackBoxApplyModel.getInstance().preInTmlDate + "  " + YtBackBoxApplyModel.getInstance().preTimeValue);

        Lg.print(sharedPreferences.getString("driver_phone", ""));
    }

    @Override
    public void onClick(View view) {
        // The three name fields toast the full name held in the model.
        if (view == owner_name) {
            toast(YtBackBoxApplyModel.getInstance().back_owner_name);
        } else if (view == unload_tv) {
            toast(YtBackBoxApplyModel.getInstance().portDisName);
        } else if (view == ainm_tv) {
            toast(YtBackBoxApplyModel.getInstance().finalportDisName);
        } else if (view == tvFrameNo) {
            switchCarFrame();
        } else if (view == sure_apply_tv) {
            // Blocked while the cooldown started by the previous save is still ticking.
            if (!btnApplyEnabled) {
                toast("您操作太频繁，请稍后重试！");
                return;
            }
            saveDeclGrxf();
        }
    }

    private void saveDeclGrxf() {
        // A frame is required only when the frame group is shown, that is, when the vehicle is a
        // tractor.
        if (groupFrame.getVisibility() == View.VISIBLE) {
            if (currentCarFrame == null) {
                toast("请选择一个车架号");
                return;
            }
        }
        toastNetState();
        // When the configuration switch is on, saving waits for slide verification; its callback
        // stores the three values before doSave reads them, then hides the view.
        if (KSpHelper.getSVCConfig().isGrxfOn()) {
            //滑块验证
            AliSlideVerificationView.show(this, (slideVerificationView, data) -> {
                sessionId = data.getSessionId();
                token = data.getToken();
                sig = data.getSig();
                doSave();
                slideVerificationView.hide();
            });
        } else {
            doSave();
        }
    }

    private void doSave() {
        // The cooldown starts before the request is sent, so it runs whether the save succeeds or
        // fails.
        modifyHzlimit();
        SaveDeclGrxfRequest request = new SaveDeclGrxfRequest();
        if (currentCarFrame != null) {
            request.grxfCarframeId = currentCarFrame.getCarframeId();
        }
        request.bookingNo = YtBackBoxApplyModel.getInstance().back_bookingNo;
        request.owner = YtBackBoxApplyModel.getInstance().back_owner;
        request.cntrId = YtBackBoxApplyModel.getInstance().cntrId;
        request.grossWeight = YtBackBoxApplyModel.getInstance().totalWeight;
        request.generalSeal = YtBackBoxApplyModel.getInstance().generaSea;
        request.customSeal = YtBackBoxApplyModel.getInstance().customSea;
        request.otherSeal = YtBackBoxApplyModel.getInstance().otherSea;
        request.mobilePhone = driver_tel_tv.getText().toString().trim();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.preInTmlDate = YtBackBoxApplyModel.getInstance().preInTmlDate;
        request.preTimeValue = YtBackBoxApplyModel.getInstance().preTimeValue;
        // Verification values are attached only when present; otherwise those request fields are
        // left as the request object created them.
        if (!TextUtils.isEmpty(sessionId)) {
            request.sessionId = sessionId;
        }
        if (!TextUtils.isEmpty(token)) {
            request.token = token;
        }
        if (!TextUtils.isEmpty(sig)) {
            request.sig = sig;
        }
        new SaveDeclGrxfService()
                .async(this, request, new KSimpleAsyncTask<SaveDeclGrxfResponse>(this) {
                    @Override
                    public void onSuccess(SaveDeclGrxfResponse data) {
                        Lg.print("保存成功");
                        // The new declaration id, preadvice sequence and gate flags are written
                        // into the shared model before the result screen is pushed.
                        YtBackBoxApplyModel.getInstance().id = data.declCntrId;
                        YtBackBoxApplyModel.getInstance().managerNum = data.preadviceSeq;
                        YtBackBoxApplyModel.getInstance().state = data.isGate;
                        YtBackBoxApplyModel.getInstance().inGate = data.inGate;
                        pushActivity(YtBackBoxApplyResultActivity.class, false);
                    }

                    @Override
                    public void onFail(SaveDeclGrxfResponse data) {
                        // After the base failure handling, a null response ends here; only
                        // USER_SUSPEND gets the extra dialog, and other codes get nothing more in
                        // this method.
                        super.onFail(data);
                        if (data == null) {
                            return;
                        }
                        if ("USER_SUSPEND".equals(data.messageCode)) {
                            RtgcAppCheckDialog.Builder builder = new RtgcAppCheckDialog.Builder(getActivity());
                            builder.setTitle("温馨提示");
                            builder.setMessage(data.message, 18, getResources().getColor(R.color.contents_text));
                            // suspendShowAlertTimeNum must be a decimal integer string, since
                            // Integer.parseInt throws NumberFormatException otherwise.
                            builder.setMcount(Integer.parseInt(data.suspendShowAlertTimeNum));
                            builder.setPositiveButton("",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        }
                    }
                });
    }

    private void modifyHzlimit() {
        // Creating the timer only when none is running keeps a second save from restarting the
        // cooldown.
        if (countDownTimer == null) {
            // The length is the configured refresh time in seconds, ticking once a second; a value
            // of 0 or less makes CountDownTimer call onFinish at once, so submits are never
            // blocked.
            countDownTimer = new CountDownTimer(1000L * LoginModel.getInstance().getGrxfRefershTimeSecond(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 200 ms before dividing rounds a slightly late tick up: with 30
                    // seconds, a first tick at 29,990 ms gives 30190 / 1000 = 30, showing 30S
                    // rather than 29S.
                    sure_apply_tv.setText("确定申报(" + (millisUntilFinished + 200) / 1000 + "S)");
                    btnApplyEnabled = false;

                }

                @Override
                public void onFinish() {
                    btnApplyEnabled = true;
                    // Clearing the field lets the next save create a fresh timer.
                    countDownTimer = null;
                    sure_apply_tv.setText("确定申报");

                }
            };
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        if (countDownTimer != null) {

            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
