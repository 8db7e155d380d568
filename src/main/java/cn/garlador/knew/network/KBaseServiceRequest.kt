/*
 * Base request type: KBaseService.getParams sends a subclass's fields, prefixed by
 * getRequestParamsPrefixName unless named in noPrefixNameKeys.
 */
package cn.garlador.knew.network

import cn.android_mobile.core.net.http.ServiceRequest
import cn.garlador.knew.base.BaseBean

open class KBaseServiceRequest : ServiceRequest(), BaseBean {

    /**
     * 不加前缀的参数名
     */

    open fun noPrefixNameKeys() = arrayOf("sessionId", "token", "sig", "paramSign", "sessionUniqueCode")

    open fun getRequestParamsPrefixName()="";
}
