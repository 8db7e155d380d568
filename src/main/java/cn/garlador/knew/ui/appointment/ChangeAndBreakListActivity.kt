/*
 * Shows changed and missed appointments as two pages of a ViewPager, with two tab TextViews that
 * mirror the selected page. Tab clicks, page swipes and the starting "index" extra all go through
 * setCurrentItem, which moves the pager, marks one tab selected and refetches the counts. The "更多"
 * dialog sets the shared month flag in the activity and in both fragments, then refetches.
 * onResume also refetches, and each reply writes both totals into the tab labels.
 */
package cn.garlador.knew.ui.appointment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.ChangeAndBreakStatsRequest
import cn.garlador.knew.network.ChangeAndBreakStatsResponse
import cn.garlador.knew.network.ChangeAndBreakStatsService
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.ui.appointment.fragment.ChangeAndBreakListFragment

/**
 * @描述: 变更预约以及爽约列表 Activity
 */
class ChangeAndBreakListActivity : KBaseActivity() {

    // 0 查看本月 1 查看上月
    private var currentOrPrevMonth = 0

    /**
     * Falls back to 0, the change page, when mBundle is null; a missing "index" key also reads as
     * 0.
     */
    private val index: Int by lazy {
        val bundle = mBundle
        bundle?.getInt("index") ?: 0
    }

    /**
     * Order must match tabs and Type.index: position 0 is the change list and 1 the break list.
     * The adapter returns these same instances, so month changes set here reach the shown pages.
     */
    private val fragments: Array<ChangeAndBreakListFragment> by lazy {
        arrayOf(ChangeAndBreakListFragment.newInstance(ChangeAndBreakListActivity.Type.TYPE_CHANGE), ChangeAndBreakListFragment.newInstance(ChangeAndBreakListActivity.Type.TYPE_BREAK))
    }

    /**
     * Lazy so findViewById runs only after the layout exists; a clicked tab's position in this
     * array is its page number.
     */
    private val tabs : Array<TextView> by lazy {
        arrayOf(findViewById<TextView>(R.id.tv_change) ,findViewById<TextView>(R.id.tv_break))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_and_break_list
    }

    companion object {
        @JvmStatic
        fun start(context: Context, type: Type = Type.TYPE_CHANGE) {
            // Sends the Type's index, not its type code, so start(ctx, Type.TYPE_BREAK) opens page
            // 1.
            context.startActivity(Intent(context, ChangeAndBreakListActivity::class.java).putExtra("index", type.index))
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        navigationBar.title = "变更预约及爽约记录"
        navigationBar.leftBtn.setOnClickListener { finish() }
        navigationBar.rightBtn.visibility = View.VISIBLE
        navigationBar.rightBtn.text = "更多"
        navigationBar.rightBtn.setOnClickListener {
            AlertDialog.Builder(mContext)
                    .setItems(arrayOf("查看上个月", "查看本月")) { dialog, i ->
                        if (i == 0) {
                            // Dialog item 0 is the previous month (flag 1); item 1 returns to the
                            // current month (flag 0).
                            currentOrPrevMonth = 1
                            for (fragment in fragments) {
                                fragment.currentOrPrevMonth = 1
                            }
                        } else {
                            currentOrPrevMonth = 0
                            for (fragment in fragments) {
                                fragment.currentOrPrevMonth = 0
                            }
                        }
                        // Counts are requested again with the new flag.
                        getChangeAndBreakStats()
                    }.show()
        }

        findViewById<View>(R.id.tv_change).setOnClickListener(this)
        findViewById<View>(R.id.tv_break).setOnClickListener(this)
        findViewById<View>(R.id.vp).let {
            it as ViewPager
            it.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {

                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }
            }

            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Swipes also go through setCurrentItem, so tab highlighting follows the pager and
                // a new count request is sent.
                override fun onPageSelected(position: Int) {
                    setCurrentItem(position)
                }

            })
        }
        // With index 1, the break tab is selected here and counts are fetched; onResume then
        // fetches them again.
        setCurrentItem(index )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Other views only reach super.onClick; just the two tabs switch pages.
        if (tabs.contains(view)) {
            setCurrentItem(tabs.indexOf(view))
        }
    }

    override fun onResume() {
        super.onResume()
        getChangeAndBreakStats()
    }

    private fun setCurrentItem(position: Int) {
        findViewById<ViewPager>(R.id.vp).setCurrentItem(position, true)
        for ((index, view) in tabs.withIndex()) {
            // Exactly one tab is selected, the one whose array position equals the page.
            view.isSelected = position == index
        }
        getChangeAndBreakStats()
    }

    /**
     * 获取变更预约和爽约记录数量
     */
    fun getChangeAndBreakStats() {
        ChangeAndBreakStatsService().async(this, ChangeAndBreakStatsRequest(currentOrPrevMonth), object : KSimpleAsyncTask<ChangeAndBreakStatsResponse>(mContext,false) {
            // With numOfChange 3 and numOfBreak 1 the labels read "变更预约记录(3)" and "爽约记录(1)".
            override fun onSuccess(response: ChangeAndBreakStatsResponse) {
                var view = findViewById<TextView>(R.id.tv_change)
                view.text = "变更预约记录(" + response.numOfChange + ")"
                view = findViewById<TextView>(R.id.tv_break)
                view.text = "爽约记录(" + response.numOfBreak + ")"
            }
        })
    }

    /**
     * type is the code handed to the fragment; index is the pager and tab position.
     */
    enum class Type(val type: Int, val index: Int)
    {
        TYPE_CHANGE(1, 0),
        TYPE_BREAK(2, 1),
    }
}
