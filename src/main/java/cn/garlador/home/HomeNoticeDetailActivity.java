/*
 * Shows an announcement web page in a WebView inside the activity_help_center_main layout, with a
 * text-only back button in the navigation bar. A WebViewClient shows the progress bar while a page
 * loads and hides it when loading finishes. It shows a retry toast when a load fails. The back key
 * steps through the WebView's history before any default handling.
 */
package cn.garlador.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.garlador.DActivity;
import cn.garlador.R;

public class HomeNoticeDetailActivity extends DActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center_main);
    }

    @Override
    protected void initComp() {

        navigationBar.setTitle("公告");
        // Clears the icons on both sides and the left button's background so the left button shows
        // only the text label set next.
        navigationBar.setLeftIcon(null, null, null, null);
        navigationBar.leftBtn.setBackgroundResource(0);
        navigationBar.setRightIcon(null, null, null, null);
        navigationBar.setTextLeftButton("返回");
        webview = (WebView) findViewById(R.id.webView_help);
        // 设置支持js
        webview.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before this call, so scripts on the announcement page can run from
        // the first load.
        webview.loadUrl("https://portal.example/pas//common/mobile_help/announce.action");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // 设置Web视图
        webview.setWebViewClient(new WebViewClient() {

            // The progress bar calls are paired across onPageStarted and onPageFinished, so it
            // stays visible from the start of a load until that load finishes.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                displayProgressBar();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hiddenProgressBar();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                toast("加载失败，请重试...");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back returns to the previous page and the event is
        // consumed. Only when there is no history does the key reach the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
