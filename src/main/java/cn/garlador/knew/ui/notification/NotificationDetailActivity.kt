/*
 * Displays one notification's details in a Tencent X5 WebView, fetched by the id handed to start.
 * onViewReady configures the WebView, installs a client that passes links to JumpProtocolHelper,
 * and then requests NotificationDetailsService. On success the title goes to the navigation bar
 * and the content, wrapped by wrapHtml, is loaded as HTML.
 */
package cn.garlador.knew.ui.notification

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import cn.garlador.DActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.NotificationDetailsRequest
import cn.garlador.knew.network.NotificationDetailsResponse
import cn.garlador.knew.network.NotificationDetailsService
import cn.garlador.knew.utils.JumpProtocolHelper
import cn.garlador.knew.utils.wrapHtml
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class NotificationDetailActivity : KBaseActivity() {
    companion object {

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, id: String?, newTask: Boolean = context !is Activity) {
            val intent: Intent = Intent(context, NotificationDetailActivity::class.java)
                .putExtra("id", id)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Read lazily from mBundle on first use, which is when the details request is built in
     * onViewReady; it is null if the extra is absent.
     */
    private val id by lazy { mBundle?.getString("id") }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(18)
    override fun onViewReady() {
        super.onViewReady()

        findViewById<WebView>(R.id.web).getSettingsExtension()?.setContentCacheEnable(true)
        findViewById<WebView>(R.id.web).getSettings()?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        findViewById<WebView>(R.id.web).getSettings()?.setUseWideViewPort(true)
        findViewById<WebView>(R.id.web).getSettings()?.setLoadWithOverviewMode(true)
        findViewById<WebView>(R.id.web).getSettings()?.setDisplayZoomControls(false)
        findViewById<WebView>(R.id.web).getSettings()?.setBuiltInZoomControls(false)
        findViewById<WebView>(R.id.web).getSettings()?.setUseWideViewPort(true)
        findViewById<WebView>(R.id.web).getSettings()?.setLoadWithOverviewMode(true)

        // JavaScript, DOM storage and database support are switched on so that scripts inside the
        // notification HTML can run.
        findViewById<WebView>(R.id.web).getSettings()?.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.web).getSettings()?.setDomStorageEnabled(true)
        findViewById<WebView>(R.id.web).getSettings()?.setDatabaseEnabled(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0: always allow mixed content
            findViewById<WebView>(R.id.web).getSettings()?.setMixedContentMode(0)
        }

        findViewById<WebView>(R.id.web).setWebChromeClient(WebChromeClient())

        // Both overloads send the URL to JumpProtocolHelper.jump, and true from it consumes the
        // navigation; any other URL falls through to the default WebView handling.
        findViewById<WebView>(R.id.web).setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (JumpProtocolHelper.jump(mContext, url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // With a null request, request?.url is null and toString turns it into the text
                // "null", which is what jump then receives.
                if (JumpProtocolHelper.jump(mContext, request?.url.toString())) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        })

        NotificationDetailsService().async(
            this, NotificationDetailsRequest(id),
            object : KSimpleAsyncTask<NotificationDetailsResponse>(mContext) {
                override fun onSuccess(response: NotificationDetailsResponse) {
                    DActivity.navigationBar.setTitle(response.notificationTitle)
                    // Content is loaded as an HTML string after wrapHtml, not from a URL, with the
                    // text/html type and utf-8 encoding given explicitly.
                    findViewById<WebView>(R.id.web).loadData(
                        response.notificationContent.wrapHtml(),
                        "text/html", "utf-8"
                    )
                }
            }
        )
    }

    override fun getLayoutId() = R.layout.activity_notification_detail
}
