/*
 * Collects a loaded-container return declaration (booking number, container number, gross weight,
 * seals, driver phone) and submits it in two network steps. Tapping next joins all seal fields
 * into the shared builder sb, then getOwnerList asks for the owners of the booking number. One
 * owner leads straight to getDeclGrxf; two or more open a picker dialog first. getDeclGrxf checks
 * the phone and container number, sends the declaration and, on success, copies the reply into the
 * YtBackBoxApplyModel singleton before opening YtBackBoxSureApplyActivity. click_num records how
 * many extra seal inputs are showing, and the driver phone is kept in SharedPreferences between
 * visits.
 */
package cn.garlador.backapply;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.GetDeclGrxfRequest;
import cn.ixvito.request.GetOwnerListRequest;
import cn.ixvito.response.GetDeclGrxfResponse;
import cn.ixvito.response.GetOwnerListResponse;
import cn.ixvito.service.GetDeclGrxfService;
import cn.ixvito.service.GetOwnerListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.model.LoginModel;
import cn.garlador.model.YtBackBoxApplyModel;
import cn.garlador.model.YtTakeBoxApplyModel;
import cn.garlador.takeapply.adapter.BoxShowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function:还重柜申报界面
 */
public class YtBackBoxApplyActivity extends DActivity implements View.OnClickListener {

    private TextView the_next_tv;
    private ImageView swipe_code_iv, add_iv, delete_iv;
    private EditText order_container_num_et, add_et, desk_num_et, total_weight_et,
            boat_close_et, guan_close_et, other_et, second_boat_close_et, driver_tel_et;
    /**
     * Makes the first focus gain of the booking-number field leave its background alone; every
     * later focus gain highlights it.
     */
    private Boolean isfirst = true;
    /**
     * Counts extra seal inputs: 0 means only the first seal field, 1 means the second seal row is
     * visible, and n of 2 or more means n-1 dynamic fields with ids 2..n also sit in
     * second_more_ll. The add and delete handlers and the next button all depend on this count.
     */
    private int click_num = 0;
    private RelativeLayout second_rl;
    private YtEtAddMoreLayout second_more_ll;
    /**
     * Built when next is tapped and read later as generalSeal in getDeclGrxf, so the declaration
     * always sends the seals as they were at the last tap.
     */
    private StringBuilder sb;
    private String str;
    private Dialog dialog;
    private ListView listView;
    /**
     * Replaced by each owner-list reply; the picker's click position indexes it directly, so it
     * must stay in the same order as box_list.
     */
    private List<GetOwnerListResponse.OwnerInfo> list;
    private List<String> box_list;
    private BoxShowAdapter adapter;
    /**
     * Stored in the private "DRIVER_PHONE" file under the key "driver_phone"; getOwnerList writes
     * it and initData reads it back.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yt_backbox_apply);
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("还重柜申报");

        // The left button has no text, but its click still returns to the home screen.
        navigationBar.setTextLeftButton("");
        // The reset handler clears only the seven fixed fields; the second seal field, any added
        // seal fields and click_num keep their state.
        navigationBar.setTextRightButton("重置");

        the_next_tv = (TextView) findViewById(R.id.back_box_the_next);
        swipe_code_iv = (ImageView) findViewById(R.id.back_box_swipe);
        add_iv = (ImageView) findViewById(R.id.back_box_add);
        order_container_num_et = (EditText) findViewById(R.id.back_box_input_num);
        desk_num_et = (EditText) findViewById(R.id.back_box_input_num_2);
        total_weight_et = (EditText) findViewById(R.id.back_box_total_much);
        boat_close_et = (EditText) findViewById(R.id.back_box_close_boat);
        guan_close_et = (EditText) findViewById(R.id.back_box_unopen);
        other_et = (EditText) findViewById(R.id.back_box_other);
        second_rl = (RelativeLayout) findViewById(R.id.rl_boat_close_second);
        second_more_ll = (YtEtAddMoreLayout) findViewById(R.id.add_second_more_ll);
        // The lists are created here because the owner-list callback calls box_list.clear() and
        // would fail on a null list.
        sb = new StringBuilder();
        list = new ArrayList<GetOwnerListResponse.OwnerInfo>();
        box_list = new ArrayList<String>();
        sharedPreferences = getSharedPreferences("DRIVER_PHONE", 0);
        editor = sharedPreferences.edit();
        driver_tel_et = (EditText) findViewById(R.id.back_box_driver_tel);

    }

    @Override
    protected void initListener() {
        the_next_tv.setOnClickListener(this);
        swipe_code_iv.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        // Every input routes its click to onClick, which calls getFocus so a tap both focuses and
        // highlights the field.
        order_container_num_et.setOnClickListener(this);
        desk_num_et.setOnClickListener(this);
        total_weight_et.setOnClickListener(this);
        boat_close_et.setOnClickListener(this);
        guan_close_et.setOnClickListener(this);
        other_et.setOnClickListener(this);
        driver_tel_et.setOnClickListener(this);

        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(YtHomeActivity.class, true);
            }
        });

        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_container_num_et.setText("");
                desk_num_et.setText("");
                total_weight_et.setText("");
                boat_close_et.setText("");
                guan_close_et.setText("");
                other_et.setText("");
                driver_tel_et.setText("");
            }
        });

        // Each focus listener swaps between the selected and normal backgrounds, so only the
        // focused field stays highlighted.
        order_container_num_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (isfirst) {
                        isfirst = false;
                    } else {
                        order_container_num_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
                    }
                } else {
                    order_container_num_et.setBackgroundResource(R.drawable.cur_item_bg);
                }
            }
        });

        desk_num_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    desk_num_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
                } else {
                    desk_num_et.setBackgroundResource(R.drawable.cur_item_bg);
                }
            }
        });

        total_weight_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    total_weight_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
                } else {
                    total_weight_et.setBackgroundResource(R.drawable.cur_item_bg);
                }
            }
        });

        boat_close_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    boat_close_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
                } else {
                    boat_close_et.setBackgroundResource(R.drawable.cur_item_bg);
                }
            }
        });

        guan_close_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    guan_close_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
                } else {
                    guan_close_et.setBackgroundResource(R.drawable.cur_item_bg);
                }
            }
        });

        other_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    other_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
                } else {
                    other_et.setBackgroundResource(R.drawable.cur_item_bg);
                }
            }
        });

        driver_tel_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    driver_tel_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
                } else {
                    driver_tel_et.setBackgroundResource(R.drawable.cur_item_bg);
                }
            }
        });

        // Receives the barcode result started from the swipe icon; a null scan shows a retry
        // toast, otherwise the trimmed text becomes the booking number.
        setMediaScannerListener(new IMediaScannerListener() {
            @Override
            public void mediaScannerResult(String str) {
                if (str == null) {
                    toast("数据为空,请重新扫描");
                } else {
                    order_container_num_et.setText(str.toString().trim());
                }

            }
        });

    }

    @Override
    protected void initData() {
        // Falls back to an empty phone when nothing was saved; this reads fields set in initComp,
        // so initComp must run first.
        driver_tel_et.setText(sharedPreferences.getString("driver_phone", ""));
        closeSoftInput();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_box_input_num:
                getFocus(order_container_num_et);
                break;
            case R.id.back_box_input_num_2:
                getFocus(desk_num_et);
                break;
            case R.id.back_box_total_much:
                getFocus(total_weight_et);
                break;
            case R.id.back_box_close_boat:
                getFocus(boat_close_et);
                break;
            case R.id.back_box_unopen:
                getFocus(guan_close_et);
                break;
            case R.id.back_box_other:
                getFocus(other_et);
                break;
            case R.id.back_box_driver_tel:
                getFocus(driver_tel_et);
                break;
            case R.id.back_box_swipe:
                // The scan result comes back through the media scanner listener registered in
                // initListener, not through a return value.
                startBarcodeScanner();
                break;
            case R.id.back_box_add:
                // First tap (count 1) reveals the fixed second seal row; each later tap (count 2,
                // 3, ...) appends a new EditText whose id equals the new count.
                click_num++;
                if (click_num == 1) {
                    //显示第二个船封输入框
                    second_rl.setVisibility(View.VISIBLE);
                    // delete_iv and second_boat_close_et are looked up only in this branch, so the
                    // delete handler and the next button rely on the first tap having come through
                    // here.
                    delete_iv = (ImageView) findViewById(R.id.back_box_delete);
                    second_boat_close_et = (EditText) findViewById(R.id.back_box_close_boat_second);
                    second_boat_close_et.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getFocus(second_boat_close_et);
                        }
                    });

                    second_boat_close_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                second_boat_close_et.setBackgroundResource(R.drawable.edittext_box_selected_bg);
                            } else {
                                second_boat_close_et.setBackgroundResource(R.drawable.cur_item_bg);
                            }
                        }
                    });
                } else if (click_num >= 2) {
                    //往第二个LinearLayout中添加一个et
                    second_more_ll.setVisibility(View.VISIBLE);
                    // The new field copies the look of the layout's inputs: 5dp top margin, 20sp
                    // text, single line and a "船封" hint.
                    add_et = new EditText(YtBackBoxApplyActivity.this);
                    LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_params.setMargins(0, dip2px(5), 0, 0);
                    add_et.setBackgroundResource(R.drawable.cur_item_bg);
                    add_et.setTextSize(20);
                    add_et.setTextColor(getResources().getColor(R.color.type_value));
                    add_et.setPadding(dip2px(8), dip2px(10), 0, dip2px(10));
                    add_et.setSingleLine();
                    add_et.setHint("船封");
                    add_et.setLayoutParams(ll_params);
                    // Setting the id to click_num gives the fields ids 2, 3, ... in order, which
                    // lets the delete handler and the next loop look them up by number.
                    add_et.setId(click_num);
                    second_more_ll.addView(add_et);
                }

                // Set again on every tap, replacing the previous handler. Delete at count 1 hides
                // the second row; at 2 or more it removes the field with id click_num, the newest
                // one, so ids stay contiguous. At count 0 nothing happens. Example: count 3
                // removes id 3 and drops to 2.
                delete_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (click_num == 1){
                            second_rl.setVisibility(View.GONE);
                            click_num--;
                        } else if(click_num >= 2){
                            second_more_ll.removeView((EditText)second_more_ll.findViewById(click_num));
                            click_num--;
                        }
                    }
                });
                break;
            case R.id.back_box_the_next:

                // Clearing first keeps repeated taps on next from piling seals onto the previous
                // string.
                sb.setLength(0);
                sb.append(boat_close_et.getText().toString());


                Lg.print("first",boat_close_et.getText().toString());

                //拿到布局中全部的et字符串
                if (click_num == 1){
                    // The second seal is appended even when empty, while the loop below skips
                    // empty added fields. Example: first "A1", second "B2", added fields "" and
                    // "C3" give "A1,B2,C3"; with count 1 and an empty second field the result is
                    // "A1,".
                    sb.append("," + second_boat_close_et.getText().toString());
                }else if (click_num >= 2){
                    sb.append("," + second_boat_close_et.getText().toString());
                    Lg.print("second",second_boat_close_et.getText().toString());
                    // Walks the dynamic ids 2..click_num, which the add and delete handlers keep
                    // gap-free.
                    for (int i = 2; i <= click_num; i++){
                        str = ((EditText)second_more_ll.findViewById(i)).getText().toString();
                        Lg.print("STR",str);
                        if (!isEmpty(str)){
                            sb.append("," + str);
                        }
                        Lg.print("str",((EditText)second_more_ll.findViewById(click_num)).getText().toString());
                    }
                }
                Lg.print("Boat_close",sb.toString());


                // sb is complete before this call, and getDeclGrxf reads it only later, after the
                // owner is known.
                getOwnerList();
                break;

        }
    }

    private void getFocus(View view) {
        // The background is set directly because the focus listener fires only on a focus change,
        // so tapping an already-focused field would not highlight it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setBackgroundResource(R.drawable.edittext_box_selected_bg);
    }

    /**
     * @Title: getDeclGrxf
     * @Description: 查询船重柜申报信息
     */
    private void getDeclGrxf(String mm) {
        GetDeclGrxfRequest request = new GetDeclGrxfRequest();
        String mobile = driver_tel_et.getText().toString().trim();
        // The non-short-circuit & still yields true for lengths 1 through 10. Together with the
        // >11 check, only length 0 or 11 passes. Example: a 7-digit entry gets the digit-count
        // toast, and an 11-digit one goes on to the format check.
        boolean co_tel = mobile.length() < 11 & mobile.length() > 0;
        if (co_tel || mobile.length() > 11) {
            toast("手机号位数输入有误，请重新输入");
            hiddenProgressBar();
            return;
        }
        // An empty phone is allowed; an 11-digit phone must also pass isMobile.
        if (mobile.length() == 0 || isMobile(mobile)) {
            //手机号为空或格式正确时继续
        } else {
            hiddenProgressBar();
            toast("手机号输入有误，请重新输入");
            return;
        }
        // Each failed check hides the progress bar, because the caller has already shown it before
        // calling this method.
        if (isEmpty(mm)) {
            toast("请选择箱主");
            hiddenProgressBar();
            return;
        }
        if (isEmpty(desk_num_et.getText().toString().trim())) {
            toast("请填写柜号");
            hiddenProgressBar();
            return;
        }
        request.bookingNo = order_container_num_et.getText().toString().trim();
        request.owner = mm;
        request.cntrId = desk_num_et.getText().toString().trim();
        request.grossWeight = total_weight_et.getText().toString().trim();
        // The seals come from sb as joined by the last tap on next, not from the fields as they
        // are now.
        request.generalSeal = sb.toString();
        request.customSeal = guan_close_et.getText().toString().trim();
        request.otherSeal = other_et.getText().toString().trim();
        request.sessionUniqueCode = LoginModel.getInstance().sessionId;

        // The chosen owner is stored in the model before the request, so it is set even when the
        // declaration fails.
        YtBackBoxApplyModel.getInstance().back_owner = mm;
        async(new IBasicAsyncTask() {
            private boolean f = true;

            @Override
            public void callback(Object result) {
                // A null result only hides the progress bar and shows no message.
                if (result == null) {

                    hiddenProgressBar();
                    return;
                }
                GetDeclGrxfResponse response = (GetDeclGrxfResponse) result;
                // "S" marks success; every reply field is copied into the shared model before the
                // confirmation screen opens.
                if (response.result.equals("S")) {
                    hiddenProgressBar();
                    Lg.print("获取成功");
                    YtBackBoxApplyModel.getInstance().back_logo = response.logoAddress;
                    YtBackBoxApplyModel.getInstance().back_owner_name = response.ownerName;
                    YtBackBoxApplyModel.getInstance().back_bookingNo = response.bookingNo;
                    YtBackBoxApplyModel.getInstance().shipName = response.shipName;
                    YtBackBoxApplyModel.getInstance().voyageNum = response.voyageCode;
                    YtBackBoxApplyModel.getInstance().portDis = response.portDischarge;
                    YtBackBoxApplyModel.getInstance().finalportDis = response.finalPortDischarge;
                    YtBackBoxApplyModel.getInstance().bookingNote = response.bookingNote;
                    YtBackBoxApplyModel.getInstance().cntrId = response.cntrId;
                    YtBackBoxApplyModel.getInstance().totalWeight = response.grossWeight;
                    YtBackBoxApplyModel.getInstance().generaSea = response.generalSeal;
                    YtBackBoxApplyModel.getInstance().customSea = response.customSeal;
                    YtBackBoxApplyModel.getInstance().otherSea = response.otherSeal;

                    pushActivity(YtBackBoxSureApplyActivity.class, false);
                } else {
                    // TIME_OUT triggers automatic login and TIME_OUT_LOGIN goes to the login
                    // screen; in every failure case the server message is still shown.
                    if ("TIME_OUT".equals(response.messageCode)) {
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(response.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    hiddenProgressBar();
                    toast(response.message);
                }
            }
        }, request, new GetDeclGrxfService());
    }

    /**
     * @Title: getOwnerList
     * @Description: 获取箱主列表
     */
    private void getOwnerList() {
        GetOwnerListRequest request = new GetOwnerListRequest();

        // This check fails before the progress bar appears, so there is nothing to hide on this
        // path.
        if (isEmpty(order_container_num_et.getText().toString().trim())) {
            toast("订舱号不能为空");
            return;
        }
        // The phone is saved before any format check, so a number that getDeclGrxf rejects is
        // still stored; commit writes it synchronously.
        editor.putString("driver_phone", driver_tel_et.getText().toString().trim());
        editor.commit();
        // The booking number is also copied into the take-box model as well as into the request.
        YtTakeBoxApplyModel.getInstance().bookingNo = order_container_num_et.getText().toString().trim();
        request.bookingNo = order_container_num_et.getText().toString().trim();
        request.sessionUniqueCode = LoginModel.getInstance().sessionId;
        // adviceType "GRXF" selects the kind of owner list requested.
        request.adviceType = "GRXF";
        // From here on every exit path must hide the progress bar: the null, failure and
        // zero-owner branches here, or getDeclGrxf.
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

                    // With exactly one owner, the progress bar stays visible and getDeclGrxf takes
                    // over hiding it.
                    if (list.size() == 1) {//size 为1就直接调用DECL_GRXF_SERVICE
                        getDeclGrxf(list.get(0).owner);
                    } else if (list.size() >= 2) {
                        // With two or more owners, the progress bar is hidden while the user picks
                        // from a dialog listing each owner code in the same order as list.
                        hiddenProgressBar();
                        dialog = new Dialog(YtBackBoxApplyActivity.this, R.style.dialog);
                        View view = inflater.inflate(R.layout.owner_select_dialog_view_take_box, null);
                        listView = (ListView) view.findViewById(R.id.dialog_owner_select_list_take);

                        box_list.clear();
                        for (int i = 0; i < list.size(); i++) {
                            box_list.add(list.get(i).owner);
                        }
                        adapter = new BoxShowAdapter(YtBackBoxApplyActivity.this, box_list);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Picking an owner closes the dialog, shows the progress bar again
                                // and declares with list.get(i); this works because box_list was
                                // filled from list in the same order.
                                dialog.cancel();
                                displayProgressBar();
                                getDeclGrxf(list.get(i).owner);
                            }
                        });

                        dialog.setContentView(view);
                        dialog.show();

                    } else {
                        // An empty owner list just hides the progress bar, with no message.
                        hiddenProgressBar();
                    }
                } else {
                    hiddenProgressBar();
                    toast(response.message);
                    // Only TIME_OUT triggers automatic login here, after the message is shown;
                    // other failures only show the message.
                    if (response.messageCode.equals("TIME_OUT")) {
                        onAutologin();
                    }
                }
            }
        }, request, new GetOwnerListService());
    }
}
