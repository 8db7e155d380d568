/*
 * Optional list filter: start time, end time and duplicate flag, each defaulting to null.
 */
package cn.garlador.knew.network

data class PaymentNoticeListRequest(val startTime: String? = null, val endTime: String? = null, val duplicateEliminate: String? = null) : KBaseServiceRequest() {

    /**
     * Overrides the base request's prefix hook with a name ending in a dot.
     */
    override fun getRequestParamsPrefixName() = "paymentAdviceListParams."
}
