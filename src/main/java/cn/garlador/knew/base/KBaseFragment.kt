/*
 * Base fragment that hands getLayoutId to the parent's create method. It passes the parent's view
 * to assignView in initComp and runs onViewReady in onActivityCreated. autologin works like the
 * activity version: it fills a LoginRequest from the LoginModel singleton and runs it
 * asynchronously with LoginService. On a "S" result it saves the session id and starts the
 * geofence service. The caller's callback receives null when no result arrives, and otherwise the
 * response, whatever its result code.
 */
package cn.garlador.knew.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.android_mobile.core.enums.CacheType
import cn.android_mobile.core.net.IBasicAsyncTask
import cn.android_mobile.toolkit.Lg
import cn.ixvito.UrlMgr
import cn.ixvito.request.LoginRequest
import cn.ixvito.response.LoginResponse
import cn.ixvito.service.LoginService
import cn.garlador.DFragment
import cn.garlador.geofence.GeoFenceService
import cn.garlador.model.LoginModel

open class KBaseFragment : DFragment() {
    protected val mContext: Context? by lazy { context }
    protected val mBundle: Bundle? by lazy { arguments }
    protected open fun getLayoutId(): Int {
        return 0
    }

    override fun initData() {

    }

    override fun create(): Int {
        return getLayoutId()
    }

    override fun initComp() {
        assignView(v)
    }

    override fun initListener() {

    }

    /** 初始化视图控件 */
    protected open fun assignView(v: View) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onViewReady()
    }

    /** 初始化数据、设置hint和监听 */
    protected open fun onViewReady() {}

    /**
     * 登录服务
     */
    fun autologin(callback: ((LoginResponse?) -> Unit)? = null) {
        val request = LoginRequest()
        // This only warns, so the request is still sent when the network is unavailable.
        toastNetState()
        request.tractorNo = LoginModel.getInstance().car_num
        request.password = LoginModel.getInstance().password

        if (TextUtils.isEmpty(LoginModel.getInstance().device_id)) {
            request.hardwareCode = "000000000000001"
        } else {
            request.hardwareCode = LoginModel.getInstance().device_id
        }
        request.appType = UrlMgr.appType

        async(object : IBasicAsyncTask {
            override fun callback(result: Any?) {
                if (result == null) {
                    callback?.invoke(null)
                    return
                }
                // A non-null result of any other type throws a ClassCastException here.
                val response = result as LoginResponse
                if (response.result == "S") {
                    LoginModel.getInstance().setSessionId(response.sessionUniqueCode)
                    Lg.print("sessionId", response.sessionUniqueCode)

                    GeoFenceService.start(activity)
                }
                // This is also called for responses other than "S", so callers must check result
                // themselves.
                callback?.invoke(response)
            }

        }, request, LoginService(), CacheType.DEFAULT_NET)

    }

    fun toastNetState() {
        if (!isNetworkAvailable()) {
            toast("网络连接不可用，请重新连接网络")
        }
    }
}
