/*
 * Result of the container id check; two helpers turn the string flags into booleans.
 */
package cn.garlador.knew.network

data class GrxfCntrIdCheckResponse(
    val paperless: String?,
    val bookingNo: String?,
    val grossWeight: String?,
    val generalSeal: String?,
    val customSeal: String?,
    val paperlessSwitch: String?
) : KBaseServiceResponse() {
    fun isPaperless(): Boolean {
        // Only the exact string "1" counts; null or any other value gives false.
        return "1" == paperless
    }

    fun isPaperlessOn(): Boolean {
        // Only an uppercase "Y" counts as on; null gives false.
        return "Y" == paperlessSwitch
    }
}
