/*
 * Request with an optional carframeId, whose parameters are sent under the carInfoGetParams.
 * prefix.
 */
package cn.garlador.knew.network

class CarInfoRequest(
    var carframeId: String? = null
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String = "carInfoGetParams."
}
