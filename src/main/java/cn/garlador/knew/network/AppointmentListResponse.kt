/*
 * Appointment list reply: tractor, arrival date and time, change and break counts, month and
 * entries, each possibly null.
 */
package cn.garlador.knew.network

data class AppointmentListResponse(
        val tractorNo: String?,
        val arrivalDate: String?,
        val arrivalTime: String?,
        val numOfChange: String?,
        val numOfBreak: String?,
        val currentMonth: String?,
        val declList: List<AppointmentBean>?
) : KBaseServiceResponse()
