/*
 * Fetches one dock receipt's details for the etrId extra and shows either the label/content list
 * or a single message text. onCreate starts the request straight away. The asynchronous callback
 * hides the progress bar, then fills listView or tv_content (the views that initComp looks up) or
 * handles an expired session.
 */
package cn.garlador.etr;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetEtrDetailRequest;
import cn.ixvito.response.GetEtrDetailResponce;
import cn.ixvito.service.GetEtrDetailService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;

/**
 * 码头收据详情：按 "etrId" 查询并列出标签和内容；msgTag 不为空时显示它而不是列表。Without the extra the
 * request is sent with an empty etrId.
 */
public class EtrDetailInfoActivity extends DActivity {

    private ListView listView;
    private TextView tv_content;
    private EtrDetailInfoAdapter adapter;
    private String etrId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etr_detail_info);
        navigationBar.setTitle("码头收据详情");
        Bundle bundle = getIntent().getExtras();
        // Checking the value too keeps the empty default instead of storing a null etrId.
        if (bundle != null && bundle.getString("etrId") != null) {
            etrId = bundle.getString("etrId");
        }
        getEtrDetail();
    }

    @Override
    protected void initComp() {
        listView = (ListView) findViewById(R.id.list_view);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private void getEtrDetail() {
        GetEtrDetailRequest request = new GetEtrDetailRequest();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        request.etrId = etrId;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result means no response object came back; only a generic error toast is
                // shown.
                if (result == null) {
                    toast("系统异常，请联系管理员");
                    return;
                }
                GetEtrDetailResponce res = (GetEtrDetailResponce) result;
                // msgTag is checked first, so a message replaces the list even when result is "S".
                if (!isEmpty(res.msgTag)) {
                    listView.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(res.msgTag);
                } else if ("S".equals(res.result)) {
                    tv_content.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each successful reply; a null etrDetailInfoList is
                    // turned into an empty one inside it.
                    adapter = new EtrDetailInfoAdapter(getActivity(), res.etrDetailInfoList);
                    listView.setAdapter(adapter);
                } else {
                    // Outside success, TIME_OUT tries onAutologin, TIME_OUT_LOGIN reopens the
                    // login screen, and a non-empty server message is toasted after either.
                    if ("TIME_OUT".equals(res.messageCode)) {
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(res.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    if (!isEmpty(res.message)) {
                        toast(res.message);
                    }
                }
            }
        }, request, new GetEtrDetailService(), CacheType.DEFAULT_NET);
    }
}
