// Stand-in for the app's private base framework (cn.android_mobile): the screen template. setContentView
// puts the layout under a navigation bar and runs initComp, initListener and initData; async runs a
// service off the UI thread and calls back on it; plus progress bar, toast, scanner and small helpers.
package cn.android_mobile.core.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;

public abstract class BaseActivity extends BasicActivity {
    /** Request code of the scanner started by startBarcodeScanner. */
    public static final int REQUEST_SCAN = 0x5CA;
    /** The bar of the screen last shown (the callers read it as a static field). */
    public static NavigationBar navigationBar;

    protected String TAG = getClass().getSimpleName();
    protected LayoutInflater inflater;
    protected View bodyView;
    protected boolean isResume;

    private NavigationBar ownBar;
    private View progress;
    private IMediaScannerListener mediaScannerListener;
    private long lastBackPress;

    protected abstract void initComp();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        ownBar = new NavigationBar(this);
        navigationBar = ownBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        navigationBar = ownBar;
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(ownBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyView = inflater.inflate(layoutResID, column, false);
        column.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout root = new FrameLayout(this);
        root.addView(column);
        ProgressBar bar = new ProgressBar(this);
        FrameLayout veil = new FrameLayout(this);
        veil.setBackgroundColor(Color.parseColor("#40000000"));
        veil.setClickable(true);
        veil.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        veil.setVisibility(View.GONE);
        progress = veil;
        root.addView(veil, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
        initComp();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        navigationBar = ownBar;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ownBar.setTitle(String.valueOf(title));
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void async(IBasicAsyncTask cb, ServiceRequest req, Service svc) {
        async(cb, req, svc, CacheType.DEFAULT_NET);
    }

    public void async(IBasicAsyncTask cb, ServiceRequest req, Service svc, CacheType ct) {
        new BasicAsyncTask(req, svc, ct, cb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void displayProgressBar() {
        if (progress != null) progress.setVisibility(View.VISIBLE);
    }

    public void hiddenProgressBar() {
        if (progress != null) progress.setVisibility(View.GONE);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public boolean isEmpty(TextView tv) {
        return tv == null || tv.getText().length() == 0;
    }

    public void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null) imm.hideSoftInputFromWindow((focus != null ? focus : getWindow().getDecorView()).getWindowToken(), 0);
    }

    /** Back twice within two seconds leaves the app. */
    public void exitAppWithToast() {
        long now = System.currentTimeMillis();
        if (now - lastBackPress > 2000) {
            lastBackPress = now;
            toast("再按一次退出程序");
        } else {
            moveTaskToBack(true);
            finish();
        }
    }

    public void setMediaScannerListener(IMediaScannerListener listener) {
        mediaScannerListener = listener;
    }

    /** Scanning is a camera's job: the system's scanner activity is asked for the code. */
    public void startBarcodeScanner() {
        try {
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            toast("没有可用的扫码程序");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && mediaScannerListener != null) {
            mediaScannerListener.mediaScannerResult(data == null ? null : data.getStringExtra("SCAN_RESULT"));
        }
    }
}
