/*
 * Collects the filters for an appointment history search and hands them to
 * AppointmentHistoryListActivity. The two date fields start on a three-day span ending today and
 * can be changed through a date picker. The two other fields are filled from pick lists built from
 * ordered label-to-code maps. The fields hold labels, which goQuery turns back into codes through
 * the same maps when the query button is pressed.
 */
package cn.garlador.knew.ui.appointment

import android.content.Intent
import android.view.View
import cn.android_mobile.core.base.BaseActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.view.DatePickerView
import cn.garlador.view.BaseDialog
import cn.garlador.view.ListViewDicDialog
import kotlinx.android.synthetic.main.activity_appointment_history_query.*
import java.util.Calendar
import kotlin.jvm.JvmStatic

class AppointmentHistoryQueryActivity : KBaseActivity() {

    /**
     * Maps shown labels to the codes sent with the query; a linked map keeps insertion order, so
     * the dialog's index lines up with keys.toList(). The first entry maps to the empty string.
     */
    private val operateOptions = linkedMapOf(
        "全部" to "",
        "提吉柜" to "PIEM",
        "提重柜" to "PIIF",
        "还重柜" to "GRXF"
    )

    /**
     * Same label-to-code scheme as operateOptions, used by the status pick list and by goQuery.
     */
    private val statusOptions = linkedMapOf(
        "不限" to "",
        "未进闸" to "1",
        "已完成" to "2",
        "逾期" to "3"
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_appointment_history_query
    }

    override fun onViewReady() {
        super.onViewReady()
        navigationBar.setTitle("申报查询")

        val calendar = Calendar.getInstance()

        // Default range: from three days ago up to today
        this.tv_date_end.text = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        // Calendar.add rolls over into month and year, so near the start of a month the start date
        // lands in the previous one; MONTH is zero-based, hence the +1.
        calendar.add(Calendar.DAY_OF_YEAR, -3)
        this.tv_date_start.text = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

        this.tv_date_start.setOnClickListener(this)
        this.tv_date_end.setOnClickListener(this)
        this.tv_operate.setOnClickListener(this)
        this.tv_status.setOnClickListener(this)
        this.btn_query.setOnClickListener(this)
    }

    /**
     * A null view matches no branch, so only super.onClick runs.
     */
    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.tv_date_start -> {
                // The picker's date string goes straight into the field, and goQuery passes it on
                // unchanged.
                DatePickerView.show(this, 2L) { picker, date ->
                    this.tv_date_start.text = date
                    picker.hide()
                }
            }
            R.id.tv_date_end -> {
                DatePickerView.show(this, 2L) { picker, date ->
                    this.tv_date_end.text = date
                    picker.hide()
                }
            }
            R.id.tv_operate -> {
                ListViewDicDialog(this.getActivity()).apply {
                    this.show()
                    this.setTitle("请选择")
                    this.setHiddenLayButton(true)
                    val keys = this@AppointmentHistoryQueryActivity.operateOptions.keys.toList()
                    this.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                        override fun onMenuClick(baseDialog: BaseDialog, index: Int) {
                            // keys is the same list handed to setInfos, so the index maps back to
                            // one of the map's own labels.
                            this@AppointmentHistoryQueryActivity.tv_operate.text = keys[index]
                        }
                    })
                    this.setInfos(keys)
                }
            }
            R.id.tv_status -> {
                ListViewDicDialog(this.getActivity()).apply {
                    this.show()
                    this.setTitle("请选择")
                    this.setHiddenLayButton(true)
                    val keys = this@AppointmentHistoryQueryActivity.statusOptions.keys.toList()
                    this.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                        override fun onMenuClick(baseDialog: BaseDialog, index: Int) {
                            this@AppointmentHistoryQueryActivity.tv_status.text = keys[index]
                        }
                    })
                    this.setInfos(keys)
                }
            }
            R.id.btn_query -> {
                this.goQuery()
            }
        }
    }

    /**
     * Dates go through as shown; a field text that is not a key in its map yields null, which
     * start accepts for operate and status.
     */
    private fun goQuery() {
        AppointmentHistoryListActivity.start(
            this,
            this.tv_date_start.text.toString(),
            this.tv_date_end.text.toString(),
            this.operateOptions[this.tv_operate.text.toString()],
            this.statusOptions[this.tv_status.text.toString()]
        )
    }

    companion object {

        /**
         * Opens the search form with no extras, so every default comes from onViewReady.
         */
        @JvmStatic
        fun start(context: BaseActivity) {
            context.pushActivity(Intent(context, AppointmentHistoryQueryActivity::class.java))
        }

    }

}
