/*
 * Holds the decoded response fields that KBaseService routes on and KSimpleAsyncTask reports;
 * success means result equals "S".
 */
package cn.garlador.knew.network

import cn.android_mobile.core.net.http.ServiceResponse
import cn.garlador.knew.base.BaseBean

open class KBaseServiceResponse : ServiceResponse(), BaseBean {
    /**
     * S=成功
     */
    @JvmField
    var result: String = ""
    /**
     * messageCode selects the handling in KBaseService and KSimpleAsyncTask, e.g. TIME_OUT or
     * TX_C010.
     */
    @JvmField
    var messageCode: String = ""
    @JvmField
    var message: String = ""
    /** Signature that the "Force" resend carries back (TX_CARFRAME_NUMBER_OR_ARRIVE_TIME_DIFFERENT). */
    @JvmField
    var paramSign: String? = null

    fun setSuccess() {
        result = "S";
    }

    fun isSuccess(): Boolean {
        return "S" == result
    }

}
