/*
 * Shows the driver's port-entry appointment declarations, with this month's change and no-show
 * counts, and links to the rule, statistics, take-container and return-container screens.
 * onViewReady sets up the list, click handlers and a type-1 tip request. onResume re-checks
 * vehicle info and reloads the list every time the screen returns to the foreground. The adapter's
 * single header holds the tractor number and arrival time. It is added only when declarations
 * exist and is removed on an empty or failed load. A failed or incomplete vehicle check blocks the
 * screen with a dialog that either opens vehicle entry or closes this screen.
 */
package cn.garlador.knew.ui.appointment

import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.android_mobile.core.base.BaseActivity
import cn.garlador.R
import cn.garlador.backapply.YtBackApplyactivity
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.AppointmentListRequest
import cn.garlador.knew.network.AppointmentListResponse
import cn.garlador.knew.network.AppointmentListService
import cn.garlador.knew.network.CarInfoRequest
import cn.garlador.knew.network.GetCarInfoResponse
import cn.garlador.knew.network.GetCarInfoService
import cn.garlador.knew.network.GetDeclTipsRequest
import cn.garlador.knew.network.GetDeclTipsResponse
import cn.garlador.knew.network.GetDeclTipsService
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.ui.car.CarInfoActivity
import cn.garlador.knew.ui.piif.PIIFAddActivity
import cn.garlador.knew.utils.KSpHelper
import cn.garlador.knew.utils.appendSpannable
import cn.garlador.model.LoginModel
import cn.garlador.takeapply.YtTakeBoxApplyActivity
import cn.garlador.view.AlertDialog
import cn.garlador.view.BaseDialog

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.activity_appointment_list.*

/**
 * 进港预约申报
 */

class AppointmentListActivity : KBaseActivity(){


    companion object {
        @JvmStatic
        fun start(context: BaseActivity) {
            context.pushActivity(AppointmentListActivity::class.java)
        }
    }

    override fun getLayoutId() = R.layout.activity_appointment_list

    // NONE skips locking, so the adapter is meant to be touched only from the main thread; the
    // first access is in onViewReady.
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        AppointmentListAdapter(this)
    }



    override fun onViewReady() {
        super.onViewReady()
        navigationBar.title = "进港预约申报"
       findViewById<TextView>(R.id.tv_rule).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_detail).paintFlags = Paint.UNDERLINE_TEXT_FLAG

        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = adapter

        // The list starts without a header; setHeadView adds one only after a load returns
        // declarations.
        adapter.removeAllHeaderView()

        // The request carries no paging data, so load-more re-fetches the whole list, and
        // loadMoreEnd on success stops further load-more calls.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                listAppointmentData(true)
            }

        }, rv)

        tv_rule.setOnClickListener(this)
        tv_stats.setOnClickListener(this)
        tv_detail.setOnClickListener(this)
        btn_take.setOnClickListener(this)
        btn_return.setOnClickListener(this)

        //变更预约、爽约提示
        getChangeAndBreakAlert(1)

    }

    // Because this runs on every resume, returning from vehicle entry or an apply screen repeats
    // the vehicle check and refreshes the list.
    override fun onResume() {
        super.onResume()
        checkHasCarFrame()
        listAppointmentData(false) //预约列表
    }



    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.tv_rule -> {
                AppointmentRuleActivity.start(this)
            }

            R.id.tv_stats, R.id.tv_detail -> {
                ChangeAndBreakListActivity.start(this)
            }
            R.id.btn_return -> {
                // Tips type 3 is requested before returning a container, and the return-apply
                // screen opens only when the alert reports index 1.
                getChangeAndBreakAlert(3) { dialog, which ->
                    if (which == 1) {
                        pushActivity(YtBackApplyactivity::class.java, false)
                    }
                }
            }
            R.id.btn_take -> {
                //选择提吉柜，还是提重柜
                android.app.AlertDialog.Builder(mContext)
                        .setItems(arrayOf("提吉柜", "提重柜")) { dialog, which ->
                            if (which == 0) {
                                pushActivity(YtTakeBoxApplyActivity::class.java, false)
                            } else {
                                PIIFAddActivity.start(this)
                            }
                        }
                        .setCancelable(true)
                        .show()

            }
        }
    }

    // Kept so each new vehicle check dismisses the previous dialog first, since onResume can
    // trigger several checks in a row.
    private var goCarInfoTipDialog: AlertDialog? = null

    private fun checkHasCarFrame() {
        GetCarInfoService()
                .async(this, CarInfoRequest(), object : KSimpleAsyncTask<GetCarInfoResponse>(mContext, false, false) {
                    override fun onSuccess(response: GetCarInfoResponse) {
                        val hasCarFrameFromServer = !response.hasCarframe.isNullOrEmpty()
                        val hasCarFrameFromLocal = !response.carframes.isNullOrEmpty()

                        // Passes only when the server reports a car frame and either frames are
                        // listed or the vehicle is not a tractor. For example, a tractor with
                        // hasCarframe set but an empty carframes list still gets the alert.
                        if (hasCarFrameFromServer && (hasCarFrameFromLocal || !response.isTractor)) {
                            return
                        }
                        showNoCarFrameAlert()
                    }

                    // A failed lookup is treated like missing vehicle info, so the user is still
                    // blocked.
                    override fun onFail(baseResponse: GetCarInfoResponse?) {
                        super.onFail(baseResponse)
                        showNoCarFrameAlert()
                    }
                })
    }

    private fun showNoCarFrameAlert() {
        goCarInfoTipDialog?.dismiss()
        goCarInfoTipDialog = AlertDialog(mContext).apply {
            show()
            // Because the dialog cannot be cancelled, the user must choose: position 1 opens
            // vehicle entry, and any other choice finishes this activity.
            setCancelable(false)
            setContent("请录入车辆信息")

            setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                override fun onMenuClick(dialog: BaseDialog?, position: Int) {
                    if (position == 1) {
                        CarInfoActivity.start(this@AppointmentListActivity)
                    } else {
                        finish()
                    }
                }

            })
        }
    }

    private fun listAppointmentData(isLoadMore: Boolean) {
        AppointmentListService().async(this,AppointmentListRequest(),object : KSimpleAsyncTask<AppointmentListResponse>(mContext) {
            override fun onSuccess(response: AppointmentListResponse) {
                //变更 8次,爽约0次
                 val builder = SpannableStringBuilder()
                // With currentMonth 5, numOfChange 8 and numOfBreak 0, this builds
                // "5月变更预约8次,爽约0次", with only the 8 and the 0 in red.
                builder.append("${response.currentMonth}月变更预约")
                        .appendSpannable("${response.numOfChange}", ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append("次,爽约")
                        .appendSpannable("${response.numOfBreak}", ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append("次")
                findViewById<TextView>(R.id.tv_stats).text = builder
                //指令单
                if (response.declList == null || response.declList!!.isEmpty()) {
                    //缺省页
                    adapter.removeAllHeaderView()
                    // The header is removed and the data cleared, so the empty tip replaces the
                    // list.
                    adapter.setNewData(null)
                    findViewById<TextView>(R.id.tv_empty_tip).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv).visibility = View.GONE
                } else {
                    //添加Head
                    setHeadView()
                    findViewById<TextView>(R.id.tv_empty_tip).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv).visibility = View.VISIBLE
                }

                findViewById<LinearLayout>(R.id.ll_btns).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                // After an empty result the header was just removed, so this may be null and the
                // safe calls skip both updates.
                val headLayout = adapter.headerLayout
                // This overwrites the login car number that setHeadView placed in the header with
                // the server's tractor number.
                headLayout?.findViewById<TextView>(R.id.tv_carnumber)?.text  = response.tractorNo
                headLayout?.findViewById<TextView>(R.id.tv_arrivethe_time)?.text = response.arrivalDate + " " + response.arrivalTime

                adapter.setNewData(response.declList)
                // Marks the list as complete so the load-more footer stops requesting.
                adapter.loadMoreEnd()

            }

            // onEnd runs after both success and failure, and only a failure resets the screen to
            // the same empty state as an empty list.
            override fun onEnd(isSuccess: Boolean, baseResponse: AppointmentListResponse?) {
                super.onEnd(isSuccess, baseResponse)
                if (!isSuccess) {
                    adapter.removeAllHeaderView()
                    adapter.setNewData(null)
                    findViewById<TextView>(R.id.tv_empty_tip).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv).visibility = View.GONE
                }
            }
        })
    }

    private fun getChangeAndBreakAlert(tipsType: Int, alertListener: ((AlertDialog?, Int) -> Unit)? = null) {
        GetDeclTipsService().async(this, GetDeclTipsRequest(tipsType), object : KSimpleAsyncTask<GetDeclTipsResponse>(mContext, false, false) {
            override fun onSuccess(response: GetDeclTipsResponse) {
               response.showAlert(mContext,tipsType,alertListener)
            }

        })
    }

    /**
     * 添加列表头部，显示车牌号
     */
    private fun setHeadView() {
        // This guard keeps repeated reloads from stacking extra headers.
        if (adapter.headerLayoutCount > 0 ) {
           return
        }
        val mHeaderView = layoutInflater.inflate(R.layout.header_appointment_list, rv, false)

        // The update-date button appears only when the arrival-time switch in the stored config is
        // on.
        mHeaderView.findViewById<View>(R.id.btn_update_date).visibility = if (KSpHelper.getSVCConfig().isArrivalTimeSwitchOn()) View.VISIBLE else View.GONE
        (mHeaderView.findViewById<View>(R.id.tv_carnumber) as TextView).text  = LoginModel.getInstance().car_num
        mHeaderView.findViewById<View>(R.id.btn_update_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the first declaration's adviceType, or null when the list is empty.
                AppointmentTimeUpdateActivity.start(this@AppointmentListActivity,adapter.data.getOrNull(0)?.adviceType)
            }
        })
        adapter.setHeaderView(mHeaderView)

    }
}
