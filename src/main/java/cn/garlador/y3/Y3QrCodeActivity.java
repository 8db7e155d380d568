/*
 * Shows a QR code and its cntr text at full screen brightness. Both values arrive as the intent
 * extras "qrcodestring" and "cntr", and QRCodeUtil renders the code text to a bitmap for the image
 * view. Brightness is forced to maximum on create and handed back to the system on destroy.
 */
package cn.garlador.y3;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.modification.vo.QRCodeUtil;

public class Y3QrCodeActivity extends DActivity {

    private ImageView y3_imageview;
    private TextView y3_cntr;
    private String qrcodeString;
    private String cntr;
    QRCodeUtil mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowBrightness(getActivity(), 1f);// 调节亮度
        setContentView(R.layout.activity_qrcode_out);
        navigationBar.setTitle("扫码离场");

        // Without a non-empty qrcodestring extra nothing is drawn and the cntr text stays unset.
        // y3_cntr and y3_imageview are only assigned in initComp, so it must have run by this
        // point.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("qrcodestring"))) {
            cntr = getIntent().getStringExtra("cntr");
            qrcodeString = getIntent().getStringExtra("qrcodestring");
            y3_cntr.setText(cntr);
            mUtil = new QRCodeUtil(getActivity());
            y3_imageview.setImageBitmap(mUtil.Create2DCode(qrcodeString, 180));
        }
    }

    private void setWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);// 设置亮度
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComp() {
        y3_cntr = (TextView) findViewById(R.id.y3_cntr);
        y3_imageview = (ImageView) findViewById(R.id.qrcode);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A value of -1 removes the window's brightness override, so the system setting applies
        // again.
        setWindowBrightness(getActivity(), -1f);// 调回亮度
    }
}
