/*
 * First step of editing a declaration. The user types or scans a booking number and an acceptance
 * number, and picks the kind of declaration to edit from a PopDialog_operation. Both scan icons
 * start the same barcode scanner, and the shared isorder_zxing flag decides which field receives
 * the scanned text. The check button sends the chosen index and both texts to
 * ModificationListActivity as Intent extras. It also stores the two texts in the ModifyTJModel
 * singleton, which that list screen reads for its 提吉柜 query.
 */
package cn.garlador.modification;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.ui.listener.IMediaScannerListener;
import cn.garlador.DActivity;
import cn.garlador.R;
import cn.garlador.home.YtHomeActivity;
import cn.garlador.model.ModifyTJModel;
import cn.garlador.query.vo.PopDialog_operation;

/**
 * Class Description:修改申报1--查询信息
 */
public class ModificationActivity extends DActivity implements View.OnClickListener {

    private EditText cabinOrder;
    private EditText acceptingNum;
    private ImageView cabinOrderQRCode;
    private ImageView acceptingNumQRCode;
    private Button btnCheck;
    private TextView operationTv;
    private PopDialog_operation dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification);
        navigationBar.setTitle("申报修改");

    }

    @Override
    protected void initComp() {
        cabinOrder = (EditText) findViewById(R.id.activity_apply_for_modification_cabin_order);
        acceptingNum = (EditText) findViewById(R.id.activity_apply_for_modification_accepting_num);
        cabinOrderQRCode = (ImageView) findViewById(R.id.activity_apply_for_modification_cabin_order_qrcode);
        acceptingNumQRCode = (ImageView) findViewById(R.id.activity_apply_for_modification_accepting_num_qrcode);
        btnCheck = (Button) findViewById(R.id.activity_apply_for_modification_btn_check);
        operationTv = (TextView) findViewById(R.id.activity_apply_for_modification_operation);

        dialog = new PopDialog_operation(this);

    }

    @Override
    protected void initListener() {
        changeToUpper(cabinOrder);
        changeToUpper(acceptingNum);
        cabinOrderQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is set before the scanner launches so that mediaScannerResult later writes
                // into the booking number field; the other icon clears it to target the acceptance
                // number.
                isorder_zxing = true;
                startBarcodeScanner();
            }
        });

        acceptingNumQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isorder_zxing = false;
                startBarcodeScanner();
            }
        });

        setMediaScannerListener(new IMediaScannerListener() {
            @Override
            public void mediaScannerResult(String data) {
                // A null scan only shows a retry toast. Otherwise the trimmed text overwrites
                // whichever field the most recently tapped icon selected.
                if (data == null) {
                    toast("数据为空,请重新扫描");
                } else {
                    if (isorder_zxing) {
                        cabinOrder.setText(data.toString().trim());
                    } else {
                        acceptingNum.setText(data.toString().trim());
                    }
                }
            }
        });

        navigationBar.leftBtn.setOnClickListener(this);
        navigationBar.rightBtn.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        operationTv.setOnClickListener(this);
        dialog.setOnChoiceCheckedListener(new PopDialog_operation.OnChoiceCheckedListener() {
            @Override
            public void onChoiceChecked(int i, int type) {
                // Index 0 means 提吉柜 and 1 means 还重柜, matching SHOWING_TJ and SHOWING_HZ in
                // ModificationListActivity. Any other index is still stored but leaves the label
                // unchanged.
                operationIndex = i;
                switch (i) {
                    case 0:
                        operationTv.setText("提吉柜");
                        break;
                    case 1:
                        operationTv.setText("还重柜");
                        break;
                }
            }

            @Override
            public void onDateSelected(int year, int month, int day, int type) {

            }
        });
    }

    /**
     * This stays 0 until a choice is made, so pressing check without picking an operation requests
     * the 提吉柜 list.
     */
    private int operationIndex;
    // 扫码结果填入订舱号(true)或受理号(false)
    private boolean isorder_zxing = true;

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == navigationBar.leftBtn) {
            versionControl();
        } else if (v == navigationBar.rightBtn) {
            pushActivity(YtHomeActivity.class, true);
        } else if (v == btnCheck) {
            // The extras carry the raw field text, which may be empty. The list screen uses these
            // extras for the 还重柜 query and the ModifyTJModel copies set below for the 提吉柜 query.
            Intent intent = new Intent(this, ModificationListActivity.class);
            intent.putExtra("ExtraFlag", operationIndex);
            intent.putExtra("ExtraBookingNo", cabinOrder.getText().toString());
            intent.putExtra("ExtraAcceptingNo", acceptingNum.getText().toString());

            ModifyTJModel.getInstance().cabinOrd = cabinOrder.getText().toString();
            ModifyTJModel.getInstance().cabinSeq = acceptingNum.getText().toString();
            pushActivity(intent);
        } else if (v == operationTv) {
            dialog.showDefaultWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back runs versionControl, and the key event is still passed on to the superclass handler
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            versionControl();
        }

        return super.onKeyDown(keyCode, event);
    }

}
