/*
 * Request carrying arrival date, arrival time, an optional eir and cntrNo, reporting
 * "piifConfirmParams." as its parameter prefix.
 */
package cn.garlador.knew.network

data class PiifPreAddRequest(
    val arrivalDate: String,
    val arrivalTime: String,
    val eir: String?,
    val cntrNo: String
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName() = "piifConfirmParams."
}
