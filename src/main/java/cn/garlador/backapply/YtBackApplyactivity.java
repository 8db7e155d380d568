/*
 * Android screen for declaring the return of a loaded container. It collects the container number,
 * booking number, gross weight, seals, arrival slot and driver phone, checks them against several
 * services, and sends the declaration. On success it copies the reply into the YtBackBoxApplyModel
 * singleton and opens YtBackBoxSureApplyActivity. When the container field loses focus,
 * checkGrxfCntrId fills the fields and locks or unlocks them. The booking check and seal-format
 * lookup follow. The Next button runs getOwnerList, then getDeclGrxf, then getGrxfDetailAndJump.
 * These steps share frType, isPaperless, isPaperlessOn, sb, owner_str and the btnApplyEnabled
 * throttle.
 */
package cn.garlador.backapply;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.BaseRequest;
import cn.ixvito.request.CheckBookingRequest;
import cn.ixvito.request.GetBookingSealFormatRequest;
import cn.ixvito.request.GetDeclGrxfRequest;
import cn.ixvito.request.GetOwnerListRequest;
import cn.ixvito.request.GetPreTimeVoListRequest;
import cn.ixvito.response.CheckBookingResponse;
import cn.ixvito.response.GetBookingSealFormatResponse;
import cn.ixvito.response.GetDeclGrxfResponse;
import cn.ixvito.response.GetGrxfAnnounceResponce;
import cn.ixvito.response.GetOwnerListResponse;
import cn.ixvito.response.GetPreTimeListResponse;
import cn.ixvito.service.CheckBookingService;
import cn.ixvito.service.GetBookingSealFormatService;
import cn.ixvito.service.GetDeclGrxfService;
import cn.ixvito.service.GetGrxfAnnounceService;
import cn.ixvito.service.GetOwnerListService;
import cn.ixvito.service.GetPreTimeListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.knew.network.GrxfCntrIdCheckRequest;
import cn.garlador.knew.network.GrxfCntrIdCheckResponse;
import cn.garlador.knew.network.GrxfCntrIdCheckService;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.knew.network.SpecialCntrCheckRequest;
import cn.garlador.knew.network.SpecialCntrCheckResponse;
import cn.garlador.knew.network.SpecialCntrCheckService;
import cn.garlador.knew.utils.PreTimePickerHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.YtBackBoxApplyModel;
import cn.garlador.model.YtTakeBoxApplyModel;
import cn.garlador.takeapply.adapter.BoxShowAdapter;
import cn.garlador.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class YtBackApplyactivity extends DActivity implements View.OnClickListener {
    private TextView sure_tv, cancel_tv;
    private TextView notice_tv;
    private Dialog dialog;
    /**
     * Counter used as the view id of each extra seal field added by the add button. It is
     * incremented before use, so the first added field gets id 1, and every id is also recorded in
     * YtBackBoxApplyModel list_id.
     */
    private int click_num = 0;
    private TextView arrive_time_tv;
    /**
     * While this is 1, an invalid container number format stops submission with a confirm dialog.
     * Confirming raises it to 2, so later submissions from this instance skip the format check.
     */
    private int num = 1;
    /**
     * Booking number for which the seal format was last requested, so getBookingFormat is not
     * repeated while the booking number is unchanged.
     */
    private String preStrOrder = "";
    public String message = "";

    /**
     * Comma-joined ship seals (main field plus extra fields), rebuilt on every Next tap and sent
     * as generalSeal by getGrxfDetailAndJump.
     */
    private StringBuilder sb;
    private TextView the_next_tv;
    private ImageView swipe_code_iv, add_iv;
    private YtEtAddMoreLayout second_more_ll;

    /**
     * Date and slot picked in showPicker; both are sent with checkBooking and the declaration, and
     * stored in the model for the next screen.
     */
    private String preInTmlDate = "";//预计进港日期
    private String preTimeValue = "";//预计进港时段

    /**
     * Slot options for the picker, cleared and reloaded by getPreTimeList on every onResume.
     */
    private final List<GetPreTimeListResponse.PreTimeVo> preDateList = new ArrayList<>();
    /**
     * Gross weight parsed from total_weight_et; it is only overwritten when the field is
     * non-empty, and an empty field is rejected before it is range-checked.
     */
    private int total;
    private String announceURL = "";//公告url
    private LinearLayout ly_announce, ly_frcntr;
    private TextView tv_announce;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Set from the checkBooking reply; "N" makes the ship seal mandatory and shows ly_frcntr, "Y"
     * hides it, and while empty neither rule applies at Next.
     */
    private String frType = "";
    /**
     * Owner chosen in the getOwnerList callback; it is kept so the invalid-container dialog can
     * restart getDeclGrxf with the same owner.
     */
    private String owner_str = "";
    private List<GetOwnerListResponse.OwnerInfo> list;
    private BoxShowAdapter adapter;
    private List<String> box_list;
    private ListView listView;
    private EditText driver_tel_et, order_container_num_et, desk_num_et, total_weight_et, boat_close_et, guan_close_et, other_et;
    /**
     * Message of the latest successful declaration reply, held in a static field so it outlives
     * this instance.
     */
    public static String earlyToast = "";
    private TextView boat_close_tt_show;
    private String preTitle = "";

    /**
     * Seal format returned for the current booking number, shown in the ship seal label.
     */
    private String BookingFormat = "";
    private CountDownTimer countDownTimer; // 接口频繁timer
    /**
     * Cleared by the countdown started after a declaration reply; while false, Next only shows the
     * too-frequent toast.
     */
    private boolean btnApplyEnabled = true;
    /**
     * isPaperless comes from the container lookup, isPaperlessOn is the paperless switch; both
     * true locks the lookup-filled fields, and switch on with isPaperless false forces the
     * special-container check in getDeclGrxf.
     */
    private boolean isPaperless = false;
    private boolean isPaperlessOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yt_backbox_apply);
        // The announcement is fetched once per creation, while the slot list is reloaded in
        // onResume so availability is fresh each time the screen returns.
        getAnnounce();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreTimeList();
    }

    @Override
    protected void initComp() {
        // The right navigation button is labelled reset and wired to resetAllInput in
        // initListener.
        navigationBar.setTitle("还重柜申报");
        navigationBar.setTextLeftButton("");
        navigationBar.setTextRightButton("重置");
        the_next_tv = (TextView) findViewById(R.id.back_box_the_next);
        swipe_code_iv = (ImageView) findViewById(R.id.back_box_swipe);
        add_iv = (ImageView) findViewById(R.id.back_box_add);
        boat_close_tt_show = (TextView) findViewById(R.id.boat_close_show);
        order_container_num_et = (EditText) findViewById(R.id.back_box_input_num);
        desk_num_et = (EditText) findViewById(R.id.back_box_input_num_2);
        total_weight_et = (EditText) findViewById(R.id.back_box_total_much);
        boat_close_et = (EditText) findViewById(R.id.back_box_close_boat);
        guan_close_et = (EditText) findViewById(R.id.back_box_unopen);
        other_et = (EditText) findViewById(R.id.back_box_other);
        arrive_time_tv = (TextView) findViewById(R.id.back_box_arrive_time);
        second_more_ll = (YtEtAddMoreLayout) findViewById(R.id.add_second_more_ll);
        ly_announce = (LinearLayout) findViewById(R.id.ly_announce);
        ly_frcntr = (LinearLayout) findViewById(R.id.ly_frcntr);
        tv_announce = (TextView) findViewById(R.id.tv_announce);
        sb = new StringBuilder();
        // The model is a singleton that outlives this activity, so ids of extra seal fields from
        // an earlier screen are cleared; Next looks each stored id up in second_more_ll.
        YtBackBoxApplyModel.getInstance().list_id.clear();
        list = new ArrayList<>();
        box_list = new ArrayList<>();
        // Private preferences file holding the last driver phone; getOwnerList saves it and
        // initData restores it.
        sharedPreferences = getSharedPreferences("DRIVER_PHONE", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        driver_tel_et = (EditText) findViewById(R.id.back_box_driver_tel);

    }

    @Override
    protected void initListener() {
        changeToUpper(order_container_num_et);
        changeToUpper(desk_num_et);
        changeToUpper(guan_close_et);
        changeToUpper(other_et);
        changeToUpper(boat_close_et);
        the_next_tv.setOnClickListener(this);
        swipe_code_iv.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        arrive_time_tv.setOnClickListener(this);
        ly_announce.setOnClickListener(this);
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllInput();

            }
        });


        // Leaving the booking number field runs the booking check and, for a new booking number,
        // the seal format lookup.
        order_container_num_et.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                doOnorder_container_num_etLostFocus();
            }
        });

        // Leaving the container number field runs the container lookup, which may fill and lock
        // the other fields.
        desk_num_et.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                checkGrxfCntrId();

            }
        });

        // A scan result replaces the booking number; setting text does not change focus, so the
        // booking check waits until the field loses focus or a slot is picked.
        setMediaScannerListener(data -> {

            if (data == null) {
                toast("数据为空,请重新扫描");

            } else {
                order_container_num_et.setText(data.trim());

            }

        });
    }

    /**
     * Clears every input and puts the form in the locked state: booking number, weight and both
     * seal fields are disabled and scan and add are hidden until a container lookup unlocks them.
     */
    private void resetAllInput() {
        order_container_num_et.setText("");
        desk_num_et.setText("");
        total_weight_et.setText("");
        boat_close_et.setText("");
        guan_close_et.setText("");
        other_et.setText("");
        driver_tel_et.setText("");
        arrive_time_tv.setText("");

        isPaperless = false;
        order_container_num_et.setEnabled(false);
        total_weight_et.setEnabled(false);
        boat_close_et.setEnabled(false);
        guan_close_et.setEnabled(false);
        swipe_code_iv.setVisibility(View.GONE);
        add_iv.setVisibility(View.GONE);


    }

    /**
     * Requires an arrival slot first, because checkBooking sends the slot. The booking check runs
     * every time, but the seal format is fetched only when the booking number differs from
     * preStrOrder. For example, leaving the field twice with the same number makes one format
     * request.
     */
    private void doOnorder_container_num_etLostFocus() {
        if (isEmpty(arrive_time_tv.getText().toString().trim())) {
            toast("请选择预报到港时间");
            return;
        }
        // checkBooking returns on its own when the booking number is empty, so no emptiness test
        // is needed here.
        checkBooking();
        String strOrder = order_container_num_et.getText().toString().trim();
        if (!preStrOrder.equals(strOrder)) {
            getBookingFormat();
            preStrOrder = strOrder;
        }

    }

    @Override
    protected void initData() {
        // Restores the phone saved by the last submission; an empty default leaves the field
        // blank.
        driver_tel_et.setText(sharedPreferences.getString("driver_phone", ""));
        closeSoftInput();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_box_swipe:
                startBarcodeScanner();

                break;
            case R.id.back_box_add:
                // Each tap adds one extra seal row whose EditText id is set to the new counter
                // value and recorded in list_id. For example, the third tap creates id 3, and
                // list_id holds 1, 2 and 3, which Next uses to find the rows again.
                click_num++;
                second_more_ll.setVisibility(View.VISIBLE);
                RelativeLayout layout = (RelativeLayout) inflater.inflate(getResources().getLayout(R.layout.ship_close_add_item), null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, dip2px(5), 0, 0);
                layout.setLayoutParams(layoutParams);
                EditText more_et = (EditText) layout.findViewById(R.id.box_close_boat);
                more_et.setId(click_num);
                YtBackBoxApplyModel.getInstance().list_id.add(click_num);
                Lg.print("TAG_ID_A", YtBackBoxApplyModel.getInstance().list_id);
                second_more_ll.addView(layout);
                break;
            case R.id.back_box_the_next:
                // If the container field still has focus, clearing it fires its focus listener and
                // starts the container lookup; the tap ends there, so the user taps Next again
                // once the lookup has filled the form.
                if (desk_num_et.isFocused()) {
                    desk_num_et.clearFocus();
                    return;
                }
                if (isEmpty(desk_num_et.getText().toString().trim())) {
                    toast("请输入还柜柜号");
                    return;
                }
                if (isEmpty(order_container_num_et.getText().toString().trim())) {
                    toast("请输入还柜订舱号");
                    return;
                }
                if (isEmpty(arrive_time_tv.getText().toString().trim())) {
                    toast("请选择预报到港时间");
                    return;
                }


                // The last booking check decides here whether the ship seal panel shows and
                // whether an empty main ship seal blocks submission.
                if ("Y".equals(frType)) {
                    ly_frcntr.setVisibility(View.GONE);
                }
                if ("N".equals(frType)) {
                    ly_frcntr.setVisibility(View.VISIBLE);


                    if (isEmpty(boat_close_et.getText().toString().trim())) {
                        toast("请输入船封");
                        return;
                    }
                }

                // Builds the seal list from the main field and then every extra field, skipping
                // empty ones. For example, main "S1" with extras "S2", "" and "S3" gives
                // "S1,S2,S3"; an empty main with extra "S2" gives "S2" with no leading comma.
                sb = new StringBuilder();

                sb.append(boat_close_et.getText().toString());
                if (!isEmpty(YtBackBoxApplyModel.getInstance().list_id)) {
                    for (int i = 0; i < YtBackBoxApplyModel.getInstance().list_id.size(); i++) {
                        EditText editText = (EditText) second_more_ll.findViewById(YtBackBoxApplyModel.getInstance().list_id.get(i));
                        String str = editText.getText().toString();
                        if (!isEmpty(str)) {

                            if (sb.length() == 0) {
                                sb.append(str);
                            } else {
                                sb.append("," + str);
                            }

                        }
                    }

                }

                Lg.print("first", boat_close_et.getText().toString());
                Lg.print("Boat_close", sb.toString());
                // The throttle is checked after the seals are collected; while the countdown runs,
                // the owner lookup and everything after it are not started.
                if (!btnApplyEnabled) {
                    toast("您操作太频繁，请稍后重试！");
                    return;

                }
                // Starts the submission chain: owner lookup, then the optional special-container
                // check, then field validation and the declaration request.
                getOwnerList();

                break;
            case R.id.back_box_arrive_time:
                showPicker();
                break;
            case R.id.ly_announce:
                // The announcement link is opened with a standard VIEW intent, and only if the
                // announcement reply supplied a URL.
                if (!isEmpty(announceURL)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(announceURL);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
        }
    }

    private void showPicker() {
        // A non-empty alertMessage marks a slot that cannot be used: only the toast is shown and
        // the stored date and slot keep their previous values. Emptiness is read before setText,
        // so only the first pick triggers the full booking-field flow. On a first pick, the
        // booking check runs from both that flow and the check below.
        PreTimePickerHelper.show(this, 0,preTitle, preDateList, true, (preTimeVo, isCovert) -> {
            if (!isEmpty(preTimeVo.alertMessage)) {
                toast(preTimeVo.alertMessage);
            } else {
                preInTmlDate = preTimeVo.preInTmlDate;
                preTimeValue = preTimeVo.preTimeValue;
                boolean isEmpty = isEmpty(arrive_time_tv);
                arrive_time_tv.setText(preInTmlDate + "  " + preTimeValue);
                if (isEmpty) {
                    doOnorder_container_num_etLostFocus();
                }
                desk_num_et.clearFocus();
            }
            // Checked after the pick is stored, so the booking check sends the slot now shown.
            if (!isEmpty(order_container_num_et.getText().toString().trim())) {
                checkBooking();
            }
        });
    }

    private void getPreTimeList() {

        // The list is cleared before the request, so a failed or null reply leaves the picker with
        // no slots.
        preDateList.clear();
        displayProgressBar();
        GetPreTimeVoListRequest request = new GetPreTimeVoListRequest();
        request.preType = "GRXF";
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("系统异常，请联系管理员");
                    return;
                }
                GetPreTimeListResponse response = (GetPreTimeListResponse) result;
                // When the server sends no header, a fixed column header for date, slot and
                // remaining/total is used instead.
                if (!isEmpty(response.preTitle)) {
                    preTitle = response.preTitle;
                }else{
                    preTitle="日期           时段           余/总 ";
                }
                if (response.result.equals("S")) {
                    if (response.preTimeNewVoList != null) {
                        preDateList.addAll(response.preTimeNewVoList);
                    }

                } else {
                    // TIME_OUT attempts an automatic login and TIME_OUT_LOGIN opens the login
                    // screen; in both cases, as for any other failure, the message is toasted and
                    // kept in message.
                    if ("TIME_OUT".equals(response.messageCode)) {
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(response.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    toast(response.message);
                    message = response.message;

                }
            }
        }, request, new GetPreTimeListService());

    }

    /**
     * 根据柜号查询交单数据及无纸化设置
     */
    private void checkGrxfCntrId() {

        // No lookup runs for an empty container number, and an arrival slot is required because
        // the follow-up booking check sends it.
        if (TextUtils.isEmpty(desk_num_et.getText())) {
            return;
        }
        if (isEmpty(arrive_time_tv.getText().toString().trim())) {
            toast("请选择预报到港时间");
            return;
        }
        new GrxfCntrIdCheckService().async(this, new GrxfCntrIdCheckRequest(desk_num_et.getText().toString()),

                new KSimpleAsyncTask<GrxfCntrIdCheckResponse>(this, true) {

                    @Override
                    public void onSuccess(GrxfCntrIdCheckResponse response) {
                        // Fills booking number, weight and both seals from the lookup; then both
                        // paperless flags decide whether these fields are locked or editable.
                        order_container_num_et.setText(response.getBookingNo());
                        total_weight_et.setText(response.getGrossWeight());
                        boat_close_et.setText(response.getGeneralSeal());
                        guan_close_et.setText(response.getCustomSeal());

                        isPaperlessOn = response.isPaperlessOn();
                        isPaperless = response.isPaperless();
                        if (isPaperless && isPaperlessOn) {
                            order_container_num_et.setEnabled(false);
                            total_weight_et.setEnabled(false);
                            boat_close_et.setEnabled(false);
                            guan_close_et.setEnabled(false);
                            swipe_code_iv.setVisibility(View.GONE);
                            add_iv.setVisibility(View.GONE);
                        } else {
                            order_container_num_et.setEnabled(true);
                            total_weight_et.setEnabled(true);
                            boat_close_et.setEnabled(true);
                            guan_close_et.setEnabled(true);
                            swipe_code_iv.setVisibility(View.VISIBLE);
                            add_iv.setVisibility(View.VISIBLE);
                        }
                        // Runs the booking-field flow with the booking number just filled in, so
                        // the booking check and seal format follow the lookup without a second
                        // focus change.
                        doOnorder_container_num_etLostFocus();
                    }

                    @Override
                    public void onFail(GrxfCntrIdCheckResponse response) {
                        String message;
                        // A null reply counts as switch off, so the fields are unlocked and the
                        // default failure handling runs instead of the dialog.
                        if (response != null) {
                            isPaperlessOn = response.isPaperlessOn();
                            message = response.message;
                        } else {
                            isPaperlessOn = false;
                            message = "您输入的柜号未查询到交单数据, 请检查柜号是否正确, 继续申请请输入订舱号, 谢谢配合";

                        }
                        if (isPaperlessOn) {
                            AlertDialog alertDialog = new AlertDialog(YtBackApplyactivity.this);
                            alertDialog.show();

                            alertDialog.setContent(message);
                            alertDialog.setBtnOKTitle("继续申报");
                            alertDialog.setAlertListener((dialogInterface, i) -> {
                                // Button 1 (continue) clears the lookup-filled fields and unlocks
                                // them for manual entry with isPaperless false, so getDeclGrxf
                                // will require the special-container check. Any other button
                                // resets the whole form.
                                if (i == 1) {

                                    order_container_num_et.setText("");
                                    total_weight_et.setText("");
                                    boat_close_et.setText("");
                                    guan_close_et.setText("");


                                    isPaperless = false;
                                    order_container_num_et.setEnabled(true);
                                    total_weight_et.setEnabled(true);
                                    boat_close_et.setEnabled(true);
                                    guan_close_et.setEnabled(true);
                                    swipe_code_iv.setVisibility(View.VISIBLE);
                                    add_iv.setVisibility(View.VISIBLE);
                                } else {
                                    resetAllInput();

                                }

                            });
                        } else {
                            // With the paperless switch off, the fields are unlocked for manual
                            // entry and the failure uses the default KSimpleAsyncTask handling.
                            order_container_num_et.setEnabled(true);
                            total_weight_et.setEnabled(true);
                            boat_close_et.setEnabled(true);
                            guan_close_et.setEnabled(true);
                            swipe_code_iv.setVisibility(View.VISIBLE);
                            add_iv.setVisibility(View.VISIBLE);
                            super.onFail(response);
                        }
                    }

                });
    }

    private void getDeclGrxf(String owner_str) {
        // Only the case switch on and container not paperless goes through the special-container
        // check. For example, isPaperless true, or isPaperlessOn false, goes straight to
        // validation and the declaration.
        if (!isPaperless && isPaperlessOn) {
            new SpecialCntrCheckService().async(YtBackApplyactivity.this, new SpecialCntrCheckRequest(order_container_num_et.getText().toString().trim(), owner_str),
                    new KSimpleAsyncTask<SpecialCntrCheckResponse>(this) {

                        @Override
                        public void onSuccess(SpecialCntrCheckResponse response) {
                            // Only a value of "1" lets the declaration continue; any other value
                            // stops it with a dialog.
                            if ("1".equals(response.getSpecialCntr())) {
                                getGrxfDetailAndJump(owner_str);
                            } else {
                                AlertDialog alertDialog = new AlertDialog(YtBackApplyactivity.this);
                                alertDialog.show();
                                alertDialog.setContent("该柜不属于特殊柜,请核对数据后再进行申报");
                            }
                        }
                    });
        } else {
            getGrxfDetailAndJump(owner_str);
        }
    }

    private void getGrxfDetailAndJump(String owner_str) {
        GetDeclGrxfRequest request = new GetDeclGrxfRequest();
        toastNetState();
        String phone = driver_tel_et.getText().toString().trim();
        // The weight is parsed before validation so the range check below can use total.
        if (!isEmpty(total_weight_et.getText().toString().trim())) {
            total = Integer.parseInt(total_weight_et.getText().toString().trim());
        }
        // Phone is optional: length 0 passes. Lengths 1 to 10 and above 11 are rejected here. At
        // exactly 11 the number must also pass isMobile, otherwise the final else rejects it. For
        // example, "1380013" (7 digits) is rejected.
        boolean b = (phone.length() > 0) & (phone.length() < 11);
        if (b) {
            toast("手机号位数输入有误，请重新输入");
            hiddenProgressBar();
            return;
        } else if (phone.length() > 11) {
            toast("手机号位数输入有误，请重新输入");
            hiddenProgressBar();
            return;
        } else if (phone.length() == 0 || isMobile(phone)) {
            if (isEmpty(owner_str)) {
                toast("请选择箱主");
                hiddenProgressBar();
                return;
            }
            if (isEmpty(desk_num_et.getText().toString().trim())) {
                toast("请填写柜号");
                hiddenProgressBar();
                return;
            }
            if (isEmpty(total_weight_et.getText().toString().trim())) {
                toast("请填写毛重");
                hiddenProgressBar();
                return;
            }
            // Accepted range is 2200 up to but not including 40000; for example 2200 passes while
            // 1500 and 40000 are rejected.
            if (total >= 2200 && total < 40000) {

            } else {
                toast("输入的毛重无效,毛重范围要大于或等于2200KG且小于40000KG");
                hiddenProgressBar();
                return;
            }
            // The joined seal list is checked rather than the main field, so a ship seal typed
            // only in an extra row satisfies the rule.
            if ("N".equals(frType) && isEmpty(sb.toString())) {
                toast("请填写船封");
                hiddenProgressBar();
                return;
            }
            if (num == 1) {
                // This check runs only while num is 1. An invalid format hides the progress bar
                // and asks for confirmation, and submission stops until the user answers.
                if (!isRightCntrFormat(desk_num_et.getText().toString().trim())) {
                    hiddenProgressBar();
                    dialog = new Dialog(this, R.style.PopDialogStyle);
                    final View view = inflater.inflate(R.layout.dialog_view_cntr, null);
                    dialog.setCanceledOnTouchOutside(false);
                    sure_tv = (TextView) view.findViewById(R.id.sure_btn);
                    cancel_tv = (TextView) view.findViewById(R.id.cancel_btn);
                    notice_tv = (TextView) view.findViewById(R.id.notice_content);
                    notice_tv.setText("该柜号无效，是否继续");
                    sure_tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();

                            num++;
                            // Confirming restarts from getDeclGrxf with the stored owner, so the
                            // special-container check runs again, while num at 2 skips this format
                            // check.
                            getDeclGrxf(YtBackApplyactivity.this.owner_str);
                        }
                    });
                    cancel_tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();

                        }
                    });
                    dialog.setContentView(view);
                    dialog.show();
                    return;
                }


            }

            // The chosen date and slot are stored in the model for the confirmation screen before
            // the request is sent.
            YtBackBoxApplyModel.getInstance().preInTmlDate = preInTmlDate;
            YtBackBoxApplyModel.getInstance().preTimeValue = preTimeValue;
            request.bookingNo = order_container_num_et.getText().toString().trim();
            request.owner = owner_str;
            request.cntrId = desk_num_et.getText().toString().trim();
            request.grossWeight = total_weight_et.getText().toString().trim();
            request.generalSeal = sb.toString();
            request.customSeal = guan_close_et.getText().toString().trim();
            request.otherSeal = other_et.getText().toString().trim();
            request.preInTmlDate = preInTmlDate;
            request.preTimeValue = preTimeValue;
            request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
            YtBackBoxApplyModel.getInstance().back_owner = owner_str;
            async(new IBasicAsyncTask() {
                private boolean f = true;

                @Override
                public void callback(Object result) {

                    // The throttle countdown starts as soon as any reply arrives, including a null
                    // one, so Next is blocked for the configured period after every declaration
                    // attempt.
                    modifyHzlimit();
                    if (result == null) {
                        hiddenProgressBar();
                        toast("系统异常，请联系管理员");
                        return;
                    }
                    GetDeclGrxfResponse response = (GetDeclGrxfResponse) result;
                    // On success every field the confirmation screen needs is copied into the
                    // singleton before that screen opens. On failure only TIME_OUT starts an
                    // automatic login.
                    if (response.result.equals("S")) {
                        hiddenProgressBar();
                        Lg.print("获取成功");
                        earlyToast = response.message;
                        YtBackBoxApplyModel.getInstance().back_logo = response.logoAddress;
                        YtBackBoxApplyModel.getInstance().back_owner_name = response.ownerName;
                        YtBackBoxApplyModel.getInstance().back_bookingNo = response.bookingNo;
                        YtBackBoxApplyModel.getInstance().shipName = response.shipName;
                        YtBackBoxApplyModel.getInstance().voyageNum = response.voyageCode;
                        YtBackBoxApplyModel.getInstance().portDis = response.portDischarge;
                        YtBackBoxApplyModel.getInstance().portDisName = response.portDischargeName;
                        YtBackBoxApplyModel.getInstance().finalportDis = response.finalPortDischarge;
                        YtBackBoxApplyModel.getInstance().finalportDisName = response.finalPortDischargeName;
                        YtBackBoxApplyModel.getInstance().bookingNote = response.bookingNote;
                        YtBackBoxApplyModel.getInstance().cntrId = response.cntrId;
                        YtBackBoxApplyModel.getInstance().totalWeight = response.grossWeight;
                        YtBackBoxApplyModel.getInstance().generaSea = response.generalSeal;
                        YtBackBoxApplyModel.getInstance().customSea = response.customSeal;
                        YtBackBoxApplyModel.getInstance().otherSea = response.otherSeal;
                        pushActivity(YtBackBoxSureApplyActivity.class, false);
                    } else {
                        hiddenProgressBar();
                        toast(response.message);

                        if (response.messageCode.equals("TIME_OUT")) {
                            onAutologin();
                        }
                    }

                }
            }, request, new GetDeclGrxfService());
        } else {
            // Reached only for an 11-digit phone that fails isMobile.
            hiddenProgressBar();
            toast("手机号输入有误，请重新输入");
        }

    }

    /**
     * Needs a booking number before any request. The phone is saved before the request, so it is
     * remembered even if later validation rejects the submission.
     */
    private void getOwnerList() {
        box_list.clear();
        GetOwnerListRequest request = new GetOwnerListRequest();
        toastNetState();
        if (isEmpty(order_container_num_et.getText().toString().trim())) {
            toast("订舱号不能为空");
            return;
        }

        // commit writes synchronously, so the phone is saved before the request starts.
        editor.putString("driver_phone", driver_tel_et.getText().toString().trim());
        editor.commit();
        // The booking number is also stored in the take-box model, besides being sent in this
        // request.
        YtTakeBoxApplyModel.getInstance().bookingNo = order_container_num_et.getText().toString().trim();
        request.bookingNo = order_container_num_et.getText().toString().trim();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.adviceType = "GRXF";
        displayProgressBar();
        async(new IBasicAsyncTask() {
            private boolean f = true;

            @Override
            public void callback(Object result) {
                if (result == null) {
                    hiddenProgressBar();
                    return;
                }
                GetOwnerListResponse response = (GetOwnerListResponse) result;
                if (response.result.equals("S")) {
                    Lg.print("成功");
                    list = response.ownerList;

                    // One owner continues directly, two or more show a picker, and an empty list
                    // only hides the progress bar with no message.
                    if (list.size() == 1) {

                        owner_str = list.get(0).owner;
                        getDeclGrxf(list.get(0).owner);
                    } else if (list.size() >= 2) {
                        hiddenProgressBar();
                        dialog = new Dialog(YtBackApplyactivity.this, R.style.dialog);
                        View view = inflater.inflate(R.layout.owner_select_dialog_view_take_box, null);
                        listView = (ListView) view.findViewById(R.id.dialog_owner_select_list_take);
                        // box_list is cleared at the start of each lookup, so repeated Next taps
                        // do not duplicate owner names in the picker.
                        for (int i = 0; i < list.size(); i++) {
                            box_list.add(list.get(i).owner);
                        }
                        adapter = new BoxShowAdapter(YtBackApplyactivity.this, box_list);
                        listView.setAdapter(adapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                dialog.cancel();
                                // The progress bar was hidden when the picker opened, so it is
                                // shown again before the declaration chain continues.
                                displayProgressBar();
                                owner_str = list.get(position).owner;
                                getDeclGrxf(list.get(position).owner);

                            }
                        });
                        dialog.setContentView(view);
                        dialog.show();
                    } else {
                        hiddenProgressBar();
                    }
                } else {
                    if ("TIME_OUT".equals(response.messageCode)) {
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(response.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    hiddenProgressBar();
                    toast(response.message);
                }

            }
        }, request, new GetOwnerListService());
    }

    private void getBookingFormat() {
        GetBookingSealFormatRequest request = new GetBookingSealFormatRequest();
        toastNetState();
        // No format is requested for an empty booking number; the existing seal label stays as it
        // is.
        if (isEmpty(order_container_num_et.getText().toString().trim())) {
            return;
        }
        request.bookingNo = order_container_num_et.getText().toString().trim();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                GetBookingSealFormatResponse response = (GetBookingSealFormatResponse) result;

                BookingFormat = response.bookingSealFormat;
                // An empty format leaves the label unchanged, including any format shown for an
                // earlier booking number.
                if (!isEmpty(BookingFormat)) {
                    boat_close_tt_show.setText("船封(格式:" + BookingFormat + ")");


                }

            }
        }, request, new GetBookingSealFormatService());
    }

    private void getAnnounce() {
        BaseRequest request = new BaseRequest();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object responce) {
                if (responce == null) {
                    return;
                }
                GetGrxfAnnounceResponce response = (GetGrxfAnnounceResponce) responce;
                // The URL is stored whatever the result, but the panel that opens it is shown only
                // when the result is "S".
                announceURL = response.announceURL;
                if ("S".equals(response.result)) {
                    ly_announce.setVisibility(View.VISIBLE);
                    tv_announce.setText(response.message);
                } else {
                    ly_announce.setVisibility(View.GONE);

                }


            }
        }, request, new GetGrxfAnnounceService());
    }

    /**
     * 校验订舱号是否有效
     */
    private void checkBooking() {
        CheckBookingRequest request = new CheckBookingRequest();
        toastNetState();
        // Sends the booking number together with the currently stored date and slot, and does
        // nothing for an empty booking number.
        if (isEmpty(order_container_num_et.getText().toString().trim())) {
            return;
        }
        request.bookingNo = order_container_num_et.getText().toString().trim();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.preInTmlDate = preInTmlDate;
        request.preTimeValue = preTimeValue;

        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                CheckBookingResponse response = (CheckBookingResponse) result;
                // frType is replaced by each reply; any value other than "Y", including null,
                // shows the ship seal panel.
                frType = response.frType;
                if ("Y".equals(frType)) {
                    ly_frcntr.setVisibility(View.GONE);
                } else {
                    ly_frcntr.setVisibility(View.VISIBLE);

                }
                // A non-success reply only shows its message, if any; frType is still taken from
                // it.
                if (!"S".equals(response.result)) {
                    if (!isEmpty(response.message)) {
                        toast(response.message);
                    }
                }
            }
        }, request, new CheckBookingService());
    }

    private void modifyHzlimit() {

        // The countdown lasts the configured number of seconds, with one-second ticks; for example
        // 30 gives 30000 ms. The null check means a second reply while it runs neither restarts
        // nor extends the block. With 0 seconds it finishes at once and Next is never blocked.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000L * LoginModel.getInstance().getGrxfRefershTimeSecond(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The flag is cleared on tick rather than at creation, and onFinish sets it
                    // back and drops the timer so the next reply can start a new one.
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
        // Cancelling stops the pending tick and finish callbacks after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }
}
