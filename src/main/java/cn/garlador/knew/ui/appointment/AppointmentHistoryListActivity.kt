/*
 * Shows the results of one appointment history search as a list, using four filter strings read
 * lazily from mBundle. Once the view is ready, the list is wired up and the query is sent. The
 * same query is sent again whenever the adapter asks for more rows. Each successful response
 * replaces the rows, and an empty result shows a dialog that closes the screen. The companion
 * start packs the filters into the launching Intent under the keys these fields read.
 */
package cn.garlador.knew.ui.appointment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import cn.android_mobile.core.base.BaseActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.AppointmentHistoryQueryRequest
import cn.garlador.knew.network.AppointmentHistoryQueryResponse
import cn.garlador.knew.network.AppointmentHistoryQueryService
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.view.AlertDialog
import cn.garlador.view.BaseDialog
import kotlinx.android.synthetic.main.activity_appointment_history_list.*
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class AppointmentHistoryListActivity : KBaseActivity() {

    /**
     * Read on first use in queryHistory; a null mBundle, a missing key or a stored null all give
     * the empty string.
     */
    private val dateStart by lazy(LazyThreadSafetyMode.NONE) {
        this.mBundle?.getString("dateStart", "") ?: ""
    }

    private val dateEnd by lazy(LazyThreadSafetyMode.NONE) {
        this.mBundle?.getString("dateEnd", "") ?: ""
    }

    private val operate by lazy(LazyThreadSafetyMode.NONE) {
        this.mBundle?.getString("operate", "") ?: ""
    }

    private val status by lazy(LazyThreadSafetyMode.NONE) {
        this.mBundle?.getString("status", "") ?: ""
    }

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        AppointmentListAdapter(this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appointment_history_list
    }

    override fun onViewReady() {
        super.onViewReady()
        navigationBar.setTitle("申报查询")
        this.rv.layoutManager = LinearLayoutManager(this.mContext)
        this.rv.adapter = this.adapter
        // The callback sends the same four filters as the first query.
        this.adapter.setOnLoadMoreListener({
            this.queryHistory(true)
        }, this.rv)
        this.queryHistory(false)
    }

    private fun queryHistory(loadMore: Boolean) {
        val service = AppointmentHistoryQueryService()
        val request = AppointmentHistoryQueryRequest(
            this.operate,
            this.status,
            this.dateStart,
            this.dateEnd
        )

        service.async(this, request, object : KSimpleAsyncTask<AppointmentHistoryQueryResponse>(this.mContext) {
            override fun onSuccess(response: AppointmentHistoryQueryResponse) {
                this@AppointmentHistoryListActivity.adapter.setNewData(response.declList)
                if (this@AppointmentHistoryListActivity.adapter.data.isEmpty()) {
                    // Nothing found: tell the user and close the list once the dialog is confirmed
                    AlertDialog(this@AppointmentHistoryListActivity.mContext).apply {
                        this.show()
                        // With cancelling turned off, a menu click is the way out, and any index
                        // finishes the activity.
                        this.setCancelable(false)
                        this.setContent("没有记录")
                        this.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                            override fun onMenuClick(baseDialog: BaseDialog, index: Int) {
                                this@AppointmentHistoryListActivity.finish()
                            }
                        })
                    }
                }
                // Runs after every successful response, whether or not records came back.
                this@AppointmentHistoryListActivity.adapter.loadMoreEnd()
            }
        })
    }

    companion object {

        /**
         * Keys must match the ones the lazy fields read; a null operate or status is read back as
         * an empty string, because getString with a default also replaces a stored null.
         */
        @JvmStatic
        fun start(context: BaseActivity, dateStart: String, dateEnd: String, operate: String?, status: String?) {
            context.pushActivity(Intent(context, AppointmentHistoryListActivity::class.java).apply {
                this.putExtra("dateStart", dateStart)
                this.putExtra("dateEnd", dateEnd)
                this.putExtra("operate", operate)
                this.putExtra("status", status)
            })
        }

    }

}
