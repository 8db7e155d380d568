/*
 * Holds one appointment record as nullable string fields and derives display text from its status
 * and advice codes. The three computed properties read only constructor fields and are
 * recalculated on each access, so they stay consistent with the data.
 */
package cn.garlador.knew.network

import cn.garlador.knew.base.BaseBean

/**
 * Every field is nullable, so a record with missing values still builds. As a data class, equality
 * and copy cover all of these fields.
 */
data class AppointmentBean(
    val id: String?,
    val companyId: String?,
    val status: String?,
    val cntrId: String?,
    val adviceType: String?,
    val bookingNo: String?,
    val cntrSize: String?,
    val owner: String?,
    val preadviceMode: String?,
    val preadviceModeDesc: String?,
    val declTimeDesc: String?,
    val preadviceSeq: String?,
    val actionType: String?,
    val cntrSizeView: String?,
    val cntrType: String?,
    val cntrTypeDesc: String?,
    val cntrStatus: String?,
    val oprUnit: String?,
    val staffId: String?,
    val vesselCode: String?,
    val shipName: String?,
    val voyageNo: String?,
    val grossWeight: String?,
    val generalSeal: String?,
    val customseal: String?,
    val otherSeal: String?,
    val place: String?,
    val bookingNote: String?,
    val smsBill: String?,
    val remark: String?,
    val declUserId: String?,
    val isStore: String?,
    val toNgen: String?,
    val ngenResult: String?,
    val errorCode: String?,
    val errorMessage: String?,
    val gateTime: String?,
    val bookingRequestDtlPkeySeq: String?,
    val preadviceModeYpi: String?,
    val framNo: String?,
    val phyBookingNo: String?,
    val preTimeValue: String?,
    val preGateCode: String?,
    val preInTmlDayDesc: String?,
    val factInTmlTime: String?,
    val factGateCode: String?,
    val gateType: String?,
    val factTractorNo: String?,
    val countFlag: String?,
    val gateFlag: String?,
    val countTime: String?,
    val isZbq: String?,
    val frType: String?,
    val sUpdateTimes: String?,
    val sUpdateDatetimeTimes: String?,
    val sIsGateIn: String?,
    val eir: String?,
    val paymentType: String?
) : BaseBean {
    // True only for the exact status "3", the same code that displayStatus labels as overdue; a
    // null status gives false.
    val isOverdue: Boolean
        get() = status == "3"

    val operateDisplayString: String
        get() = StringBuilder().apply {
            // The four known advice codes map to fixed labels. Any other code passes through
            // unchanged, and null becomes empty.
            append(
                when (adviceType) {
                    "GRXF" -> "还重柜"
                    "GRXM" -> "还吉柜"
                    "PIEM" -> "提吉柜"
                    "PIIF" -> "提重柜"
                    else -> adviceType ?: ""
                }
            )
            // Appended with no separator, so "GRXF" with a null mode description yields only the
            // label.
            append(preadviceModeDesc ?: "")
        }.toString()

    // Codes -1, 0 through 5 and 9 get labels. Unknown statuses show as raw text, and null becomes
    // empty.
    val displayStatus: String
        get() = when (status) {
            "-1" -> "取消"
            "0" -> "待补录"
            "1" -> "未进闸"
            "2" -> "已完成"
            "3" -> "逾期"
            "4" -> "已作废"
            "5" -> "超载"
            "9" -> "申报失败"
            else -> status?:""
        }
}
