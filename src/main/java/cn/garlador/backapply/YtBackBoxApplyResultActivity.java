/*
 * Shows the outcome of a container return declaration, taking its values from the shared
 * YtBackBoxApplyModel singleton, plus a vehicle-details panel loaded over the network. initComp
 * binds all views, initListener wires the home and back buttons, and initData fills the
 * declaration fields. When the static ModifyHZDetailActivity.HZearlycome text is non-empty,
 * initData first shows it in a dialog. onCreate requests vehicle details by the model's id and
 * hides the panel when there is no id or the request fails. Every handler writes into view fields,
 * so those fields must be bound before any of them run.
 */
package cn.garlador.backapply;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.knew.network.DeclCarInfoRequest;
import cn.garlador.knew.network.DeclCarInfoResponse;
import cn.garlador.knew.network.DeclCarInfoService;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.model.YtBackBoxApplyModel;
import cn.garlador.modification.ModifyHZDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

// 还重柜申报结果
public class YtBackBoxApplyResultActivity extends DActivity {

    /**
     * Views for the declaration summary, bound in initComp and filled in initData.
     */
    private ImageView logo_iv;
    private TextView managerNum,owner,order_num,cntrId,apply_result,state,time,ingate,back_main_page_tv;

    /**
     * Vehicle info panel; each Group wraps a label and value row so one visibility call hides or
     * shows both.
     */
    private View clCarInfo;
    private Group groupCarWeight;
    private Group groupCarAxle;
    private Group groupTractor;
    private Group groupFrameNo;
    private Group groupFrameWeight;
    private Group groupFrameAxle;
    private TextView tvCarNo;
    private TextView tvCarWeight;
    private TextView tvCarAxle;
    private TextView tvTractor;
    private TextView tvFrameNo;
    private TextView tvFrameWeight;
    private TextView tvFrameAxle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yt_backbox_apply_result);

        // Without a declaration id there is nothing to look up, so the whole vehicle panel is
        // hidden and no request is sent.
        if (!TextUtils.isEmpty(YtBackBoxApplyModel.getInstance().id)) {
            DeclCarInfoService service = new DeclCarInfoService();
            service.async(this, new DeclCarInfoRequest(YtBackBoxApplyModel.getInstance().id), new KSimpleAsyncTask<DeclCarInfoResponse>(this) {
                @Override
                public void onSuccess(DeclCarInfoResponse response) {
                    // A null response returns early, so the panel keeps its layout defaults rather
                    // than being hidden.
                    if (null == response) {
                        return;
                    }

                    tvCarNo.setText(response.getTractorNo());
                    // The unit is appended whatever the weight is, so an empty weight would read
                    // "KG"; the group check below hides that row in that case. For example,
                    // "15000" shows "15000KG", while "" hides the row.
                    tvCarWeight.setText(response.getHeadWeight() + "KG");
                    tvCarAxle.setText(response.getDisplayAxleType());
                    boolean isTractor = response.isTractor();
                    // Shows 是 when isTractor() is true, otherwise 否.
                    tvTractor.setText(isTractor ? "是" : "否");
                    tvFrameNo.setText(response.getDisplayFrameNumber());
                    tvFrameWeight.setText(response.getCarframeWeight() + "KG");
                    tvFrameAxle.setText(response.getCarframeAxle());

                    // Each row is visible only when its source value is non-empty;
                    // TextUtils.isEmpty treats null as empty too.
                    groupCarWeight.setVisibility(TextUtils.isEmpty(response.getHeadWeight()) ? View.GONE : View.VISIBLE);
                    groupCarAxle.setVisibility(TextUtils.isEmpty(response.getDisplayAxleType()) ? View.GONE : View.VISIBLE);
                    // The tractor row's visibility follows getHasCarframe, not the isTractor value
                    // that row displays.
                    groupTractor.setVisibility(TextUtils.isEmpty(response.getHasCarframe()) ? View.GONE : View.VISIBLE);
                    groupFrameNo.setVisibility(TextUtils.isEmpty(response.getDisplayFrameNumber()) ? View.GONE : View.VISIBLE);
                    groupFrameWeight.setVisibility(TextUtils.isEmpty(response.getCarframeWeight()) ? View.GONE : View.VISIBLE);
                    groupFrameAxle.setVisibility(TextUtils.isEmpty(response.getCarframeAxle()) ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFail(DeclCarInfoResponse response) {
                    // Keeps the base failure handling, then hides the panel so no blank rows are
                    // left on screen.
                    super.onFail(response);
                    clCarInfo.setVisibility(View.GONE);
                }
            });
        } else {
            clCarInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initComp() {
        // Both text buttons are cleared, so the right button shows only the home icon set further
        // down.
        navigationBar.setTitle("还重柜申报结果");
        navigationBar.setTextLeftButton("");
        navigationBar.setTextRightButton("");

        clCarInfo = findViewById(R.id.cl_car_info);
        tvCarNo = findViewById(R.id.tv_car_no);
        tvCarWeight = findViewById(R.id.tv_car_weight);
        tvCarAxle = findViewById(R.id.tv_car_axle);
        tvTractor = findViewById(R.id.tv_tractor);
        groupCarWeight = findViewById(R.id.group_car_weight);
        groupCarAxle = findViewById(R.id.group_car_axle);
        groupTractor = findViewById(R.id.group_tractor);
        groupFrameNo = findViewById(R.id.group_frame_no);
        groupFrameWeight = findViewById(R.id.group_frame_weigh);
        groupFrameAxle = findViewById(R.id.group_frame_axle);
        tvFrameNo = findViewById(R.id.tv_frame_no);
        tvFrameWeight = findViewById(R.id.tv_frame_weight);
        tvFrameAxle = findViewById(R.id.tv_frame_axle);

        navigationBar.setRightIcon(null,null,getResources().getDrawable(R.drawable.back_home_icon),null);

        back_main_page_tv = (TextView) this.findViewById(R.id.back_back_main_page);
        managerNum = (TextView) this.findViewById(R.id.back_manager_num);
        owner = (TextView) this.findViewById(R.id.back_result_box_owner);
        order_num = (TextView) this.findViewById(R.id.back_result_order_num);
        cntrId = (TextView) this.findViewById(R.id.back_result_gui_num);
        apply_result = (TextView) this.findViewById(R.id.back_result_result);
        state = (TextView) this.findViewById(R.id.back_result_state_l);
        logo_iv = (ImageView) this.findViewById(R.id.back_apply_result_owner_logo);
        time = (TextView) this.findViewById(R.id.result_back_box_time);
        ingate = (TextView) this.findViewById(R.id.activity_result_back_box_gate);
    }

    @Override
    protected void initListener() {
        // The bottom link and the right icon both call versionControl, while the left button only
        // closes this screen.
        back_main_page_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionControl();
            }
        });
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionControl();
            }
        });
    }

    @Override
    protected void initData() {
        // HZearlycome must be non-null here; any non-empty text is shown in a dialog whose only
        // button dismisses it, before the summary fields are filled.
        if (!ModifyHZDetailActivity.HZearlycome.equals("")){
            //提示弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(ModifyHZDetailActivity.HZearlycome);
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

        // The logo path from the model is appended to a fixed base address, and ImageLoader loads
        // the image into logo_iv.
        ImageLoader.getInstance().displayImage("https://portal.example/"+YtBackBoxApplyModel.getInstance().back_logo,logo_iv);
        managerNum.setText(YtBackBoxApplyModel.getInstance().managerNum);

        owner.setText(YtBackBoxApplyModel.getInstance().back_owner);
        order_num.setText(YtBackBoxApplyModel.getInstance().back_bookingNo);
        cntrId.setText(YtBackBoxApplyModel.getInstance().cntrId);
        // The date and the time value are joined with two spaces into one line.
        time.setText(YtBackBoxApplyModel.getInstance().preInTmlDate+"  "+YtBackBoxApplyModel.getInstance().preTimeValue);
        ingate.setText(YtBackBoxApplyModel.getInstance().inGate);
        // The result text is set to the success label every time; no model field is checked for
        // it.
        apply_result.setText("成功");
        // Only exactly "Y" counts as gate-entered; any other value, including "y", shows not
        // entered. state must be non-null for equals to be called.
        if(YtBackBoxApplyModel.getInstance().state.equals("Y")){
            state.setText("已进闸");
        } else {
            state.setText("未进闸");
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; nothing extra is released here.
        super.onDestroy();
    }
}
