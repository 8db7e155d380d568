/*
 * Paged query for the change-and-break list, sent under the changeAndBreakListParams. prefix.
 * Pages hold 30 items unless pageSize is set.
 */
package cn.garlador.knew.network

data class ChangeAndBreakListRequest(
    val changeOrBreak: Int,
    val pageIndex: Int,
    val keyword: String?,
    val yearAndMonth: String? = null,
    val currentOrPrevMonth: Int? = null,
    val pageSize: Int = 30
) : KBaseServiceRequest() {
    override fun getRequestParamsPrefixName(): String = "changeAndBreakListParams."
}
