package cn.garlador.knew.network

import cn.android_mobile.core.net.http.ServiceResponse
import cn.garlador.knew.base.BaseBean

open class KBaseServiceResponse : ServiceResponse(), BaseBean {
    /**
     * S=成功
     */
    @JvmField
    var result: String = ""
    @JvmField
    var messageCode: String = ""
    @JvmField
    var message: String = ""

    fun setSuccess() {
        result = "S";
    }

    /**
     * Only "S" counts as success, so the empty default reads as failure.
     */
    fun isSuccess(): Boolean {
        return "S" == result
    }

}
