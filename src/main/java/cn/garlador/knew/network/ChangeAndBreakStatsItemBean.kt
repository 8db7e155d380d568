/*
 * One row of the change-and-break list, with helpers that map adviceType and actionType codes to
 * Chinese display labels.
 */
package cn.garlador.knew.network

import cn.garlador.knew.base.BaseBean

data class ChangeAndBreakStatsItemBean(
    val declId: String?,
    val adviceType: String?,
    val actionType: String?,
    val cntrId: String?,
    val bookingNo: String?,
    val owner: String?,
    val actionDatetime: String?,
    val preTime: String?
) : BaseBean {
    /**
     * Unknown codes are shown as they are, and null becomes an empty string, as in
     * getActionDisplayString.
     */
    fun getOperateDisplayString() = when (adviceType) {
        "GRXF" -> "还重申报"
        "GRXM" -> "还吉申报"
        "PIEM" -> "提吉申报"
        "PIIF" -> "提重申报"
        else -> adviceType ?: ""
    }

    fun getActionDisplayString() = when (actionType) {
        "D" -> "取消预约"
        "S" -> "爽约"
        "U" -> "改约"
        else -> actionType ?: ""
    }
}
