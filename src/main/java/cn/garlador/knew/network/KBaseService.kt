/*
 * Sends a typed request through the base Service and checks the decoded response before the
 * caller's callback sees it. A screen calls async, asyncActivity or asyncFragment, and the owner's
 * async runs execute on this service. execute fetches JSON from url and decodes it into type, and
 * getParams turns the request's non-empty fields into name/value pairs. The result then passes
 * through a chain: a login timeout opens the login screen, a plain timeout triggers auto-login and
 * a resend, and a mismatch code asks the user whether to resend to the Force variant of url.
 * Anything else goes straight to the caller.
 */
package cn.garlador.knew.network

import cn.android_mobile.core.BasicFragment
import cn.android_mobile.core.base.BaseActivity
import cn.android_mobile.core.enums.RequestType
import cn.android_mobile.core.net.IBasicAsyncTask
import cn.android_mobile.core.net.http.Service
import cn.android_mobile.core.net.http.ServiceRequest
import cn.android_mobile.core.net.http.ServiceResponse
import cn.android_mobile.toolkit.Lg
import cn.garlador.Login.YTLoginActivity
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.base.KBaseFragment
import cn.garlador.model.LoginModel
import cn.garlador.view.AlertDialog
import cn.garlador.view.BaseDialog
import com.google.gson.reflect.TypeToken
import org.apache.http.message.BasicNameValuePair
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.lang.reflect.Type

/**
 * type defaults to KBaseServiceResponse, so a subclass that expects a richer response must pass
 * its own Type; requestType defaults to POST and is read only by execute.
 */
open class KBaseService<T:KBaseServiceRequest>(val url: String, val type:Type=object : TypeToken<KBaseServiceResponse>() {}.type, private val requestType:RequestType = RequestType.POST) : Service() {

    fun asyncFragment(fragment: BasicFragment, request: T, callback: IBasicAsyncTask) {
        fragment.async(object : IBasicAsyncTask {
            override fun callback(result: Any?) {
                if (result is KBaseServiceResponse && "TIME_OUT_LOGIN" == result.messageCode) {
                    // Expired login: the login screen is pushed, and the caller's callback is not
                    // invoked on this path.
                    fragment.pushActivity(YTLoginActivity::class.java, true)
                } else {
                    if (result is KBaseServiceResponse && "TIME_OUT" == result.messageCode) {
                        // Only a KBaseFragment can auto-login; for any other fragment a TIME_OUT
                        // result falls through to the checks below and reaches the caller
                        // unchanged.
                        if (fragment is KBaseFragment) {
                            // 自动重新登录成功后重发请求
                            fragment.autologin { it ->
                                if (it?.result == "S") {
                                    // Resends the same request object through this method, so a
                                    // second timeout goes through the same handling again.
                                    asyncFragment(fragment, request, callback)
                                } else {
                                    // Auto-login did not report "S", so the caller gets the
                                    // original TIME_OUT response.
                                    callback.callback(result)
                                }
                            }
                            // Returning here keeps the caller from also receiving the timeout
                            // before auto-login finishes.
                            return
                        }
                    }

                    if (result is KBaseServiceResponse && result.messageCode == "TX_CARFRAME_NUMBER_OR_ARRIVE_TIME_DIFFERENT") {
                        val dialog = AlertDialog(fragment.context)
                        dialog.show()
                        dialog.setContent(result.message)
                        dialog.setBtnOKTitle("确定")
                        dialog.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                            override fun onMenuClick(dialog: BaseDialog, menuId: Int) {
                                if (menuId == 1) {
                                    // The Force endpoint is derived by text replacement, e.g.
                                    // "order/save.action" becomes "order/saveForce.action". The
                                    // new service reuses type but takes the default POST rather
                                    // than this service's requestType. It sends only the paramSign
                                    // taken from the server's response.
                                    var service = KBaseService<KBaseServiceRequest>(url.replace(".action", "Force.action"), type)
                                    service.asyncFragment(fragment, KForceUpdateRequest(result.paramSign), object : IBasicAsyncTask {
                                        override fun callback(result: Any?) {
                                            callback.callback(result)
                                        }

                                    })
                                } else {
                                    // With an empty message, a KSimpleAsyncTask callback shows no
                                    // failure toast for this declined resend.
                                    result.message = ""
                                    callback.callback(result)
                                }
                            }

                        })
                    } else {
                        callback.callback(result)
                    }
                }
            }
        }, request, this)
    }

    // Same chain as asyncFragment, with the activity as dialog context and KBaseActivity as the
    // type that can auto-login.
    fun asyncActivity(activity: BaseActivity, request: T, callback: IBasicAsyncTask) {

        activity.async(object : IBasicAsyncTask {
            override fun callback(result: Any?) {
                if (result is KBaseServiceResponse && "TIME_OUT_LOGIN" == result.messageCode) {
                    activity.pushActivity(YTLoginActivity::class.java, true)
                } else {
                    if (result is KBaseServiceResponse && "TIME_OUT" == result.messageCode) {
                        if (activity is KBaseActivity) {
                            // 自动重新登录成功后重发请求
                            activity.autologin { it ->
                                if (it?.result == "S") {
                                    asyncActivity(activity, request, callback)
                                } else {
                                    callback.callback(result)
                                }
                            }
                            return
                        }
                    }

                    if (result is KBaseServiceResponse && result.messageCode == "TX_CARFRAME_NUMBER_OR_ARRIVE_TIME_DIFFERENT") {
                        val dialog = AlertDialog(activity)
                        dialog.show()
                        dialog.setContent(result.message)
                        dialog.setBtnOKTitle("确定")
                        dialog.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                            override fun onMenuClick(dialog: BaseDialog, menuId: Int) {
                                if (menuId == 1) {
                                    var service = KBaseService<KBaseServiceRequest>(url.replace(".action", "Force.action"),type)
                                    service.asyncActivity(activity, KForceUpdateRequest(result.paramSign), object : IBasicAsyncTask {
                                        override fun callback(result: Any?) {
                                            callback.callback(result)
                                        }

                                    })
                                } else {
                                    result.message = ""
                                    callback.callback(result)
                                }
                            }

                        })
                    } else {
                        callback.callback(result)
                    }
                }
            }
        }, request, this)
    }

    // Dispatches by owner type; an owner that is neither BaseActivity nor BasicFragment sends
    // nothing, and its callback is never called.
    fun async(owner: Any, request: T, callback: IBasicAsyncTask) {
        if (owner is BaseActivity) {
            asyncActivity(owner, request, callback)
        } else if (owner is BasicFragment) {
            asyncFragment(owner, request, callback)
        }
    }

    // Declared final, so subclasses change behaviour only through the constructor's url, type and
    // requestType.
    override final fun execute(request: ServiceRequest):ServiceResponse? {
        var jsonStr = request(requestType, url,request)
        if (jsonStr!=null) {
            Lg.printJson(jsonStr)
        }
        Lg.print("========================")
        // A missing body yields null, which KSimpleAsyncTask reports as a system error.
        if (jsonStr==null) {
            return null
        }
        return g.fromJson(jsonStr.toString(), type)
    }

    // 由请求对象中非空的字段生成请求参数
    override fun getParams(req: ServiceRequest?): MutableList<BasicNameValuePair> {
        if (req is KBaseServiceRequest) {
            try {
                // Only fields declared on the request's own class are read, not inherited ones.
                // For example, NotificationDetailsRequest("42") yields
                // notificationDetailsParams.id=42, and KForceUpdateRequest("abc") yields
                // paramSign=abc.
                val fields = req.javaClass.declaredFields
                AccessibleObject.setAccessible(fields, true)
                var fieldList = ArrayList<Field>()
                var hasSessionField = false
                for (field in fields) {
                    // A field is skipped when its value is null or its toString is empty, so blank
                    // values are never sent.
                    if (!field.get(req)?.toString().isNullOrEmpty()) {
                        fieldList.add(field)
                    }
                }

                val params = ArrayList<BasicNameValuePair>(fieldList.size)
                for (field in fieldList) {
                    // Records whether the request already sends sessionUniqueCode, so the session
                    // from LoginModel is not added a second time.
                    if (!hasSessionField && field.name == "sessionUniqueCode") {
                        hasSessionField = true
                    }
                    // Names in noPrefixNameKeys go out bare; every other name gets
                    // getRequestParamsPrefixName() in front.
                    if (field.name in req.noPrefixNameKeys()) {
                        // The !! cannot fail, because fieldList kept only fields with a non-empty
                        // value.
                        params.add(BasicNameValuePair(field.name, field.get(req)!!.toString()))
                    } else {
                        params.add(BasicNameValuePair(req.getRequestParamsPrefixName() + field.name, field.get(req)!!.toString()))
                    }

                }
                val sessionId = LoginModel.getInstance().sessionId
                if (!sessionId.isNullOrEmpty() && !hasSessionField) {
                    params.add(BasicNameValuePair("sessionUniqueCode", sessionId))
                }
                return params
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }

        // Reached for requests that are not KBaseServiceRequest, and after a reflection exception,
        // in which case the partly built list is dropped.
        return super.getParams(req)
    }

}
