/*
 * Lets the user enter or scan a booking number and pick a predicted arrival time slot, then
 * fetches the declaration data needed by the confirmation screen. Every resume reloads the
 * selectable slots into timeList, and tapping the arrival field opens a picker over them that
 * stores the choice in currentTime. The next button requires a chosen slot and then requests the
 * owner list for the booking: one owner goes straight to the declaration request, while several
 * owners open a chooser dialog first. A successful declaration response is copied into the shared
 * YtTakeBoxApplyModel singleton before YtTakeBoxSureApplyActivity is pushed, and session time-out
 * codes lead to auto-login or the login screen.
 */
package cn.garlador.takeapply;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.GetDeclPiemRequest;
import cn.ixvito.request.GetOwnerListRequest;
import cn.ixvito.request.GetPreTimeVoListRequest;
import cn.ixvito.response.GetDeclPiemResponse;
import cn.ixvito.response.GetOwnerListResponse;
import cn.ixvito.response.GetPreTimeListResponse;
import cn.ixvito.service.GetDeclPiemService;
import cn.ixvito.service.GetOwnerListService;
import cn.ixvito.service.GetPreTimeListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.knew.utils.PreTimePickerHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.YtTakeBoxApplyModel;
import cn.garlador.takeapply.adapter.BoxShowAdapter;
import cn.garlador.time.view.ConvertUtils;
import cn.garlador.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提吉柜申报页面
 *
 */
public class YtTakeBoxApplyActivity extends DActivity implements View.OnClickListener {

    /**
     * Holds the server message of the most recent failed time-slot query, and stays empty until
     * one fails.
     */
    public String message = "";
    //获取的箱主集合
    private List<GetOwnerListResponse.OwnerInfo> list;
    private EditText take_box_num_et;//订舱号
    private EditText arrive_time_et;//预计到港时间
    private ImageView swipe_code_iv;//扫描码
    private TextView the_next_tv;//下一步
    private ListView listView;
    private Dialog dialog;
    private BoxShowAdapter adapter;
    //箱主集合
    private List<String> box_list;
    //箱型集合
    private List<GetDeclPiemResponse.MobPiemCntrTypeInfo> size_type_list;
    /*订舱请求key集合*/
    private List<String> key_list;
    /*箱型集合*/
    private List<String> size_list;
    /*箱型额外信息集合*/
    private List<String> extra_size_list;
    /*箱型集合*/
    private List<String> type_list;
    /*场站集合*/
    private List<String> place_list;
    /**
     * Heading from the last time-slot response, passed to the picker; it is empty until the first
     * response arrives.
     */
    private String timeListTitle = "";
    /**
     * Final so the picker always reads the same instance; getItemTime clears and refills it in
     * place, so it is empty while a request is pending or after a failure.
     */
    private final List<GetPreTimeListResponse.PreTimeVo> timeList = new ArrayList<>();
    /**
     * Null until the user picks a slot; the next button refuses to continue while it is null, and
     * getDeclPiem reads its fields on the strength of that check.
     */
    private GetPreTimeListResponse.PreTimeVo currentTime = null; //当前选中的时间

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.setContentView(R.layout.activity_yt_takebox_apply);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the slots after returning from another screen; a
        // selection already held in currentTime is kept even if the new list no longer contains
        // it.
        getItemTime();
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("提吉柜申报");
        navigationBar.setTextLeftButton("");
        navigationBar.setRightIcon(null, null, null, null);

        this.take_box_num_et = (EditText) this.findViewById(R.id.take_box_order_num);
        this.swipe_code_iv = (ImageView) this.findViewById(R.id.take_box_swipe_code);
        this.the_next_tv = (TextView) this.findViewById(R.id.take_the_next_btn);
        this.arrive_time_et = (EditText) this.findViewById(R.id.back_box_arrive_time);

        // With no input type and no focus the keyboard never opens, so a tap reaches only the
        // click listener that shows the picker.
        arrive_time_et.setInputType(InputType.TYPE_NULL);
        arrive_time_et.setFocusable(false);

        this.closeSoftInput();

        // Every collection is created here, before any network callback can write to it.
        list = new ArrayList<GetOwnerListResponse.OwnerInfo>();
        box_list = new ArrayList<String>();
        size_type_list = new ArrayList<GetDeclPiemResponse.MobPiemCntrTypeInfo>();
        key_list = new ArrayList<String>();
        size_list = new ArrayList<String>();
        extra_size_list = new ArrayList<String>();
        type_list = new ArrayList<String>();
        place_list = new ArrayList<String>();

        // Routed to this activity's onClick, which tells views apart by id.
        arrive_time_et.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        this.changeToUpper(take_box_num_et);
        swipe_code_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startBarcodeScanner();
            }
        });

        this.setMediaScannerListener(new IMediaScannerListener() {
            public void mediaScannerResult(String result) {
                // A null scan keeps the current booking number and asks for a rescan; otherwise
                // the trimmed result replaces the field text.
                if (result == null) {
                    toast("数据为空,请重新扫描");
                    return;
                }
                take_box_num_et.setText(result.toString().trim());
            }
        });

        the_next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard must stay ahead of getOwnerList, because the declaration request
                // built later dereferences currentTime without checking it.
                if (currentTime == null) {
                    toast("预报到港时间不能为空！");
                    return;
                }
                getOwnerList();
            }
        });

        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        take_box_num_et.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping shows the selected background, and the focus listener below restores the
                // normal one once focus leaves.
                take_box_num_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
            }
        });

        take_box_num_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    take_box_num_et.setBackgroundResource(R.drawable.take_box_input_ordership_num_bg);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_box_arrive_time) {
            // The lambda parameter shadows the field, hence the explicit this; the field text
            // joins date and slot value with two spaces, so date "D" and value "V" display as "D
            // V".
            PreTimePickerHelper.show(this, 0, timeListTitle, timeList, false, (currentTime, i) -> {
                this.currentTime = currentTime;
                arrive_time_et.setText(currentTime.preInTmlDate+"  "+currentTime.preTimeValue);
                ConvertUtils.moveCursorToEditTextEnd(arrive_time_et);
            });
        }
    }

    /**
     * Clears the slot list, sends a slot query for the current session, and fills timeList only
     * when the result is "S" and the returned list is non-null.
     */
    private void getItemTime() {
        timeList.clear();
        displayProgressBar();
        GetPreTimeVoListRequest req = new GetPreTimeVoListRequest();
        req.preType="PIEM";
        req.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        this.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object in) {
                // The progress bar is hidden before any branch, so it never stays up on a failed
                // or empty reply.
                hiddenProgressBar();
                if (in == null) {
                    toast("查询失败，请重新操作");
                    return;
                }
                GetPreTimeListResponse res = (GetPreTimeListResponse) in;
                // The title is stored even when the query fails.
                timeListTitle = res.preTitle;
                if (res.result.equals("S")) {
                    ArrayList<GetPreTimeListResponse.PreTimeVo> preTimeNewVoList = res.preTimeNewVoList;
                    if(preTimeNewVoList!=null){
                        timeList.addAll(preTimeNewVoList);
                    }
                } else {
                    // "TIME_OUT" triggers auto-login and "TIME_OUT_LOGIN" opens the login screen;
                    // in every failure case the server message is still shown and kept in message.
                    if ("TIME_OUT".equals(res.messageCode)) {
                        YtTakeBoxApplyActivity.this.onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(res.messageCode)) {
                        YtTakeBoxApplyActivity.this.pushActivity(YTLoginActivity.class, true);
                    }
                    toast(res.message);
                    message = res.message;
                }
            }
        }, req, new GetPreTimeListService());
    }


    /*
     * 获取箱主信息列表
     */
    private void getOwnerList() {

        GetOwnerListRequest request = new GetOwnerListRequest();//创建请求
        // The network-state toast is shown before validation, so it appears even when the booking
        // number is empty.
        this.toastNetState();
        // An empty booking number returns before the progress bar is shown or a request is sent.
        if (this.isEmpty(take_box_num_et.getText().toString().trim())) {
            toast("订舱号不能为空");
            return;
        }
        // Saved to the model now, before an owner is known, so later screens can read the booking
        // number.
        YtTakeBoxApplyModel.getInstance().bookingNo = take_box_num_et.getText().toString().trim();
        request.bookingNo = take_box_num_et.getText().toString().trim();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.adviceType = "PIEM";
        Lg.print("tractorNo", LoginModel.getInstance().tractor_num);
        displayProgressBar();
        async(new IBasicAsyncTask() {
            private boolean f = true;

            @Override
            public void callback(Object in) {
                if (in == null) {
                    toast("操作失败，请重新操作");
                    hiddenProgressBar();
                    return;
                }
                GetOwnerListResponse res = (GetOwnerListResponse) in;
                if (res.result.equals("S")) {
                    Lg.print("成功");
                    hiddenProgressBar();

                    list = res.ownerList;

                    // Exactly one owner skips the dialog; an empty owner list ends silently after
                    // the progress bar is hidden.
                    if (list.size() == 1) {
                        getDeclPiem(list.get(0).owner);
                    } else if (list.size() >= 2) {
                        dialog = new Dialog(YtTakeBoxApplyActivity.this, R.style.dialog);
                        //设置位置
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        View view = inflater.inflate(R.layout.owner_select_dialog_view_take_box, null);
                        listView = (ListView) view.findViewById(R.id.dialog_owner_select_list_take);
                        // Cleared so that a repeated lookup does not append a second copy of the
                        // owner names.
                        box_list.clear();
                        for (int i = 0; i < list.size(); i++) {
                            box_list.add(list.get(i).owner);
                        }
                        adapter = new BoxShowAdapter(YtTakeBoxApplyActivity.this, box_list);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                                // The tapped position indexes list directly, because box_list was
                                // filled from list in the same order.
                                getDeclPiem(list.get(position).owner);

                                dialog.cancel();
                            }
                        });
                        dialog.setContentView(view);
                        dialog.show();
                    }
                } else {
                    hiddenProgressBar();
                    // A time-out shows the message and auto-logs in; any other failure opens a
                    // non-cancelable alert whose text falls back to "请求失败" when the server sends
                    // an empty message.
                    if (res.messageCode.equals("TIME_OUT")) {
                        toast(res.message);
                        YtTakeBoxApplyActivity.this.onAutologin();
                    } else {
                        AlertDialog alertDialog = new AlertDialog(YtTakeBoxApplyActivity.this);
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                        if (TextUtils.isEmpty(res.message)) {
                            alertDialog.setContent("请求失败");
                        } else {
                            alertDialog.setContent(res.message);
                        }
                    }
                }
            }
        }, request, new GetOwnerListService());
    }

    /*
     * 获取申报信息
     */
    private void getDeclPiem(String owner) {


        GetDeclPiemRequest request = new GetDeclPiemRequest();//创建请求
        this.toastNetState();

        // The booking number is read again from the field, together with the chosen owner and the
        // selected slot's date and value.
        request.bookingNo = take_box_num_et.getText().toString().trim();
        request.owner = owner;
        request.preInTmlDate = currentTime.preInTmlDate;
        request.preTimeValue = currentTime.preTimeValue;
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();

        displayProgressBar();
        async(new IBasicAsyncTask() {
            private boolean f = true;

            @Override
            public void callback(Object in) {
                // A null reply only hides the progress bar, with no message to the user.
                if (in == null) {
                    hiddenProgressBar();
                    return;
                }
                GetDeclPiemResponse res = (GetDeclPiemResponse) in;
                if (res.result.equals("S")) {

                    Lg.print("箱主信息获取成功");
                    hiddenProgressBar();
                    size_type_list = res.cntrTypeList;
                    // Splits each container-type entry into five parallel lists, so index i in
                    // each list describes the same entry.
                    for (int i = 0; i < size_type_list.size(); i++) {
                        key_list.add(size_type_list.get(i).bookingRequestKey);
                        size_list.add(size_type_list.get(i).mobileCntrSize);
                        extra_size_list.add(size_type_list.get(i).mobileCntrSizeView);
                        type_list.add(size_type_list.get(i).cntrTypeView);
                        place_list.add(size_type_list.get(i).place);
                    }
                    // The model receives these list objects themselves, not copies, so later
                    // changes through either reference are visible to both.
                    YtTakeBoxApplyModel.getInstance().key_list = key_list;
                    YtTakeBoxApplyModel.getInstance().size_list = size_list;
                    Lg.print("size_list", size_list);
                    Lg.print("extra_list", extra_size_list);
                    YtTakeBoxApplyModel.getInstance().extra_size_list = extra_size_list;
                    YtTakeBoxApplyModel.getInstance().type_list = type_list;
                    YtTakeBoxApplyModel.getInstance().place_list = place_list;

                    YtTakeBoxApplyModel.getInstance().take_box_owner = res.owner;
                    YtTakeBoxApplyModel.getInstance().take_box_owner_logo = res.logoAddress;
                    YtTakeBoxApplyModel.getInstance().take_box_owner_name = res.ownerName;
                    YtTakeBoxApplyModel.getInstance().backup = res.bookingNote;
                    YtTakeBoxApplyModel.getInstance().car_num = res.tractorNo;
                    YtTakeBoxApplyModel.getInstance().driver_phone = res.mobilePhone;
                    // The chosen slot is stored so the result screen can show the arrival time.
                    YtTakeBoxApplyModel.getInstance().preInTmlDate = currentTime.preInTmlDate;
                    YtTakeBoxApplyModel.getInstance().preTimeValue = currentTime.preTimeValue;
                    pushActivity(YtTakeBoxSureApplyActivity.class, true);
                } else {
                    hiddenProgressBar();
                    toast(res.message);
                    // Every failure shows the server message, and "TIME_OUT" additionally starts
                    // auto-login.
                    if (res.messageCode.equals("TIME_OUT")) {
                        YtTakeBoxApplyActivity.this.onAutologin();
                    }
                }
            }
        }, request, new GetDeclPiemService());

    }
}
