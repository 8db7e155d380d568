/*
 * Carries three optional car head fields that each default to null, so callers can pass any subset
 * by name; the prefix is headUpdateParams.
 */
package cn.garlador.knew.network

class UpdateCarHeadRequest(
        /**
         * 抬头轴数
         */
        val headAxle:String? = null,
        /**
         * 抬头是否需要车框
         */
        val hasCarframe:String? = null,
        /**
         * 主车轴数类型
         */
        val driveAxleType:String? = null
):KBaseServiceRequest(){
    override fun getRequestParamsPrefixName() = "headUpdateParams."
}
