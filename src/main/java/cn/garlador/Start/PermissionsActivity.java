/*
 * Shows the permission explanation screen; its grant button asks for six runtime permissions in a
 * single request, and the reply to that request opens the login screen.
 */
package cn.garlador.Start;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.garlador.DActivity;
import cn.garlador.Login.YTLoginActivity;
import cn.garlador.R;

/**
 * First run: explains the runtime permissions that the app uses and asks for them, then leads
 * on to the login screen whatever the answer.
 */
public class PermissionsActivity extends DActivity {

    /**
     * Lets onRequestPermissionsResult ignore replies to any other permission request.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 112;
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.CAMERA
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("权限说明");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six are asked for at once; the system answers later through
                // onRequestPermissionsResult, not here.
                ActivityCompat.requestPermissions(PermissionsActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // grantResults is not read, so the login screen opens after grants and denials alike;
            // true is passed on to DActivity.pushActivity.
            pushActivity(YTLoginActivity.class, true);
        }
    }
}
