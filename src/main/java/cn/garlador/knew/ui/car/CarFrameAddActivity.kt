/*
 * Lets the user add or edit a frame record: a province code picked from a bottom popup, a
 * five-character frame number, a weight and an axle count, which are then saved. On open it loads
 * the car info for carFrameId, fills the head section and prefills the frame fields when a frame
 * in that response has the same id. Typing a fifth character, or picking a province while five
 * characters are entered, looks up the full number. setFrameDataToUI then rewrites the weight
 * limit, axle options and axle lock from the result, and handleCarFrameNOChange stops its own
 * setText from starting another lookup. doAdd checks the input against the limits those loads
 * left, and with forTractor the save is followed by a head update before the screen closes.
 */
package cn.garlador.knew.ui.car

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import cn.android_mobile.core.base.BaseActivity
import cn.garlador.DActivity
import cn.garlador.Login.adapter.ProvinceChooseAdapter
import cn.garlador.R
import cn.garlador.knew.GlobalConfig
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.CarFrameBean
import cn.garlador.knew.network.CarInfoRequest
import cn.garlador.knew.network.GetCarFrameByNoRequest
import cn.garlador.knew.network.GetCarFrameByNoService
import cn.garlador.knew.network.GetCarInfoResponse
import cn.garlador.knew.network.GetCarInfoService
import cn.garlador.knew.network.KBaseServiceResponse
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.SaveCarFrameRequest
import cn.garlador.knew.network.SaveCarFrameService
import cn.garlador.knew.network.UpdateCarHeadRequest
import cn.garlador.knew.network.UpdateCarHeadService
import cn.garlador.time.view.ScreenUtils
import cn.garlador.view.BaseDialog
import cn.garlador.view.ListViewDicDialog

class CarFrameAddActivity : KBaseActivity() {

    /**
     * Empty when the extra is absent, as when start is called without an id; the same value is
     * sent both to the info request and to the save request.
     */
    private val carFrameId: String by lazy { mBundle?.getString("carFrameId") ?: "" }

    //针对车头添加车架
    private val forTractor: Boolean by lazy { mBundle?.getBoolean("forTractor", false) ?: false }

    companion object {
        fun start(context: BaseActivity, carFrameId: String? = null, forTractor: Boolean = false) {
            context.pushActivity(
                Intent(context, CarFrameAddActivity::class.java)
                    .putExtra("carFrameId", carFrameId)
                    .putExtra("forTractor", forTractor)
            )
        }
    }

    /**
     * Filled from loaded frame data or from the axle picker, and reset to 0 by a failed lookup;
     * doAdd refuses to save while it is 0 or less.
     */
    private var frameAxleCount = 0
    private var headAxleCount = 0

    /**
     * Parsed from carframeAxleOptions in setFrameDataToUI; while it is empty the axle picker only
     * shows a toast.
     */
    private var axleNumOptions: List<String> = listOf()


    /**
     * The initializer does not run the setter, so the hint comes from the layout until the first
     * load assigns a value. Each later assignment rewrites the hint, and doAdd shows that hint as
     * its error text, so the message always names the current limit.
     */
    private var minFrameWeight = 2000
        set(value) {
            findViewById<EditText>(R.id.et_frame_weight).hint = "请输入重量${value}到99999"
            field = value
        }

    var selectProvinceEnglish = "GD" //选中的省份英文名称
    val adapter by lazy { ProvinceChooseAdapter(mContext, GlobalConfig.provinceList) } //省份选择弹框的适配器
    val pw: PopupWindow by lazy {
        val layout = inflater.inflate(resources.getLayout(R.layout.login_bootom_province_view), null)
        val listView = layout.findViewById<ListView>(R.id.bottom_list)
        listView.adapter = adapter
        // Inside this listener, pw means the lazy property, which is already built by the time a
        // row can be clicked.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                pw.dismiss()
                findViewById<TextView>(R.id.tv_province).text =
                    GlobalConfig.provinceList[position]
                // The list index is shared with provinceList, so the name shown and the code used
                // for lookups and saving stay paired.
                selectProvinceEnglish = GlobalConfig.provinceEnglishList[position]
                adapter.setSelection(position)
                adapter.notifyDataSetChanged()
                cleanTip()

                //修改了省份，重新按省份加载数据
                val plateNo = findViewById<EditText>(R.id.et_frame_no).text.toString()
                // Only a full five-character number is looked up, matching the check in
                // afterTextChanged and doAdd.
                if (plateNo.length == 5) {
                    getCarFrameByFrameNo(selectProvinceEnglish + plateNo)
                }
            }
        //pw 宽充满，高为屏幕高度的3/11
        val pw = PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.heightPixels(mContext) * 3 / 11)
        // A background drawable is set along with outside touch and focus, so a tap outside the
        // popup or the back key dismisses it.
        pw.setBackgroundDrawable(BitmapDrawable())
        pw.isOutsideTouchable = true
        pw.isFocusable = true
        pw
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_frame_add
    }

    /**
     * Set from the loaded frame on a successful load and set back to true after a failed lookup;
     * false blocks the axle picker.
     */
    private var canUpdateAxle = true;

    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.setTitle("我的车架维护")
        // The request is sent even when carFrameId is empty; the head section, frame area and add
        // button become visible only when it ends.
        getCarFrameById()

        changeToUpper(findViewById(R.id.et_frame_no))

        findViewById<EditText>(R.id.et_frame_no).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.i(TAG, "beforeTextChanged:${findViewById<EditText>(R.id.et_frame_no).getText()} $s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.i(TAG, "onTextChanged: ${findViewById<EditText>(R.id.et_frame_no).text} $s")
            }

            override fun afterTextChanged(s: Editable?) {
                Log.i(TAG, "afterTextChanged: ${findViewById<EditText>(R.id.et_frame_no).getText()} $s")
                cleanTip()
                // Lookups are skipped while setFrameDataToUI writes the number itself; otherwise
                // its setText would call this again with the same number and start another
                // request. cleanTip above still runs.
                if (handleCarFrameNOChange && s != null && s.length == 5) {
                    getCarFrameByFrameNo(selectProvinceEnglish + s.toString())
                }
            }
        })
        findViewById<TextView>(R.id.tv_province).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_frame_axles).setOnClickListener(this)
        findViewById<Button>(R.id.btn_add).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            //省份
            R.id.tv_province -> {
                if (pw.isShowing) {
                    pw.dismiss()
                } else {
                    // Anchored at the bottom of bodyView; a second tap on the province label
                    // closes it.
                    pw.showAtLocation(bodyView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                }
            }
            R.id.btn_add -> {
                doAdd()
            }
            //选择车架轴数
            R.id.tv_frame_axles -> {
                if (axleNumOptions.isEmpty()) {
                    toast("请先输入车架号")
                    return
                }
                if (!canUpdateAxle) {
                    toast("当前轴数已校核，不能修改")
                    return
                }
                // which indexes axleNumOptions directly, so the label and frameAxleCount both take
                // the chosen option, e.g. picking "3" sets frameAxleCount to 3.
                val alert = ListViewDicDialog(activity)
                alert.show()
                alert.setTitle("请选择车架轴数")
                alert.setHiddenLayButton(true)
                alert.setAlertListener(object : BaseDialog.OnAlertMenuClickListener {
                    override fun onMenuClick(dialog: BaseDialog, which: Int) {
                        findViewById<TextView>(R.id.tv_frame_axles).text = axleNumOptions[which]
                        frameAxleCount = axleNumOptions[which].toInt()
                    }
                })
                alert.setInfos(axleNumOptions)
            }
        }
    }

    fun cleanTip() {
        findViewById<TextView>(R.id.tv_tip).text = ""
    }

    //针对车头添加车架时，保存后再更新车头
    private fun updateCarHead() {
        // Runs only after a successful frame save; "提交成功" and finish wait for this request, so on
        // failure the screen stays open.
        UpdateCarHeadService().async(
            this,
            UpdateCarHeadRequest(hasCarframe = "1"),
            object : KSimpleAsyncTask<KBaseServiceResponse>(mContext) {
                override fun onSuccess(response: KBaseServiceResponse) {
                    toast("提交成功")
                    finish()
                }
            }
        )
    }

    private fun doAdd() {
        // Counts the five characters without the province code; on saving the two are joined, e.g.
        // "GD" + "12345" gives "GD12345".
        if (findViewById<EditText>(R.id.et_frame_no).text.length != 5) {
            toast("请输入正确的车架号")
            return
        }
        // Text that is not a number counts as 0, so it always fails. With a limit of 2000, "1500"
        // and "100000" are rejected while "2000" and "99999" pass.
        if ((findViewById<EditText>(R.id.et_frame_weight).text.toString()
                .toIntOrNull() ?: 0) < minFrameWeight
            || (findViewById<EditText>(R.id.et_frame_weight).text.toString()
                .toIntOrNull() ?: 0) > 99999
        ) {
            toast(findViewById<EditText>(R.id.et_frame_weight).hint.toString())
            return
        }

        if (frameAxleCount <= 0) {
            toast("请输入选择车架轴数")
            return
        }
        SaveCarFrameService()
            .async(
                this,
                SaveCarFrameRequest(
                    carFrameId,
                    selectProvinceEnglish + findViewById<EditText>(R.id.et_frame_no).text.toString(),
                    findViewById<EditText>(R.id.et_frame_weight).text.toString(),
                    frameAxleCount.toString()
                ),
                object : KSimpleAsyncTask<KBaseServiceResponse>(mContext) {
                    override fun onSuccess(response: KBaseServiceResponse) {
                        // With forTractor the head update decides when the screen closes;
                        // otherwise it closes right after this save.
                        if (forTractor) {
                            updateCarHead()
                        } else {
                            toast("提交成功")
                            finish()
                        }
                    }
                }
            )
    }

    //是否处理监听的车架记录
    private var handleCarFrameNOChange = true

    /**
     * 根据输入的车架号获取改车子车架的一些数据，比如轴数
     */
    fun getCarFrameByFrameNo(frameNo: String) {
        GetCarFrameByNoService()
            .async(
                this,
                GetCarFrameByNoRequest(frameNo),
                object : KSimpleAsyncTask<CarFrameBean>(mContext) {
                    // The form is updated in onEnd with whatever bean arrives, whether the request
                    // succeeded or failed, so the success and fail hooks are left empty.
                    override fun onEnd(isSuccess: Boolean, baseResponse: CarFrameBean?) {
                        super.onEnd(isSuccess, baseResponse)
                        setFrameDataToUI(baseResponse)
                    }

                    override fun onFail(baseResponse: CarFrameBean?) {
                    }

                    override fun onSuccess(response: CarFrameBean) {
                    }
                }
            )
    }

    private fun getCarFrameById() {
        GetCarInfoService()
            .async(
                this,
                CarInfoRequest(
                    carFrameId
                ),
                object : KSimpleAsyncTask<GetCarInfoResponse>(mContext) {
                    override fun onSuccess(response: GetCarInfoResponse) {
                        // A missing or non-numeric headAxle gives 0.
                        headAxleCount = response.headAxle?.toIntOrNull() ?: 0
                        findViewById<TextView>(R.id.tv_axle).text =
                            if (response.driveAxleType == "1") "单轴" else "非单轴"
                        findViewById<TextView>(R.id.tv_car_no).text = response.tractorNo
                        findViewById<TextView>(R.id.tv_head_weight).text = "${response.headWeight}KG"
                        findViewById<TextView>(R.id.tv_head_count).text = response.headAxle

                        // The matching bean is marked as successful so setFrameDataToUI takes the
                        // fill branch. If no frame has this id, null goes in and the frame fields
                        // are cleared.
                        setFrameDataToUI(response.carframes?.firstOrNull { it.carframeId == carFrameId }?.apply {
                            setSuccess()
                        })
                    }

                    override fun onEnd(isSuccess: Boolean, baseResponse: GetCarInfoResponse?) {
                        super.onEnd(isSuccess, baseResponse)
                        // Shown in onEnd, so the layout appears whether or not the load succeeded.
                        findViewById<Group>(R.id.group_head).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_frame).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE
                    }
                }
            )
    }

    //把车架的数据更新到UI
    private fun setFrameDataToUI(carFrame: CarFrameBean?) {
        //优先级：carframeWeightFromNgen > carframeWeight
        val frameWeight = carFrame?.carframeWeight
        // The limit comes from carframeWeightFromNgen, else from carframeWeight, else 2000. For
        // example, "3000" and "2500" give 3000; null and "2500" give 2500; null and null give
        // 2000.
        minFrameWeight = carFrame?.carframeWeightFromNgen?.toIntOrNull() ?: (frameWeight?.toIntOrNull()
            ?: 2000)


        // A missing or non-numeric axle count gives 0, which blocks saving until an axle count is
        // picked.
        frameAxleCount = carFrame?.carframeAxle?.toIntOrNull() ?: 0
        //carframeAxleOptions 形如 ["1","3","4"]
        axleNumOptions = carFrame?.carframeAxleOptions?.takeIf { it.length > 2 }?.let {
            // The options arrive as text like ["1","3","4"] (13 chars); substring(1, 11) drops the
            // opening bracket, the closing bracket and the last quote, leaving "1","3","4, which
            // splits and unquotes to 1, 3 and 4. A missing or empty value ("" or []) gives an empty
            // list, which blocks the axle picker.
            it.substring(1, it.length - 2).split(",").map { it.replace("\"", "") }
        } ?: listOf()

        if (carFrame?.isSuccess() == true) {
            canUpdateAxle = carFrame.canUpdateAxle()
            findViewById<TextView>(R.id.tv_tip).text = ""
            //根据返回的车架号carframeNumber设置省份和车架号，前两位为省份英文简称
            //设置文本时不触发车架号查询
            handleCarFrameNOChange = false
            // The first two characters are the province code and the rest is the frame number,
            // e.g. "GD12345" gives "GD" and "12345". Numbers of two characters or fewer leave the
            // province and number fields unchanged.
            if ((carFrame.carframeNumber?.length ?: 0) > 2) {
                val provinceEnglish = (carFrame.carframeNumber?.substring(0, 2) ?: selectProvinceEnglish)
                val frameNo = carFrame.carframeNumber?.substring(2) ?: ""
                findViewById<EditText>(R.id.et_frame_no).setText(frameNo)
                // A code missing from provinceEnglishList gives -1, so index 0 is used and
                // selectProvinceEnglish becomes the first code in that list.
                val provinceIndex =
                    Math.max(0, GlobalConfig.provinceEnglishList.indexOf(provinceEnglish))
                adapter.setSelection(provinceIndex)
                findViewById<TextView>(R.id.tv_province).text =
                    GlobalConfig.provinceList[provinceIndex]
                selectProvinceEnglish = GlobalConfig.provinceEnglishList[provinceIndex]

            }
            // Moves the cursor to the end of the text written above.
            findViewById<EditText>(R.id.et_frame_no).setSelection(findViewById<EditText>(R.id.et_frame_no).text.length)
            handleCarFrameNOChange = true

            // A weight below the lower limit (a larger carframeWeightFromNgen) gives way to that
            // limit, so the filled field passes doAdd's check.
            findViewById<EditText>(R.id.et_frame_weight).setText(
                if (frameWeight.isNullOrEmpty() || (frameWeight.toIntOrNull() ?: minFrameWeight) < minFrameWeight) carFrame.carframeWeightFromNgen else frameWeight
            )
            // Shows the loaded axle count as text; frameAxleCount was already set from the same
            // value.
            findViewById<TextView>(R.id.tv_frame_axles).text = carFrame.carframeAxle
        } else {
            // Clears the weight and axle fields but not the frame number, so the user can correct
            // the number and trigger a new lookup. The tip shows the bean's message, and the axle
            // picker is unlocked again.
            findViewById<EditText>(R.id.et_frame_weight).setText("")
            findViewById<TextView>(R.id.tv_frame_axles).text = ""
            findViewById<TextView>(R.id.tv_tip).text = carFrame?.message
            canUpdateAxle = true
        }
    }


}
