/*
 * Request carrying a non-null carframe id and its own parameter prefix.
 */
package cn.garlador.knew.network

class DeleteCarFrameRequest(
        val carframeId: String
) : KBaseServiceRequest() {

    override fun getRequestParamsPrefixName(): String {
        return "carframeDeleteParams."
    }
}
