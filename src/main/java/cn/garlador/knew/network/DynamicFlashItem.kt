package cn.garlador.knew.network

import cn.garlador.knew.base.BaseBean

/**
 * 动态滚动图片的对象
 */
data class DynamicFlashItem(
        val imageIndex: String?,  // 图片序号
        val imageName: String?,
        val imageUrl: String?
) : BaseBean {

}
