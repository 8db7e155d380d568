/*
 * Wraps one required eir string; its parameter prefix name is "eirCheckParams.".
 */
package cn.garlador.knew.network

data class EIRCheckRequest (
    val eir: String
): KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String = "eirCheckParams."
}
