/*
 * Runs a two-step declaration screen. In step one the user picks a time slot, enters an EIR code
 * or a container number, and ticks the acceptance box; nextStep then sends a pre-add request whose
 * response fills the read-only step-two views and the car frame list. doSubmit sends the final add
 * request, optionally after slide verification, and opens the detail screen. Several pieces of
 * shared state tie these together: handleEIRChange keeps the two input watchers from clearing each
 * other, timeSelected carries the chosen slot into both requests, tv_step_1_tip holds errors that
 * block nextStep, and submitEnable with countDownTimer throttles submissions.
 */
package cn.garlador.knew.ui.piif

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import cn.android_mobile.core.base.BaseActivity
import cn.android_mobile.core.net.IBasicAsyncTask
import cn.android_mobile.core.ui.listener.IMediaScannerListener
import cn.ixvito.request.GetPreTimeVoListRequest
import cn.ixvito.response.GetPreTimeListResponse
import cn.ixvito.service.GetPreTimeListService
import cn.garlador.Login.YTLoginActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.CarFrameBean
import cn.garlador.knew.network.EIRCheckRequest
import cn.garlador.knew.network.EIRCheckResponse
import cn.garlador.knew.network.EIRCheckService
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.PiifAddRequest
import cn.garlador.knew.network.PiifAddResponse
import cn.garlador.knew.network.PiifAddService
import cn.garlador.knew.network.PiifPreAddRequest
import cn.garlador.knew.network.PiifPreAddResponse
import cn.garlador.knew.network.PiifPreAddService
import cn.garlador.knew.utils.KSpHelper
import cn.garlador.knew.utils.PreTimePickerHelper
import cn.garlador.model.LoginModel
import cn.garlador.view.AliSlideVerificationView
import cn.garlador.view.AlertDialog
import cn.garlador.view.BaseDialog
import cn.garlador.view.CallbackData
import cn.garlador.view.ListViewDicDialog

import kotlin.jvm.JvmStatic

/**
 * Started through the companion start method; onViewReady wires every listener, and step two only
 * becomes visible after a successful pre-add call.
 */
class PIIFAddActivity : KBaseActivity() {
    /**
     * The setter mirrors the chosen frame into the three step-two frame views, so assigning null
     * blanks them; for example a weight of 3500 is shown as "3500KG".
     */
    private var currentCarFrame: CarFrameBean? = null
        set(value) {
            field = value
            field?.let {
                findViewById<TextView>(R.id.tv_frame_no).text = it.getDisplayFrameNumber()
                findViewById<TextView>(R.id.tv_frame_weigh).text = it.carframeWeight.toString() + "KG"
                findViewById<TextView>(R.id.tv_frame_axle).text = it.carframeAxle
            } ?: run {
                findViewById<TextView>(R.id.tv_frame_no).text = ""
                findViewById<TextView>(R.id.tv_frame_weigh).text = ""
                findViewById<TextView>(R.id.tv_frame_axle).text = ""
            }
        }

    /**
     * Handed back to the picker so it reopens on the last chosen entry; it stays 0 until something
     * is picked.
     */
    private var timeSelectIndex = 0
    private var timeSelected: GetPreTimeListResponse.PreTimeVo? = null
    private var carFrameList: List<CarFrameBean> = emptyList()
    /**
     * While false, both text watchers skip clearing the other field; code that sets a field itself
     * lowers it first, so that filling the container number from an EIR check does not wipe the
     * EIR.
     */
    var handleEIRChange = true

    /**
     * Both timeList and timeListTitle are filled by getPreTimeList and only read by the time
     * picker.
     */
    private var timeList = mutableListOf<GetPreTimeListResponse.PreTimeVo>()
    private var timeListTitle = ""

    /**
     * These stay empty unless slide verification ran, and they are sent unchanged in the add
     * request.
     */
    private var sessionId = ""
    private var token = ""
    private var sig = ""

    /**
     * A running timer keeps submitEnable false; onFinish restores it and drops the timer.
     */
    private var countDownTimer: CountDownTimer? = null
    private var submitEnable = true

    override fun getLayoutId() = R.layout.activity_piif_add

    override fun onViewReady() {
        super.onViewReady()

        navigationBar.setTitle("提重柜申报")
        // When step one is hidden, step two is showing, so back returns to step one instead of
        // closing the screen.
        navigationBar.leftBtn.setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_step_1).visibility == View.GONE) {
                previousStep()
            } else {
                finish()
            }
        }

        findViewById<TextView>(R.id.tv_accept).apply {
            val str = "我已仔细阅读并接受《深圳市集装箱码头超限超载的治理公告》"
            val ss = SpannableString(str)
            // Colors the text from the first "《" to the end, which covers only the bracketed
            // notice title.
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#305fb3")), str.indexOf("《"), str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            text = ss
        }

        // A scanned value replaces the EIR and clears the container number with the flag lowered,
        // so neither watcher fires its clearing. The flag is raised again right away, because
        // doEIRCheck is asynchronous and lowers it again itself in onSuccess.
        setMediaScannerListener(object : IMediaScannerListener{
            override fun mediaScannerResult(s: String?) {
                s?.let {
                    handleEIRChange = false
                    val value = s.trim()
                    findViewById<EditText>(R.id.et_eir).setText(value)
                    findViewById<EditText>(R.id.et_eir).setSelection(findViewById<EditText>(R.id.et_eir).text.length)
                    findViewById<EditText>(R.id.et_box).setText(null)

                    doEIRCheck(value, true)
                    handleEIRChange = true
                }?:run {
                    toast("数据为空,请重新扫描")
                }
            }
        })

        changeToUpper(findViewById(R.id.et_eir))
        changeToUpper(findViewById(R.id.et_box))
        // Leaving a non-empty EIR field runs a check with a dialog. This is why tv_next's first
        // click, while the EIR field has focus, only clears focus.
        findViewById<EditText>(R.id.et_eir).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (findViewById<EditText>(R.id.et_eir).text.isNotEmpty()) {
                    doEIRCheck(findViewById<EditText>(R.id.et_eir).text.toString(), true)
                }
            }
        }
        // Any edit clears the step-one tip, so a stale error stops blocking nextStep. A user edit
        // also empties the container number, keeping the two inputs mutually exclusive.
        findViewById<EditText>(R.id.et_eir).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_step_1_tip).text = null
                if (!handleEIRChange) {
                    return
                }
                handleEIRChange = false

                findViewById<EditText>(R.id.et_box).setText(null)

                handleEIRChange = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Mirror of the EIR watcher: a user edit here empties the EIR field.
        findViewById<EditText>(R.id.et_box).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_step_1_tip).text = null
                if (!handleEIRChange) {
                    return
                }
                handleEIRChange = false
                findViewById<EditText>(R.id.et_eir).setText(null)
                handleEIRChange = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // All of these views route through onClick below.
        for (id in intArrayOf(
            R.id.tv_accept,
            R.id.tv_time_picker,
            R.id.iv_scan,
            R.id.tv_next,
            R.id.tv_frame_no,
            R.id.tv_previous,
            R.id.tv_submit
        )) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    /**
     * The slot list is reloaded on every resume, including the first one after creation.
     */
    override fun onResume() {
        super.onResume()
        getPreTimeList()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_next -> {
                // Clearing focus fires the EIR check in the focus listener, so the next click is
                // needed to move on.
                if (findViewById<EditText>(R.id.et_eir).isFocused) {
                    findViewById<EditText>(R.id.et_eir).clearFocus()
                } else {
                    nextStep()
                }
            }
            R.id.iv_scan -> {
                startBarcodeScanner()
            }
            R.id.tv_time_picker -> {
                pickTime()
            }
            R.id.tv_frame_no -> {
                switchCarFrame()
            }
            R.id.tv_previous -> {
                previousStep()
            }
            R.id.tv_submit -> {
                // submitEnable drops when doSubmit starts its countdown and comes back when the
                // timer finishes.
                if (submitEnable) {
                    doSubmit()
                } else {
                    toast("您操作太频繁，请稍后重试！")
                }
            }
            R.id.tv_accept -> {
                goAcceptDetail()
            }
        }
    }

    /**
     * The notice URL comes from the stored config; a null or empty URL does nothing, and a chooser
     * opens only if some activity can handle ACTION_VIEW.
     */
    private fun goAcceptDetail() {
        val url = KSpHelper.getSVCConfig().piifNoticeURL
        if (url.isNullOrEmpty())
            return
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        if (intent.resolveActivity(activity.packageManager) != null) {
            intent.resolveActivity(activity.packageManager)
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } else {
            toast("没有合适的浏览器")
            Log.d(TAG, "openBrowser: 没有合适的浏览器")
        }
    }

    private fun getPreTimeList() {
        // Refetched on every resume, while the picked slot is kept in timeSelected, so the steps
        // send the slot shown even if the new list differs.
        timeList.clear()
        displayProgressBar()
        val getPreTimeVoListRequest = GetPreTimeVoListRequest()
        getPreTimeVoListRequest.preType = "PIIF" // 固定值
        getPreTimeVoListRequest.sessionUniqueCode = LoginModel.getInstance().sessionId
        // A null response means the call failed outright. A result other than "S" toasts the
        // message in every case; TIME_OUT also triggers auto-login and TIME_OUT_LOGIN pushes the
        // login screen.
        async(
            object : IBasicAsyncTask {
                override fun callback(responseObject: Any?) {
                    hiddenProgressBar()
                    if (responseObject == null) {
                        toast("系统异常，请联系管理员")
                        return
                    }
                    (responseObject as GetPreTimeListResponse).let { response ->
                        timeList = response.preTimeNewVoList ?: mutableListOf()
                        timeListTitle = response.preTitle
                        if ("S" == response.result) {
                            timeList = response.preTimeNewVoList ?: mutableListOf()
                        } else {
                            // SessionID失效
                            if ("TIME_OUT" == response.messageCode) {
                                onAutologin()
                            }
                            // 登录失效
                            else if ("TIME_OUT_LOGIN" == response.messageCode) {
                                pushActivity(YTLoginActivity::class.java, true)
                            }
                            toast(response.message)
                        }
                    }
                }
            }, getPreTimeVoListRequest, GetPreTimeListService()
        )
    }

    private fun pickTime() {
        // The callback stores both index and item. The text it writes is what nextStep checks for
        // emptiness, with date and value separated by two spaces.
        PreTimePickerHelper.show(this, timeSelectIndex, timeListTitle, timeList) { item: GetPreTimeListResponse.PreTimeVo, index: Int ->
            timeSelectIndex = index
            timeSelected = item
            findViewById<TextView>(R.id.tv_time_picker).text = "${item.preInTmlDate}  ${item.preTimeValue}"
        }
    }

    private fun switchCarFrame() {
        // carFrameList is only filled by a successful pre-add response, so before step two this
        // always toasts.
        if (carFrameList.isEmpty()) {
            toast("无可用车架")
            return
        }
        val dlg = ListViewDicDialog(activity)
        dlg.show()
        dlg.setTitle("请选择车架")
        dlg.setHiddenLayButton(true)
        dlg.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
            override fun onMenuClick(dialog: BaseDialog?, position: Int) {
                // position indexes carFrameList directly, because setInfos below is built from the
                // same list in the same order.
                currentCarFrame = carFrameList[position]
            }
        })
        dlg.setInfos(carFrameList.map {
            "${it.getDisplayFrameNumber()}  ${it.carframeWeight}KG  ${it.carframeAxle}轴"
        })
    }

    /**
     * Only swaps visibility; step-two values and currentCarFrame are kept for the next pre-add.
     */
    private fun previousStep() {
        findViewById<LinearLayout>(R.id.ll_step_1).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nsv_step_2).visibility = View.GONE
    }

    /**
     * Checks run in order: slot text, at least one of EIR or container number, the acceptance box,
     * any pending tip, then the stored slot. Only when all of them pass is the pre-add request
     * sent.
     */
    private fun nextStep() {
        if (findViewById<TextView>(R.id.tv_time_picker).text.isNullOrEmpty()) {
            toast(findViewById<TextView>(R.id.tv_time_picker).hint.toString())
            return
        }
        if ((findViewById<EditText>(R.id.et_eir).text.isNullOrEmpty()) &&
            (findViewById<EditText>(R.id.et_box).text.isNullOrEmpty())
        ) {
            toast("请输入EIR校验码或重柜柜号")
            return
        }
        if (!findViewById<CheckBox>(R.id.cb_accept).isChecked) {
            toast("请先阅读并接受协议")
            return
        }
        // A tip here comes from a failed EIR check or pre-add and stays until either input is
        // edited.
        if (!findViewById<TextView>(R.id.tv_step_1_tip).text.isNullOrEmpty()) {
            toast(findViewById<TextView>(R.id.tv_step_1_tip).text.toString())
            return
        }

        val selectedTimeVo = timeSelected
        // Also reached when no slot has been picked.
        selectedTimeVo ?: run {
            toast(findViewById<TextView>(R.id.tv_time_picker).hint.toString())
            return
        }

        // Both inputs are sent as strings, so a blank field is sent as an empty string.
        PiifPreAddService().async(
            this@PIIFAddActivity, PiifPreAddRequest(
                selectedTimeVo.preInTmlDate,
                selectedTimeVo.preTimeValue,
                findViewById<EditText>(R.id.et_eir).text.toString(),
                findViewById<EditText>(R.id.et_box).text.toString()
            ), object : KSimpleAsyncTask<PiifPreAddResponse>(mContext) {
                override fun onSuccess(resp: PiifPreAddResponse) {
                    resp.run {
                        findViewById<TextView>(R.id.tv_car_no).text = tractorNo
                        findViewById<TextView>(R.id.tv_car_weight).text = "${headWeight}KG"
                        findViewById<TextView>(R.id.tv_car_axle).text = displayAxleType
                        findViewById<TextView>(R.id.tv_tractor).text = if (isTractor) "是" else "否"
                        findViewById<Group>(R.id.group_frame).visibility = if (isTractor) View.VISIBLE else View.GONE
                        // A null frame list from the server is treated as empty.
                        carFrameList = carframes ?: emptyList()
                        // The current frame is kept only if its id is still in the new list;
                        // otherwise the first default frame is used, or null if there is none. For
                        // example, current id A with list [B (default), C] picks B.
                        val defaultFrame = carFrameList.firstOrNull { it.isDefaultFrame() }
                        currentCarFrame?.let {
                            if (carFrameList.none { frame ->
                                    frame.carframeId == it.carframeId
                                }) {
                                currentCarFrame = defaultFrame
                            }
                        } ?: run {
                            currentCarFrame = defaultFrame
                        }
                        findViewById<TextView>(R.id.tv_time).text = "$arrivalDate  $arrivalTime"
                        findViewById<TextView>(R.id.tv_eir).text = eir
                        findViewById<TextView>(R.id.tv_box).text = cntrNo
                        // The display size is preferred, falling back to the raw size when it is
                        // null.
                        findViewById<TextView>(R.id.tv_size).text = cntrSizeView ?: cntrSize
                        findViewById<TextView>(R.id.tv_owner).text = owner
                        findViewById<TextView>(R.id.tv_seal).text = if (isNeedSeal) "是" else "否"
                        findViewById<TextView>(R.id.tv_valid_date).text = validDateUntil
                        findViewById<TextView>(R.id.tv_pay_deadline).text = paymentDeadline
                        findViewById<TextView>(R.id.tv_pay).text = paymentDesc

                        findViewById<LinearLayout>(R.id.ll_step_1).visibility = View.GONE
                        findViewById<NestedScrollView>(R.id.nsv_step_2).visibility = View.VISIBLE
                    }
                }

                // The failure message goes into the step-one tip, which blocks nextStep until an
                // input edit clears it; a null response sets it to null.
                override fun onFail(resp: PiifPreAddResponse?) {
                    super.onFail(resp)
                    findViewById<TextView>(R.id.tv_step_1_tip).text = resp?.message
                }
            }
        )
    }

    /**
     * needDialog is only forwarded to KSimpleAsyncTask. On success the returned container number
     * is written with the flag lowered, so the EIR is kept.
     */
    private fun doEIRCheck(eir: String, needDialog: Boolean) {
        EIRCheckService().async(
            this@PIIFAddActivity, EIRCheckRequest(
                eir
            ), object : KSimpleAsyncTask<EIRCheckResponse>(mContext, needDialog) {
                override fun onSuccess(resp: EIRCheckResponse) {
                    handleEIRChange = false
                    findViewById<EditText>(R.id.et_box).setText(resp.cntrNo)
                    handleEIRChange = true
                }

                override fun onFail(resp: EIRCheckResponse?) {
                    super.onFail(resp)
                    findViewById<TextView>(R.id.tv_step_1_tip).text = resp?.message
                }
            })
    }

    /**
     * A frame is required only when the frame group is visible, which pre-add does only for
     * tractors. Any text in tv_step_2_tip also blocks submission.
     */
    private fun doSubmit() {
        if ((findViewById<Group>(R.id.group_frame).visibility == View.VISIBLE) &&
            currentCarFrame?.carframeId.isNullOrEmpty()) {
            toast("请先选择一个车架")
            return
        }
        if (findViewById<TextView>(R.id.tv_step_2_tip).text.isNotEmpty()) {
            toast(findViewById<TextView>(R.id.tv_step_2_tip).text.toString())
            return
        }

        // The throttle starts before verification or saving, so it runs whatever the save outcome.
        startCountDown()

        // With the config switch on, the slide view's callback fills sessionId, token and sig
        // before saving; the !! operators throw if any of them is null.
        if (KSpHelper.getSVCConfig().isPiifOn()) {
            AliSlideVerificationView.show(this) { view: AliSlideVerificationView, data: CallbackData ->
                sessionId = data.sessionId!!
                token = data.token!!
                sig = data.sig!!

                doSave()
                view.hide()
            }
        } else {
            doSave()
        }
    }

    /**
     * carframeId can be null, which is the case when no frame applies.
     */
    private fun doSave() {
        // Relies on nextStep having found a picked slot.
        val selectedTimeVo = timeSelected!!
        PiifAddService().async(
            this@PIIFAddActivity, PiifAddRequest(
                selectedTimeVo.preInTmlDate,
                selectedTimeVo.preTimeValue,
                findViewById<EditText>(R.id.et_eir).text.toString(),
                findViewById<EditText>(R.id.et_box).text.toString(),
                currentCarFrame?.carframeId,
                sessionId,
                token,
                sig
            ), object : KSimpleAsyncTask<PiifAddResponse>(mContext) {
                override fun onSuccess(resp: PiifAddResponse) {
                    // This message code still counts as success. A dialog shows the message with
                    // one button titled "确定", and only pressing it opens the detail screen and
                    // closes this one.
                    if(resp.messageCode == "TX_DECL_SUCCESS_WITHOUT_SEND_TO_NGEN"){
                        var dialog = AlertDialog(this@PIIFAddActivity)
                        dialog.show()
                        dialog.setContent(resp.message)
                        dialog.setBtnOKTitle("确定")
                        dialog.setBtnVisible(View.GONE, View.VISIBLE)
                        dialog.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                            override fun onMenuClick(dialog: BaseDialog?, position: Int) {
                               PIIFDetailActivity.start(this@PIIFAddActivity, resp.id)
                                finish()
                            }
                        })
                    }else{
                        PIIFDetailActivity.start(this@PIIFAddActivity, resp.id)
                        finish()
                    }
                }
            }
        )
    }

    /**
     * A new timer is created only when none is running, lasting grxfRefershTimeSecond seconds; for
     * example 30 gives 30000 ms with 1000 ms ticks. Ticks are ignored.
     */
    private fun startCountDown() {
        submitEnable = false
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(
                LoginModel.getInstance().grxfRefershTimeSecond*1000L, 1000) {
                override fun onFinish() {
                    submitEnable = true
                    countDownTimer = null
                }

                override fun onTick(millisUntilFinished: Long) {}
            }.start()
        }
    }

    /**
     * Cancelling prevents onFinish from touching state after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.apply {
            cancel()
            countDownTimer = null
        }
    }

    companion object {
        @JvmStatic
        fun start(context: BaseActivity) {
            // Launches through the caller's pushActivity rather than startActivity.
            context.pushActivity(Intent(context, PIIFAddActivity::class.java))
        }
    }
}
