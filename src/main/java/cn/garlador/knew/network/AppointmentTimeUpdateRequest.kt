/*
 * Sends a new arrival date and time, both required, under its own parameter prefix name.
 */
package cn.garlador.knew.network

/**
 * 司机预约项-预约时间更新请求
 */
data class AppointmentTimeUpdateRequest(
        val arrivalDate: String,//日期
        val arrivalTime: String//时间
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "arrivalDtUpdateParams."
    }
}
