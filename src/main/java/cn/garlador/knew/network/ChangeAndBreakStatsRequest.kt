/*
 * Request for change and break statistics with two optional filters, both null by default; the
 * override returns a fixed, dot-ended parameter prefix.
 */
package cn.garlador.knew.network

data class ChangeAndBreakStatsRequest(
        val currentOrPrevMonth: Int? = null,  // 指定查看何时统计数据
        val yearAndMonth: String? = null      // 需要查看在哪一年哪一月的统计数据
) : KBaseServiceRequest() {

    override fun getRequestParamsPrefixName(): String {
        return "changeAndBreakStatsParams."
    }

}
