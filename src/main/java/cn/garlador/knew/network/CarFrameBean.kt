/*
 * Holds one car frame record that Gson fills from a service response. Its helpers test its string
 * flags and swap the frame number's two-letter prefix for a Chinese label when displayed.
 */
package cn.garlador.knew.network

import cn.garlador.knew.GlobalConfig

import com.google.gson.annotations.SerializedName

data class CarFrameBean(
    @SerializedName(value = "carframeId", alternate = ["id"])
    val carframeId: String?,
    val carframeNumber: String?,
    val carframeWeight: String?,
    val carframeWeightFromNgen: String?,
    val carframeAxle: String?,
    val carframeAxleOptions: String?,
    val state: String?,
    val isDefault: String?
) : KBaseServiceResponse() {

    fun canUpdateAxle(): Boolean {
        return !state.isNullOrEmpty() && state == "0"
    }

    fun isDefaultFrame(): Boolean = isDefault == "1"
    
    fun getDisplayFrameNumber(): String {
        // Null gives an empty string, and a one-character number is returned unchanged.
        if (carframeNumber == null || carframeNumber.length < 2) return carframeNumber ?: ""
        val prefix = carframeNumber.substring(0, 2)
        val provinceEn = GlobalConfig.getProvinceEnglishList()
        val provinceCn = GlobalConfig.getProvinceList()
        // Both province lists must share order, since the English index selects the Chinese entry:
        // a prefix at index 3 yields provinceCn[3] plus the remaining characters.
        val index = provinceEn.indexOf(prefix)
        return if (index >= 0) provinceCn[index] + carframeNumber.substring(2) else carframeNumber
    }
}
