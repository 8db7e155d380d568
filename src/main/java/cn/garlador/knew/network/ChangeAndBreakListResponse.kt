/*
 * Response holding the current month and a nullable list of stats rows.
 */
package cn.garlador.knew.network

data class ChangeAndBreakListResponse(
    val currentMonth: String?,
    val list: List<ChangeAndBreakStatsItemBean>?
) : KBaseServiceResponse()
