/*
 * Carries four nullable car frame fields for a save request and returns carframeSaveParams. as its
 * parameter prefix.
 */
package cn.garlador.knew.network

class SaveCarFrameRequest(
        /**车框ID*/
        val carframeId:String?,
        /**车框号*/
        val carframeNumber:String?,
        /**车框自重*/
        val carframeWeight:String?,
        /**车框轴数*/
        val carframeAxle:String?):KBaseServiceRequest() {
    override fun getRequestParamsPrefixName() = "carframeSaveParams."
}
