/*
 * Shows the feature introduction page from a fixed web address in a WebView with JavaScript
 * enabled. The WebViewClient set in initListener shows the progress bar when a page starts loading
 * and hides it when loading finishes. It also shows a toast on a load error, and the back key
 * steps back through the WebView's history before it leaves the screen.
 */
package cn.garlador.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.garlador.DActivity;
import cn.garlador.R;

/**
 * 功能介绍
 */
public class YtFunctionIntroductionActivity extends DActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_introduction);
    }

    @Override
    protected void initComp() {
        navigationBar.setTitle("功能介绍");
        webview = (WebView) findViewById(R.id.webView);
        // 获得设置对象
        WebSettings settings = webview.getSettings();
        // 支持js脚本
        settings.setJavaScriptEnabled(true);
        webview.loadUrl("https://portal.example/app//common/mobile_help/intro.action");
    }

    @Override
    protected void initListener() {
        webview.setWebViewClient(new WebViewClient(){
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
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                toast("加载失败，请重新加载...");
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has earlier pages. On the first page the key
        // goes to super and the normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
