/*
 * Holds the four optional filters of an appointment history query and names its parameter prefix
 * for the base request.
 */
package cn.garlador.knew.network

/**
 * 司机预约项-预约执行历史记录请求
 */
data class AppointmentHistoryQueryRequest(
        val adviceType: String?,//预约项类型
        val status: String?,//执行状态
        val declDateStart: String?,//查询开始时间
        val declDateEnd: String?//查询结束时间
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "historyParams."
    }
}
