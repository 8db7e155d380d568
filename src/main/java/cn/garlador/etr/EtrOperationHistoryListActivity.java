/*
 * Lets the user pick an out-gate date, query dock receipts for it and open one in
 * EtrDetailInfoActivity. The date exists only as dataTv's text: initData writes today, the
 * PopDialog date callback overwrites it, and both the query button's check and the request read it
 * back. A successful reply replaces hisList, which the adapter shows and the item click handler
 * indexes, so a row position picks the matching etrId.
 */
package cn.garlador.etr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetEtrOperationHisListRequest;
import cn.ixvito.response.GetEtrOperationListResponce;
import cn.ixvito.service.GetEtrHisListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.query.vo.PopDialog;
import cn.garlador.y3.Y3QrCodeHisListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 码头收据历史查询：按出闸日期（默认今天，不能晚于今天）查询收据，点一行看详情。
 */
public class EtrOperationHistoryListActivity extends DActivity implements View.OnClickListener {

    private TextView dataTv;
    private Button queryBtn;
    private ListView hisListView;
    private TextView msgTv;
    private EtrOperationListAdapter hisAdapter;
    /**
     * Kept as the same list object the adapter receives, so a clicked position indexes the entry
     * on screen.
     */
    private List<GetEtrOperationListResponce.EtrOperationMsg> hisList = new ArrayList<>();
    private PopDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etr_history_list);
        navigationBar.setTitle("码头收据历史信息");
    }

    @Override
    protected void initComp() {
        dataTv = (TextView) findViewById(R.id.etr_out_date);
        queryBtn = (Button) findViewById(R.id.etr_history_query_btn);
        hisListView = (ListView) findViewById(R.id.etr_history_list);
        msgTv = (TextView) findViewById(R.id.content);
        // Created once and reused for every date pick.
        mDialog = new PopDialog(this);
    }

    @Override
    protected void initListener() {
        dataTv.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
        hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Passed under "etrId", the key EtrDetailInfoActivity reads.
                bundle.putString("etrId", hisList.get(position).etrId);
                Intent intent = new Intent(getActivity(), EtrDetailInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mDialog.setOnChoiceCheckedListener(new PopDialog.OnChoiceCheckedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int flag) {
                // Written as year-month-day without zero padding, the same shape initData
                // produces.
                dataTv.setText(year + "-" + month + "-" + day);
            }

            @Override
            public void onChoiceChecked(int position, int flag) {
            }
        });
    }

    @Override
    protected void initData() {
        // 默认今天，格式 yyyy-M-d，与外场查验历史相同
        Calendar myCal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1.
        dataTv.setText(myCal.get(Calendar.YEAR) + "-" + (myCal.get(Calendar.MONTH) + 1) + "-" + myCal.get(Calendar.DATE));
    }

    private void getEtrHisList() {
        GetEtrOperationHisListRequest request = new GetEtrOperationHisListRequest();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        // The date is sent as the text shown, unpadded.
        request.outGateDate = dataTv.getText().toString();
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object data) {
                hiddenProgressBar();
                // A null reply means no response object came back; a generic error toast is shown
                // and nothing else changes.
                if (data == null) {
                    toast("系统异常，请联系管理员");
                    return;
                }
                GetEtrOperationListResponce res = (GetEtrOperationListResponce) data;
                if ("S".equals(res.result)) {
                    // With result "S", a non-empty msgTag hides the list and shows the message
                    // instead.
                    if (!isEmpty(res.msgTag)) {
                        msgTv.setVisibility(View.VISIBLE);
                        hisListView.setVisibility(View.GONE);
                        msgTv.setText(res.msgTag);
                    } else {
                        msgTv.setVisibility(View.GONE);
                        hisListView.setVisibility(View.VISIBLE);
                        // A null etrInfoList becomes an empty list so the adapter and click
                        // handler never see null.
                        hisList = res.etrInfoList == null ? new ArrayList<GetEtrOperationListResponce.EtrOperationMsg>() : res.etrInfoList;
                        hisAdapter = new EtrOperationListAdapter(getActivity(), hisList);
                        hisListView.setAdapter(hisAdapter);
                    }
                }
                // Runs after the success branch too: timeout codes and a non-empty message are
                // handled whatever the result.
                if ("TIME_OUT".equals(res.messageCode)) {
                    onAutologin();
                } else if ("TIME_OUT_LOGIN".equals(res.messageCode)) {
                    pushActivity(YTLoginActivity.class, true);
                }
                if (!isEmpty(res.message)) {
                    toast(res.message);
                }
            }
        }, request, new GetEtrHisListService(), CacheType.DEFAULT_NET);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etr_out_date:
                // show is skipped while the dialog is already up, so a second tap only switches
                // the mode.
                mDialog.setViewByFlag(2); // 日期选择
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                break;
            case R.id.etr_history_query_btn:
                // A true result from isValidDate is treated as rejection: the toast shows and no
                // request is sent; only false starts getEtrHisList.
                if (Y3QrCodeHisListActivity.isValidDate(dataTv.getText().toString())) {
                    toast("不能选择大于当前系统时间");
                } else {
                    getEtrHisList();
                }
                break;
            default:
                break;
        }
    }
}
