package cn.garlador.knew.network

/**

 * - Request:{@link NotificationDetailsRequest}
 * - Response:{@link NotificationDetailsResponse}
 * - Description:获取通知详情
 */
data class NotificationDetailsResponse(
    val notificationTitle: String?,
    val notificationContent: String?,
    val month: String?
) : KBaseServiceResponse()
