/*
 * Callback base that turns a raw service result into onSuccess, onFail and onEnd calls, with
 * optional toasts and a progress bar. Constructing it shows the progress bar when the context is a
 * BaseActivity, and callback hides it after the hooks run. The context is held weakly, so toasts
 * and the bar are skipped once it has been collected.
 */
package cn.garlador.knew.network

import android.content.Context
import android.widget.Toast
import cn.android_mobile.core.base.BaseActivity
import cn.android_mobile.core.net.IBasicAsyncTask
import java.lang.ref.WeakReference

abstract class KSimpleAsyncTask<T : KBaseServiceResponse> @JvmOverloads constructor(context: Context?, private val showLoading: Boolean = true, private val showToastOnFail: Boolean = true) : IBasicAsyncTask {
    /**
     * Declared before init, so the weak reference is already set when init reads context.
     */
    private val contextRef = WeakReference<Context>(context)
    private val context: Context? get() = contextRef.get()

    override fun callback(result: Any?) {
        // A null result shows the generic error toast and then also reaches onFail(null), which
        // falls back to its own default message.
        if (result == null) {
            if (showToastOnFail && context != null) {
                Toast.makeText(context, "系统异常，请联系管理员", Toast.LENGTH_SHORT).show()
            }
            onFail(null)
            onEnd(false, null)
            hideLoading();
            return
        }
        if (result is KBaseServiceResponse) {
            // TX_C010 shows the server's message whether or not the result counts as a success.
            if (result.messageCode == "TX_C010") {
                if (!result.message.isNullOrEmpty() && context != null) {
                    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                }
            }

            if (result.isSuccess()) {
                onSuccess(result as T)
            } else {
                onFail(result as T)
            }
            onEnd(result.isSuccess(), result as T)
        } else {
            onFail(null)
            onEnd(false, null)
        }
        hideLoading();
    }

    init {
        if (showLoading && context is BaseActivity) {
            (context as BaseActivity).runOnUiThread {
                (context as BaseActivity).displayProgressBar()

            }
        }
    }

    open fun onFail(baseResponse: T?) {
        if (showToastOnFail && context != null) {
            val message = baseResponse?.message ?: "请求失败"
            if (!message.isEmpty()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    open fun onEnd(isSuccess: Boolean, baseResponse: T?) {

    }

    private fun hideLoading() {
        if (showLoading && context is BaseActivity) {
            (context as BaseActivity).runOnUiThread {
                (context as BaseActivity).hiddenProgressBar()

            }
        }
    }

    abstract fun onSuccess(response: T);
}
