/*
 * Shows the result of a declaration, built entirely from the YtTakeBoxApplyModel singleton that
 * the earlier screens filled in. initComp binds the views and sets a home icon on the navigation
 * bar's right side, and initData copies model fields into those views and loads the owner logo.
 * The back button returns to YtTakeBoxSureApplyActivity, while both the home icon and the
 * back-to-main text call versionControl.
 */
package cn.garlador.takeapply;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.model.YtTakeBoxApplyModel;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 提吉柜申报结果页面
 *
 */
public class YtTakeBoxApplyResultActivity extends DActivity {

    private TextView manager_num_tv;
    private TextView box_owner_tv;
    private TextView order_num_tv;
    private TextView size_type_tv;
    private TextView size_type_extra_tv;
    private TextView type_tv;
    private TextView car_num_tv;
    private TextView tel_tv;
    private TextView apply_result_tv;
    private TextView state_tv;
    private TextView time;

    private TextView back_main_tv;
    private ImageView logo_iv;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_yt_takebox_apply_result);

    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("提吉柜申报结果");
        navigationBar.setTextLeftButton("");
        navigationBar.setTextRightButton("");
        navigationBar.setRightIcon(null, null, this.getResources().getDrawable(R.drawable.back_home_icon), null);
        this.manager_num_tv = (TextView) this.findViewById(R.id.manager_num);
        this.box_owner_tv = (TextView) this.findViewById(R.id.result_box_owner);
        this.order_num_tv = (TextView) this.findViewById(R.id.result_order_num);
        this.size_type_tv = (TextView) this.findViewById(R.id.result_size);
        this.size_type_extra_tv = (TextView) this.findViewById(R.id.result_size_extra);
        this.type_tv = (TextView) this.findViewById(R.id.result_type);
        this.car_num_tv = (TextView) this.findViewById(R.id.result_car_num);
        this.tel_tv = (TextView) this.findViewById(R.id.result_tel_num);
        this.apply_result_tv = (TextView) this.findViewById(R.id.result_result);
        this.state_tv = (TextView) this.findViewById(R.id.result_state);
        this.back_main_tv = (TextView) this.findViewById(R.id.back_main_page);
        this.time = (TextView) this.findViewById(R.id.result_order_time);
        logo_iv = (ImageView) this.findViewById(R.id.take_apply_result_owner_logo);
    }

    @Override
    protected void initListener() {
        // The back-to-main text and the right navigation icon share this behaviour, since both
        // call versionControl.
        back_main_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionControl();
            }
        });

        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button pushes the confirmation screen instead of simply finishing this
                // one.
                pushActivity(YtTakeBoxSureApplyActivity.class, true);
            }
        });

        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionControl();
            }
        });
    }

    @Override
    protected void initData() {
        manager_num_tv.setText(YtTakeBoxApplyModel.getInstance().manager_num);
        box_owner_tv.setText(YtTakeBoxApplyModel.getInstance().take_box_owner);
        // The logo name from the model is appended to a fixed base address; a null name is
        // concatenated as the text "null".
        ImageLoader.getInstance().displayImage("https://service.example/logo/" + YtTakeBoxApplyModel.getInstance().take_box_owner_logo, logo_iv);
        order_num_tv.setText(YtTakeBoxApplyModel.getInstance().bookingNo);
        size_type_tv.setText(YtTakeBoxApplyModel.getInstance().size);
        // Wraps the extra size text in parentheses, so a value of "X" displays as "(X)".
        size_type_extra_tv.setText("(" + YtTakeBoxApplyModel.getInstance().extra_size + ")");
        type_tv.setText(YtTakeBoxApplyModel.getInstance().type);
        car_num_tv.setText(YtTakeBoxApplyModel.getInstance().car_num);
        tel_tv.setText(YtTakeBoxApplyModel.getInstance().phone_last);

        // Date and slot value joined by two spaces, the same format as the arrival field on the
        // apply screen.
        time.setText(YtTakeBoxApplyModel.getInstance().preInTmlDate + "  " + YtTakeBoxApplyModel.getInstance().preTimeValue);

        // "Y" shows the entered-gate text and "N" the not-entered text; any other state leaves the
        // view's layout text unchanged.
        if (YtTakeBoxApplyModel.getInstance().state.equals("Y")) {
            state_tv.setText("已进闸");
        } else if (YtTakeBoxApplyModel.getInstance().state.equals("N")) {
            state_tv.setText("未进闸");
        }
        // Set to the success text whatever the state value is.
        apply_result_tv.setText("成功");
    }


    @Override
    protected void onDestroy() {
        // Only delegates to the superclass; no extra cleanup happens here.
        super.onDestroy();
    }
}
