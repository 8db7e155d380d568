package cn.garlador.knew.base

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Base of the Kotlin list adapters: one item layout, rows bound in convert by the subclass.
 */
abstract class BaseRecyclerAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    /**
     * Clicks on the child views registered with addOnClickListener, handed over with the row's
     * item. A position with no item (e.g. the list changed meanwhile) is ignored.
     */
    fun doOnChildItemClick(block: (adapter: BaseQuickAdapter<*, *>, item: T, view: View, position: Int) -> Unit) {
        setOnItemChildClickListener { adapter, view, position ->
            val item = data.getOrNull(position)
            if (item != null) {
                block(adapter, item, view, position)
            }
        }
    }
}

/**
 * Returns the holder so calls chain like the library's own setters.
 */
fun BaseViewHolder.setSelected(viewId: Int, selected: Boolean): BaseViewHolder {
    getView<View>(viewId).isSelected = selected
    return this
}
