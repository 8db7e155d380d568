package cn.garlador.knew

/**
 * Plate province lists, index-aligned: provinceList[i] is the Chinese short name whose two-letter
 * code is provinceEnglishList[i] (the same lists as the login screen's). Readable both as
 * properties and through the getters.
 */
object GlobalConfig {

    @JvmField
    val provinceList: List<String> = listOf("粤", "京", "津", "冀", "晋",
        "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫",
        "鄂", "湘", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青",
        "宁", "新", "港", "澳", "台")

    @JvmField
    val provinceEnglishList: List<String> = listOf("GD", "BJ", "TJ",
        "HB", "SJ", "NM", "LN", "JL", "HJ", "SH", "JS", "ZJ", "AH", "FJ",
        "JX", "SD", "HN", "FB", "FN", "GX", "HQ", "CQ", "SC", "GZ", "YN",
        "XZ", "SX", "GS", "QH", "NX", "XJ", "HK", "MO", "TW")

    @JvmStatic
    fun getProvinceList(): List<String> = provinceList

    @JvmStatic
    fun getProvinceEnglishList(): List<String> = provinceEnglishList
}
