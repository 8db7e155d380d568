/*
 * Shows and edits the logged-in driver's tractor details: number, head weight, head axle count,
 * drive axle type, whether a trailer is carried, and the list of trailer frames. Every load goes
 * through getCarInfo. It runs on each onResume and again after every successful change, so the
 * screen always redraws from the server's answer rather than from local edits. Clicks on the
 * head-level controls send an UpdateCarHeadRequest with one field set, while the adapter's row
 * buttons edit, delete or mark a frame as default. headstocknumTypes is filled by each load and
 * read by the axle-count picker.
 */
package cn.garlador.knew.ui.car

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import cn.android_mobile.core.BasicActivity
import cn.garlador.DActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.CarFrameBean
import cn.garlador.knew.network.CarInfoRequest
import cn.garlador.knew.network.DeleteCarFrameRequest
import cn.garlador.knew.network.DeleteCarFrameService
import cn.garlador.knew.network.GetCarInfoResponse
import cn.garlador.knew.network.GetCarInfoService
import cn.garlador.knew.network.KBaseServiceResponse
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.SetCarFrameDefaultRequest
import cn.garlador.knew.network.SetCarFrameDefaultService
import cn.garlador.knew.network.UpdateCarHeadRequest
import cn.garlador.knew.network.UpdateCarHeadService
import cn.garlador.model.LoginModel
import cn.garlador.view.AlertDialog
import cn.garlador.view.BaseDialog.OnAlertMenuClickListener
import cn.garlador.view.ListViewDicDialog
import kotlinx.android.synthetic.main.activity_car_info.*

class CarInfoActivity : KBaseActivity() {

    // Choices for the head axle picker, replaced on every successful load; until the first load
    // succeeds it is empty and the picker lists nothing.
    private var headstocknumTypes: List<String> = ArrayList()

    // Built lazily on first use in onViewReady; the child click handler routes the three row
    // buttons by view id and gets the tapped row's bean.
    private val adapter: CarFrameListAdapter by lazy {
        CarFrameListAdapter().apply {
            doOnChildItemClick { _, carFrameBean, view, _ ->
                when (view.id) {
                    R.id.btn_update ->{
                        //修改挂车信息
                        CarFrameAddActivity.start(this@CarInfoActivity,carFrameBean.carframeId)
                    }
                    R.id.btn_delete ->{
                        // Deletion asks first: the dialog cannot be cancelled, and only a callback
                        // with index 1 sends the delete request.
                        val dlg = AlertDialog(mContext)
                        dlg.show()
                        dlg.setCancelable(false)
                        dlg.setContent("是否删除这个车架号？删除后无法恢复")
                        dlg.setAlertListener(OnAlertMenuClickListener { alert, index ->
                            if(index==1){
                                carFrameBean.deleteCarFrame()
                            }
                        })
                    }
                    R.id.btn_default ->{
                        // Unlike delete, this sends the request at once with no confirmation.
                        carFrameBean.setCarFrameDefault()
                    }
                }
            }
        }
    }


    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.title = "我的车辆信息维护"
        // Fills the number from the login data so something shows before the request returns; a
        // successful load overwrites it with tractorNo.
        findViewById<TextView>(R.id.tv_car_no).text = LoginModel.getInstance().car_num

        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(mContext)
        // Animations are cleared so that replacing the whole list with setNewData on each refresh
        // redraws without item animations.
        rv.animation = null
        rv.itemAnimator = null
        rv.layoutAnimation = null
        rv.clearAnimation()

        // These views route their clicks to this activity's onClick.
        findViewById<TextView>(R.id.tv_head_count).setOnClickListener(this)
        findViewById<CheckedTextView>(R.id.ctv_alex_yes).setOnClickListener(this)
        findViewById<CheckedTextView>(R.id.ctv_alex_no).setOnClickListener(this)
        findViewById<CheckedTextView>(R.id.ctv_tractor_yes).setOnClickListener(this)
        findViewById<CheckedTextView>(R.id.ctv_tractor_no).setOnClickListener(this)
        findViewById<Button>(R.id.btn_add).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also refreshes the screen after returning from CarFrameAddActivity.
        getCarInfo()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id){
            // The checkmarks are not toggled here; the request is sent and the boxes change only
            // when the follow-up getCarInfo applies the server's driveAxleType.
            R.id.ctv_alex_yes ->{
                //修改第一轴为驱动轴
                updateCarHead(UpdateCarHeadRequest(driveAxleType = "1"))
            }

            R.id.ctv_alex_no ->{
                //修改第一轴为从动轴
                updateCarHead(UpdateCarHeadRequest(driveAxleType = "2"))
            }
            R.id.ctv_tractor_no ->{
                //修改不带挂车
                updateCarHead(UpdateCarHeadRequest(hasCarframe = "0"))
            }
            // With no frames loaded, turning the trailer on needs a drive axle already chosen and
            // then opens the add screen with its third argument true instead of sending a request;
            // with frames present the server is updated directly.
            R.id.ctv_tractor_yes ->{
                //修改带挂车
                if(adapter.data.isEmpty()){
                    // The checked state read here is the one set by the last load, since clicks do
                    // not change it.
                    if(!ctv_alex_no.isChecked&&!ctv_alex_yes.isChecked){
                        toast("请先选择驱动轴")
                        return
                    }
                    //没有挂车信息,跳转到添加挂车的界面去
                    CarFrameAddActivity.start(this,null,true)
                }else{
                    //直接通知修改挂车信息
                    updateCarHead(UpdateCarHeadRequest(hasCarframe = "1"))
                }
            }
            R.id.btn_add ->{
                // Same rule as for ctv_tractor_yes: no frame can be added before a drive axle type
                // is set.
                if(!ctv_alex_no.isChecked&&!ctv_alex_yes.isChecked){
                    toast("请选择驱动轴")
                    return
                }

                //添加车架号信息
                CarFrameAddActivity.start(this)
            }
            R.id.tv_head_count ->{
                // The listener maps the picked position back into headstocknumTypes, so setInfos
                // must receive that same list for the index to match.
                val dlg = ListViewDicDialog(activity)
                dlg.show()
                dlg.setTitle("请选择车头轴数")
                dlg.setHiddenLayButton(true)
                dlg.setAlertListener { alert, index ->
                    val headNum = headstocknumTypes[index]
                    updateCarHead(UpdateCarHeadRequest(headAxle = headNum))
                }
                dlg.setInfos(headstocknumTypes)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_info
    }

    // Sends one head change. On success it toasts and reloads; on failure it shows the server
    // message, or a fixed fallback when the response or its message is null, in a dialog that
    // cannot be cancelled.
    private fun updateCarHead(request: UpdateCarHeadRequest) {
        UpdateCarHeadService()
            .async(this, request, object : KSimpleAsyncTask<KBaseServiceResponse>(mContext) {
                override fun onSuccess(response: KBaseServiceResponse) {
                    toast("修改车头成功")
                    getCarInfo()
                }

                override fun onFail(baseResponse: KBaseServiceResponse?) {
                    super.onFail(baseResponse)
                    val dlg = AlertDialog(mContext)
                    dlg.show()
                    dlg.setCancelable(false)
                    dlg.setContent(baseResponse?.message ?: "修改失败")
                    dlg.setBtnOKTitle("关闭")
                    dlg.setBtnVisible(8,0)
                }
            })
    }

    // showLoading is handed to the task; every caller in this class uses the default true.
    private fun getCarInfo(showLoading: Boolean = true) {
        GetCarInfoService()
            .async(this, CarInfoRequest(), object : KSimpleAsyncTask<GetCarInfoResponse>(mContext,showLoading) {
                override fun onSuccess(response: GetCarInfoResponse) {
                    // A successful load hides any error text left by an earlier failed load.
                    tv_tip.visibility=View.GONE
                    adapter.setNewData(response.carframes)
                    findViewById<TextView>(R.id.tv_car_no).text = response.tractorNo
                    findViewById<TextView>(R.id.tv_head_weight).text = response.headWeight + "KG"
                    findViewById<TextView>(R.id.tv_head_count).text = response.headAxle
                    findViewById<TextView>(R.id.tv_head_count_display).text = response.headAxle
                    // headAxleOptions is a bracketed, quoted list: the first and last characters
                    // are dropped, the rest is split on commas and quotes are removed, so
                    // ["2","3"] becomes 2 and 3. A null or empty value ("" or []) leaves no options.
                    headstocknumTypes = response.headAxleOptions?.takeIf { it.length > 2 }?.substring(1,response.headAxleOptions!!.length-1)?.split(",")?.map { it.replace("\"","") }?: emptyList()

                    // hasCarframe is a string code: "1" checks yes and shows the add button, "0"
                    // checks no and hides it, any other value clears both marks and leaves the
                    // button's visibility as it was.
                    when (response.hasCarframe) {
                        "1" -> {
                            findViewById<CheckedTextView>(R.id.ctv_tractor_yes).isChecked = true
                            findViewById<CheckedTextView>(R.id.ctv_tractor_no).isChecked = false
                            findViewById<Button>(R.id.btn_add).visibility = View.VISIBLE

                        }
                        "0" -> {
                            findViewById<CheckedTextView>(R.id.ctv_tractor_yes).isChecked = false
                            findViewById<CheckedTextView>(R.id.ctv_tractor_no).isChecked = true
                            findViewById<Button>(R.id.btn_add).visibility = View.GONE
                        }
                        else -> {
                            findViewById<CheckedTextView>(R.id.ctv_tractor_yes).isChecked = false
                            findViewById<CheckedTextView>(R.id.ctv_tractor_no).isChecked = false
                        }
                    }
                    // driveAxleType uses "1" for yes and "2" for no, matching the values sent from
                    // onClick; any other value clears both marks.
                    when (response.driveAxleType) {
                        "2" -> {

                            findViewById<CheckedTextView>(R.id.ctv_alex_yes).isChecked = false
                            findViewById<CheckedTextView>(R.id.ctv_alex_no).isChecked = true
                        }
                        "1" -> {
                            findViewById<CheckedTextView>(R.id.ctv_alex_yes).isChecked = true
                            findViewById<CheckedTextView>(R.id.ctv_alex_no).isChecked = false
                        }
                        else -> {
                            findViewById<CheckedTextView>(R.id.ctv_alex_yes).isChecked = false
                            findViewById<CheckedTextView>(R.id.ctv_alex_no).isChecked = false
                        }
                    }

                    //是否允许修改车头车头轴数
                    if(response.canUpdateAxle()){
                        // Exactly one of the two axle views is visible: the clickable picker when
                        // the response allows editing, otherwise the plain display copy.
                        findViewById<TextView>(R.id.tv_head_count_display).visibility= View.GONE
                        findViewById<TextView>(R.id.tv_head_count).visibility= View.VISIBLE
                    }else{
                        findViewById<TextView>(R.id.tv_head_count_display).visibility= View.VISIBLE
                        findViewById<TextView>(R.id.tv_head_count).visibility= View.GONE
                    }


                    // With no head weight on record the screen cannot be used: the dialog cannot
                    // be cancelled and its listener closes the activity whatever index it reports.
                    if(response.headWeight.isNullOrEmpty()){
                        val dlg = AlertDialog(mContext)
                        dlg.show()
                        dlg.setCancelable(false)
                        dlg.setContent("找不到该车牌号重量信息，请携带行驶证到闸口服务台登记")
                        dlg.setAlertListener(OnAlertMenuClickListener { alert, index ->
                            finish()
                        })

                    }
                }

                override fun onFail(baseResponse: GetCarInfoResponse?) {
                    super.onFail(baseResponse)
                    // The list and fields keep what the previous load set; only the tip shows the
                    // message, which is blank when the response is null.
                    tv_tip.visibility=View.VISIBLE
                    tv_tip.text = baseResponse?.message
                }

                override fun onEnd(isSuccess: Boolean, baseResponse: GetCarInfoResponse?) {
                    super.onEnd(isSuccess, baseResponse)
                    if (isSuccess) {
                        // The head group is made visible only after a successful load; a failed
                        // load leaves it as it was.
                        findViewById<Group>(R.id.group_head).visibility = View.VISIBLE
                    }
                }
            })
    }
    // Written as an extension on the tapped row's bean so the request can read its carframeId; a
    // null id throws before any request is sent. On success the screen reloads.
    private fun CarFrameBean.setCarFrameDefault() {
        SetCarFrameDefaultService().async(this@CarInfoActivity,SetCarFrameDefaultRequest(this.carframeId!!),object : KSimpleAsyncTask<KBaseServiceResponse>(mContext){
            override fun onSuccess(response: KBaseServiceResponse) {
                getCarInfo()
            }
        })
    }

    // Same pattern as setCarFrameDefault but deleting; no onFail is overridden here, so failures
    // get only KSimpleAsyncTask's own handling.
    private fun CarFrameBean.deleteCarFrame() {
        DeleteCarFrameService().async(this@CarInfoActivity,DeleteCarFrameRequest(this.carframeId!!),object : KSimpleAsyncTask<KBaseServiceResponse>(mContext){
            override fun onSuccess(response: KBaseServiceResponse) {
                getCarInfo()
            }
        })
    }

    companion object {

        @JvmStatic
        fun start(context: BasicActivity) {
            context.pushActivity(CarInfoActivity::class.java)
        }
    }
}
