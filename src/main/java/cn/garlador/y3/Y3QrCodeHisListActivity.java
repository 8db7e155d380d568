/*
 * Lets the user pick a day and list the history records for it. dataTv starts as today, changes
 * through the PopDialog date picker, and its text is sent as gateOutDate when the query button is
 * pressed. isValidDate blocks days after today. Each reply replaces hisList, and on success a new
 * Y3QueryHisListAdapter is set on the list view. Timeout codes lead to automatic re-login or to
 * the login screen.
 */
package cn.garlador.y3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.request.GetY3HisListRequest;
import cn.ixvito.response.GetY3ListResponse;
import cn.ixvito.service.GetY3HisListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.query.vo.PopDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Y3QrCodeHisListActivity extends DActivity implements View.OnClickListener {

    private Y3QueryHisListAdapter hisAdapter;
    private TextView dataTv;
    private Button y3_history_query_btn;
    private ListView y3_history_list;
    private List<GetY3ListResponse.Y3QueryInfo> hisList = new ArrayList<GetY3ListResponse.Y3QueryInfo>();
    private PopDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_y3_qrcode_history_list);
        navigationBar.setTitle("外场查验历史信息");
    }

    @Override
    protected void initData() {
        Calendar myCal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, and
        // isValidDate normalizes them before comparing.
        dataTv.setText(myCal.get(Calendar.YEAR) + "-" + (myCal.get(Calendar.MONTH) + 1) + "-" + myCal.get(Calendar.DATE));
    }

    /**
     * <p>检查输入日期是否晚于当前日期。</p>
     *
     * @param str_input
     *            字符串日期; 格式: yyyy-MM-dd
     * @return 如果晚于当前日期, 返回true; 否则(包括无法解析), 返回false.
     */
    public static boolean isValidDate(String str_input) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");// 要求的格式，年月日。

        String nowDate = formatter.format(new Date());// 格式化现在的日期。

        boolean flag = false;
        try {
            // With lenient parsing off, out-of-range fields such as month 13 make parse throw,
            // which lands in the catch and yields false.
            formatter.setLenient(false);// 严格解析，不接受非法日期

            //解析返回的日期为统一格式
            String strDate = formatter.format(formatter.parse(str_input));
            System.out.println("nowDate.compareTo(strDate):" + nowDate.compareTo(strDate));
            // Parsing and reformatting pads single-digit parts (month 3, day 5 becomes 03-05), so
            // both strings have a fixed width and string order equals date order. A later input
            // day makes nowDate sort first, giving a negative result and true.
            if (nowDate.compareTo(strDate) < 0) {
                flag = true;
            }
        } catch (ParseException localParseException) {
        }
        return flag;
    }

    @Override
    protected void initComp() {
        dataTv = (TextView) findViewById(R.id.out_data);
        y3_history_query_btn = (Button) findViewById(R.id.y3_history_query_btn);
        y3_history_list = (ListView) findViewById(R.id.y3_history_list);
        mDialog = new PopDialog(this);
    }

    @Override
    protected void initListener() {
        dataTv.setOnClickListener(this);
        y3_history_query_btn.setOnClickListener(this);
        mDialog.setOnChoiceCheckedListener(new PopDialog.OnChoiceCheckedListener() {

            @Override
            public void onDateSelected(int year, int month, int day, int flag) {
                // The picked parts are written as-is without padding, and the query button reads
                // this text back.
                dataTv.setText(year + "-" + month + "-" + day);
                Lg.print("DATAP", year + "-" + month + "-" + day);
            }

            @Override
            public void onChoiceChecked(int position, int flag) {
            }
        });
    }

    /**
     * 获取历史列表信息
     */
    private void getY3HisList() {
        GetY3HisListRequest rs = new GetY3HisListRequest();
        // The request carries the session id held by LoginModel and the date exactly as dataTv
        // shows it.
        rs.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        rs.gateOutDate = dataTv.getText().toString();
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object data) {
                hiddenProgressBar();
                if (data == null) {
                    toast("系统异常，请联系管理员");
                    return;
                }
                GetY3ListResponse res = (GetY3ListResponse) data;
                // hisList is overwritten by every reply, but the list view only gets a new adapter
                // when result is "S". On any other result it keeps showing the previous rows.
                hisList = res.y3InfoList;
                if ("S".equals(res.result)) {
                    hisAdapter = new Y3QueryHisListAdapter(getActivity(), hisList);
                    y3_history_list.setAdapter(hisAdapter);
                }
                // Timeout codes are checked whatever the result: TIME_OUT calls onAutologin, and
                // TIME_OUT_LOGIN opens YTLoginActivity.
                if ("TIME_OUT".equals(res.messageCode)) {
                    hiddenProgressBar();
                    onAutologin();
                } else if ("TIME_OUT_LOGIN".equals(res.messageCode)) {
                    pushActivity(YTLoginActivity.class, true);
                }
                // Any server message is toasted, whether the call succeeded or not.
                if (!TextUtils.isEmpty(res.message)) {
                    toast(res.message);
                }
            }
        }, rs, new GetY3HisListService(), CacheType.DEFAULT_NET);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.out_data:
            mDialog.setViewByFlag(2); // 启用日期选择view
            // show is skipped while the dialog is already visible, so a second tap does not show
            // it again.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            break;
        case R.id.y3_history_query_btn:
            // A future date is refused with a toast. Any other text, including text that fails to
            // parse, is sent to the server.
            if (isValidDate(dataTv.getText().toString())) {
                toast("不能选择大于当前系统时间");
            } else {
                getY3HisList();
            }
            break;
        default:
            break;
        }
    }
}
