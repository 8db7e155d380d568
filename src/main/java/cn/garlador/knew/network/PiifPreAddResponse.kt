/*
 * Carries the pre-add reply as nullable strings and derives a boolean or a label from the coded
 * fields.
 */
package cn.garlador.knew.network

data class PiifPreAddResponse(
    val tractorNo: String?,
    val headWeight: String?,
    val hasCarframe: String?,
    val driveAxleType: String?,
    val arrivalDate: String?,
    val arrivalTime: String?,
    val eir: String?,
    val cntrNo: String?,
    val cntrSize: String?,
    val cntrSizeView: String?,
    val owner: String?,
    val needSeal: String?,
    val validDateUntil: String?,
    val paymentDesc: String?,
    val paymentDeadline: String?,
    val carframes: List<CarFrameBean>?
) : KBaseServiceResponse() {
    /**
     * True only for the exact string "1"; null, "0" or any other value gives false.
     */
    val isNeedSeal: Boolean
        get() = "1" == needSeal

    /**
     * Same "1" rule, applied to hasCarframe.
     */
    val isTractor: Boolean
        get() = "1" == hasCarframe

    val displayAxleType: String
        get() {
            // Unknown codes pass through unchanged and null becomes an empty string, so the label
            // is never null.
            return when (driveAxleType) {
                "0" -> "没有"
                "1" -> "单轴"
                "2" -> "非单轴"
                else -> driveAxleType ?: ""
            }
        }
}
