package cn.garlador.knew.utils.battery.optimization

import android.os.Build

/**
 * The phone's brand, from Build.BRAND (then Build.MANUFACTURER). Readable as the property
 * deviceBrand and through getDeviceBrand(); never null (BRAND_OTHER when unknown).
 */
object BrandUtil {

    /**
     * brand is the lower-case name matched against Build.BRAND / Build.MANUFACTURER and compared
     * with the server's phoneBrand.
     */
    enum class Brand(val brand: String) {
        BRAND_HUAWEI("huawei"),
        BRAND_HONOR("honor"),
        BRAND_XIAOMI("xiaomi"),
        BRAND_REDMI("redmi"),
        BRAND_OPPO("oppo"),
        BRAND_VIVO("vivo"),
        BRAND_OTHER("other")
    }

    @JvmField
    val deviceBrand: Brand = findBrand()

    @JvmStatic
    fun getDeviceBrand(): Brand = deviceBrand

    /**
     * Build.BRAND decides first (a Redmi or Honor phone reports its maker as Xiaomi or Huawei),
     * then Build.MANUFACTURER.
     */
    private fun findBrand(): Brand {
        for (name in listOf(Build.BRAND, Build.MANUFACTURER)) {
            val lower = name?.lowercase() ?: continue
            for (brand in Brand.values()) {
                if (brand != Brand.BRAND_OTHER && lower == brand.brand) {
                    return brand
                }
            }
        }
        return Brand.BRAND_OTHER
    }
}
