/*
 * Shows the logged-in user's container gate movement list and controls access to the scan-to-exit
 * screen. onCreate sends one list request with the session id from LoginModel. The async callback
 * stores btnState and msgTag for later taps, colors the exit button, saves urlYesinfo on
 * LoginModel, and then either fills the ListView through EtrOperationListAdapter or shows the
 * server message in its place. onClick reads the stored btnState, so the exit button opens
 * QrCodeToOutGateActivity whenever btnState is "Y", and that includes taps made before any
 * response arrives. On a session timeout the user is logged in again automatically or sent to the
 * login screen.
 */
package cn.garlador.etr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetEtrOperationListRequest;
import cn.ixvito.response.GetEtrOperationListResponce;
import cn.ixvito.service.GetEtrListService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 码头出入场服务-箱动态列表
 */

public class EtrOperationListActivity extends DActivity implements View.OnClickListener {
    private ListView etrListView;
    private Button etrHistoryButton;
    private Button outgateButton;//扫码出场
    private TextView msgTv;

    private EtrOperationListAdapter etrOperationListAdapter;
    /**
     * Replaced by the server's list on success, and the adapter wraps that same reference, so
     * myItemClickListener's position lookup matches the rows shown.
     */
    private List<GetEtrOperationListResponce.EtrOperationMsg> etrOperationMsgList = new ArrayList<>();

    /**
     * Starts as "Y", so the exit button works before the first response arrives; each response
     * overwrites it, including with null.
     */
    private String btnState = "Y";
    /**
     * Holds the response's msgTag, which is toasted when the exit button is refused; an empty
     * value gives no toast.
     */
    private String btnMessage = "";
    private String etrId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etr_operation);
        navigationBar.setTitle("码头收据");
        // A ListView keeps only one item click listener, and initListener sets MyListClickListener
        // on the same view, so whichever of the two calls runs last decides what a row tap does.
        etrListView.setOnItemClickListener(myItemClickListener);
        GetEtrOperationList();
    }

    @Override
    protected void initComp() {
        etrListView = (ListView) findViewById(R.id.etr_list);
        etrHistoryButton = (Button) findViewById(R.id.etr_history);
        outgateButton = (Button) findViewById(R.id.outgate);
        msgTv = (TextView) findViewById(R.id.content);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        etrHistoryButton.setOnClickListener(this);
        outgateButton.setOnClickListener(this);
        etrListView.setOnItemClickListener(MyListClickListener);
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取出入场服务-箱动态列表信息
    private void GetEtrOperationList() {
        GetEtrOperationListRequest request = new GetEtrOperationListRequest();
        request.sessionUniqueCode = LoginModel.getInstance().getSessionId();

        displayProgressBar();
        async(new IBasicAsyncTask() {
            private boolean firstCall = true;

            public void callback(Object result) {
                // Hidden first, so the progress bar also disappears when the result is null and
                // nothing else happens.
                hiddenProgressBar();
                if (result == null)
                    return;

                GetEtrOperationListResponce getEtrOperationListResponce = (GetEtrOperationListResponce) result;
                // Only "Y" gives the blue background; any other value, null included, gives the
                // gray one.
                btnState = getEtrOperationListResponce.btnState;
                btnMessage = getEtrOperationListResponce.msgTag;
                // Stored on the shared LoginModel singleton, so it outlives this activity.
                LoginModel.getInstance().urlYesinfo = getEtrOperationListResponce.urlYesinfo;
                if ("Y".equals(btnState)) {
                    outgateButton.setBackgroundResource(R.drawable.round_rec_blue_bg);
                } else {
                    outgateButton.setBackgroundResource(R.drawable.round_rec_gray_bg);
                }

                // A non-empty msgTag hides the list and shows the response's message text, not the
                // msgTag itself.
                if (getEtrOperationListResponce.msgTag.isEmpty() && getEtrOperationListResponce.msgTag.equals("")) {

                } else {
                    msgTv.setVisibility(View.VISIBLE);
                    msgTv.setText(getEtrOperationListResponce.message);
                    etrListView.setVisibility(View.GONE);
                }

                // This branch undoes the step above, so a response with result "S", msgTag "X" and
                // message "" still ends up showing the list rather than the message view.
                if ("S".equals(getEtrOperationListResponce.result) &&
                        getEtrOperationListResponce.message.isEmpty()) {
                    hiddenProgressBar();
                    msgTv.setVisibility(View.GONE);
                    etrListView.setVisibility(View.VISIBLE);
                    etrOperationMsgList = getEtrOperationListResponce.etrInfoList;
                    etrOperationListAdapter = new EtrOperationListAdapter(getActivity(), etrOperationMsgList);
                    etrListView.setAdapter(etrOperationListAdapter);
                } else {
                    // TIME_OUT logs in again automatically, while TIME_OUT_LOGIN opens the login
                    // screen with the flag set to true; in every non-success case a non-empty
                    // message is also toasted.
                    if ("TIME_OUT".equals(getEtrOperationListResponce.messageCode)) {
                        //登录超时自动重新登录逻辑
                        hiddenProgressBar();
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(getEtrOperationListResponce.messageCode)) {
                        pushActivity(cn.garlador.Login.YTLoginActivity.class, true);
                    }
                    if (!isEmpty(getEtrOperationListResponce.message)) {
                        toast(getEtrOperationListResponce.message);
                    }
                }
            }
        }, request, new GetEtrListService(), CacheType.DEFAULT_NET);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etr_history://码头收据历史查询
                pushActivity(EtrOperationHistoryListActivity.class, false);
                break;
            case R.id.outgate://扫码出场
                // Uses the btnState from the latest response; any value other than "Y" only toasts
                // btnMessage.
                if ("Y".equals(btnState)) {
                    pushActivity(QrCodeToOutGateActivity.class, false);
                } else {
                    if (!btnMessage.isEmpty()) {//不可出场时的提示
                        toast(btnMessage);
                    }
                }
                break;
            default:
                break;
        }
    }

    public AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes etrOperationMsgList, and the row's etrId reaches the detail
            // screen under the key "etrId".
            String etrID = etrOperationMsgList.get(position).etrId;
            Bundle bundle = new Bundle();
            bundle.putString("etrId", etrID);
            Intent intent = new Intent(getActivity(), EtrDetailInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    //ListView绑定监听事件
    public AdapterView.OnItemClickListener MyListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the detail screen with no extras, so it gets no etrId from this path.
            pushActivity(EtrDetailInfoActivity.class, false);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears keep-screen-on for this window when the activity is torn down.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
