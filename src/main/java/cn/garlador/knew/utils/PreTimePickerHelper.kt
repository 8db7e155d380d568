package cn.garlador.knew.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import cn.garlador.R
import cn.ixvito.response.GetPreTimeListResponse

/**
 * Arrival-slot picker: a dialog with the title row (e.g. "日期  时段  余/总") and one row per slot
 * (date, slot name, remaining/total). A pick is reported with the slot and its index, then the
 * dialog closes.
 */
object PreTimePickerHelper {

    fun interface OnPreTimePickListener {
        fun onPick(item: GetPreTimeListResponse.PreTimeVo, index: Int)
    }

    /**
     * @param selectedIndex row shown as chosen (the last pick)
     * @param passUnavailable true: every row goes to the listener, which checks alertMessage
     * itself; false: a slot that is not available (preAvailable "false") or carries an
     * alertMessage is not picked, its message is shown instead.
     */
    @JvmStatic
    @JvmOverloads
    fun show(
        activity: Activity,
        selectedIndex: Int,
        title: String?,
        list: List<GetPreTimeListResponse.PreTimeVo>,
        passUnavailable: Boolean = false,
        listener: OnPreTimePickListener
    ) {
        val dialog = Dialog(activity, R.style.dialog)
        dialog.setContentView(R.layout.dialog_pre_time_picker)
        val dm: DisplayMetrics = activity.resources.displayMetrics
        dialog.window?.let {
            val p: WindowManager.LayoutParams = it.attributes
            p.width = (dm.widthPixels * 0.9).toInt()
            it.attributes = p
        }

        val tvTitle = dialog.findViewById<View>(R.id.tv_title) as TextView
        if (title.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }

        val listView = dialog.findViewById<View>(R.id.lv_time) as ListView
        listView.adapter = PreTimeAdapter(activity, list, selectedIndex)
        listView.setOnItemClickListener { _, _, position, _ ->
            val item = list[position]
            if (!passUnavailable && (item.preAvailable == "false" || !item.alertMessage.isNullOrEmpty())) {
                val msg = if (item.alertMessage.isNullOrEmpty()) "该时段不可预约" else item.alertMessage
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            dialog.dismiss()
            listener.onPick(item, position)
        }
        if (selectedIndex in list.indices) {
            listView.setSelection(selectedIndex)
        }
        dialog.show()
    }

    private class PreTimeAdapter(
        activity: Activity,
        private val list: List<GetPreTimeListResponse.PreTimeVo>,
        private val selectedIndex: Int
    ) : BaseAdapter() {

        private val inflater = LayoutInflater.from(activity)

        override fun getCount(): Int = list.size

        override fun getItem(position: Int): Any = list[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: inflater.inflate(R.layout.item_pre_time, parent, false)
            val item = list[position]
            val tvDate = view.findViewById<View>(R.id.tv_date) as TextView
            val tvTime = view.findViewById<View>(R.id.tv_time) as TextView
            val tvNum = view.findViewById<View>(R.id.tv_num) as TextView
            tvDate.text = item.preInTmlDate
            tvTime.text = if (item.preValueName.isNullOrEmpty()) item.preTimeValue else item.preValueName
            tvNum.text = numText(item)

            val color = when {
                item.preAvailable == "false" -> Color.GRAY
                else -> parseColor(item.preColor)
            }
            tvDate.setTextColor(color)
            tvTime.setTextColor(color)
            tvNum.setTextColor(color)
            view.setBackgroundColor(if (position == selectedIndex) Color.parseColor("#FFE3F2FD") else Color.TRANSPARENT)
            return view
        }

        /**
         * "remaining/total", the counts being strings: e.g. hasAppointmentNum "3", canPreNum "10"
         * give "7/10". Counts that are not numbers are shown as sent.
         */
        private fun numText(item: GetPreTimeListResponse.PreTimeVo): String {
            val has = item.hasAppointmentNum?.trim()?.toIntOrNull()
            val can = item.canPreNum?.trim()?.toIntOrNull()
            if (has == null || can == null) {
                return "${item.hasAppointmentNum ?: ""}/${item.canPreNum ?: ""}"
            }
            return "${Math.max(can - has, 0)}/$can"
        }

        private fun parseColor(preColor: String?): Int {
            if (preColor.isNullOrEmpty()) {
                return Color.BLACK
            }
            return try {
                Color.parseColor(preColor)
            } catch (e: IllegalArgumentException) {
                Color.BLACK
            }
        }
    }
}
