/*
 * Shows the exit QR code and the containers it covers, and refreshes them on a timer while the
 * screen is open. onCreate raises the window to full brightness, fetches once, and posts runnable,
 * which fetches again and reposts itself every qrCodeRefershTimeNum minutes. The back button and
 * onDestroy both remove the pending callback, and onDestroy also hands brightness back to the
 * system. Each request sets firstFlag to "Y" only for the first fetch of this activity instance. A
 * success response rebuilds the list adapter, shows car_num from LoginModel and redraws
 * qrCodeString as a bitmap.
 */
package cn.garlador.etr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.ixvito.request.GetQrCodeRequest;
import cn.ixvito.response.GetEtrQrCodeListResponse;
import cn.ixvito.service.GetEtrQrCodeService;
import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;
import cn.garlador.model.LoginModel;
import cn.garlador.modification.vo.QRCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class QrCodeToOutGateActivity extends DActivity {

    private ListView listView;
    QrCodeToOutGateAdapter adapter;
    private ImageView qrcodeImageView;
    private String qrCodeContent = "";
    /**
     * onCreate sets this field to an empty response, but the callback works with its own local of
     * the same name and never updates it.
     */
    GetEtrQrCodeListResponse getEtrQrCodeListResponse;
    List<GetEtrQrCodeListResponse.EtrQrCodeList> list = new ArrayList<>();
    QRCodeUtil mUtil;
    private TextView tv_tractNo;
    /**
     * Counted in minutes: the default 3 gives a delay of 3 * 1000 * 60 = 180000 ms.
     */
    private int qrCodeRefershTimeNum = 3;//定时接口调用默认3分钟
    /**
     * Counts requests made by this instance only, so a new activity instance sends "Y" again.
     */
    private int requestCount = 0; //请求次数，首次请求时firstFlag为Y

    /**
     * Created with the activity on the main thread, so it is bound to the main Looper and runnable
     * can touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //二维码界面将屏幕亮度调到最大
        setWindowBrightness(getActivity(), 1.0F);
        setContentView(R.layout.activity_qrcode_outgate_layout);
        navigationBar.setTitle("扫码离场");

        getEtrQrCodeListResponse = new GetEtrQrCodeListResponse();
        getQrCodeInfo();
        // The first timed refresh is queued right after the initial request, using the interval
        // value held at this moment.
        handler.postDelayed(runnable, qrCodeRefershTimeNum * 1000 * 60);//按刷新间隔定时执行runnable

    }

    /**
     * Being a field initializer, runnable exists before onCreate posts it. It reposts itself with
     * the current qrCodeRefershTimeNum, so a server-given interval applies from the next cycle.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getQrCodeInfo();
            handler.postDelayed(this, qrCodeRefershTimeNum * 1000 * 60);
        }
    };

    @Override
    protected void initComp() {
        qrcodeImageView = (ImageView) findViewById(R.id.qrcode);
        listView = (ListView) findViewById(R.id.qrcode_listview);
        tv_tractNo = (TextView) findViewById(R.id.tv_tractNo);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭Handler对象的定时轮询
                Log.e("二维码生成","----------handler 关闭定时轮询----------");
                // Drops the pending refresh so no further fetch is queued after leaving; onDestroy
                // removes it again, and removing a callback that is not posted does nothing.
                if(runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                finish();
            }
        });
    }

    private void getQrCodeInfo() {
        GetQrCodeRequest getQrCodeRequest = new GetQrCodeRequest();
        getQrCodeRequest.sessionUniqueCode = LoginModel.getInstance().getSessionId();
        // The first call makes the count 1 and sends "Y"; the second makes it 2 and sends "N", as
        // does every later call.
        requestCount = requestCount + 1;
        if (requestCount == 1) {
            getQrCodeRequest.firstFlag = "Y";
        } else {
            getQrCodeRequest.firstFlag = "N";
        }
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                // Runs for null results too, so the progress bar never stays up.
                hiddenProgressBar();
                if (result == null)
                    return;
                GetEtrQrCodeListResponse getEtrQrCodeListResponse = (GetEtrQrCodeListResponse) result;
                if (!isEmpty(getEtrQrCodeListResponse.qrCodeRefershTimeNum)) {
                    // The server may override the interval in minutes. The new value takes effect
                    // when runnable next reposts itself.
                    qrCodeRefershTimeNum = Integer.parseInt(getEtrQrCodeListResponse.qrCodeRefershTimeNum);
                }
                if ("S".equals(getEtrQrCodeListResponse.result)) {
                    // Each success builds a new adapter over the newly received list, replacing
                    // the previous rows.
                    list = getEtrQrCodeListResponse.etrCntrInfoList;
                    adapter = new QrCodeToOutGateAdapter(getActivity(), list);
                    listView.setAdapter(adapter);

                    //拖车号码展示
                    tv_tractNo.setText(LoginModel.getInstance().car_num);

                    mUtil = new QRCodeUtil(getActivity());
                    qrCodeContent = getEtrQrCodeListResponse.qrCodeString.toString();
                    // The image is redrawn from the latest qrCodeString on every successful
                    // refresh.
                    qrcodeImageView.setImageBitmap(mUtil.Create2DCode(qrCodeContent, 180));

                } else {
                    // TIME_OUT logs in again automatically, while TIME_OUT_LOGIN opens the login
                    // screen; in either case a non-empty message is toasted.
                    if ("TIME_OUT".equals(getEtrQrCodeListResponse.messageCode)) {
                        //登录超时自动重新登录逻辑
                        hiddenProgressBar();
                        onAutologin();
                    } else if ("TIME_OUT_LOGIN".equals(getEtrQrCodeListResponse.messageCode)) {
                        pushActivity(YTLoginActivity.class, true);
                    }
                    if (!isEmpty(getEtrQrCodeListResponse.message))
                        toast(getEtrQrCodeListResponse.message);
                }
            }
        }, getQrCodeRequest, new GetEtrQrCodeService(), CacheType.DEFAULT_NET);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭定时轮询
        Log.e("二维码生成","----------handler 关闭定时轮询----------");
        if(runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // -1.0F leaves brightness to the system setting again, undoing the 1.0F set in onCreate.
        setWindowBrightness(getActivity(),-1.0F);
    }

    /**
     * 修改屏幕亮度
     * @param activity
     * @param brightness
     */
    private void setWindowBrightness(Activity activity, float brightness) {
        // The change reaches only this window and takes effect when the edited attributes are set
        // back.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }
}
