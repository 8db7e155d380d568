/*
 * Shows an existing container pickup declaration, loaded from the ModifyTJModel singleton, and
 * lets the driver change its phone number, container type and pre-arrival time slot, or cancel it.
 * initData fills the views and the type list from the model, and each onResume fetches the
 * selectable time slots that the time field's picker offers. Submitting ("U") validates the input,
 * starts a resubmit cooldown, may run slide verification, then posts through
 * SaveDeclPiemForUpdateService in doSave. Cancelling ("D") repeats the validation and posts
 * through SaveDeclPiemForCancelService. On success both paths copy the response into
 * YtTakeBoxApplyModel and save the phone number in preferences.
 */
package cn.garlador.modification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.GetPreTimeVoListRequest;
import cn.ixvito.request.SaveDeclPiemForUpdateRequest;
import cn.ixvito.response.GetDeclPiemForUpdateResponse;
import cn.ixvito.response.GetPreTimeListResponse;
import cn.ixvito.response.SaveDeclPiemForUpdateResponse;
import cn.ixvito.service.GetPreTimeListService;
import cn.ixvito.service.SaveDeclPiemForCancelService;
import cn.ixvito.service.SaveDeclPiemForUpdateService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.knew.network.KSimpleAsyncTask;
import cn.garlador.knew.utils.KSpHelper;
import cn.garlador.knew.utils.PreTimePickerHelper;
import cn.garlador.model.LoginModel;
import cn.garlador.model.ModifyTJModel;
import cn.garlador.model.YtTakeBoxApplyModel;
import cn.garlador.modification.vo.ContainerTypeGroup;
import cn.garlador.takeapply.YtTakeBoxApplyResultActivity;
import cn.garlador.time.view.ConvertUtils;
import cn.garlador.view.AliSlideVerificationView;
import cn.garlador.view.RtgcAppCheckDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ModifyTJDetailActivity extends DActivity {
    private TextView owner,bookingNo,remark;
    private Button cancel,finish;
    private EditText phone,time;
    private ContainerTypeGroup typeLayout;
    /**
     * Index into ModifyTJModel.cntrTypeList read by doSave and cancelAsync; only the typeLayout
     * listener changes it, so it stays 0 until a selection is reported.
     */
    private int selectedType;
    private TextView acceptingNo,ownerName;
    private ImageView logo;
    /**
     * Kept as one final list because the picker gets this same reference; getItemTime clears and
     * refills it in place.
     */
    private final List<GetPreTimeListResponse.PreTimeVo> timeList = new ArrayList<>();
    /**
     * The chosen slot's date and value, first taken from the model in initData and then replaced
     * by the picker; both must be non-empty before either request is sent.
     */
    private String preInTmlDate = "";
    private String preTimeValue = "";
    /**
     * "U" for update or "D" for cancel, set by the button that was pressed and passed on to the
     * request's actionType.
     */
    private String ac_type = "";
    /**
     * Holds the last error message returned by the time slot query.
     */
    public String message = "";
    private String timeListTitle = "";
    /**
     * Slide verification results; doSave copies each one into the request only when it is
     * non-empty.
     */
    private String sessionId = "";
    private String token = "";
    private String sig = "";
    /**
     * Cleared by startCountDown and set back by the timer's onFinish; while false the submit
     * button only shows a toast.
     */
    private boolean submitEnable = true;
    private CountDownTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_tjdetail);
        navigationBar.setTitle("提吉柜申报变更");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the slot list is fetched again each time the user comes back to
        // this screen.
        getItemTime();
    }

    @Override
    protected void initComp() {
        phone = (EditText) findViewById(R.id.activity_apply_for_tjmodification_phone);
        time = (EditText) findViewById(R.id.activity_apply_for_tjmodification_time);
        typeLayout = (ContainerTypeGroup) findViewById(R.id.activity_apply_for_tjmodification_type_container);
        cancel = (Button) findViewById(R.id.activity_apply_for_tjmodification_btn_cancel);
        finish = (Button) findViewById(R.id.activity_apply_for_tjmodification_btn_apply);
        acceptingNo = (TextView) findViewById(R.id.activity_apply_for_tjmodification_accepting_num);
        owner = (TextView) findViewById(R.id.activity_apply_for_tjmodification_owner);
        ownerName = findViewById(R.id.activity_apply_for_tjmodification_owner_hint);
        bookingNo = (TextView) findViewById(R.id.activity_apply_for_tjmodification_cabin_order);
        remark = (TextView) findViewById(R.id.activity_apply_for_tjmodification_remark);
        logo = findViewById(R.id.tj_change_logo);

        // With no input type and no focus, the keyboard cannot edit the field, so the picker is
        // the only way to change its text.
        time.setInputType(InputType.TYPE_NULL);
        time.setFocusable(false);
    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling does not check submitEnable and does not start the cooldown.
                ac_type = "D";
                cancelAsync(ac_type);
            }
        });


        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ac_type = "U";
                if (submitEnable) {
                    modifyAsync(ac_type);
                } else {
                    toast("您操作太频繁，请稍后重试！");
                }
            }
        });

        typeLayout.setOnTypeSelectedListener(new ContainerTypeGroup.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int selected) {
                selectedType = selected;
            }
        });


        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reads from timeList, so it has nothing to offer until getItemTime has
                // succeeded; the callback stores the slot and shows date and value separated by
                // two spaces.
                PreTimePickerHelper.show(
                        ModifyTJDetailActivity.this,
                        0,
                        timeListTitle,
                        timeList,
                        false,
                        (vo, selectedIndex) -> {
                            preInTmlDate = vo.preInTmlDate;
                            preTimeValue = vo.preTimeValue;
                            time.setText(preInTmlDate + "  " + preTimeValue);
                            ConvertUtils.moveCursorToEditTextEnd(time);
                        }
                );
            }
        });
    }


    @Override
    protected void initData() {
        ModifyTJModel model = ModifyTJModel.getInstance();
        // Mode "H" hides both buttons, which leaves the screen read-only.
        if ("H".equals(model.preadviceMode)) {
            cancel.setVisibility(View.GONE);
            finish.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            finish.setVisibility(View.VISIBLE);
        }
        // Prefills the phone from the same preference key that both success paths write, so the
        // last number used comes back here.
        SharedPreferences sharedPreferences = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE);
        phone.setText(sharedPreferences.getString("driver_phone",""));
        acceptingNo.setText(model.preadviceSeq);
        owner.setText(model.owner);
        // The logo URL is the fixed image base joined with the model's logoAddress.
        ImageLoader.getInstance().displayImage("https://images.example/pas/" + model.logoAddress, logo);
        Lg.print("SEVER", "https://images.example/pas/" + model.logoAddress);
        ownerName.setText(model.ownerName);
        bookingNo.setText(model.bookingNo);
        remark.setText(model.bookingNote);
        preInTmlDate = model.preInTmlDate;
        preTimeValue = model.preTimeValue;
        time.setText(model.preInTmlDate + "  " +model.preTimeValue);
        List<GetDeclPiemForUpdateResponse.MobPiemCntrTypeInfo> mobPiemCntrTypeInfos = model.cntrTypeList;
        // Only the index of the last entry flagged "Y" stays in ModifyTJModel.position. Adding that
        // entry to typeLayout reports it to the listener set in initListener, so selectedType
        // starts at the preselected type.
        for(GetDeclPiemForUpdateResponse.MobPiemCntrTypeInfo mobPiemCntrTypeInfo : mobPiemCntrTypeInfos){
            if(mobPiemCntrTypeInfo.selectFlag.equals("Y")){
                int position_select = mobPiemCntrTypeInfos.indexOf(mobPiemCntrTypeInfo);
                Lg.print("position_select",position_select);
                ModifyTJModel.getInstance().position = position_select;
            }
            LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.view_container_type, null);
            TextView containerSize = (TextView) layout.findViewById(R.id.view_container_size);
            TextView containerSizeHint = (TextView) layout.findViewById(R.id.view_container_size_hint);
            TextView containerType = (TextView) layout.findViewById(R.id.view_container_type);
            TextView containerPlace = (TextView) layout.findViewById(R.id.view_container_place);
            // Every cntrSizeView must contain "【" with text after it; sizeParts[1] is read unchecked.
            // The part before it becomes the size, and the part after loses its last character. For
            // example "AB【cd】" shows "AB" and "(cd)".
            String[] sizeParts = mobPiemCntrTypeInfo.cntrSizeView.split("【");
            containerSize.setText(sizeParts[0]);
            containerSizeHint.setText("("+sizeParts[1].substring(0,sizeParts[1].length() - 1)+")");
            containerType.setText(mobPiemCntrTypeInfo.cntrTypeView);
            containerPlace.setText(mobPiemCntrTypeInfo.place);
            // Entries placed at "DEPOT" are shown in red, and the index of the last one is kept in
            // position_place.
            if(mobPiemCntrTypeInfo.place.equals("DEPOT")){
                int position_place = mobPiemCntrTypeInfos.indexOf(mobPiemCntrTypeInfo);
                Lg.print("position_depot",position_place);
                ModifyTJModel.getInstance().position_place = position_place;
                containerPlace.setTextColor(Color.RED);
            }else{
                containerPlace.setTextColor(getResources().getColor(R.color.deep_gray));
            }
            // Each type entry is followed by a 1dp divider, so typeLayout gets two children for
            // every list entry.
            View divider = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(1));
            divider.setLayoutParams(lp);
            divider.setBackgroundColor(getResources().getColor(R.color.devider_line_color));

            typeLayout.addView(layout);
            typeLayout.addView(divider);
        }
    }


    private void modifyAsync(final String ac_type) {
        toastNetState();
        // Checks run in this order: time slot, phone length, empty phone, then the isMobile format
        // check; the first one that fails shows its toast and stops.
        if (isEmpty(preInTmlDate) || isEmpty(preTimeValue)) {
            toast("预报进港时间不能为空");
            return;
        }
        String PhoneNum = phone.getText().toString().trim();

        // Only an empty number (reported below) or exactly 11 digits passes this check
        if (((PhoneNum.length() > 0) & (PhoneNum.length() < 11)) || (PhoneNum.length() > 11)) {
            toast("手机号位数输入有误，请重新输入");
            return;
        }

        // Only an empty number reaches this branch, because the length check above already
        // rejected 1 to 10 and more than 11 characters.
        if (PhoneNum.length() == 0) {
            toast("手机号不能为空");
            return;
        }

        if (!isMobile(PhoneNum)) {
            toast("手机号输入有误，请重新输入");
            return;
        }

        // The cooldown starts before verification, so even if the user abandons the slide check,
        // further submits are blocked until the timer ends.
        startCountDown();
        // When the config switch is on, doSave runs only from the verification callback, after the
        // session, token and sig fields have been set; otherwise it runs at once.
        if(KSpHelper.getSVCConfig().isPiemOn()){
            AliSlideVerificationView.show(this, ((verificationView, data) -> {
                this.sessionId = data.getSessionId();
                this.token = data.getToken();
                this.sig = data.getSig();
                doSave(ac_type);
                verificationView.hide();
            }));
            return;
        }
        doSave(ac_type);
    }

    /**
     * Builds the update request from the model, the phone field, the selected type and the chosen
     * slot, then posts it and handles success or failure.
     */
    private void doSave(final String ac_type) {
        ModifyTJModel model = ModifyTJModel.getInstance();
        SaveDeclPiemForUpdateRequest request = new SaveDeclPiemForUpdateRequest();
        if(!TextUtils.isEmpty(sessionId)){
            request.sessionId = this.sessionId;
        }
        if(!TextUtils.isEmpty(token)){
            request.token = this.token;
        }
        if(!TextUtils.isEmpty(sig)){
            request.sig = this.sig;
        }
        request.actionType = ac_type;
        request.declCntrId = model.declCntrId;
        request.mobilePhone = phone.getText().toString().trim();
        // An empty type list sends an empty bookingRequestKey; a non-empty list needs selectedType
        // to be a valid index.
        if (model.cntrTypeList.size() != 0) {
            request.bookingRequestKey = model.cntrTypeList.get(selectedType).bookingRequestKey;
        } else {
            request.bookingRequestKey = "";
        }

        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.preInTmlDate = preInTmlDate;
        request.preTimeValue = preTimeValue;
        new SaveDeclPiemForUpdateService().async(this, request, new KSimpleAsyncTask<SaveDeclPiemForUpdateResponse>(this) {
            @Override
            public void onSuccess(SaveDeclPiemForUpdateResponse response) {
                YtTakeBoxApplyModel applyModel = YtTakeBoxApplyModel.getInstance();
                applyModel.bookingNo = response.bookingNo;
                applyModel.manager_num = response.preadviceSeq;
                applyModel.size = response.mobileCntrSize;
                applyModel.extra_size = response.mobileCntrSizeView;
                applyModel.type = response.cntrTypeView;
                applyModel.phone_last = response.mobilePhone;
                applyModel.apply_result = response.result;
                applyModel.preInTmlDate = response.preInTmlDate;
                applyModel.preTimeValue = response.preTimeValue;
                applyModel.state = response.isGate;
                // Saves the untrimmed field text, while the request above sent the trimmed number.
                SharedPreferences sharedPreferences = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE);
                Editor editor = sharedPreferences.edit();
                editor.putString("driver_phone", phone.getText().toString());
                //   提交数据
                editor.commit();

                // In this class doSave is reached only with "U", which opens the result screen;
                // the "D" branch toasts and closes.
                if (ac_type.equals("U")) {
                    pushActivity(YtTakeBoxApplyResultActivity.class, true);
                } else if (ac_type.equals("D")) {
                    toast(response.message);
                    finish();
                }
            }

            @Override
            public void onFail(SaveDeclPiemForUpdateResponse response) {
                super.onFail(response);
                // After the base failure handling, a null response ends here with nothing more
                // shown.
                if (response == null) {
                    return;
                }

                // A suspended user gets a dialog whose count comes from Integer.parseInt, which
                // throws NumberFormatException if suspendShowAlertTimeNum is not a number.
                if ("USER_SUSPEND".equals(response.messageCode)) {
                    RtgcAppCheckDialog.Builder builder = new RtgcAppCheckDialog.Builder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setMessage(response.message, 18, getResources().getColor(R.color.contents_text));
                    builder.setMcount(Integer.parseInt(response.suspendShowAlertTimeNum));
                    builder.setPositiveButton("",
                            new DialogInterface.OnClickListener() {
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

    /**
     * Runs the same validation as modifyAsync, but with no cooldown and no slide verification, and
     * posts through the generic async helper with the cancel service.
     */
    private void cancelAsync(final String ac_type) {
        ModifyTJModel model = ModifyTJModel.getInstance();
        SaveDeclPiemForUpdateRequest request = new SaveDeclPiemForUpdateRequest();
        toastNetState();
        String PhoneNum = phone.getText().toString().trim();

        if (isEmpty(preInTmlDate) || isEmpty(preTimeValue)) {
            toast("预报进港时间不能为空");
            return;
        }

        if (((PhoneNum.length() > 0) & (PhoneNum.length() < 11)) || (PhoneNum.length() > 11)) {
            toast("手机号位数输入有误，请重新输入");
            return;
        }

        if (PhoneNum.length() == 0) {
            toast("手机号不能为空");
            return;
        }

        if (!isMobile(PhoneNum)) {
            toast("手机号输入有误，请重新输入");
            return;
        }

        request.actionType = ac_type;
        request.declCntrId = model.declCntrId;
        request.mobilePhone = phone.getText().toString().trim();
        if (model.cntrTypeList.size() != 0) {
            request.bookingRequestKey = model.cntrTypeList.get(selectedType).bookingRequestKey;
        } else {
            request.bookingRequestKey = "";
        }
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.preInTmlDate = preInTmlDate;
        request.preTimeValue = preTimeValue;
        // The progress bar shown here is hidden as the first step of the callback, whatever the
        // outcome.
        displayProgressBar();
        async(new IBasicAsyncTask() {
                  @Override
                  public void callback(Object data) {
                      hiddenProgressBar();
                      // A null result means no response was received, so only a generic busy
                      // message is shown.
                      if (data == null) {
                          toast("系统繁忙，请稍后再试！");
                          return;
                      }
                      SaveDeclPiemForUpdateResponse response = (SaveDeclPiemForUpdateResponse) data;
                      // Only result "S" counts as success; on any other result the server message
                      // is shown, and "TIME_OUT" also triggers onAutologin.
                      if (response.result.equals("S")) {
                          YtTakeBoxApplyModel model = YtTakeBoxApplyModel.getInstance();
                          model.bookingNo = response.bookingNo;
                          model.manager_num = response.preadviceSeq;
                          model.size = response.mobileCntrSize;
                          model.extra_size = response.mobileCntrSizeView;
                          model.type = response.cntrTypeView;
                          model.phone_last = response.mobilePhone;
                          model.apply_result = response.result;
                          model.preInTmlDate = response.preInTmlDate;
                          model.preTimeValue = response.preTimeValue;
                          model.state = response.isGate;
                          SharedPreferences sharedPreferences = getSharedPreferences("DRIVER_PHONE", Context.MODE_PRIVATE);
                          Editor editor = sharedPreferences.edit();
                          editor.putString("driver_phone", phone.getText().toString());
                          //	提交数据
                          editor.commit();

                          toast(response.message);
                          finish();

                      } else {
                          toast(response.message);
                          if ("TIME_OUT".equals(response.messageCode)) {
                              onAutologin();
                          }
                      }

                  }
              }
                , request, new SaveDeclPiemForCancelService());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the "PIEM" time slots for the current session into timeList and the picker's title
     * into timeListTitle.
     */
    private void getItemTime() {
        // The list is emptied before the request, so if the query fails the picker shows no slots
        // rather than old ones.
        timeList.clear();
        displayProgressBar();
        GetPreTimeVoListRequest getPreTimeVoListRequest = new GetPreTimeVoListRequest();
        getPreTimeVoListRequest.preType = "PIEM";
        getPreTimeVoListRequest.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        async(
                new IBasicAsyncTask() {
                    @Override
                    public void callback(Object data) {
                        hiddenProgressBar();
                        if (data == null) {
                            toast("查询失败，请重新操作");
                            return;
                        }
                        GetPreTimeListResponse timeListResponse = (GetPreTimeListResponse) data;
                        // The title is taken from the response even when the result is not "S".
                        timeListTitle = timeListResponse.preTitle;
                        if (timeListResponse.result.equals("S")) {
                            ArrayList<GetPreTimeListResponse.PreTimeVo> voList = timeListResponse.preTimeNewVoList;
                            // A null slot list leaves timeList empty, since it was already cleared
                            // before the request.
                            if (voList != null) {
                                timeList.clear();
                                timeList.addAll(voList);
                            }
                        } else {
                            // "TIME_OUT" tries an automatic login and "TIME_OUT_LOGIN" opens the
                            // login screen; in both cases the server message is still shown and
                            // stored.
                            if ("TIME_OUT".equals(timeListResponse.messageCode)) {
                                onAutologin();
                            } else if ("TIME_OUT_LOGIN".equals(timeListResponse.messageCode)) {
                                pushActivity(YTLoginActivity.class, true);
                            }
                            toast(timeListResponse.message);
                            message = timeListResponse.message;
                        }
                    }
                }, getPreTimeVoListRequest, new GetPreTimeListService());
    }

    /**
     * Blocks resubmission for a time given in seconds by LoginModel; for example a value of 30
     * gives a 30000 ms timer with 1000 ms ticks that do nothing.
     */
    private void startCountDown() {
        submitEnable = false;
        // An existing timer is left running rather than restarted, so the block ends when that
        // timer ends.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000L * LoginModel.getInstance().getGrxfRefershTimeSecond(),1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    submitEnable = true;
                    // Dropping the reference lets the next startCountDown create a new timer.
                    countDownTimer = null;
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here keeps onFinish from running after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
