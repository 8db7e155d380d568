/*
 * Lets the user choose a date and hands it to the query result screen as plain text. The date
 * field starts at today's date. Tapping it opens a date picker that is built on first use and
 * reused after that. The query button forwards whatever text the field shows at that moment.
 */
package cn.garlador.knew.ui.payment.notice

import android.view.View
import cn.android_mobile.core.BasicActivity
import cn.garlador.DActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.query.vo.PopDialog
import kotlinx.android.synthetic.main.activity_payment_notice_query.*
import java.util.Calendar

/**
 * 缴费通知单的查询，让用户选择日期
 */
class PaymentNoticeQueryActivity : KBaseActivity() {

    companion object {
        fun start(context: BasicActivity) {
            context.pushActivity(PaymentNoticeQueryActivity::class.java)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.setTitle("缴费通知书")
        val now = Calendar.getInstance()
        // Calendar.MONTH starts at zero, hence the +1. Nothing is zero-padded, so month index 2
        // and day 5 produce "year-3-5".
        tv_date.text = "${now.get(Calendar.YEAR)}-${now.get(Calendar.MONTH) + 1}-${now.get(Calendar.DAY_OF_MONTH)}"
        tv_date.setOnClickListener(this)
        btn_query.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.btn_query -> {
                // The string is passed exactly as displayed, in the unpadded year-month-day form.
                PaymentNoticeQueryResultActivity.start(this,tv_date.text.toString())
            }
            R.id.tv_date -> {
                // The isShowing check keeps a second tap from showing the dialog again while it is
                // already open.
                if (!datePickerDialog.isShowing)
                    datePickerDialog.show()
            }
            else->Unit
        }
    }

    /**
     * The dialog is created lazily on the first date tap and then kept for the life of the
     * activity.
     */
    private val datePickerDialog: PopDialog by lazy {
        PopDialog(this).apply {
            setViewByFlag(PopDialog.FLAG_DATE_PICKER)
            setOnChoiceCheckedListener(object : PopDialog.OnChoiceCheckedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int, flag: Int) {
                    // A picked date overwrites the field in the same unpadded year-month-day
                    // pattern.
                    tv_date.text = "$year-$month-$day"
                }

                // This dialog is only used as a date picker, so choice callbacks are ignored.
                override fun onChoiceChecked(index: Int, flag: Int) {

                }
            })
        }
    }

    override fun getLayoutId(): Int {
       return  R.layout.activity_payment_notice_query
    }
}
