/*
 * Wraps the payment notice list; adviceList may be null.
 */
package cn.garlador.knew.network

data class PaymentNoticeListResponse(val adviceList: List<PaymentNoticeBean>?) : KBaseServiceResponse()
