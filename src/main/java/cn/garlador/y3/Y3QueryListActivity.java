/*
 * Shows the current check records for the logged-in session and, for exit rows, opens the QR code
 * screen. The list is requested once from onCreate. The reply either shows the server's msgTag
 * text in place of the list or installs a Y3QueryListAdapter over res.y3InfoList. The reply
 * callback and the item click handler share the list field, so click positions index the same
 * records the adapter shows. The history button opens Y3QrCodeHisListActivity.
 */
package cn.garlador.y3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetY3ListRequest;
import cn.ixvito.response.GetY3ListResponse;
import cn.ixvito.service.GetY3ListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 外场查验信息列表，点击离场记录查看二维码。
 */
public class Y3QueryListActivity extends DActivity implements View.OnClickListener {

    private ListView y3_ListView;
    private Button bt_his;
    private TextView tv_msgTag;
    private Y3QueryListAdapter adapter;
    private List<GetY3ListResponse.Y3QueryInfo> list = new ArrayList<GetY3ListResponse.Y3QueryInfo>();
    private String msgTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_y3_list);
        navigationBar.setTitle("外场查验信息");
        // The list view is looked up here rather than in initComp, and it is assigned before the
        // request is sent.
        y3_ListView = (ListView) findViewById(R.id.y3_list);
        getY3List();
        y3_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only rows whose inOutType is exactly "离场" react. The extra keys must match those
                // read by Y3QrCodeActivity, which draws nothing without a non-empty qrcodestring.
                if (list.get(position).inOutType.equals("离场")) {
                    Intent mIntent = new Intent(Y3QueryListActivity.this,
                            Y3QrCodeActivity.class);
                    mIntent.putExtra("cntr", list.get(position).gateOutCntrId);
                    mIntent.putExtra("qrcodestring",
                            list.get(position).gateOutQrCodeString);
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComp() {
        bt_his = (Button) findViewById(R.id.y3_history);
        tv_msgTag = (TextView) findViewById(R.id.content);
        bt_his.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // The navigation bar's left button closes this screen.
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取列表信息
     */
    private void getY3List() {
        GetY3ListRequest rs = new GetY3ListRequest();
        // Only the session id is sent; unlike the history request, no date is given.
        rs.sessionUniqueCode = LoginModel.getInstance().getSessionId();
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
                msgTag = res.msgTag;
                if ("S".equals(res.result)) {
                    // A non-empty msgTag hides the list view and shows the text instead, leaving
                    // the list field unchanged.
                    if (!TextUtils.isEmpty(msgTag)) {
                        tv_msgTag.setVisibility(View.VISIBLE);
                        y3_ListView.setVisibility(View.GONE);
                        tv_msgTag.setText(msgTag);
                    } else {
                        tv_msgTag.setVisibility(View.GONE);
                        y3_ListView.setVisibility(View.VISIBLE);
                        // The field is replaced before the adapter is built, so click positions
                        // and adapter rows refer to the same list.
                        list = res.y3InfoList;
                        adapter = new Y3QueryListAdapter(getActivity(), list);
                        y3_ListView.setAdapter(adapter);
                    }
                }
                // Timeout codes are handled even when result is not "S": TIME_OUT calls
                // onAutologin, and TIME_OUT_LOGIN opens YTLoginActivity.
                if ("TIME_OUT".equals(res.messageCode)) {
                    hiddenProgressBar();
                    onAutologin();
                } else if ("TIME_OUT_LOGIN".equals(res.messageCode)) {
                    pushActivity(YTLoginActivity.class, true);
                }
                // Any server message is toasted, whatever the outcome.
                if (!isEmpty(res.message)) {
                    toast(res.message);
                }
            }
        }, rs, new GetY3ListService(), CacheType.DEFAULT_NET);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.y3_history:
            pushActivity(Y3QrCodeHisListActivity.class, false);
            break;
        default:
            break;
        }
    }
}
