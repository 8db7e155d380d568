/*
 * Only tipsType is required; the three string fields default to null. The parameter prefix name is
 * "tipsGetParams.".
 */
package cn.garlador.knew.network

data class GetDeclTipsRequest (
    val tipsType: Int,

    val declId: String? = null,
    val preInTmlDay: String? = null,
    val preTimeValue: String? = null

): KBaseServiceRequest() {

    override fun getRequestParamsPrefixName(): String = "tipsGetParams."

}
