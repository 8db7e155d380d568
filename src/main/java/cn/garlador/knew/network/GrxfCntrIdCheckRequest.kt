/*
 * Sends one container id, with its parameter names prefixed by checkGrxfCntrIdParams and a dot.
 */
package cn.garlador.knew.network

data class GrxfCntrIdCheckRequest(val cntrId: String): KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "checkGrxfCntrIdParams."
    }
}
