/*
 * Shows the appointment rule text in an embedded WebView. The screen first configures the WebView
 * and its client. It then asks DeclOrderRuleService for the rule content, wraps that content as
 * HTML and loads it directly into the view. Links tapped inside the page go to JumpProtocolHelper
 * first, and the WebView follows them itself only when the helper declines. The settings and
 * client are set before the request is sent, so they are already in place when the response
 * arrives.
 */
package cn.garlador.knew.ui.appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build

import cn.garlador.DActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.DeclOrderRuleResponse
import cn.garlador.knew.network.DeclOrderRuleService
import cn.garlador.knew.network.KBaseServiceRequest
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.utils.JumpProtocolHelper
import cn.garlador.knew.utils.wrapHtml

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.activity_appointment_rule.*

class AppointmentRuleActivity() : KBaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, newTask: Boolean = context !is Activity) {
            context.startActivity(Intent(context, AppointmentRuleActivity::class.java).apply {
                if (newTask) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.setTitle("预约规则说明")
        // 开启缓存
        web.settingsExtension?.setContentCacheEnable(true)
        // Single-column layout, a wide viewport and overview mode together make the loaded rule
        // page fit the screen width, and the zoom controls are switched off.
        web.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        web.settings?.useWideViewPort = true
        web.settings?.loadWithOverviewMode = true
        web.settings?.displayZoomControls = false
        web.settings?.builtInZoomControls = false
        web.settings?.useWideViewPort = true
        web.settings?.loadWithOverviewMode = true
        web.settings?.javaScriptEnabled = true
        web.settings?.domStorageEnabled = true
        web.settings?.databaseEnabled = true
        if (Build.VERSION.SDK_INT >= 21) {
            web.settings?.mixedContentMode = 0
        }
        web.webChromeClient = WebChromeClient()
        web.webViewClient = object : WebViewClient() {
            // Both overloads are overridden so links are routed whichever callback the WebView
            // uses. Returning true means the helper handled the link, and the WebView does not
            // load it.
            override fun shouldOverrideUrlLoading(
                    webView: WebView?,
                    url: String?
            ): Boolean {
                if (JumpProtocolHelper.jump(mContext, url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(webView, url)
            }

            override fun shouldOverrideUrlLoading(
                    webView: WebView?,
                    webResourceRequest: WebResourceRequest?
            ): Boolean {
                // If the request is null, the safe call yields null and toString() turns it into
                // the text "null", which the helper then receives.
                if (JumpProtocolHelper.jump(mContext, webResourceRequest?.url.toString())) {
                    return true
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }
        }

        val req = KBaseServiceRequest()
        // Only success is handled here. Any other outcome is left to KSimpleAsyncTask's own
        // behaviour.
        DeclOrderRuleService().async(this, req, object : KSimpleAsyncTask<DeclOrderRuleResponse>(mContext) {
            override fun onSuccess(response: DeclOrderRuleResponse) {
                // loadData takes the wrapped string as an inline HTML document rather than as a
                // URL, so no page is fetched for it.
                val data = response.ruleContent.wrapHtml()
                web.loadData(data, "text/html", "utf-8")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appointment_rule
    }
}
