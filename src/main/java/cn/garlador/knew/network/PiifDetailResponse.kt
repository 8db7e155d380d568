/*
 * Holds a detail record as nullable strings on top of KBaseServiceResponse and turns its code
 * fields into display text; any code a mapping does not know is shown as it is, and null becomes
 * an empty string.
 */
package cn.garlador.knew.network

import cn.garlador.knew.GlobalConfig

data class PiifDetailResponse(
    val tractorNo: String?,
    val headWeight: String?,
    val hasCarframe: String?,
    val carframeNumber: String?,
    val carframeWeight: String?,
    val carframeAxle: String?,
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
    val status: String?,
    val paymentDesc: String?,
    val paymentDeadline: String?,
    val remark: String?
): KBaseServiceResponse() {

    /**
     * Codes "5" and "9" share one label here, while displayStatus labels them separately.
     */
    val displayResult: String
        get() = when (status) {
            "0" -> "待补录"
            "1" -> "申报成功"
            "2" -> "已完成"
            "3" -> "已失效"
            "4" -> "已作废"
            "5", "9" -> "申报失败"
            "-1" -> "取消成功"
            else -> status ?: ""
        }

    val displayStatus: String
        get() = when (status) {
            "0" -> "待补录"
            "1" -> "已申报未进闸"
            "2" -> "已完成"
            "3" -> "已失效"
            "4" -> "已作废"
            "5" -> "超载"
            "9" -> "申报失败"
            "-1" -> "取消"
            else -> status ?: ""
        }

    /**
     * 是否需要签封
     */
    fun isNeedSeal() = "1" == needSeal
    /**
     * Only the exact string "1" gives true; null gives false.
     */
    fun isTractor() = "1" == hasCarframe

    fun getDisplayFrameNumber(): String {
        // A null value, or one under two characters, has no prefix to swap, so it is returned as
        // it is.
        return if ((carframeNumber?.length ?: 0) < 2) carframeNumber ?: ""
        else {
            val provinceEn = carframeNumber?.substring(0, 2)
            // Example: "AB123" looks up "AB"; if found at index 3, the result is the fourth entry
            // of the province list plus "123", so both lists must share one order.
            val idx = GlobalConfig.getProvinceEnglishList().indexOf(provinceEn)
            if (idx >= 0) {
                GlobalConfig.getProvinceList()[idx] + carframeNumber?.substring(2)
            } else carframeNumber ?: ""
        }

    }

    fun getDisplayAxleType(): String {
        return when (driveAxleType) {
            "0" -> "没有"
            "1" -> "单轴"
            "2" -> "非单轴"
            else -> driveAxleType ?: ""
        }
    }

}
