/*
 * Response whose per-brand guide list is matched against this device's brand.
 */
package cn.garlador.knew.network

import cn.garlador.knew.utils.battery.optimization.BrandUtil

data class PermissionGuideResponse(
    val phoneGuideList: List<BrandPermissionGuideBean>?
) : KBaseServiceResponse() {
    /**
     * 当前品牌
     */
    fun getBrandPermissionGuideBean(): BrandPermissionGuideBean? =
        phoneGuideList?.find { it.phoneBrand == BrandUtil.getDeviceBrand().brand }
}
