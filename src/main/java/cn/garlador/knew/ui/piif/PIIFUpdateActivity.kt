/*
 * Lets the user change or cancel an existing declaration identified by an id, then shows its
 * detail screen. On view ready it loads the declaration and fills the read-only fields. On each
 * resume it reloads the selectable time slots and car frames. The user's picks land in currentTime
 * and currentCarFrame, and doUpdate compares them with the loaded detail so that only changed
 * fields are sent. Submission may first go through slide verification, and a countdown keeps
 * submitEnable false between attempts.
 */
package cn.garlador.knew.ui.piif

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import cn.android_mobile.core.base.BaseActivity
import cn.android_mobile.core.net.IBasicAsyncTask
import cn.ixvito.request.GetPreTimeVoListRequest
import cn.ixvito.response.GetPreTimeListResponse
import cn.ixvito.service.GetPreTimeListService
import cn.garlador.DActivity
import cn.garlador.Login.YTLoginActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.CarFrameBean
import cn.garlador.knew.network.CarInfoRequest
import cn.garlador.knew.network.GetCarInfoResponse
import cn.garlador.knew.network.GetCarInfoService
import cn.garlador.knew.network.KBaseServiceResponse
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.PiifCancelRequest
import cn.garlador.knew.network.PiifCancelService
import cn.garlador.knew.network.PiifDetailRequest
import cn.garlador.knew.network.PiifDetailResponse
import cn.garlador.knew.network.PiifDetailService
import cn.garlador.knew.network.PiifUpdateRequest
import cn.garlador.knew.network.PiifUpdateService
import cn.garlador.knew.utils.KSpHelper
import cn.garlador.knew.utils.PreTimePickerHelper
import cn.garlador.model.LoginModel
import cn.garlador.view.AlertDialog
import cn.garlador.view.AliSlideVerificationView
import cn.garlador.view.BaseDialog
import cn.garlador.view.ListViewDicDialog
import kotlinx.android.synthetic.main.activity_piif_update.*

class PIIFUpdateActivity : KBaseActivity() {
    // Read once on first use; an absent bundle or a missing "id" key gives an empty string.
    val id: String by lazy(LazyThreadSafetyMode.NONE) { mBundle?.getString("id", "") ?: "" }
    private var detail: PiifDetailResponse? = null
    private var carFrameList: List<CarFrameBean> = listOf()
    // Stays null until the user picks a frame in switchCarFrame, and doUpdate treats null as
    // "frame unchanged". The setter mirrors the chosen frame into the three frame text views and
    // clears them on null.
    private var currentCarFrame: CarFrameBean? = null
        set(value) {
            field = value
            if (field != null) {
                tv_frame_no.text = field?.getDisplayFrameNumber()
                tv_frame_weigh.text = "${field?.carframeWeight}KG"
                tv_frame_axle.text = field?.carframeAxle
            } else {
                tv_frame_no.text = ""
                tv_frame_weigh.text = ""
                tv_frame_axle.text = ""
            }
        }
    private var timeList: MutableList<GetPreTimeListResponse.PreTimeVo> = ArrayList()
    private var timeListTitle = ""
    // Remembered so the picker reopens at the slot chosen last time.
    private var timeSelectIndex = 0
    // Null until a slot is picked; doUpdate and doUpdateRequest compare it with the detail's
    // arrivalDate and arrivalTime.
    private var currentTime: GetPreTimeListResponse.PreTimeVo? = null
    private var countDownTimer: CountDownTimer? = null
    // sessionId, token and sig are filled only by a successful slide verification; otherwise they
    // are sent as empty strings.
    private var sessionId = ""
    private var token = ""
    private var sig = ""

    // Cleared by startCountDown and set again only when its timer finishes.
    private var submitEnable = true

    override fun getLayoutId(): Int {
        return R.layout.activity_piif_update
    }

    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.setTitle("提重柜申报变更")
        // The detail loads once, while the time and frame lists reload in onResume on every return
        // to this screen.
        getDetail()
        tv_time.setOnClickListener(this)
        tv_update.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        tv_frame_no.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        getPreTimeList()
        getCarFrameList()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_time -> pickTime()
            // While the countdown runs, taps on update only show a toast.
            R.id.tv_update -> if (submitEnable) doUpdate() else toast("您操作太频繁，请稍后重试！")
            R.id.tv_cancel -> doCancel()
            R.id.tv_frame_no -> switchCarFrame()
        }
    }

    private fun getCarFrameList() {
        GetCarInfoService().async(
            this,
            CarInfoRequest(),
            object : KSimpleAsyncTask<GetCarInfoResponse>(mContext, false) {
                override fun onSuccess(data: GetCarInfoResponse) {
                    // A null frame list becomes empty, so switchCarFrame shows its "no frame"
                    // toast instead of an empty dialog.
                    carFrameList = data.carframes ?: listOf()
                }
            })
    }

    private fun switchCarFrame() {
        if (carFrameList.isEmpty()) {
            toast("无可用车架")
            return
        }
        var dialog = ListViewDicDialog(activity)
        dialog.show()
        dialog.setTitle("请选择车架")
        dialog.setHiddenLayButton(true)
        // The position indexes carFrameList directly, so infos below must be built in the same
        // order as that list.
        dialog.setAlertListener { dialog, position ->
            currentCarFrame = carFrameList[position]
        }
        var infos = ArrayList<String>()
        for (carFrame in carFrameList) {
            infos.add("${carFrame.getDisplayFrameNumber()}  ${carFrame.carframeWeight}KG  ${carFrame.carframeAxle}轴")
        }
        dialog.setInfos(infos)
    }

    private fun getPreTimeList() {
        // Cleared first so that a failed load leaves no stale slots to pick.
        timeList.clear()
        displayProgressBar()

        val arg = GetPreTimeVoListRequest()
        arg.preType = "PIIF"
        arg.sessionUniqueCode = LoginModel.getInstance().sessionId

        val task = GetPreTimeListService()
        async(IBasicAsyncTask {
            hiddenProgressBar()
            // A null response means the call produced no result, so only a toast is shown.
            if (it == null) {
                toast("系统异常，请联系管理员")
                return@IBasicAsyncTask
            }
            val resp = it as GetPreTimeListResponse
            timeList = resp.preTimeNewVoList ?: ArrayList()
            this.timeListTitle = resp.preTitle
            if (resp.result == "S") {
                this.timeList = resp.preTimeNewVoList ?: ArrayList()
            }else {
                // Either session code still ends in the server message toast; TIME_OUT retries
                // login in place, and TIME_OUT_LOGIN opens the login screen.
                if ("TIME_OUT" == resp.messageCode) {
                    onAutologin()
                } else if ("TIME_OUT_LOGIN" == resp.messageCode) {
                    pushActivity(YTLoginActivity::class.java, true)
                }
                toast(resp.message)
            }
        }, arg, task)
    }

    private fun pickTime() {
        PreTimePickerHelper.show(
            this@PIIFUpdateActivity,
            timeSelectIndex,
            "",
            timeList
        ) { data, position ->
            this.timeSelectIndex = position
            // Picking a slot only records it; nothing is sent until update is tapped.
            this.currentTime = data
            tv_time.text = "${data.preInTmlDate}  ${data.preTimeValue}"
        }
    }

    private fun doCancel() {
        val alert = AlertDialog(mContext)
        alert.show()
        alert.setContent("是否取消这个提重柜申报？取消后无法恢复")
        alert.setAlertListener(BaseDialog.OnAlertMenuClickListener { d, p ->
            if (p == 1) {
                PiifCancelService().async(
                    this,
                    PiifCancelRequest(id),
                    object : KSimpleAsyncTask<KBaseServiceResponse>(mContext) {
                        override fun onSuccess(data: KBaseServiceResponse) {
                            // The detail screen for the same id opens and this one finishes, so
                            // back does not return to the edit form.
                            PIIFDetailActivity.start(this@PIIFUpdateActivity, id)
                            finish()
                        }
                    })
            }
        })
    }

    private fun doUpdate() {
        // A frame is required only when group_frame is visible, which getDetail sets for tractors.
        if (group_frame.visibility == View.VISIBLE) {
            if (tv_frame_no.text == null || tv_frame_no.text.isEmpty()) {
                toast("请选择一个车架")
                return
            }
        }
        // The field's hint doubles as the error message.
        if (tv_time.text == null || tv_time.text.isEmpty()) {
            toast(tv_time.hint.toString())
            return
        }
        // Nothing to submit when neither the time nor the car frame was changed
        if ((currentTime == null || (currentTime?.preInTmlDate == detail?.arrivalDate && currentTime?.preTimeValue == detail?.arrivalTime)) && currentCarFrame == null) {
            toast("申报无变化")
            return
        }
        // The throttle starts before verification, so abandoning the slide still blocks resubmits
        // for the interval.
        startCountDown()
        if (KSpHelper.getSVCConfig().isPiifOn()) {
            // When verification is switched on, the request waits for the slide result. It is sent
            // from the callback only after the three values are stored.
            AliSlideVerificationView.show(this, { v, d ->
                this.sessionId = d.sessionId!!
                this.token = d.token!!
                this.sig = d.sig!!
                doUpdateRequest()
                v.hide()
            })
        } else {
            doUpdateRequest()
        }
    }

    private fun doUpdateRequest() {
        var arg = PiifUpdateRequest(id, sessionId, token, sig)
        // Arrival fields are set only when they differ from the loaded detail. With no slot
        // picked, currentTime is null, so this compares null with the detail values.
        if (currentTime?.preInTmlDate != detail?.arrivalDate || currentTime?.preTimeValue != detail?.arrivalTime) {
            arg.arrivalDate = currentTime?.preInTmlDate
            arg.arrivalTime = currentTime?.preTimeValue
        }
        currentCarFrame?.also {
            // carframeId is sent only when the user picked a frame.
            arg.carframeId = currentCarFrame!!.carframeId
        }
        PiifUpdateService().async(
            this,
            arg,
            object : KSimpleAsyncTask<KBaseServiceResponse>(mContext) {
                override fun onSuccess(data: KBaseServiceResponse) {
                    PIIFDetailActivity.start(this@PIIFUpdateActivity, id)
                    finish()
                }
            })
    }

    private fun getDetail() {
        PiifDetailService().async(
            this,
            PiifDetailRequest(id),
            object : KSimpleAsyncTask<PiifDetailResponse>(mContext) {
                override fun onSuccess(data: PiifDetailResponse) {
                    // Kept for the change checks in doUpdate and doUpdateRequest; until this runs,
                    // detail is null and every comparison is against null.
                    detail = data
                    tv_car_no.text = data.tractorNo
                    tv_car_weight.text = "${data.headWeight}KG"
                    tv_car_axle.text = data.getDisplayAxleType()
                    tv_tractor.text = if (data.isTractor()) "是" else "否"
                    // This visibility decides whether doUpdate insists on a frame.
                    group_frame.visibility = if (data.isTractor()) View.VISIBLE else View.GONE
                    tv_frame_no.text = data.getDisplayFrameNumber()
                    tv_frame_weigh.text = "${data.carframeWeight}KG"
                    tv_frame_axle.text = data.carframeAxle
                    tv_time.text = "${data.arrivalDate}  ${data.arrivalTime}"
                    tv_eir.text = data.eir
                    tv_box.text = data.cntrNo
                    tv_size.text = data.cntrSizeView
                    tv_owner.text = data.owner
                    tv_seal.text = if (data.isNeedSeal()) "是" else "否"
                    tv_valid_date.text = data.validDateUntil
                    tv_pay.text = data.paymentDesc
                    tv_pay_deadline.text = data.paymentDeadline
                    // The content stays hidden until the detail has been filled in.
                    cl_content.visibility = View.VISIBLE
                }
            })
    }

    // Blocks repeated submits until the configured refresh interval has passed
    private fun startCountDown() {
        submitEnable = false
        // Only one timer runs at a time, so repeated calls during a countdown do not extend it.
        if (countDownTimer == null) {
            // The length is the configured seconds times 1000 ms; for example, 5 gives 5000 ms
            // with a 1000 ms tick whose handler does nothing.
            countDownTimer = object : CountDownTimer(
                1000 * LoginModel.getInstance().grxfRefershTimeSecond.toLong(),
                1000
            ) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    submitEnable = true
                    // Reset so that the next startCountDown creates a fresh timer.
                    countDownTimer = null
                }
            }.start()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            // Cancelling stops onFinish from firing after the activity is gone.
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    companion object {

      @JvmStatic
        fun start(context: Context, id: String) {
            // The extra uses the "id" key that the id property reads back.
            var intent = Intent(context, PIIFUpdateActivity::class.java).putExtra("id", id)
            // Inside the app's BaseActivity stack it uses pushActivity; any other Context falls
            // back to a plain startActivity.
            if (context is BaseActivity) {
                context.pushActivity(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
