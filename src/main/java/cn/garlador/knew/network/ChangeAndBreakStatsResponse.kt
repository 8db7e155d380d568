/*
 * Response holding two non-null counts, changed and broken vehicles.
 */
package cn.garlador.knew.network

data class ChangeAndBreakStatsResponse(
        val numOfChange: Int,  // 变更车辆数
        val numOfBreak: Int    // 中断车辆数
) : KBaseServiceResponse() {


}
