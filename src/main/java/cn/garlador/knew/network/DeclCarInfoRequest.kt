/*
 * Request carrying a nullable declaration id and its own parameter prefix.
 */
package cn.garlador.knew.network

data class DeclCarInfoRequest(
        val declId: String?
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String {
        return "declCarInfoParams."
    }
}
