/*
 * Reply with string-coded vehicle fields and a carframe list; the members below turn those codes
 * into booleans and a label.
 */
package cn.garlador.knew.network

data class GetCarInfoResponse(
    val headId: String?,
    val tractorNo: String?,

    val headWeight: String?,
    val headAxle: String?,

    val driveAxleType: String?,
    val headAxleOptions: String?,

    val hasCarframe: String?,
    val carframeCanChange: String?,

    val state: String?,
    val carframes: List<CarFrameBean>?
) : KBaseServiceResponse() {
    /**
     * True only for exactly "1"; null or any other value gives false.
     */
    val isTractor: Boolean
        get() = hasCarframe == "1"

    /**
     * Only "0" yields true; null or empty state fails the first test.
     */
    fun canUpdateAxle(): Boolean = !state.isNullOrEmpty() && state == "0"

    /**
     * "1" gives the single-axle label; null and every other value give the non-single-axle label.
     */
    fun driveAxleTypeDescription(): String = if (driveAxleType == "1") "单轴" else "非单轴"
}
