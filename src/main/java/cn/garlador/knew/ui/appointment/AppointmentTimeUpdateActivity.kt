/*
 * Lets the user change the forecast port-arrival time for the car number shown on screen. Each
 * resume reloads the selectable time slots for the screen's type and keeps the list and its title
 * in fields. Tapping the time field opens PreTimePickerHelper over that list and records the
 * chosen slot. Tapping submit checks that a time is shown, sends the chosen date and slot value
 * through AppointmentTimeUpdateService, and closes the screen on success. The picker relies on
 * getPreTimeList having filled timeList, and submission relies on a pick having set timeSelected.
 */
package cn.garlador.knew.ui.appointment

import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.android_mobile.core.base.BaseActivity
import cn.android_mobile.core.net.IBasicAsyncTask
import cn.ixvito.request.GetPreTimeVoListRequest
import cn.ixvito.response.GetPreTimeListResponse
import cn.ixvito.service.GetPreTimeListService
import cn.garlador.DActivity
import cn.garlador.Login.YTLoginActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.AppointmentTimeUpdateRequest
import cn.garlador.knew.network.AppointmentTimeUpdateService
import cn.garlador.knew.network.KBaseServiceResponse
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.utils.PreTimePickerHelper
import cn.garlador.model.LoginModel

class AppointmentTimeUpdateActivity : KBaseActivity() {
    companion object {
        /**
         * The type travels as an intent extra. A null type ends up as "PIEM" when the lazy field
         * below reads it.
         */
        fun start(context: BaseActivity, type: String?) {
            context.pushActivity(Intent(context, AppointmentTimeUpdateActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    /**
     * Read once on first use. A missing bundle, a missing key or a null value all give "PIEM".
     */
    private val type by lazy {
        mBundle?.getString("type", "PIEM") ?: "PIEM"
    }

    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.setTitle("修改预报到港时间")
        findViewById<TextView>(R.id.tv_car_no).text = LoginModel.getInstance().car_num
        findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }

    /**
     * Loading here rather than once at creation refreshes the slots whenever the screen comes back
     * to the front, for example after the login screen.
     */
    override fun onResume() {
        super.onResume()
        getPreTimeList()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_time -> {
                pickTime();
            }
            R.id.tv_submit -> {
                doSubmit()
            }
        }
    }

    private var timeList: MutableList<GetPreTimeListResponse.PreTimeVo> = ArrayList()
    private var timeListTitle = ""
    /**
     * Kept across reloads, so the picker reopens at the last chosen position even after the list
     * has been replaced.
     */
    private var timeSelectIndex = 0
    private var timeSelected: GetPreTimeListResponse.PreTimeVo? = null

    private fun getPreTimeList() {
        // Clearing first means a picker opened while the request is still running sees no stale
        // slots.
        timeList.clear()
        displayProgressBar()
        val req = GetPreTimeVoListRequest().apply {
            preType = type
            sessionUniqueCode = LoginModel.getInstance().sessionId
        }
        async(object : IBasicAsyncTask {
            override fun callback(obj: Any?) {
                hiddenProgressBar()
                // A null result means no response object came back, so only the generic error is
                // shown.
                if (obj == null) {
                    toast("系统异常，请联系管理员")
                    return
                }
                val msg = obj as GetPreTimeListResponse
                timeList = msg.preTimeNewVoList ?: ArrayList()
                // The list and title are taken from the response even when the result is not "S".
                timeListTitle = msg.preTitle
                if (msg.result == "S") {
                    timeList = msg.preTimeNewVoList ?: ArrayList()
                } else {
                    // TIME_OUT triggers an automatic re-login, and TIME_OUT_LOGIN sends the user
                    // to the login screen. Every non-"S" result, including these two, also shows
                    // the server message.
                    if ("TIME_OUT" == msg.messageCode) {
                        onAutologin()
                    } else if ("TIME_OUT_LOGIN" == msg.messageCode) {
                        pushActivity(YTLoginActivity::class.java, true)
                    }
                    toast(msg.message)
                }
            }
        }, req, GetPreTimeListService())
    }

    private fun pickTime() {
        // The picker opens at the last chosen index. The callback stores the slot itself for
        // doSubmit, since a resume may reload the list.
        PreTimePickerHelper.show(this, timeSelectIndex, timeListTitle, timeList) { item, index ->
            timeSelectIndex = index
            timeSelected = item
            findViewById<TextView>(R.id.tv_time).apply {
                text = "${item.preInTmlDate}  ${item.preTimeValue}"
            }
        }
    }

    private fun doSubmit() {
        // 校验并提交申请
        findViewById<TextView>(R.id.tv_time).apply {
            // Empty text means no slot has been picked yet. The field's hint text is then shown as
            // the prompt.
            if (text.isNullOrEmpty()) {
                toast(hint.toString())
                return
            }
        }

        // In the shown code, tv_time only gets text from the pickTime callback, and that callback
        // sets timeSelected at the same moment.
        val time = timeSelected!!

        // Only the chosen date and time value are sent. On success the screen shows a confirmation
        // and closes, and any other outcome is left to KSimpleAsyncTask.
        AppointmentTimeUpdateService().async(
                this,
                AppointmentTimeUpdateRequest(time.preInTmlDate, time.preTimeValue),
                object : KSimpleAsyncTask<KBaseServiceResponse>(mContext) {
                    override fun onSuccess(response: KBaseServiceResponse) {
                        toast("修改成功")
                        finish()
                    }
                }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appointment_time_update
    }
}
