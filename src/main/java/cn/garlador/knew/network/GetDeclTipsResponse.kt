/*
 * Holds the server's declaration tip text and turns it into a dialog. showAlert first drops
 * unsupported popup types, then builds the content with a red highlight. It then sets the title
 * and buttons for the chosen type and forwards each button click to the caller's lambda. popupType
 * chooses the layout, while tipsType only changes the buttons within types 1 and 2.
 */
package cn.garlador.knew.network

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.garlador.view.AlertDialog
import cn.garlador.view.BaseDialog

/**
 * All fields are nullable because they are filled from the parsed reply; only popupType values 1,
 * 2 and 3 produce a dialog.
 */
data class GetDeclTipsResponse(
    val tips: String?,
    val tipsHighlight: String?,
    val popupType: Int?
): KBaseServiceResponse() {

    /*
    *  @param tipsType: 1 selects the auto-closing / "我知道了" button variant
    *  */
    fun showAlert(context: Context, tipsType: Int, alertListener: ((dialog: AlertDialog?, btnID: Int) -> Unit)? = null) {
        // Any other popupType, null included, shows nothing and calls the listener once with a
        // null dialog and button 1.
        if (popupType != 1 && popupType != 2 && popupType != 3) {
            alertListener?.invoke(null, 1)
            return
        }

        val dialog = AlertDialog(context).apply {
            // show() runs before the content and buttons are set, so every later call configures a
            // dialog that is already visible.
            show()
            val spannableContent = SpannableStringBuilder(tips ?: "")
            // Only the first match is marked; for example, tips "abcXYZ" with highlight "XYZ"
            // gives index 3 and a red span from 3 to 6, while no match gives -1 and no span.
            val highlightIdx = if (tips.isNullOrEmpty() || tipsHighlight.isNullOrEmpty()) {
                -1
            } else {
                tips!!.indexOf(tipsHighlight!!)
            }
            if (highlightIdx >= 0) {
                spannableContent.setSpan(ForegroundColorSpan(Color.RED), highlightIdx, highlightIdx+tipsHighlight!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            setContent(spannableContent)
            when (popupType) {
                1 -> {
                    setTitle("预约提示")
                    if (tipsType == 1) {
                        setBtnVisible(0, View.GONE)
                        setBtnCancelTitle("自动关闭", 10)
                    } else {
                        setBtnVisible(0, View.VISIBLE)
                        setBtnCancelTitle("返回")
                    }
                }
                2 -> {
                    val title = SpannableString("预约警告").apply {
                        // The range 0 to 4 covers all four characters of the title, so the whole
                        // title turns red.
                        setSpan(ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    setTitle(title)
                    setBtnVisible(0, View.VISIBLE)
                    setBtnCancelTitle("返回")
                    if (tipsType == 1) {
                        setBtnOKTitle("我知道了")
                    } else {
                        setBtnOKTitle("确定")
                    }
                }
                // Type 3 turns cancelable off and hides button 0, whatever tipsType is.
                3 -> {
                    setTitle("系统提示")
                    setCancelable(false)
                    setBtnVisible(0, View.GONE)
                    setBtnCancelTitle("自动关闭", 10)
                }
            }
            // Adapts BaseDialog's callback to the Kotlin lambda; with no lambda given, clicks are
            // ignored here.
            setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                override fun onMenuClick(dialog: BaseDialog?, btnID: Int) {
                    alertListener?.invoke(dialog as AlertDialog, btnID)
                }
            })
        }
    }

}
