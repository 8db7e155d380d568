/*
 * Appointment list request with no fields; it only supplies its own parameter prefix name.
 */
package cn.garlador.knew.network

class AppointmentListRequest : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "declListParams."
    }
}
