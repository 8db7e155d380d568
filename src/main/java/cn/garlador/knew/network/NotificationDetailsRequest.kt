/*
 * Requests one notification's details; id is sent as notificationDetailsParams.id.
 */
package cn.garlador.knew.network

data class NotificationDetailsRequest(val id:String?) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "notificationDetailsParams."
    }
}
