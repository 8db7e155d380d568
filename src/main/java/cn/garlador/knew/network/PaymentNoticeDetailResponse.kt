/*
 * Describes one payment notice in detail for display, mostly as nullable label and value string
 * pairs (order number, container, staff, tractor, print times), plus a labelled charge item list
 * and a remark, on top of the shared service response base.
 */
package cn.garlador.knew.network

/**
 * Every property is nullable, so callers must handle null for any field, including the charge item
 * list.
 */
data class PaymentNoticeDetailResponse(
        val id: String?,
        val orderNoLabel: String?,
        val orderNoValue: String?,
        val createTimeLabel: String?,
        val createTimeValue: String?,
        val cntrNoLabel: String?,
        val cntrNoValue: String?,
        val cntrOwnerLabel: String?,
        val cntrOwnerValue: String?,
        val cntrSizeTypeLabel: String?,
        val cntrSizeTypeValue: String?,
        val createStaffLabel: String?,
        val createStaffValue: String?,
        val tractorNoLabel: String?,
        val tractorNoValue: String?,
        val chargeItemListLabel: String?,
        val chargeItemList: List<PaymentNoticeChargeBean>?,
        val firstPrintTimeLabel: String?,
        val firstPrintTimeValue: String?,
        val rePrintTimeLabel: String?,
        val rePrintTimeValue: String?,
        val remark: String?
) : KBaseServiceResponse()
