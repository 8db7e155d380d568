/*
 * Request carrying only a nullable id, under its own prefix.
 */
package cn.garlador.knew.network

data class PiifCancelRequest(
    val id: String?,
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "piifCancelParams."
    }
}
