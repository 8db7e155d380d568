package cn.garlador.knew.network

/**

 * - Request:{@link KBaseServiceRequest}
 * - Response:{@link PaymentDotsResponse}
 * - Description:获取支付提醒 未读通知数
 */
data class PaymentDotsResponse(
    val numOfUnread: Int
) : KBaseServiceResponse()
