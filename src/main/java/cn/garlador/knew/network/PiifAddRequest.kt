/*
 * Request of four required and four nullable strings, with its own parameter name prefix.
 */
package cn.garlador.knew.network

data class PiifAddRequest(
    val arrivalDate: String,
    val arrivalTime: String,
    val eir: String,
    val cntrNo: String,
    val carframeId: String?,
    val sessionId: String?,
    val token: String?,
    val sig: String?,
) : KBaseServiceRequest() {
    /**
     * The returned prefix includes its trailing dot.
     */
    override fun getRequestParamsPrefixName(): String {
        return "piifAddParams."
    }
}
