/*
 * Request with one nullable id, using the piifDetailsParams prefix.
 */
package cn.garlador.knew.network

data class PiifDetailRequest(val id: String?) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "piifDetailsParams."
    }
}
