/*
 * Wraps a nullable carframeNumber; its parameter prefix name is "carframeInfoGetParams.".
 */
package cn.garlador.knew.network

class GetCarFrameByNoRequest(
    val carframeNumber: String?
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "carframeInfoGetParams."
    }
}
