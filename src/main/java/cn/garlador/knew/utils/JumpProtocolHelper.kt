package cn.garlador.knew.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Links from the app's web pages: web links stay in the WebView; any other protocol (tel:, sms:,
 * mailto:, an app's own scheme...) is handed to the system, which opens the app that handles it.
 */
object JumpProtocolHelper {

    private val WEB_SCHEMES = setOf("http", "https", "file", "about", "data", "javascript")

    /**
     * @return true if the link was handled here (the WebView must not load it), false if the
     * WebView should load it itself.
     */
    @JvmStatic
    fun jump(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty() || url == "null") {
            return false
        }
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.toLowerCase()
        if (scheme == null || scheme in WEB_SCHEMES) {
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Nothing on the phone opens this protocol; the WebView could not load it either.
            Log.w("JumpProtocolHelper", "no app for $url")
        }
        return true
    }
}
