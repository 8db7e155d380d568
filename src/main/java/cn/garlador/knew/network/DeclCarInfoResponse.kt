/*
 * Vehicle details for a declaration, with every field a nullable string; helpers turn coded flags
 * into booleans and the trailer plate and axle codes into display text, falling back to the raw
 * value when no mapping applies.
 */
package cn.garlador.knew.network

import cn.garlador.knew.GlobalConfig

data class DeclCarInfoResponse(
        val tractorNo: String?,           // 车牌号码
        val headWeight: String?,          // 车头重量
        val hasCarframe: String?,         // 是否有挂车 1-有挂车
        val carframeNumber: String?,      // 挂车车牌号
        val carframeWeight: String?,      // 挂车重量
        val carframeAxle: String?,        // 挂车轴数
        val driveAxleType: String?,       // 驱动轴型 0-没有 1-单轴 2-非单轴
        val canChangeCarframe: String?  // 是否可进行甩挂变更
) : KBaseServiceResponse() {


    // 是否能甩挂
    fun isCanChangeFrame(): Boolean {
        // Null or any value except "0" counts as allowed.
        return this.canChangeCarframe != "0"
    }

    /**
     * 是否为牵引车
     */
    fun isTractor(): Boolean {
        return "1" == this.hasCarframe
    }

    /**
     * 挂车车牌号前两位为省份英文代码时替换为对应省份名称
     */
    fun getDisplayFrameNumber(): String {
        // A null plate or one under two characters has no prefix to map.
        if ((this.carframeNumber?.length ?: 0) < 2) {
            return this.carframeNumber ?: ""
        }
        val requestFlag = this.carframeNumber?.substring(0, 2)
        val caretIndex = GlobalConfig.provinceEnglishList.indexOf(requestFlag)
        if (caretIndex >= 0) {
            // Relies on provinceList matching provinceEnglishList by index, and keeps the rest of
            // the plate after the two-character prefix.
            return GlobalConfig.provinceList[caretIndex] + this.carframeNumber?.substring(2)
        } else {
            return this.carframeNumber ?: ""
        }
    }

    fun getDisplayAxleType(): String {
        var axle = ""
        when (this.driveAxleType) {
            "0" -> axle = "没有"
            "1" -> axle = "单轴"
            "2" -> axle = "非单轴"
            else -> {
                // Unknown codes are shown as they are; null is shown as empty.
                axle = this.driveAxleType ?: ""
            }
        }

        return axle
    }


}
