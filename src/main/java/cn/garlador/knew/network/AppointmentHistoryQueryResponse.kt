package cn.garlador.knew.network

/**
 * 司机预约项-预约执行历史记录响应
 */
data class AppointmentHistoryQueryResponse(
        val declList: List<AppointmentBean>?
) : KBaseServiceResponse()
