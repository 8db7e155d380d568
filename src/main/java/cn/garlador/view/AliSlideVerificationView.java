package cn.garlador.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.android_mobile.toolkit.Lg;
import cn.garlador.R;
import cn.garlador.knew.utils.KSpHelper;

/**
 * Slide verification shown over the current screen. It loads the verification page
 * (KSpHelper.getSVCConfig().svcUrlHtml) in a WebView; when the user passes, the page calls
 * window.testInterface.getSlideData(json) with the sessionId, token and sig, and the callback gets
 * them. The caller hides the view with hide().
 */
public class AliSlideVerificationView extends FrameLayout {

    /** Name under which the page finds the app's interface. */
    public static final String JS_INTERFACE_NAME = "testInterface";

    public interface Callback {
        void onVerified(AliSlideVerificationView view, CallbackData data);
    }

    private Callback callback;
    private WebView webView;

    public static void show(Activity activity, Callback callback) {
        AliSlideVerificationView view = new AliSlideVerificationView(activity);
        view.callback = callback;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.bringToFront();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public AliSlideVerificationView(Context context) {
        super(context);
        setBackgroundResource(R.color.dim);
        // Keeps touches on the dimmed area from reaching the screen beneath.
        setClickable(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ali_slide_verification, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.space_10);
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        addView(rootView, layoutParams);

        rootView.findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        webView = (WebView) rootView.findViewById(R.id.web_slide);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        webView.loadUrl(KSpHelper.getSVCConfig().getSvcUrlHtml());
    }

    /**
     * Does nothing if the view is not shown.
     */
    public void hide() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
            webView.destroy();
        }
    }

    public class JsInterface {
        /**
         * Called by the page (on the WebView's JavaScript thread) with the verification result,
         * e.g. {"sessionId":"...","token":"...","sig":"..."}.
         */
        @JavascriptInterface
        public void getSlideData(String json) {
            Lg.print("AliSlideVerificationView", "getSlideData: " + json);
            final CallbackData data;
            try {
                data = new Gson().fromJson(json, CallbackData.class);
            } catch (JsonSyntaxException e) {
                Lg.print("AliSlideVerificationView", "bad slide data: " + e.getMessage());
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (data != null && callback != null && getParent() != null) {
                        callback.onVerified(AliSlideVerificationView.this, data);
                    }
                }
            });
        }
    }
}
