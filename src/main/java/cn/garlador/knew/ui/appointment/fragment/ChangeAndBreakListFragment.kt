/*
 * Shows a paged, keyword-filtered change-and-break list for one type and one month choice, loading
 * pages through an asynchronous service call. The page counter and month choice are shared between
 * the month setter, the keyword search and the adapter's load-more callback, and every path ends
 * in listData. A fresh load resets paging and replaces the list, while load-more appends.
 * Responses for a month other than the current choice are dropped.
 */
package cn.garlador.knew.ui.appointment.fragment

import android.os.Bundle
import android.view.View

import cn.garlador.R
import cn.garlador.knew.base.KBaseFragment
import cn.garlador.knew.network.ChangeAndBreakListRequest
import cn.garlador.knew.network.ChangeAndBreakListResponse
import cn.garlador.knew.network.ChangeAndBreakListService
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.ui.appointment.ChangeAndBreakListActivity
import cn.garlador.knew.ui.appointment.adapter.ChangeAndBreakListAdapter

import kotlinx.android.synthetic.main.fragment_change_and_break_list.*

class ChangeAndBreakListFragment : KBaseFragment() {

    companion object {
        /**
         * Passes the type number through the fragment arguments so it is still there when the
         * fragment is recreated.
         */
        fun newInstance(type: ChangeAndBreakListActivity.Type): ChangeAndBreakListFragment {
            val fragment = ChangeAndBreakListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type.type)
            fragment.arguments = bundle
            return fragment
        }
    }

    var currentOrPrevMonth = 0
        set(value) {
            // Reloads only on a real change, so setting the same month again sends no request.
            if (field != value) {
                // Clears the old month's rows first, and the field is set before listData so the
                // request carries the new month.
                adapter.setNewData(null)
                field = value
                listData(false)
            }
        }

    // Number of pages already shown: 0 means nothing is loaded yet, and the next request always
    // asks for page + 1.
    private var page = 0

    // Falls back to type 1 when the fragment has no arguments.
    private val type by lazy { mBundle?.getInt("type") ?: 1 }

    private val adapter by lazy {
        ChangeAndBreakListAdapter().apply {
            // Reaching the end of the list fetches the next page and appends it.
            setOnLoadMoreListener({
                listData(true)
            }, rv)
        }
    }

    override fun getLayoutId() = R.layout.fragment_change_and_break_list

    override fun onViewReady() {
        super.onViewReady()
        changeToUpper(et_keyword)
        // Any editor action on the keyword field starts a new search from the first page, and
        // returning true consumes the event.
        et_keyword.setOnEditorActionListener { v, actionId, event ->
            listData(false)
            true
        }
        rv.adapter = adapter
        listData(false)
    }

    fun listData(loadMore: Boolean) {
        if (!loadMore) {
            page = 0
        }
        ChangeAndBreakListService().async(
            this,
            ChangeAndBreakListRequest(
                type,
                page + 1,
                et_keyword.text.toString(),
                currentOrPrevMonth = currentOrPrevMonth
            ),
            object : KSimpleAsyncTask<ChangeAndBreakListResponse>(
                context = mContext,
                showLoading = !loadMore
            ) {
                // A reply made before the month changed carries the old month, so it is ignored
                // instead of overwriting the new list.
                override fun onSuccess(response: ChangeAndBreakListResponse) {
                    if (currentOrPrevMonth.toString() != response.currentMonth) {
                        return
                    }
                    var list = response.list
                    // Example: the first load asks for page 1 and sets page to 1, then load-more
                    // asks for page 2 and page becomes 2.
                    if (page == 0) {
                        page = 1
                        adapter.setNewData(list)
                        // An empty first page shows the empty tip in place of the list.
                        tv_empty_tip.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
                        rv.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
                    } else {
                        page++
                        adapter.addData(list ?: emptyList())
                    }
                    // An empty page ends paging, and any other page lets the next scroll to the
                    // end load more.
                    if (list.isNullOrEmpty()) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                }

                override fun onEnd(isSuccess: Boolean, baseResponse: ChangeAndBreakListResponse?) {
                    super.onEnd(isSuccess, baseResponse)
                    // A failed request marks load-more as failed so the user can retry from the
                    // list footer.
                    if (!isSuccess) {
                        adapter.loadMoreFail()
                    }
                }
            }
        )
    }
}
