/*
 * Carries one non-null carframeId and returns carframeDefaultSetParams. as its prefix.
 */
package cn.garlador.knew.network

class SetCarFrameDefaultRequest(val carframeId:String):KBaseServiceRequest() {
    override fun getRequestParamsPrefixName() = "carframeDefaultSetParams."
}
