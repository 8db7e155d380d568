package cn.garlador.knew.network

import cn.garlador.knew.base.BaseBean

/**
 * 品牌权限引导信息
 */
data class BrandPermissionGuideBean(
        val phoneBrand: String?,
        val phoneGpsUrl: String?,
        val title: String?,
        val phoneWhitePopUrl: String?,
        val phoneWhiteGuideUrl: String?
) : BaseBean
