package cn.garlador.knew.base

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Returns the holder so calls chain like the library's own setters.
 */
fun BaseViewHolder.setSelected(viewId: Int, selected: Boolean): BaseViewHolder {
    getView<View>(viewId).isSelected = selected
    return this
}
