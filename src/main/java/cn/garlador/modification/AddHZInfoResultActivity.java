/*
 * Shows the outcome of a 还重柜 declaration. initData fills the declaration fields from the shared
 * ModifyHZModel singleton and may first pop up the notice held in AddHZDetailActivity.earlyBu.
 * Separately, onCreate requests vehicle details for model.declCntrId through DeclCarInfoService.
 * The vehicle panel is made visible only when that request returns a non-null response, and each
 * of its optional rows is hidden when its source value is empty. Because the callback writes to
 * view fields bound in initComp, those bindings must exist before the response arrives.
 */
package cn.garlador.modification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.knew.network.DeclCarInfoRequest;
import cn.garlador.knew.network.DeclCarInfoResponse;
import cn.garlador.knew.network.DeclCarInfoService;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.model.ModifyHZModel;

/**
 * Class Description: 修改申报——增加还重柜申报info2——申报结果页面
 */

public class AddHZInfoResultActivity extends DActivity implements View.OnClickListener {
    private Button btnContinue;//继续按钮
    private Button btnBack;//返回按钮
    private TextView acceptingNum;
    private TextView containerOwner;
    private TextView cabinOrder;
    private TextView containerNum;
    private TextView result;
    private TextView containerState;
    private TextView time;
    private TextView ingate;
    /**
     * Parent of every vehicle row; it is switched to VISIBLE only inside onSuccess, so a failed or
     * null lookup never reveals it through this code.
     */
    private View clCarInfo;
    private TextView tvCarNo;
    private TextView tvCarWeight;
    private TextView tvCarAxle;
    private TextView tvTractor;
    private TextView tvFrameNo;
    private TextView tvFrameWeight;
    private TextView tvFrameAxle;
    /**
     * Each Group shows or hides a whole row of the vehicle panel at once, driven by whether the
     * matching response value is empty.
     */
    private Group groupCarWeight;
    private Group groupCarAxle;
    private Group groupTractor;
    private Group groupFrameNo;
    private Group groupFrameWeight;
    private Group groupFrameAxle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_hzinfo_result);

        navigationBar.setTitle("还重柜申报结果");
        // The right button gets no text and the home drawable instead, and onClick sends taps on
        // rightBtn to versionControl, the same as btnBack.
        navigationBar.setTextRightButton("");
        navigationBar.setRightIcon(null, null,
                getResources().getDrawable(R.drawable.icon_home), null);

        // The lookup key is whatever declCntrId the ModifyHZModel singleton holds when this screen
        // is created.
        new DeclCarInfoService().async(
                this,
                new DeclCarInfoRequest(
                        ModifyHZModel.getInstance().declCntrId),
                new KSimpleAsyncTask<DeclCarInfoResponse>(this) {
                    @Override
                    public void onSuccess(DeclCarInfoResponse response) {
                        // With a null response nothing in the vehicle panel changes, so only the
                        // declaration fields filled by initData are shown.
                        if (response != null) {
                            clCarInfo.setVisibility(View.VISIBLE);
                            tvCarNo.setText(response.getTractorNo());
                            tvCarWeight.setText(response.getHeadWeight());
                            tvCarAxle.setText(response.getDisplayAxleType());
                            boolean isTractor = response.isTractor();
                            // The yes/no text comes from isTractor(), but the visibility of
                            // groupTractor below depends on getHasCarframe(), not on this flag.
                            tvTractor.setText(isTractor ? "是" : "否");
                            // TextUtils.isEmpty is true for both null and "", so either hides the
                            // row. For example, an empty getCarframeAxle() makes groupFrameAxle
                            // GONE. The car number row has no Group here and is never hidden by
                            // this code.
                            groupCarWeight.setVisibility(TextUtils.isEmpty(response.getHeadWeight()) ? View.GONE : View.VISIBLE);
                            groupCarAxle.setVisibility(TextUtils.isEmpty(response.getDisplayAxleType()) ? View.GONE : View.VISIBLE);
                            groupTractor.setVisibility(TextUtils.isEmpty(response.getHasCarframe()) ? View.GONE : View.VISIBLE);
                            groupFrameNo.setVisibility(TextUtils.isEmpty(response.getDisplayFrameNumber()) ? View.GONE : View.VISIBLE);
                            groupFrameWeight.setVisibility(TextUtils.isEmpty(response.getCarframeWeight()) ? View.GONE : View.VISIBLE);
                            groupFrameAxle.setVisibility(TextUtils.isEmpty(response.getCarframeAxle()) ? View.GONE : View.VISIBLE);
                            tvFrameNo.setText(response.getDisplayFrameNumber());
                            // Only the frame weight gets a unit: "1200" displays as 1200KG, while
                            // the head weight above is shown as returned.
                            tvFrameWeight.setText(response.getCarframeWeight() + "KG");
                            tvFrameAxle.setText(response.getCarframeAxle());
                        }
                    }
                }
        );
    }

    @Override
    protected void initComp() {
        clCarInfo = findViewById(R.id.cl_car_info);
        tvCarNo = (TextView) findViewById(R.id.tv_car_no);
        tvCarWeight = (TextView) findViewById(R.id.tv_car_weight);
        tvCarAxle = (TextView) findViewById(R.id.tv_car_axle);
        tvTractor = (TextView) findViewById(R.id.tv_tractor);
        groupCarWeight = (Group) findViewById(R.id.group_car_weight);
        groupCarAxle = (Group) findViewById(R.id.group_car_axle);
        groupTractor = (Group) findViewById(R.id.group_tractor);
        groupFrameNo = (Group) findViewById(R.id.group_frame_no);
        groupFrameWeight = (Group) findViewById(R.id.group_frame_weigh);
        groupFrameAxle = (Group) findViewById(R.id.group_frame_axle);
        tvFrameNo = (TextView) findViewById(R.id.tv_frame_no);
        tvFrameWeight = (TextView) findViewById(R.id.tv_frame_weight);
        tvFrameAxle = (TextView) findViewById(R.id.tv_frame_axle);
        acceptingNum = (TextView) findViewById(R.id.activity_add_hzinfo_result_accepting_num);
        containerOwner = (TextView) findViewById(R.id.activity_add_hzinfo_result_container_owner);
        cabinOrder = (TextView) findViewById(R.id.activity_add_hzinfo_result_cabin_order);
        containerNum = (TextView) findViewById(R.id.activity_add_hzinfo_result_container_num);
        result = (TextView) findViewById(R.id.activity_add_hzinfo_result_result);
        containerState = (TextView) findViewById(R.id.activity_add_hzinfo_result_container_state);
        time = (TextView) findViewById(R.id.activity_add_hzinfo_result_time);
        ingate = (TextView) findViewById(R.id.activity_add_hzinfo_result_gate);
        btnContinue = (Button) findViewById(R.id.activity_add_hzinfo_result_btn_continue);
        btnBack = (Button) findViewById(R.id.activity_add_hzinfo_result_btn_back);
    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(this);
        navigationBar.rightBtn.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // A non-empty earlyBu message is shown in a dialog whose single button only dismisses it.
        // An empty value skips the dialog, and the fields below are filled in both cases.
        if (!AddHZDetailActivity.earlyBu.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(AddHZDetailActivity.earlyBu);
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        }

        ModifyHZModel model = ModifyHZModel.getInstance();
        acceptingNum.setText(model.preadviceSeq);
        containerOwner.setText(model.owner);
        cabinOrder.setText(model.bookingNo);
        containerNum.setText(model.cntrId);
        containerState.setText(model.isGate);
        ingate.setText(model.inGate);
        // The date and the time value are joined by two spaces, so date D and value V render as "D
        // V".
        time.setText(model.preInTmlDate + "  " + model.preTimeValue);

        // isGate 是否进闸  Y 是  N 否
        if (model.isGate.equals("Y")) {
            // This replaces the raw isGate code set a few lines above. Only the exact string "Y"
            // counts as entered; any other value, including "y", shows 未进闸.
            containerState.setText("已进闸");
        } else {
            containerState.setText("未进闸");
        }
    }

    @Override
    public void onClick(View v) {
        // Only leftBtn pops this screen. btnContinue opens AddHZInfoListActivity, and rightBtn and
        // btnBack both run versionControl.
        if (v == navigationBar.leftBtn) {

            popActivity();

        } else if (v == navigationBar.rightBtn) {

            versionControl();

        } else if (v == btnContinue) {

            pushActivity(AddHZInfoListActivity.class, true);

        } else if (v == btnBack) {
            versionControl();
        }

    }

}
