/*
 * Response carrying the rule text and its release time, both nullable.
 */
package cn.garlador.knew.network

data class DeclOrderRuleResponse (
         val ruleContent: String?,  // 广播文字
         val releaseTime: String?   // 发布时间
) : KBaseServiceResponse() {
}
