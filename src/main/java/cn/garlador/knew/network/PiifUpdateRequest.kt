/*
 * Update request keyed by a required id; the arrival, container and carframe fields default to
 * null and stay mutable after construction.
 */
package cn.garlador.knew.network

data class PiifUpdateRequest(
    val id: String,
    val sessionId: String?,
    val token: String?,
    val sig: String?,

    var arrivalDate: String? = null,
    var arrivalTime: String? = null,
    var cntrNo: String? = null,
    var carframeId: String? = null,
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName() = "piifUpdateParams."
}
