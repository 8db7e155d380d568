/*
 * Carries the id of one payment notice whose details are fetched, and overrides the prefix name
 * for its request parameters.
 */
package cn.garlador.knew.network

/**

 * - Request:{@link PaymentNoticeDetailRequest}
 * - Response:{@link PaymentNoticeDetailResponse}
 * - Description:获取支付提醒详情
 */
data class PaymentNoticeDetailRequest(
    val id: String?
) : KBaseServiceRequest() {

    override fun getRequestParamsPrefixName(): String {
        return "paymentAdviceDetailsParams."
    }
}
