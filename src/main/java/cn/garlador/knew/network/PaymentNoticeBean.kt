/*
 * Holds one payment notice as paired display labels and values plus a read flag, from which
 * isUnread is derived.
 */
package cn.garlador.knew.network

import cn.garlador.knew.base.BaseBean

data class PaymentNoticeBean(
    val id: String?,
    val createTimeLabel: String?,
    val createTimeValue: String?,
    val cntrNoLabel: String?,
    val cntrNoValue: String?,
    val cntrOwnerLabel: String?,
    val cntrOwnerValue: String?,
    val cntrSizeTypeLabel: String?,
    val cntrSizeTypeValue: String?,
    val hasRead: String?,
    val remark: String?
) : BaseBean {
    /**
     * Null or any value other than "0" counts as read.
     */
    val isUnread: Boolean
        get() = "0" == hasRead
}
