/*
 * Shows the payment notices for one date as a list, loaded when the screen becomes ready. The date
 * comes from the "date" extra that start puts into the launching Intent. Both the first load and
 * the adapter's load-more hook go through listData. Its success callback replaces the list and
 * ends paging. If the list comes back empty, the screen is closed through a dialog.
 */
package cn.garlador.knew.ui.payment.notice

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import cn.android_mobile.core.BasicActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.PaymentNoticeListRequest
import cn.garlador.knew.network.PaymentNoticeListResponse
import cn.garlador.knew.network.PaymentNoticeListService
import cn.garlador.view.AlertDialog
import cn.garlador.view.BaseDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_payment_notice_query_result.*

class PaymentNoticeQueryResultActivity : KBaseActivity() {

    // Null when the extra is absent or start was given null; the same value then fills both date
    // fields of the request.
    private val date by lazy { mBundle?.getString("date") }

    val adapter = PaymentNoticeListAdapter()

    override fun onViewReady() {
        super.onViewReady()

        navigationBar.title = "缴费通知书"
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = adapter
        // Scrolling to the end calls listData again, and loadMoreEnd in its callback then tells
        // the adapter no further pages follow.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                listData(true)
            }
        }, rv)
        listData(false)
    }

    override fun getLayoutId(): Int = R.layout.activity_payment_notice_query_result

    private fun listData(isLoadMore: Boolean) {
        // The one date is passed as both bounds, so the query covers a single day; the third field
        // is fixed at "0".
        val request = PaymentNoticeListRequest(date, date, "0")
        PaymentNoticeListService().async(this, request, object : KSimpleAsyncTask<PaymentNoticeListResponse>(mContext) {
            override fun onSuccess(response: PaymentNoticeListResponse) {
                // setNewData replaces whatever was shown before rather than appending to it.
                adapter.setNewData(response.adviceList)
                adapter.loadMoreEnd()
                if (adapter.data.isEmpty()) {
                    val dialog = AlertDialog(mContext)
                    dialog.show()
                    dialog.setCancelable(false)
                    dialog.setContent("没有记录")
                    // The dialog cannot be cancelled, so a menu choice is the only way out, and
                    // any choice closes the screen.
                    dialog.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                        override fun onMenuClick(dialog: BaseDialog, menu: Int) {
                            finish()
                        }
                    })
                }
            }
        })
    }

    companion object {

        fun start(context: BasicActivity, date: String?) {
            context.pushActivity(
                    Intent(context, PaymentNoticeQueryResultActivity::class.java)
                            .putExtra("date", date)
            )
        }
    }
}
