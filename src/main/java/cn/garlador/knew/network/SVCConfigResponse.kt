/*
 * Holds the service configuration reply as five nullable string switches and two URL fields, and
 * turns each switch into a Boolean through its own helper.
 */
package cn.garlador.knew.network

data class SVCConfigResponse(
        /**
         * 派箱以及预备
         */
        val svcPiemSwitch:String?,
        /**
         * 拉柜抬头
         */
        val svcPiifSwitch: String?,
        /**
         * 返空落重
         */
        val svcGrxmSwitch:String?,
        /**
         * 返重落空
         */
        val svcGrxfSwitch:String?,
        /**
         * 服务条款Url
         */
        val svcUrlHtml: String?,
        val piifNoticeURL:String?,
        /**
         * 是否同步车框号和进场时间
         */
        val synCarframeNoAndArrivalTimeSwitch:String?):KBaseServiceResponse(){
    /**
     * Each helper is true only for exactly "Y", so null, "y", "N" or any other value gives false.
     */
    fun isPiemOn():Boolean = svcPiemSwitch == "Y"

    fun isPiifOn():Boolean = svcPiifSwitch == "Y"

    fun isGrxmOn():Boolean = svcGrxmSwitch == "Y"

    fun isGrxfOn():Boolean = svcGrxfSwitch == "Y"

    fun isArrivalTimeSwitchOn():Boolean = synCarframeNoAndArrivalTimeSwitch == "Y"
}
