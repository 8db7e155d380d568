/*
 * Runs a form for declaring a pickup of loaded containers: tractor head axles and weight, an
 * optional separate frame with province, number, axles and weight, a drive-axle choice, how many
 * containers, container numbers, and a forecast arrival date and time slot. On creation it loads
 * any saved declaration from the server and fills the form. Server checks then run when the frame
 * number reaches five characters, the province changes, or a container field loses focus with a
 * new value. The listeners write string flags (singleCarframe, driveAxle, pickupNumberString,
 * msgTag, applyType) that the check and save requests later read back. Submit, update and cancel
 * go through savePiifInfo, which may first ask for slide verification, then doSave; success opens
 * the result screen. Replies with TIME_OUT start auto-login and TIME_OUT_LOGIN opens the login
 * screen.
 */
package cn.garlador.piif;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.CheckPiifInfoRequest;
import cn.ixvito.request.GetPiifInfoRequest;
import cn.ixvito.request.GetPreTimeVoListRequest;
import cn.ixvito.request.QueryPiifInfoRequest;
import cn.ixvito.request.SaveDeclPiifRequest;
import cn.ixvito.response.CheckPiifInfoResponce;
import cn.ixvito.response.GetPiifInfoResponce;
import cn.ixvito.response.GetPreTimeVoListResponse;
import cn.ixvito.response.SaveDeclPiifResponce;
import cn.ixvito.service.CheckPiifInfo2Service;
import cn.ixvito.service.CheckPiifInfoService;
import cn.ixvito.service.GetPiifInfoService;
import cn.ixvito.service.GetPreTimeVoListService;
import cn.ixvito.service.QueryPiifInfoService;
import cn.ixvito.service.SaveDeclPiifRervice;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.Login.adapter.ProvinceChooseAdapter;
import cn.garlador.R;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.time.calendarview.MonthDateView;
import cn.garlador.time.view.ConvertUtils;
import cn.garlador.time.view.SinglePicker;
import cn.garlador.time.view.TimeValue;
import cn.garlador.view.AliSlideVerificationView;
import cn.garlador.view.BaseDialog;
import cn.garlador.view.ListViewDicDialog;
import cn.garlador.view.PiifDialog;
import cn.garlador.view.RtgcAppCheckDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 集装箱码头重提报告界面
 */
@Deprecated
public class YTPiifApplyActivity extends DActivity implements View.OnClickListener {
    /**
     * commitBtn sits in ly_commit and is shown for a new declaration; updataBtn and cancelBtn sit
     * in ly_updateandcancel and are shown for a saved one. commitOrUpdate picks the row from the
     * acceptance number.
     */
    private Button commitBtn, updataBtn, cancelBtn;
    private TextView content_tractorno, content_acceptno, content_applytime, content_pretime;
    /**
     * ly_frame holds the frame fields and is visible only while singleCarframe is "Y".
     * ly_driveAxle is visible only when head plus frame axles reach 6. ly_cntrid2 is visible only
     * for the "FF" pickup choice.
     */
    private LinearLayout ly_frame, ly_driveAxle, ly_preadvice, ly_checkbox, ly_provice, ly_commit, ly_updateandcancel, ly_cntrid2;
    private EditText content_headstocknum, content_headweight,
            content_frameaxles_num, content_frameweight, content_frameno, content_pickupnumber,
            content_cntrid1, content_cntrid2, content_preArrivalDate,
            content_preArrivalTime;
    private TextView tv_html, tv_msgtag;
    private RadioButton yes_singlneRB, no_singlneRB, yes_driveAxleRB, no_driveAxleRB;
    private RadioGroup mSingleFrameRG, mDriveAxleRG;
    /**
     * driveShaft_flag holds head plus frame axles as last computed by verification_driveShaft or
     * setPiifData.
     */
    private int driveShaft_flag = 0, headStock_Num, frameAxles_Num;
    /**
     * acceptanceNumber is empty until the server returns a saved declaration. applyType is
     * "carframe" or "cntrId" and tells the check callbacks which reply fields to apply. The two
     * update flags stay "Y" until the server locks an axle count. The default "GD" is the code at
     * index 0 of province_english_array.
     */
    private String acceptanceNumber = "", driveAxle = "", applyType = "", updateHeadAxle = "Y", updateCarframeAxle = "Y",
            select_province_english = "GD";
    /**
     * Rendered into tv_html by Html.fromHtml in initData. Tapping that text opens piifNoticeURL
     * rather than anything in this markup.
     */
    private String html = "我已仔细阅读并接受<html><body><font color=\"#305fb3\">《深圳市集装箱码头超限超载的治理公告》</font></body></html>";

    //汽车省份
    private String[] province_array = {"粤", "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙",
            "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新",
            "港", "澳", "台"};
    /**
     * Parallel to province_array: the label at index i and the code at index i belong together.
     * initData walks province_array's length and reads this array at the same index, so both
     * arrays must keep the same length and order.
     */
    private String[] province_english_array = {"GD", "BJ", "TJ", "HE", "SX", "NM", "LN", "JL", "HL", "SH",
            "JS", "ZJ", "AH", "FJ", "JX", "SD", "HA", "HB", "HN", "GX", "HI", "CQ", "SC", "GZ", "YN",
            "XZ", "SN", "GS", "QH", "NX", "XJ", "HK", "MO", "TW"};
    /**
     * Filled once in initData from the two arrays. They are searched by index to turn a label into
     * a code (the singleCarframe listener) and a code into a label (setPiifData).
     */
    private List<String> province_list = new ArrayList<>();
    private List<String> province_english_list = new ArrayList<>();
    /**
     * Created empty in initData and then replaced by the server's lists in getPiifInfo. The menu
     * listeners parse the chosen entry with Integer.parseInt, so each entry must be numeric text.
     */
    ArrayList<String> headstocknumTypes;
    ArrayList<String> frameaxlesTypes;
    /**
     * Its order defines the index seen by onPickupnumberListener: 0 is one loaded container, 1 is
     * two, 2 is loaded plus empty.
     */
    ArrayList<String> pickupNumberList;
    /**
     * Time slots for the chosen date. getItemTime clears it and refills it on success. While it is
     * empty, tapping the time field shows message instead of a picker.
     */
    List<TimeValue> timeList = new ArrayList<>();

    private ListView province_listView;
    private View v_list;
    private ImageView iv_left, iv_right;
    private int screen_height;
    private ProvinceChooseAdapter adapter;
    /**
     * pw is the province popup and datePopupWindow is the calendar popup. Each is set to null by
     * its own dismiss listener.
     */
    private PopupWindow pw, datePopupWindow;
    /**
     * Kept in a field so the next tap on the date field can remove an earlier watcher before
     * adding a new one.
     */
    private TextWatcher dateWatcher;
    /**
     * Holds the last failure message from the slot query. It is shown when the time field is
     * tapped while timeList is empty, and stays "" until a query fails.
     */
    public String message = "";
    private CheckBox noticeCheckBox;
    /**
     * piifNoticeType is "1" while the notice box is ticked and "0" otherwise; commit and update
     * are blocked on "0". A non-empty msgTag also blocks both. id is the saved record's id, used
     * by save and query. The ngen values are minimum weights as numeric text. cntrId1 and cntrId2
     * hold the last numbers the server returned, and the focus listeners compare against them to
     * skip repeat checks. sessionId, token and sig come from slide verification.
     */
    private String piifNoticeURL = "", piifNoticeType = "0",
            singleCarframe = "Y", msgTag = "", id = "",
            ngenHeadWeight = "", ngenCarframeWeight = "", pickupNumberString = "", actionType = "",
            EIR1 = "", EIR2 = "", cntrId1 = "", cntrId2 = "", toastMessage = "",
            sessionId = "", token = "", sig = "";
    /**
     * Replaced by each save or query reply and passed to the result screen as the "list" extra.
     */
    private ArrayList<SaveDeclPiifResponce.PiifDetailInfo> labelList = new ArrayList<>();
    PiifDialog.Builder builder;

    private ConstraintLayout piif_layout;


    private TextView car_province;
    private TextView tv_week;
    private TextView tv_date;
    private MonthDateView monthDateView;
    /**
     * Captured each time the calendar is built, so "today" is fixed when the popup opens and is
     * used to reject earlier dates.
     */
    private int mCurrYear, mCurrMonth, mCurrDay;
    private String mMonth, mDay;

    /**
     * 车头轴数选择监听
     */
    private BaseDialog.OnAlertMenuClickListener onHeadStockListener = new BaseDialog.OnAlertMenuClickListener() {
        // Shows the chosen head axle count with the cursor at its end, stores it as an int, and
        // recomputes the axle sum. For example, head 3 with frame 3 gives 6, which shows the
        // drive-axle row.
        @Override
        public void onMenuClick(BaseDialog dialog, int which) {
            content_headstocknum.setText(headstocknumTypes.get(which));
            content_headstocknum.setSelection(headstocknumTypes.get(which).length());
            headStock_Num = Integer.parseInt(headstocknumTypes.get(which));
            verification_driveShaft();
        }
    };
    /**
     * 车架轴数选择监听
     */
    private BaseDialog.OnAlertMenuClickListener onFrameaxlesListener = new BaseDialog.OnAlertMenuClickListener() {
        @Override
        public void onMenuClick(BaseDialog dialog, int which) {
            // Same flow for the frame axle count. The count is added to headStock_Num by
            // verification_driveShaft, which can show or hide the drive-axle row.
            content_frameaxles_num.setText(frameaxlesTypes.get(which));
            content_frameaxles_num.setSelection(frameaxlesTypes.get(which).length());
            frameAxles_Num = Integer.parseInt(frameaxlesTypes.get(which));
            verification_driveShaft();

        }
    };
    /**
     * 提柜个数选择监听
     */
    private BaseDialog.OnAlertMenuClickListener onPickupnumberListener = new BaseDialog.OnAlertMenuClickListener() {
        @Override
        public void onMenuClick(BaseDialog dialog, int which) {
            // which follows pickupNumberList's order: 0 maps to "F", 1 to "FF", and anything else
            // to "FE". For "F" and "FE" the second container field is emptied and hidden, so
            // doSave sends an empty cntrId2 and checkPiifForm skips it.
            applyType = "cntrId";
            content_pickupnumber.setText(pickupNumberList.get(which));
            if (which == 0) {
                pickupNumberString = "F";
                content_cntrid2.setText("");
                ly_cntrid2.setVisibility(View.GONE);
            } else if (which == 1) {
                ly_cntrid2.setVisibility(View.VISIBLE);
                pickupNumberString = "FF";
            } else {
                pickupNumberString = "FE";
                content_cntrid2.setText("");
                ly_cntrid2.setVisibility(View.GONE);
            }
        }
    };
    /**
     * 是否牵引车监听
     */
    private RadioGroup.OnCheckedChangeListener mSingleFrameRGCheckedChangeLisetener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // On "yes" the frame block is shown and the displayed province label is mapped back to
            // its code; if no label matches, the previous code is kept. On "no" the province code,
            // frame texts and frameAxles_Num are reset, and the axle sum is recomputed, which may
            // hide the drive-axle row and clear driveAxle. Any other id, such as -1 after the
            // group is cleared, leaves singleCarframe empty, and the form check then asks for a
            // choice.
            if (checkedId == R.id.yes_singlne) {
                ly_frame.setVisibility(View.VISIBLE);
                for (int j = 0; j < province_english_list.size(); j++) {
                    if (car_province.getText().toString().equals(province_list.get(j))) {
                        select_province_english = province_english_list.get(j);
                    }
                }
                singleCarframe = "Y";
            } else if (checkedId == R.id.no_singlne) {
                select_province_english = "";
                singleCarframe = "N";
                //设置动画渐变消失
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(10);
                ly_frame.startAnimation(animation);
                ly_frame.setVisibility(View.GONE);
                frameAxles_Num = 0;
                content_frameaxles_num.setText("");
                content_frameno.setText("");
                content_frameweight.setText("");
                verification_driveShaft();
            } else {
                singleCarframe = "";
            }
        }
    };
    /**
     * 是否驱动轴监听
     */
    private RadioGroup.OnCheckedChangeListener mDriveAxleRGCheckedChangeLisetener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the two known ids change driveAxle, so other ids keep the old value.
            // verification_driveShaft empties driveAxle whenever the axle sum drops below 6.
            if (checkedId == R.id.yes_driveAxle) {
                driveAxle = "S";
            } else if (checkedId == R.id.no_driveAxle) {
                driveAxle = "M";
            }
        }
    };
    /**
     * listview省份选择监听
     */
    private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Dismissing first also fires pw's dismiss listener, which nulls pw and restores
            // brightness. The list selection is stored on the adapter so the chosen row is marked.
            // If the frame number is already complete at five characters, the frame is checked
            // again, because the province is part of that request.
            pw.dismiss();
            setBackgroundLight(2);
            car_province.setText(province_list.get(position));
            select_province_english = province_english_list.get(position);
            adapter.setSelection(position);
            adapter.notifyDataSetChanged();
            if (content_frameno.getText().length() == 5) {
                applyType = "carframe";
                checkPiifInfo();
            }
        }
    };
    /**
     * checkbox监听
     */
    private CompoundButton.OnCheckedChangeListener myCheckedBoxChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Ticking the box clears focus from the container fields. That fires their focus
            // listeners, so a changed container number is checked before submit. The second field
            // is only cleared when two loaded containers are chosen.
            if (isChecked) {
                content_cntrid1.clearFocus();

                if ("FF".equals(pickupNumberString)) {
                    content_cntrid2.clearFocus();
                }
                piifNoticeType = "1";
            } else {
                piifNoticeType = "0";
            }
        }
    };
    /**
     * Stays true until the first touch-down. It keeps the frame-number watcher from sending a
     * check when setPiifData fills the frame number in code.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // content_tractorno is used right after setContentView, so the view lookups in initComp
        // must already have bound it by this point. getPiifInfo is asynchronous, so the watchers
        // added by the three verify calls are in place before its reply fills the fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piif_apply_layout);
        setTitle("提重柜申报");
        content_tractorno.setText(LoginModel.getInstance().car_num);
        getPiifInfo();
        verifyHeadWeight();
        verifyFrameWeight();
        verifyFrame();
    }

    @Override
    protected void initComp() {
        content_tractorno = (TextView) findViewById(R.id.content_tractorno);
        content_acceptno = (TextView) findViewById(R.id.content_acceptno);
        content_applytime = (TextView) findViewById(R.id.content_applytime);
        content_pretime = (TextView) findViewById(R.id.content_pretime);
        ly_frame = (LinearLayout) findViewById(R.id.ly_frame);
        ly_driveAxle = (LinearLayout) findViewById(R.id.ly_driveAxle);
        ly_preadvice = (LinearLayout) findViewById(R.id.ly_preadvice);
        content_headstocknum = (EditText) findViewById(R.id.content_headstocknum);
        content_headweight = (EditText) findViewById(R.id.content_headweight);
        yes_singlneRB = (RadioButton) findViewById(R.id.yes_singlne);
        no_singlneRB = (RadioButton) findViewById(R.id.no_singlne);
        yes_driveAxleRB = (RadioButton) findViewById(R.id.yes_driveAxle);
        no_driveAxleRB = (RadioButton) findViewById(R.id.no_driveAxle);
        content_frameaxles_num = (EditText) findViewById(R.id.content_frameaxles_num);
        content_frameno = (EditText) findViewById(R.id.content_frameno);
        ly_cntrid2 = (LinearLayout) findViewById(R.id.ly_cntrid2);
        content_pickupnumber = (EditText) findViewById(R.id.content_pickupnumber);
        mSingleFrameRG = (RadioGroup) findViewById(R.id.rg_singlne_frame);
        mDriveAxleRG = (RadioGroup) findViewById(R.id.rg_driveAxle);
        content_frameweight = (EditText) findViewById(R.id.content_frameweight);
        tv_html = (TextView) findViewById(R.id.tv_html);
        content_cntrid1 = (EditText) findViewById(R.id.content_cntrid1);
        content_cntrid2 = (EditText) findViewById(R.id.content_cntrid2);
        ly_provice = (LinearLayout) findViewById(R.id.ly_provice);
        car_province = (TextView) findViewById(R.id.car_province);
        content_preArrivalDate = (EditText) findViewById(R.id.content_preArrivalDate);
        content_preArrivalTime = (EditText) findViewById(R.id.content_preArrivalTime);
        noticeCheckBox = (CheckBox) findViewById(R.id.checkBox);
        ly_commit = (LinearLayout) findViewById(R.id.ly_commit);
        ly_updateandcancel = (LinearLayout) findViewById(R.id.ly_updateandcancel);
        ly_checkbox = (LinearLayout) findViewById(R.id.ly_checkbox);
        tv_msgtag = (TextView) findViewById(R.id.tv_msgtag);
        commitBtn = (Button) findViewById(R.id.commit);
        updataBtn = (Button) findViewById(R.id.updata);
        cancelBtn = (Button) findViewById(R.id.cancel);
        // These three fields cannot take focus, so a tap goes to onClick and a value is picked
        // from a dialog instead of typed.
        content_headstocknum.setFocusable(false);
        content_frameaxles_num.setFocusable(false);
        content_pickupnumber.setFocusable(false);
        // Used to size the province popup to 3/11 of the display height.
        screen_height = this.getWindowManager().getDefaultDisplay().getHeight();
        // The province list view is inflated once and reused by every province popup created in
        // onClick.
        v_list = inflater.inflate(getResources().getLayout(
                R.layout.login_bootom_province_view), null);
        province_listView = (ListView) v_list
                .findViewById(R.id.bottom_list);
        piif_layout = (ConstraintLayout) findViewById(R.id.piif_layout);
    }

    @Override
    protected void initListener() {
        changeToUpper(content_cntrid1);
        changeToUpper(content_cntrid2);
        changeToUpper(content_frameno);
        // TYPE_NULL with no focus means no keyboard opens; tapping opens the calendar or the slot
        // picker through onClick.
        content_preArrivalDate.setInputType(InputType.TYPE_NULL);
        content_preArrivalDate.setFocusable(false);
        content_preArrivalTime.setInputType(InputType.TYPE_NULL);
        content_preArrivalTime.setFocusable(false);
        content_headstocknum.setOnClickListener(this);
        content_frameaxles_num.setOnClickListener(this);
        content_pickupnumber.setOnClickListener(this);
        ly_provice.setOnClickListener(this);
        content_preArrivalDate.setOnClickListener(this);
        content_preArrivalTime.setOnClickListener(this);
        tv_html.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        updataBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        mSingleFrameRG
                .setOnCheckedChangeListener(mSingleFrameRGCheckedChangeLisetener);
        mDriveAxleRG
                .setOnCheckedChangeListener(mDriveAxleRGCheckedChangeLisetener);
        province_listView.setOnItemClickListener(myItemClickListener);
        noticeCheckBox.setOnCheckedChangeListener(myCheckedBoxChangeListener);
        // A check runs only when focus leaves with text different from the last cntrId1 the server
        // returned. Because cntrId1 starts as "", leaving the field empty before any load sends no
        // request.
        content_cntrid1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!cntrId1.equals(content_cntrid1.getText().toString())) {
                        applyType = "cntrId";
                        checkPiifInfo();
                    }
                }
            }
        });
        // Same rule for the second container field, compared with cntrId2, but it goes through
        // checkPiifInfo2, which sends cntrId2 instead of cntrId1.
        content_cntrid2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!cntrId2.equals(content_cntrid2.getText().toString())) {
                        applyType = "cntrId";
                        checkPiifInfo2();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The axle lists start empty here and are replaced by the server's lists in getPiifInfo.
        // The three pickup labels are added in the order onPickupnumberListener expects.
        headstocknumTypes = new ArrayList<String>();
        frameaxlesTypes = new ArrayList<String>();
        pickupNumberList = new ArrayList<String>();
        tv_html.setText(Html.fromHtml(html));
        pickupNumberList.add("提一个重柜");
        pickupNumberList.add("提两个重柜");
        pickupNumberList.add("提重柜和空柜");
        // Copies both arrays index by index into the parallel lists the adapter and listeners
        // search.
        for (int p = 0; p < province_array.length; p++) {
            province_list.add(province_array[p]);
            province_english_list.add(province_english_array[p]);
        }
        adapter = new ProvinceChooseAdapter(this, province_list);
        province_listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Commit and update are both stopped by a non-empty msgTag and by checkPiifForm, which
        // returns true on failure. They send action "A" and "U". Cancel sends "C" with no form
        // check, even if msgTag is set.
        switch (v.getId()) {
            case R.id.commit:
                if (!msgTag.isEmpty()) {
                    toast(msgTag);
                    return;
                }
                if (checkPiifForm()) {
                    return;
                }
                actionType = "A";
                savePiifInfo();
                break;
            case R.id.updata:
                if (!msgTag.isEmpty()) {
                    toast(msgTag);
                    return;
                }
                actionType = "U";
                if (checkPiifForm()) {
                    return;
                }
                savePiifInfo();
                break;
            case R.id.cancel:
                actionType = "C";
                savePiifInfo();
                break;
            case R.id.content_headstocknum:
                // The head axle menu opens only while the server allows changes. updateHeadAxle
                // starts as "Y" and is set from the loaded declaration.
                if ("Y".equals(updateHeadAxle)) {
                    ListViewDicDialog dialog = new ListViewDicDialog(
                            getActivity());
                    dialog.show();
                    dialog.setTitle("请选择车头轴数");
                    dialog.setHiddenLayButton(true);
                    dialog.setAlertListener(onHeadStockListener);
                    dialog.setInfos(headstocknumTypes);
                } else {
                    toast("当前车头轴数已校核，不能修改");
                }
                break;

            case R.id.content_frameaxles_num:
                // A frame axle count is only offered after five frame-number characters. When the
                // count is locked, a pending server message in msgTag is shown in place of the
                // generic locked text.
                if (content_frameno.getText().toString().length() < 5) {
                    toast("请输入完整的车架号");
                    return;
                }

                if ("Y".equals(updateCarframeAxle)) {
                    ListViewDicDialog dialog = new ListViewDicDialog(
                            getActivity());
                    dialog.show();
                    dialog.setTitle("请选择车架轴数");
                    dialog.setHiddenLayButton(true);
                    dialog.setAlertListener(onFrameaxlesListener);
                    dialog.setInfos(frameaxlesTypes);
                } else if (!isEmpty(msgTag)) {
                    toast(msgTag);
                } else {
                    toast("当前车架轴数已校核，不能修改");
                }
                break;
            case R.id.content_pickupnumber:
                // The pickup menu is always available; its choice drives pickupNumberString and
                // the second container field through onPickupnumberListener.
                ListViewDicDialog dialog = new ListViewDicDialog(getActivity());
                dialog.show();
                dialog.setTitle("请选择");
                dialog.setHiddenLayButton(true);
                dialog.setAlertListener(onPickupnumberListener);
                dialog.setInfos(pickupNumberList);
                break;
            case R.id.content_preArrivalDate:
                // Clearing focus fires the container focus listeners, so pending container numbers
                // are checked before the popup covers the form.
                content_cntrid1.clearFocus();

                if ("FF".equals(pickupNumberString)) {
                    content_cntrid2.clearFocus();
                }
                setBackgroundLight(1);
                showPopwindow(getSearchData());
                // This watcher is added each time the date field is tapped, in place of one left
                // by a popup closed without a date. It removes itself on the first change, so one
                // date choice clears the time and reloads slots once.
                content_preArrivalDate.removeTextChangedListener(dateWatcher);
                dateWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        content_preArrivalDate.removeTextChangedListener(this);
                        // Slots depend on the date, so an earlier time is cleared and a fresh list
                        // is requested for the new date.
                        content_preArrivalTime.setText("");
                        getItemTime();
                    }
                };
                content_preArrivalDate.addTextChangedListener(dateWatcher);
                break;
            case R.id.content_preArrivalTime:
                // A date is required first. An empty slot list shows the stored failure message,
                // which is "" if no query has failed yet.
                if (content_preArrivalDate.getText().toString().equals("")) {
                    toast("请先选择预报到港时间！");
                } else {
                    if (timeList.size() != 0) {
                        SinglePicker<TimeValue> picker = new SinglePicker<>(this, timeList);
                        picker.setCanceledOnTouchOutside(false);
                        picker.setTitleText("时段");
                        picker.setTitleTextColor(getResources().getColor(R.color.gray));
                        picker.setSelectedIndex(0);
                        picker.setCycleDisable(true);
                        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<TimeValue>() {
                            @Override
                            public void onItemPicked(int index, TimeValue item) {
                                // Only the first 11 characters of the slot name go into the field.
                                // A name shorter than 11 characters would make subSequence throw
                                // StringIndexOutOfBoundsException.
                                content_preArrivalTime.setText(item.getName().subSequence(0, 11));
                                ConvertUtils.moveCursorToEditTextEnd(content_preArrivalTime);
                            }
                        });
                        picker.show();
                    } else {
                        toast(message);
                    }
                }
                break;
            case R.id.ly_provice:
                setBackgroundLight(1);
                // Height is an integer share of the display: for a height of 2200 px, 2200 * 3 /
                // 11 = 600 px. The background drawable with outside touch on lets a tap outside
                // close the popup, and the dismiss listener then nulls pw and undoes the dimming.
                pw = new PopupWindow(v_list, LayoutParams.MATCH_PARENT,
                        (screen_height * 3 / 11));
                pw.setBackgroundDrawable(new BitmapDrawable());
                pw.setOutsideTouchable(true);
                pw.setFocusable(true);
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                    return;
                }
                pw.showAtLocation(this.bodyView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        pw = null;
                        setBackgroundLight(2);
                    }
                });
                break;
            case R.id.tv_html:
                // piifNoticeURL is "" until getPiifInfo returns, so a tap before the load hands
                // openBrowser an empty URI.
                openBrowser(piifNoticeURL);
                break;
            default:
                break;
        }
    }

    /**
     * 校验申报界面
     *
     * @return
     */
    private boolean checkPiifForm() {
        // Returns true when the form must not be sent, and shows the first failing rule only.
        // Rules run in screen order, head before frame, then drive axle, containers, arrival and
        // notice.
        if (isEmpty(content_headstocknum.getText().toString())) {
            toast("请选择车头轴数");
            return true;
        }
        if (isEmpty(content_headweight.getText().toString())) {
            toast("请输入车头重量");
            return true;
        }
        // A weight with fewer than 4 characters is always rejected. With 4 or more it is compared
        // with the server minimum only when one is known. For example, with a minimum of "7000",
        // "6500" fails by value and "850" fails by length. parseInt throws on text that is not an
        // int.
        if (content_headweight.getText().toString().length() >= 4) {
            if (!isEmpty(ngenHeadWeight) && Integer.parseInt(content_headweight.getText().toString()) < Integer.parseInt(ngenHeadWeight)) {
                toast("重量值不能小于" + ngenHeadWeight + "KG");
                return true;
            }
        } else {
            toast("重量值不能小于" + ngenHeadWeight + "KG");
            return true;
        }

        if (isEmpty(singleCarframe)) {
            toast("请选择牵引车");
            return true;
        } else if ("Y".equals(singleCarframe)) {
            if (isEmpty(content_frameno.getText().toString())) {
                toast("请输入车架号");
                return true;
            }
            if (isEmpty(content_frameweight.getText().toString())) {
                toast("请输入车架重量");
                return true;
            }
            if (content_frameweight.getText().toString().length() >= 4) {
                if (!isEmpty(ngenCarframeWeight) && Integer.parseInt(content_frameweight.getText().toString()) < Integer.parseInt(ngenCarframeWeight)) {
                    toast("重量值不能小于" + ngenCarframeWeight + "KG");
                    return true;
                }
            } else {
                toast("重量值不能小于" + ngenCarframeWeight + "KG");
                return true;
            }
            if (isEmpty(content_frameaxles_num.getText().toString())) {
                toast("请输入车架轴数");
                return true;
            }
        }

        // driveShaft_flag is the head plus frame axle sum stored by verification_driveShaft or
        // setPiifData; a choice is needed from 6 axles up.
        if (driveShaft_flag >= 6 && isEmpty(driveAxle)) {
            toast("请选择驱动轴");
            return true;
        }
        if (isEmpty(pickupNumberString)) {
            toast("请选择提柜数量");
            return true;
        }
        if (isEmpty(content_cntrid1.getText().toString())) {
            toast("请输入重柜柜号/EIR校验码");
            return true;
        }

        // The second container number is required only for two loaded containers ("FF"); for "F"
        // and "FE" its field is emptied and hidden.
        if (isEmpty(content_cntrid2.getText().toString())) {
            if ("FF".equals(pickupNumberString)) {
                toast("请输入重柜柜号/EIR校验码");
                return true;
            }
        }

        if (isEmpty(content_preArrivalDate.getText().toString().trim())) {
            toast("预报到港时间不能为空！");
            return true;
        }
        if (isEmpty(content_preArrivalTime.getText().toString().trim())) {
            toast("预报到港时间不能为空！");
            return true;
        }

        // An unticked notice box shakes the box row and blocks the form; ticking it sets
        // piifNoticeType to "1".
        if ("0".equals(piifNoticeType)) {
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_checkbox_shake);
            ly_checkbox.startAnimation(shake);
            toast("请查看公告并勾选");
            return true;
        }
        return false;
    }

    /**
     * 选择预约时间弹窗展示
     *
     * @param v
     */
    private void showPopwindow(View v) {
        //设置宽度
        datePopupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //设置可以获取焦点
        datePopupWindow.setFocusable(true);
        //设置点击popwindow外部,popwindow消失
        datePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置popwindow位置
        datePopupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 20, 0);
        // On dismiss the field is nulled and brightness restored; the date click handler dismisses
        // through this same path after writing the date.
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                datePopupWindow = null;
                setBackgroundLight(2);
            }
        });
    }

    /**
     * 背景变亮记 背景变暗
     *
     * @param point
     */
    private void setBackgroundLight(int point) {
        // 1 dims the window to 0.3 alpha and 2 restores 1.0 and clears FLAG_DIM_BEHIND; any other
        // value does nothing. Callers pair a 1 when a popup opens with a 2 when it closes.
        if (point == 1) {
            WindowManager.LayoutParams attributes = getActivity().getWindow()
                    .getAttributes();
            attributes.alpha = 0.3f;
            getActivity().getWindow().setAttributes(attributes);
        } else if (point == 2) {
            WindowManager.LayoutParams attributes = getActivity().getWindow()
                    .getAttributes();
            attributes.alpha = 1.0f;
            getActivity()
                    .getWindow()
                    .clearFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(attributes);
        }
    }

    /**
     * Builds a fresh calendar view for each date popup, with an empty list of marked days, and
     * dims the window. The click handler writes the date text, which fires dateWatcher to clear
     * the time and load slots.
     */
    private View getSearchData() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_date, null);
        ArrayList<Integer> daysHasThingList = new ArrayList<Integer>();
        Calendar c = Calendar.getInstance();
        mCurrYear = c.get(Calendar.YEAR);
        mCurrMonth = c.get(Calendar.MONTH);
        mCurrDay = c.get(Calendar.DAY_OF_MONTH);

        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);

        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDaysHasThingList(daysHasThingList);

        setBackgroundLight(1);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            // Rejects any day before today by comparing year, then month, then day; a rejected tap
            // leaves the popup open.
            @Override
            public void onClickOnDate() {
                // 早于今天的日期不可选
                if (mCurrYear > monthDateView.getmSelYear()) {
                    return;
                }
                if (mCurrYear == monthDateView.getmSelYear() && mCurrMonth > monthDateView.getmSelMonth()) {
                    return;
                }

                if (mCurrYear == monthDateView.getmSelYear() && mCurrMonth == monthDateView.getmSelMonth() && mCurrDay > monthDateView.getmSelDay()) {
                    return;
                }
                /** 月份补0 **/
                if (monthDateView.getmSelMonth() < 9) {
                    mMonth = "0" + String.valueOf(monthDateView.getmSelMonth() + 1);
                } else {
                    mMonth = String.valueOf(monthDateView.getmSelMonth() + 1);
                }
                /** 日期补0 **/
                if (monthDateView.getmSelDay() < 10) {
                    mDay = "0" + String.valueOf(monthDateView.getmSelDay());
                } else {
                    mDay = String.valueOf(monthDateView.getmSelDay());
                }
                // The date is written before dismissing. The watcher added in onClick reacts to
                // this text change by emptying the time and calling getItemTime.
                content_preArrivalDate.setText(monthDateView.getmSelYear() + "-" + mMonth + "-" + mDay);
                datePopupWindow.dismiss();
            }
        });
        setOnlistener();
        return view;
    }

    /**
     * Must run after getSearchData has bound iv_left, iv_right and monthDateView; the arrows page
     * the calendar back and forward.
     */
    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDateView.onRightClick();
            }
        });
    }

    /**
     * Clears the old slots before the request, so no stale slots are offered while it runs or
     * after it fails. It asks for the slots of the date currently in the field with preType
     * "GRXF".
     */
    private void getItemTime() {
        timeList.clear();
        displayProgressBar();
        GetPreTimeVoListRequest request = new GetPreTimeVoListRequest();
        request.preInTmlDate = content_preArrivalDate.getText().toString();
        request.preType = "GRXF";
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        IBasicAsyncTask task = new IBasicAsyncTask() {

            @Override
            public void callback(Object responce) {
                // A null reply only toasts and leaves timeList empty. A later tap on the time
                // field then shows message, which this path does not update.
                if (responce == null) {
                    toast("查询失败，请重新操作");
                    hiddenProgressBar();
                    return;
                }
                GetPreTimeVoListResponse timeResponce = (GetPreTimeVoListResponse) responce;
                if (timeResponce.result.equals("S")) {
                    hiddenProgressBar();
                    // On success each slot value becomes a TimeValue in server order; the picker
                    // shows them starting at index 0.
                    for (int i = 0; i < timeResponce.preTimeVoList.size(); i++) {
                        timeList.add(new TimeValue(timeResponce.preTimeVoList.get(i).preTimeValue));
                    }
                } else {
                    if ("TIME_OUT".equals(timeResponce.messageCode)) {
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(timeResponce.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    hiddenProgressBar();
                    toast(timeResponce.message);
                    // The failure text is stored so a later tap on the time field can repeat it
                    // while the list is empty.
                    message = timeResponce.message;
                }
            }
        };
        async(task, request, new GetPreTimeVoListService(), CacheType.DEFAULT_NET);
    }


    /**
     * 获取重提柜信息
     */
    private void getPiifInfo() {
        // Looks up the declaration for the logged-in tractor. The reply sets the bounds, the axle
        // choices, the EIR codes and the container numbers whatever its result.
        GetPiifInfoRequest request = new GetPiifInfoRequest();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.tractorNo = LoginModel.getInstance().car_num;
        displayProgressBar();
        IBasicAsyncTask task = new IBasicAsyncTask() {

            @Override
            public void callback(Object responce) {
                // On a null reply the form keeps its defaults: empty axle lists, no weight bounds
                // and the commit state from the layout.
                hiddenProgressBar();
                if (responce == null) {
                    return;
                }
                GetPiifInfoResponce piifInfoResponce = (GetPiifInfoResponce) responce;
                //申报流水号
                acceptanceNumber = piifInfoResponce.acceptanceNumber;
                //公告URL
                piifNoticeURL = piifInfoResponce.piifNoticeURL;
                //车头重量下限
                ngenHeadWeight = piifInfoResponce.ngenHeadWeight;
                //车架重量下限
                ngenCarframeWeight = piifInfoResponce.ngenCarframeWeight;
                //车头轴数备选
                headstocknumTypes = piifInfoResponce.headAxleList;
                //车架轴数备选
                frameaxlesTypes = piifInfoResponce.carframeAxleList;
                //EIR校验码1
                EIR1 = piifInfoResponce.EIR1;
                //重柜号1
                cntrId1 = piifInfoResponce.cntrId1;
                //重柜号2
                cntrId2 = piifInfoResponce.cntrId2;
                //EIR校验码2
                EIR2 = piifInfoResponce.EIR2;
                // An empty headAxle leaves headStock_Num unchanged; setPiifData sets it again on
                // success.
                if (!piifInfoResponce.headAxle.isEmpty()) {
                    headStock_Num = Integer.parseInt(piifInfoResponce.headAxle);
                }
                msgTag = piifInfoResponce.msgTag;
                if (!msgTag.isEmpty()) {
                    tv_msgtag.setVisibility(View.VISIBLE);
                    tv_msgtag.setText(msgTag);
                }
                // Only a successful reply sets id and the lock flags, switches the buttons and
                // fills the form. The summary dialog appears only when there is an acceptance
                // number.
                if ("S".equals(piifInfoResponce.result)) {
                    id = piifInfoResponce.id;
                    /** 车架轴数是否可修改 **/
                    updateCarframeAxle = piifInfoResponce.updateCarframeAxle;
                    /** 车头轴数是否可修改 **/
                    updateHeadAxle = piifInfoResponce.updateHeadAxle;
                    commitOrUpdate(piifInfoResponce.acceptanceNumber);//修改状态
                    setPiifData(piifInfoResponce);
                    // The label shown in the dialog follows the same code order as
                    // pickupNumberList. An unknown code leaves toastMessage as it was.
                    if ("FF".equals(piifInfoResponce.pickupNumber)) {
                        toastMessage = "提两个重柜";
                    } else if ("F".equals(piifInfoResponce.pickupNumber)) {
                        toastMessage = "提一个重柜";
                    } else if ("FE".equals(piifInfoResponce.pickupNumber)) {
                        toastMessage = "提重柜和空柜";
                    }
                    if (!(isEmpty(piifInfoResponce.acceptanceNumber))) {
                        builder = new PiifDialog.Builder(getActivity());
                        builder.setTitle("您有一条已预约记录");
                        builder.setMessage("提柜数量：" + toastMessage);
                        if (!isEmpty(piifInfoResponce.cntrId2)) {
                            builder.setMessageCntr("柜号：" + piifInfoResponce.cntrId1 + "、" + piifInfoResponce.cntrId2);
                        } else {
                            builder.setMessageCntr("柜号：" + piifInfoResponce.cntrId1);
                        }
                        // Cancel sends action "C" through savePiifInfo without a form check.
                        // "View" opens the saved record through queryPiifInfo. "Modify" only
                        // closes the dialog, leaving the filled form and its update and cancel
                        // buttons.
                        builder.setCancelButton("取消申报", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                actionType = "C";
                                savePiifInfo();
                            }
                        });

                        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                queryPiifInfo();
                            }
                        });

                        builder.setNegativeButton("修改申报", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }

                } else {
                    if ("TIME_OUT".equals(piifInfoResponce.messageCode)) {
                        hiddenProgressBar();
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(piifInfoResponce.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    if (!isEmpty(piifInfoResponce.message)) {
                        toast(piifInfoResponce.message);
                    }
                }
            }
        };
        async(task, request, new GetPiifInfoService());
    }

    /**
     * 将查询到的重提柜信息显示
     *
     * @param piifInfoResponce
     */
    private void setPiifData(GetPiifInfoResponce piifInfoResponce) {
        // Fills the form from a loaded declaration. Checking a radio button fires the group
        // listeners, so "N" also clears the frame fields and the axle count.
        content_headstocknum.setText(piifInfoResponce.headAxle);// 车头轴数
        content_headweight.setText(piifInfoResponce.headWeight);// 车头重量
        if ("Y".equals(piifInfoResponce.singleCarframe)) {// 单独牵引车
            yes_singlneRB.setChecked(true);
            ly_frame.setVisibility(View.VISIBLE);
            for (int j = 0; j < province_english_list.size(); j++) {

                // Maps the saved province code back to its Chinese label by index in the parallel
                // lists, and keeps the code for the checks and the save.
                if (piifInfoResponce.carProvince.equals(province_english_list.get(j))) {
                    car_province.setText(province_list.get(j));
                    select_province_english = province_english_list.get(j);
                }
            }
            // This text change reaches the frame-number watcher, but isFirstIn is still true
            // before any touch, so no frame check is sent for the loaded number.
            content_frameno.setText(piifInfoResponce.carframeNumber);// 车架号
            content_frameweight.setText(piifInfoResponce.carframeWeight);// 车架重量
            content_frameaxles_num.setText(piifInfoResponce.carframeAxle);// 车架轴数

        } else if ("N".equals(piifInfoResponce.singleCarframe)) {// 单独牵引车
            no_singlneRB.setChecked(true);
        }
        if (isEmpty(piifInfoResponce.headAxle)) {
            headStock_Num = 0;
        } else {
            headStock_Num = Integer.parseInt(piifInfoResponce.headAxle);
        }
        if (isEmpty(piifInfoResponce.carframeAxle)) {
            frameAxles_Num = 0;
        } else {
            frameAxles_Num = Integer.parseInt(piifInfoResponce.carframeAxle);
        }
        // This shows the drive-axle row and ticks the saved choice ("S" for yes, "M" for no).
        // The sum is stored as verification_driveShaft does, for the form check.
        driveShaft_flag = headStock_Num + frameAxles_Num;
        if ((headStock_Num + frameAxles_Num) >= 6) {
            ly_driveAxle.setVisibility(View.VISIBLE);
            if ("S".equals(piifInfoResponce.driveAxle)) {//是否为驱动轴
                yes_driveAxleRB.setChecked(true);
            } else if ("M".equals(piifInfoResponce.driveAxle)) {
                no_driveAxleRB.setChecked(true);
            }
        }

        // The raw code is written first and then replaced by its label for known codes. For an
        // unknown code the method returns here with the code on screen and no date, time or slot
        // load.
        content_pickupnumber.setText(piifInfoResponce.pickupNumber);
        if ("FF".equals(piifInfoResponce.pickupNumber)) {
            content_pickupnumber.setText("提两个重柜");
            pickupNumberString = "FF";
            ly_cntrid2.setVisibility(View.VISIBLE);
            content_cntrid1.setText(piifInfoResponce.cntrId1);// 重柜号1
            content_cntrid2.setText(piifInfoResponce.cntrId2);// 重柜号2
        } else if ("F".equals(piifInfoResponce.pickupNumber)) {
            content_pickupnumber.setText("提一个重柜");
            content_cntrid1.setText(piifInfoResponce.cntrId1);// 重柜号1
            pickupNumberString = "F";
        } else if ("FE".equals(piifInfoResponce.pickupNumber)) {
            content_pickupnumber.setText("提重柜和空柜");
            content_cntrid1.setText(piifInfoResponce.cntrId1);// 重柜号1
            pickupNumberString = "FE";
        } else {
            return;
        }
        // No date watcher exists until the date field is tapped, so setting the date here does not
        // clear the time. getItemTime is called directly to load the slots for the saved date.
        content_preArrivalTime.setText(piifInfoResponce.preArrivalTime);
        content_preArrivalDate.setText(piifInfoResponce.preArrivalDate);
        getItemTime();
    }

    /**
     * 校验重提柜信息
     */
    private void checkPiifInfo() {
        // Sends the whole form with applyType and the first container number only. The reply's
        // msgTag, updateCarframeAxle, cntrId1 and EIR1 are stored whatever the result.
        CheckPiifInfoRequest request = new CheckPiifInfoRequest();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();//session
        request.headAxle = content_headstocknum.getText().toString();// 车头轴数
        request.headWeight = content_headweight.getText().toString();// 车头重量
        request.singleCarframe = singleCarframe;// 是否单独车架
        request.carProvince = select_province_english;
        request.carframeNumber = content_frameno.getText().toString();// 车架号
        request.carframeAxle = content_frameaxles_num.getText().toString();// 车架轴数
        request.carframeWeight = content_frameweight.getText().toString();// 车架重量
        request.driveAxle = driveAxle; // 是否为驱动轴
        request.pickupNumber = pickupNumberString; // 提柜信息
        request.cntrId1 = content_cntrid1.getText().toString();// 重柜号1
        request.applyType = applyType; //校验类型
        displayProgressBar();
        IBasicAsyncTask task = new IBasicAsyncTask() {

            @Override
            public void callback(Object responce) {
                hiddenProgressBar();
                if (responce == null) {
                    return;
                }
                CheckPiifInfoResponce checkPiifInfoResponce = (CheckPiifInfoResponce) responce;
                msgTag = checkPiifInfoResponce.msgTag;
                updateCarframeAxle = checkPiifInfoResponce.updateCarframeAxle;
                cntrId1 = checkPiifInfoResponce.cntrId1;
                EIR1 = checkPiifInfoResponce.EIR1;
                if (!msgTag.isEmpty()) {
                    tv_msgtag.setVisibility(View.VISIBLE);
                    tv_msgtag.setText(msgTag);
                }
                if ("S".equals(checkPiifInfoResponce.result)) {
                    // A frame check sets the frame weight minimum, axle count and weight from the
                    // server, puts the cursor after the weight, hides the message line and
                    // recomputes the axle sum. An empty axle count leaves frameAxles_Num
                    // unchanged.
                    if (applyType.equals("carframe")) {
                        ngenCarframeWeight = checkPiifInfoResponce.ngenCarframeWeight;
                        content_frameaxles_num.setText(checkPiifInfoResponce.carframeAxle);
                        content_frameweight.setText(checkPiifInfoResponce.carframeWeight);
                        content_frameweight.setSelection(checkPiifInfoResponce.carframeWeight.length());
                        if (!checkPiifInfoResponce.carframeAxle.isEmpty()) {
                            frameAxles_Num = Integer.parseInt(checkPiifInfoResponce.carframeAxle);
                        }
                        tv_msgtag.setVisibility(View.GONE);
                        verification_driveShaft();
                    }
                    if (applyType.equals("cntrId")) {
                        // Writing the server's number back matches cntrId1 as stored above, so the
                        // focus listener does not check it again.
                        content_cntrid1.setText(checkPiifInfoResponce.cntrId1);
                    }
                } else {
                    if ("TIME_OUT".equals(checkPiifInfoResponce.messageCode)) {
                        hiddenProgressBar();
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(checkPiifInfoResponce.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    // A failed frame check empties the axle count and weight, so the form check
                    // will ask for them again.
                    if (applyType.equals("carframe")) {
                        content_frameaxles_num.setText("");
                        content_frameweight.setText("");
                    }
                    toastCenter(checkPiifInfoResponce.message);
                }
            }
        };
        async(task, request, new CheckPiifInfoService());
    }

    /**
     * 校验重提柜信息2
     */
    private void checkPiifInfo2() {
        // Same request as checkPiifInfo but it sends cntrId2 instead of cntrId1 and uses the
        // second service. The reply sets cntrId2 and EIR2, not the frame fields.
        CheckPiifInfoRequest request = new CheckPiifInfoRequest();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();//session
        request.headAxle = content_headstocknum.getText().toString();// 车头轴数
        request.headWeight = content_headweight.getText().toString();// 车头重量
        request.singleCarframe = singleCarframe;// 是否单独车架
        request.carProvince = select_province_english;
        request.carframeNumber = content_frameno.getText().toString();// 车架号
        request.carframeAxle = content_frameaxles_num.getText().toString();// 车架轴数
        request.carframeWeight = content_frameweight.getText().toString();// 车架重量
        request.driveAxle = driveAxle; // 是否为驱动轴
        request.pickupNumber = pickupNumberString; // 提柜信息
        request.cntrId2 = content_cntrid2.getText().toString();// 重柜号2
        request.applyType = applyType; //校验类型
        displayProgressBar();
        IBasicAsyncTask task = new IBasicAsyncTask() {

            @Override
            public void callback(Object responce) {
                hiddenProgressBar();
                if (responce == null) {
                    return;
                }
                CheckPiifInfoResponce checkPiifInfoResponce = (CheckPiifInfoResponce) responce;
                msgTag = checkPiifInfoResponce.msgTag;
                cntrId2 = checkPiifInfoResponce.cntrId2;
                EIR2 = checkPiifInfoResponce.EIR2;
                if (!msgTag.isEmpty()) {
                    tv_msgtag.setVisibility(View.VISIBLE);
                    tv_msgtag.setText(msgTag);
                }
                if ("S".equals(checkPiifInfoResponce.result)) {
                    content_cntrid2.setText(checkPiifInfoResponce.cntrId2);
                } else {
                    if ("TIME_OUT".equals(checkPiifInfoResponce.messageCode)) {
                        hiddenProgressBar();
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(checkPiifInfoResponce.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    toastCenter(checkPiifInfoResponce.message);
                }
            }
        };
        async(task, request, new CheckPiifInfo2Service());
    }

    /**
     * 重提柜申报保存修改
     */
    private void savePiifInfo() {
        // A config switch decides whether a slide check comes first. Its session id, token and sig
        // stay in the fields and are sent by later saves too.
        if (KSpHelper.getSVCConfig().isPiifOn()) {
            AliSlideVerificationView.show(this, (verificationView, verificationResult) -> {
                //得到SessionId，Sig，Token
                sessionId = verificationResult.getSessionId();
                token = verificationResult.getToken();
                sig = verificationResult.getSig();
                // The save is sent before the verification view is hidden; doSave reads the three
                // values just stored.
                doSave();
                verificationView.hide();
            });
        } else {
            doSave();
        }
    }

    private void doSave() {
        displayProgressBar();
        // Builds the save from the current screen and state. id is empty for a new declaration,
        // and EIR1 and EIR2 come from the last load or check. The three verification values are
        // set only when non-empty.
        SaveDeclPiifRequest request = new SaveDeclPiifRequest();
        request.id = id;
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();//session
        request.headAxle = content_headstocknum.getText().toString();// 车头轴数
        request.headWeight = content_headweight.getText().toString();// 车头重量
        request.singleCarframe = singleCarframe;// 是否单独车架
        request.carProvince = select_province_english;
        request.carframeNumber = content_frameno.getText().toString();// 车架号
        request.carframeAxle = content_frameaxles_num.getText().toString();// 车架轴数
        request.carframeWeight = content_frameweight.getText().toString();// 车架重量
        request.driveAxle = driveAxle; // 是否为驱动轴
        request.pickupNumber = pickupNumberString; // 提柜信息
        request.cntrId1 = content_cntrid1.getText().toString();// 重柜号1
        request.cntrId2 = content_cntrid2.getText().toString();// 重柜号2
        request.EIR1 = EIR1;
        request.EIR2 = EIR2;
        request.preArrivalDate = content_preArrivalDate.getText().toString();// 预报到港日期
        request.preArrivalTime = content_preArrivalTime.getText().toString();// 预报到港时段
        request.actionType = actionType; //操作类型
        if (!TextUtils.isEmpty(sessionId)) {
            request.sessionId = sessionId;
        }
        if (!TextUtils.isEmpty(token)) {
            request.token = token;
        }
        if (!TextUtils.isEmpty(sig)) {
            request.sig = sig;
        }
        IBasicAsyncTask task = new IBasicAsyncTask() {
            @Override
            public void callback(Object responce) {
                hiddenProgressBar();
                if (responce == null) {
                    return;
                }
                SaveDeclPiifResponce piifResponce = (SaveDeclPiifResponce) responce;
                labelList = piifResponce.labelList;
                // On success the result screen gets the reply's label list; this screen stays on
                // the back stack.
                if ("S".equals(piifResponce.result)) {
                    Intent intent = new Intent(getActivity(), YTPiifApplyResultActivity.class);
                    intent.putExtra("list", labelList);
                    startActivity(intent);
                } else {
                    msgTag = piifResponce.msgTag;
                    if (!msgTag.isEmpty()) {
                        tv_msgtag.setVisibility(View.VISIBLE);
                        tv_msgtag.setText(msgTag);
                    }
                    if ("TIME_OUT".equals(piifResponce.messageCode)) {
                        hiddenProgressBar();
                        toast(piifResponce.message);
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(piifResponce.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                        toast(piifResponce.message);
                    } else if ("USER_SUSPEND".equals(piifResponce.messageCode)) {
                        RtgcAppCheckDialog.Builder builder = new RtgcAppCheckDialog.Builder(getActivity());
                        builder.setTitle("温馨提示");
                        builder.setMessage(piifResponce.message, 18, getResources().getColor(R.color.contents_text));
                        builder.setMcount(Integer.parseInt(piifResponce.suspendShowAlertTimeNum));
                        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        toast(piifResponce.message);
                    }
                }
            }
        };
        async(task, request, new SaveDeclPiifRervice());
    }

    /**
     * 查询提重柜
     */
    private void queryPiifInfo() {
        // Fetches the saved record by id for the "view" button and opens the same result screen as
        // a successful save.
        displayProgressBar();
        QueryPiifInfoRequest request = new QueryPiifInfoRequest();
        request.id = id;
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();//session
        IBasicAsyncTask task = new IBasicAsyncTask() {
            @Override
            public void callback(Object responce) {
                hiddenProgressBar();
                if (responce == null) {
                    return;
                }
                SaveDeclPiifResponce piifResponce = (SaveDeclPiifResponce) responce;
                labelList = piifResponce.labelList;
                if ("S".equals(piifResponce.result)) {
                    Intent intent = new Intent(getActivity(), YTPiifApplyResultActivity.class);
                    intent.putExtra("list", labelList);
                    startActivity(intent);
                } else {
                    msgTag = piifResponce.msgTag;
                    if (!msgTag.isEmpty()) {
                        tv_msgtag.setVisibility(View.VISIBLE);
                        tv_msgtag.setText(msgTag);
                    }
                    if ("TIME_OUT".equals(piifResponce.messageCode)) {
                        hiddenProgressBar();
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(piifResponce.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    toast(piifResponce.message);
                }
            }
        };
        async(task, request, new QueryPiifInfoService());
    }


    /**
     * 校验驱动轴
     */
    public void verification_driveShaft() {
        // Recomputes the axle sum shared with checkPiifForm. For example, head 2 with frame 3
        // gives 5: the row is hidden and driveAxle is emptied so no earlier choice is sent. Head 3
        // with frame 3 gives 6 and shows the row.
        driveShaft_flag = frameAxles_Num + headStock_Num;
        if (driveShaft_flag >= 6) {
            ly_driveAxle.setVisibility(View.VISIBLE);
        } else {
            driveAxle = "";
            ly_driveAxle.setVisibility(View.GONE);
        }
    }

    /**
     * 车架号校验
     */
    private void verifyFrame() {

        content_frameno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A check runs only when the text becomes exactly five characters and the user has
                // touched the screen. Typing a sixth character sends nothing.
                if (editable.length() == 5) {
                    if (!isFirstIn) {
                        applyType = "carframe";
                        checkPiifInfo();
                    }
                }

                // A short frame number resets the dashed frame border and empties weight and axle
                // text, so any server-filled values go when the number is edited.
                if (editable.length() < 5) {
                    ly_frame.setBackgroundResource(R.drawable.rect_dash);
                    content_frameweight.setText("");
                    content_frameaxles_num.setText("");
                }
            }
        });
    }

    /**
     * 车头重量校验
     */
    private void verifyHeadWeight() {
        // On focus loss it warns with the same rule as the form check, fewer than 4 characters or
        // below the minimum, but never blocks input.
        content_headweight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (content_headweight.getText().toString().length() >= 4) {
                        if (!isEmpty(ngenHeadWeight) && Integer.parseInt(content_headweight.getText().toString()) < Integer.parseInt(ngenHeadWeight)) {
                            toast("重量值不能小于" + ngenHeadWeight + "KG");
                        }
                    } else {
                        toast("重量值不能小于" + ngenHeadWeight + "KG");
                    }
                }
            }
        });

        content_headweight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Warns as soon as the fourth character is typed. For example, with a minimum of
                // "7000", typing "6999" warns on the last digit. parseInt throws on text that is
                // not an int.
                if (editable.length() == 4) {
                    if (!isEmpty(ngenHeadWeight) && Integer.parseInt(content_headweight.getText().toString()) < Integer.parseInt(ngenHeadWeight)) {
                        toast("重量值不能小于" + ngenHeadWeight + "KG");
                    }
                }
            }
        });
    }

    /**
     * 车架重量校验
     */
    private void verifyFrameWeight() {
        // Same focus-loss rule as for the head weight, against ngenCarframeWeight, which a frame
        // check can update.
        content_frameweight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (content_frameweight.getText().toString().length() >= 4) {
                        if (!isEmpty(ngenCarframeWeight) && Integer.parseInt(content_frameweight.getText().toString()) < Integer.parseInt(ngenCarframeWeight)) {
                            toast("重量值不能小于" + ngenCarframeWeight + "KG");
                        }
                    } else {
                        toast("重量值不能小于" + ngenCarframeWeight + "KG");
                    }
                }
            }
        });

        content_frameweight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same fourth-character warning as for the head weight, against the frame minimum.
                if (editable.length() == 4) {
                    if (!isEmpty(ngenCarframeWeight) && Integer.parseInt(content_frameweight.getText().toString()) < Integer.parseInt(ngenCarframeWeight)) {
                        toast("重量值不能小于" + ngenCarframeWeight + "KG");
                    }
                }
            }
        });
    }

    /**
     * 申报修改状态
     * 申报
     * 修改/删除
     *
     * @param acceptanceNumber
     */
    private void commitOrUpdate(String acceptanceNumber) {
        // An empty acceptance number means no saved declaration, so only the commit row shows;
        // otherwise only the update and cancel row shows.
        if (acceptanceNumber.isEmpty()) {
            ly_commit.setVisibility(View.VISIBLE);
            ly_updateandcancel.setVisibility(View.GONE);
        } else {
            ly_updateandcancel.setVisibility(View.VISIBLE);
            ly_commit.setVisibility(View.GONE);
        }
    }

    public void openBrowser(String url) {
        // Builds an ACTION_VIEW intent for the URL and shows a chooser only when some activity can
        // handle it; otherwise it only writes a debug log.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            intent.resolveActivity(getActivity().getPackageManager());
            getActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Log.d(TAG, "openBrowser: 没有合适的浏览器");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch-down anywhere turns off isFirstIn, which lets the frame-number watcher
        // send checks from then on. super must still run so the touch is delivered.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isFirstIn = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key opens the home screen, and super still runs its normal key handling
        // afterward.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            pushActivity(YtHomeActivity.class, true);
        }
        return super.dispatchKeyEvent(event);
    }
}
