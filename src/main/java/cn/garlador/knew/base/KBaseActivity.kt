/*
 * Base activity that sets the layout from getLayoutId in onCreate and then calls the assignView
 * and onViewReady hooks, in that order. Subclasses override only the hooks they need, because the
 * inherited init methods and onClick do nothing here. autologin fills a LoginRequest from the
 * LoginModel singleton and runs it asynchronously with LoginService. On a "S" result it stores the
 * session id and starts the geofence service before passing the response to the caller.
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
import cn.garlador.DActivity
import cn.garlador.geofence.GeoFenceService
import cn.garlador.model.LoginModel

open class KBaseActivity : DActivity(), View.OnClickListener {

    val mContext: Context by lazy { this }

    /**
     * Read once on first access, and null when the intent carried no extras.
     */
    protected val mBundle: Bundle? by lazy { intent.extras }

    override fun initData() {}
    override fun initComp() {}
    override fun initListener() {}
    /** 获取视图布局id */
    protected open fun getLayoutId(): Int = 0

    /** 初始化视图控件 */
    protected open fun assignView() {}

    /** 初始化数据、设置hint和监听 */
    protected open fun onViewReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 means no layout, so the activity gets no content view and neither hook
        // runs.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
            assignView()
            onViewReady()
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * 登录服务
     */
    fun autologin(callback: ((LoginResponse?) -> Unit)? = null) {
        val request = LoginRequest()
        toastNetState()
        request.tractorNo = LoginModel.getInstance().car_num
        request.password = LoginModel.getInstance().password

        if (TextUtils.isEmpty(LoginModel.getInstance().device_id)) {
            // Fixed fallback hardware code, sent whenever the stored device id is null or empty.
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
                // Any non-null result is cast directly, so a result of another type throws here.
                val response = result as LoginResponse
                if (response.result == "S") {
                    LoginModel.getInstance().setSessionId(response.sessionUniqueCode)
                    Lg.print("sessionId", response.sessionUniqueCode)

                    GeoFenceService.start(activity)

                }
                callback?.invoke(response)
            }
        }, request, LoginService(), CacheType.DEFAULT_NET)

    }
}
