/*
 * Holds one charge line as a name and its value.
 */
package cn.garlador.knew.network

import cn.garlador.knew.base.BaseBean

data class PaymentNoticeChargeBean(
    val itemName: String?,
    val itemValue: String?
) : BaseBean
