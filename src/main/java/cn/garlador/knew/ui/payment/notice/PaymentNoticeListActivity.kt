/*
 * Lists payment notices. The list can be opened by pushing it from a BaseActivity or by starting
 * it from any Context as a new task that clears activities above an existing instance. onViewReady
 * attaches the adapter to the RecyclerView, hooks up load-more and the history button, and loads
 * data once. Every load, first or load-more, sends the same empty request, replaces all adapter
 * data and then ends load-more. The history button leads to the date query screen.
 */
package cn.garlador.knew.ui.payment.notice

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.android_mobile.core.base.BaseActivity
import cn.garlador.DActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.PaymentNoticeListRequest
import cn.garlador.knew.network.PaymentNoticeListResponse
import cn.garlador.knew.network.PaymentNoticeListService
import kotlinx.android.synthetic.main.activity_payment_notice_list.*
import kotlin.jvm.JvmStatic

/**
 * 缴费通知列表
 */
class PaymentNoticeListActivity : KBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: BaseActivity) {
            context.pushActivity(PaymentNoticeListActivity::class.java)
        }

        @JvmStatic
        fun startNewTask(context: Context) {
            // NEW_TASK lets the screen start from a non-Activity Context. CLEAR_TOP brings an
            // existing instance forward and finishes the activities above it.
            context.startActivity(Intent(context, PaymentNoticeListActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }

    private val adapter = PaymentNoticeListAdapter()

    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.setTitle("缴费通知书")
        DActivity.navigationBar.leftBtn.setOnClickListener { finish() }
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = adapter
        // Load-more calls listData(true), which sends the same request as the first load.
        adapter.setOnLoadMoreListener({ listData(true) }, rv)
        btn_history.setOnClickListener(this)
        listData(false)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // The view can be null, so the safe call is needed. Only the history button is handled
        // after the base class has handled the click.
        if (view?.id == R.id.btn_history)
            PaymentNoticeQueryActivity.start(this)
    }

    private fun listData(isLoadMore: Boolean) {
        PaymentNoticeListService().async(this,request = PaymentNoticeListRequest(),
            callback = object : KSimpleAsyncTask<PaymentNoticeListResponse>(mContext) {
                override fun onSuccess(response: PaymentNoticeListResponse) {
                    // setNewData replaces rather than appends. loadMoreEnd then stops further
                    // load-more triggers, so the list ends after this one response.
                    adapter.setNewData(response.adviceList)
                    adapter.loadMoreEnd()
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment_notice_list
    }
}
