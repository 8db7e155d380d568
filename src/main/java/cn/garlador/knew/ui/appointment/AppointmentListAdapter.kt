/*
 * Binds AppointmentBean rows into a list and turns a tap on a row into navigation, chosen by the
 * row's adviceType and by the adapter's forHistory mode. In history mode taps open read-only
 * detail screens; otherwise they open update screens. PIIF rows start their screen straight from
 * the row id. PIEM and GRXF rows first make an async call through the host DActivity, then copy
 * the first returned record into a shared singleton model (QueryDetailModel, ModifyTJModel or
 * ModifyHZModel), and only then start the next screen. Each call follows the same order: build the
 * request with the LoginModel session id, show the progress bar, run it, hide the bar in the
 * callback, then branch on the result code.
 */
package cn.garlador.knew.ui.appointment

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.widget.Toast

import cn.android_mobile.core.net.IBasicAsyncTask
import cn.ixvito.request.GetDeclGrxfForUpdateRequest
import cn.ixvito.request.GetDeclPiemForUpdateRequest
import cn.ixvito.request.QueryListRequest
import cn.ixvito.response.GetDeclGrxfForUpdateResponse
import cn.ixvito.response.GetDeclPiemForUpdateResponse
import cn.ixvito.response.QueryListResponse
import cn.ixvito.service.GetDeclGrxfForUpdateService
import cn.ixvito.service.GetDeclPiemForUpdateService
import cn.ixvito.service.QueryListService
import cn.garlador.DActivity
import cn.garlador.Login.YTLoginActivity
import cn.garlador.R
import cn.garlador.knew.base.BaseRecyclerAdapter
import cn.garlador.knew.network.AppointmentBean
import cn.garlador.knew.ui.piif.PIIFDetailActivity
import cn.garlador.knew.ui.piif.PIIFUpdateActivity
import cn.garlador.model.LoginModel
import cn.garlador.model.ModifyHZModel
import cn.garlador.model.ModifyTJModel
import cn.garlador.model.QueryDetailModel
import cn.garlador.modification.ModifyHZDetailActivity
import cn.garlador.modification.ModifyTJDetailActivity
import cn.garlador.query.QueryHZResultActivity
import cn.garlador.query.QueryTJResultActivity
import cn.garlador.view.AlertDialog

import com.chad.library.adapter.base.BaseViewHolder

/**
 * The host activity does every network call, progress display, toast and screen change for the
 * rows. forHistory switches the adapter to read-only mode: the status row is shown, overdue rows
 * are blocked, and PIIF, PIEM and GRXF rows go to detail screens instead of update screens.
 */
class AppointmentListAdapter(private val activity: DActivity,private val forHistory: Boolean=false):BaseRecyclerAdapter<AppointmentBean>(R.layout.item_appointment_list){
    override fun convert(helper: BaseViewHolder, item: AppointmentBean) {
        // In this adapter library, setGone(id, true) makes a view visible and false sets it to
        // GONE. So a row with a null or empty bookingNo hides ll_booking, ll_status is shown only
        // when forHistory is true, and ll_size is hidden only for GRXF rows. The status text turns
        // red when isOverdue is true.
        helper.setText(R.id.tv_type,item.operateDisplayString)
                .setText(R.id.tv_cntr_no,item.cntrId)
                .setText(R.id.tv_booking_no,item.bookingNo)
                .setText(R.id.tv_size,item.cntrSizeView)
                .setGone(R.id.tv_size,item.cntrSizeView.isNullOrEmpty().not())
                .setText(R.id.tv_size_desc,item.cntrTypeDesc)
                .setText(R.id.tv_decl_time,item.declTimeDesc)
                .setText(R.id.tv_owner,item.owner)
                .setText(R.id.tv_status,item.displayStatus)
                .setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,if (item.isOverdue) R.color.red else R.color.type_value))
                .setGone(R.id.ll_booking,item.bookingNo.isNullOrEmpty().not())
                .setGone(R.id.ll_cntr,item.cntrId.isNullOrEmpty().not())
                .setGone(R.id.ll_status,forHistory)
                .setGone(R.id.ll_size,item.adviceType.equals("GRXF").not())
                .itemView.setOnClickListener {
                    // The overdue block applies only in history mode. The dialog cannot be
                    // dismissed by cancelling, and the return stops the tap before any routing, so
                    // an overdue history row never opens a screen.
                    if(forHistory&&item.isOverdue){
                        AlertDialog(mContext).also { it.show();it.setCancelable(false);it.setContent("您的申报业务已逾期。如不能按时进港作业，应提前取消申报，感谢配合！") }
                        return@setOnClickListener
                    }
                    // GRXM only shows a toast. Any adviceType not listed here does nothing on tap.
                    when(item.adviceType){
                        "PIIF"->goPIIF(item)
                        "PIEM"->goPIEM(item)
                        "GRXM"->Toast.makeText(mContext,"暂不支持",Toast.LENGTH_SHORT).show()
                        "GRXF"->goGRXF(item)
                    }

                }
    }

    /**
     * No request is made for PIIF; the row id is passed straight to the screen. The id must be
     * non-null, or the !! throws a NullPointerException on tap.
     */
    private fun goPIIF(item: AppointmentBean) {
        if(forHistory)PIIFDetailActivity.start(mContext,item.id!!) else PIIFUpdateActivity.start(mContext,item.id!!)
    }

    private fun goPIEM(item: AppointmentBean) {
        if(forHistory)goPIEMForDetail(item) else goPIEMForUpdate(item)
    }

    private fun goGRXF(item: AppointmentBean) {
        if(forHistory) goGRXFForDetail(item) else goGRXFForUpdate(item)
    }


    /**
     * Sends the same query as goGRXFForDetail. It differs only in which response fields are copied
     * and which result screen opens.
     */
    private fun goPIEMForDetail(item: AppointmentBean) {
        QueryListRequest().also {
            req->
            activity.toastNetState()
            req.adviceType=item.adviceType
            req.bookingNo=item.bookingNo
            // Keeps the first ten characters of declTimeDesc as the query date. A null stays null,
            // but a non-null string shorter than ten characters makes substring throw.
            req.declDate=item.declTimeDesc?.substring(0,10)
            req.preadviceSeq=item.preadviceSeq
            // Every async request in this adapter carries the current session id from the
            // LoginModel singleton.
            req.sessionUniqueCode=LoginModel.getInstance().sessionId
            // The bar is shown just before the async call, and each callback hides it as its first
            // step, so the null, empty and error paths all clear it.
            activity.displayProgressBar()
            activity.async(object :IBasicAsyncTask{
                override fun callback(result: Any?) {
                    activity.hiddenProgressBar()
                    // A null result means no response object came back, so only a generic busy
                    // message is shown.
                    if(result ==null) {
                        activity.toast("系统繁忙，请稍后再试！")
                        return
                    }
                    // The cast assumes the service returns a QueryListResponse; any other type
                    // throws a ClassCastException.
                    val res = result as QueryListResponse
                    // The server message is toasted for every non-null response, whether it
                    // succeeded or not.
                    activity.toast(res.message)
                    if(res.result=="S"){
                        // Only the first record is used and any later records are ignored. An
                        // empty list shows a no-data toast and stays on this screen.
                        val entity =res.declQueryList.getOrNull(0)
                        if(entity ==null){
                            activity.toast("无数据")
                            return
                        }
                        // The singleton is updated field by field rather than replaced, so any
                        // field not assigned here keeps its value from an earlier use.
                        QueryDetailModel.getInstance().also {
                            m->
                            m.declCntrId=entity.declCntrId
                            m.tractorNo=entity.tractorNo
                            m.preadviceSeq=entity.preadviceSeq
                            m.owner=entity.owner
                            m.bookingNo=entity.bookingNo
                            m.ownerName=entity.ownerName
                            m.declTime=entity.declTime
                            m.bookingNote=entity.bookingNote
                            m.isGate=entity.isGate
                            m.declComapanyName=entity.declCompanyName
                            m.logoAddress=entity.logoAddress
                            m.preInTmlDate=entity.preInTmlDate
                            m.preTimeValue=entity.preTimeValue
                            m.cntrSizeView=entity.cntrSizeView
                            m.cntrTypeView=entity.cntrTypeView
                            m.mobilePhone=entity.mobilePhone
                        }
                        // The Intent carries no extras, so the data from this response reaches the
                        // next screen only through the singleton filled above.
                        mContext.startActivity(Intent(mContext, QueryTJResultActivity::class.java))
                    }else if("TIME_OUT" == res.messageCode){
                        activity.onAutologin()
                    }else if("TIME_OUT_LOGIN" == res.messageCode){
                        activity.pushActivity(YTLoginActivity::class.java,true)
                    }
                }

            },req, QueryListService())

        }

    }

    /**
     * Same request and result handling as goPIEMForDetail. It copies a wider set of fields into
     * QueryDetailModel, including the QR code, vessel, port and seal data, and opens
     * QueryHZResultActivity.
     */
    private fun goGRXFForDetail(item: AppointmentBean) {
        QueryListRequest().also {
            req->
            activity.toastNetState()
            req.adviceType=item.adviceType
            req.bookingNo=item.bookingNo
            req.declDate=item.declTimeDesc?.substring(0,10)
            req.preadviceSeq=item.preadviceSeq
            req.sessionUniqueCode=LoginModel.getInstance().sessionId
            activity.displayProgressBar()
            activity.async(object :IBasicAsyncTask{
                override fun callback(result: Any?) {
                    activity.hiddenProgressBar()
                    if(result ==null) {
                        activity.toast("系统繁忙，请稍后再试！")
                        return
                    }
                    val res = result as QueryListResponse
                    activity.toast(res.message)
                    if(res.result=="S"){
                        val entity =res.declQueryList.getOrNull(0)
                        if(entity ==null){
                            activity.toast("无数据")
                            return
                        }
                        QueryDetailModel.getInstance().also {
                            m->
                            m.declCntrId=entity.declCntrId
                            m.tractorNo=entity.tractorNo
                            m.preadviceSeq=entity.preadviceSeq
                            m.owner=entity.owner
                            m.bookingNo=entity.bookingNo
                            m.ownerName=entity.ownerName
                            m.declTime=entity.declTime
                            m.bookingNote=entity.bookingNote
                            m.isGate=entity.isGate
                            m.declComapanyName=entity.declCompanyName
                            m.logoAddress=entity.logoAddress
                            m.preInTmlDate=entity.preInTmlDate
                            m.preTimeValue=entity.preTimeValue
                            // The QR code fields are copied exactly as received, with no check on
                            // showQrCode here.
                            m.qrCodeRefreshTime=entity.qrCodeRefreshTime
                            m.showQrCode=entity.showQrCode
                            m.errorTitle=entity.errorTitle
                            m.errorContent=entity.errorContent
                            m.qrCodeString=entity.qrCodeString
                            m.shipName=entity.shipName
                            m.voyageCode=entity.voyageCode
                            m.portDischarge=entity.portDischarge
                            m.portDischargeName=entity.portDischargeName
                            m.finalPortDischarge=entity.finalPortDischarge
                            m.finalPortDischargeName=entity.finalPortDischargeName
                            m.grossWeight=entity.grossWeight
                            m.generalSeal=entity.generalSeal
                            m.customSeal=entity.customSeal
                            m.otherSeal=entity.otherSeal
                            m.cntrId=entity.cntrId
                            m.inGate=entity.inGate
                        }
                        mContext.startActivity(Intent(mContext, QueryHZResultActivity::class.java))
                    }else if("TIME_OUT" == res.messageCode){
                        activity.onAutologin()
                    }else if("TIME_OUT_LOGIN" == res.messageCode){
                        activity.pushActivity(YTLoginActivity::class.java,true)
                    }
                }

            },req, QueryListService())

        }
    }

    /**
     * Unlike the other async paths, this one does not call toastNetState. Its request carries only
     * the booking number, preadvice sequence and session id, with no adviceType or date.
     */
    private fun goPIEMForUpdate(item: AppointmentBean) {
        GetDeclPiemForUpdateRequest().also {
            req->
            req.bookingNo=item.bookingNo
            req.preadviceSeq=item.preadviceSeq
            req.sessionUniqueCode=LoginModel.getInstance().sessionId
            activity.displayProgressBar()
            activity.async(object :IBasicAsyncTask{
                override fun callback(result: Any?) {
                    activity.hiddenProgressBar()
                    if(result==null){
                        // The null-result message here differs from the one used in the detail
                        // paths.
                        activity.toast("系统异常，请联系管理员")
                        return
                    }
                    val res = result as GetDeclPiemForUpdateResponse
                    activity.toast(res.message)
                    if(res.result=="S"){
                        // As in the detail paths, only the first record is used, and an empty list
                        // shows a no-data toast.
                        val data=res.declPiemForUpdateList.getOrNull(0)
                        if(data==null){
                            activity.toast("无数据")
                            return
                        }
                        ModifyTJModel.getInstance().also {
                            m->
                            m.bookingNo=data.bookingNo
                            m.bookingNote=data.bookingNote
                            m.declCntrId=data.declCntrId
                            m.preadviceSeq=data.preadviceSeq
                            m.owner=data.owner
                            m.ownerName=data.ownerName
                            m.bookingNote=data.bookingNote
                            m.mobilePhone=data.mobilePhone
                            m.cntrTypeList=data.cntrTypeList
                            m.declCntrId=data.declCntrId
                            m.logoAddress=data.logoAddress
                            m.preInTmlDate=data.preInTmlDate
                            m.preTimeValue=data.preTimeValue
                            // preadviceMode comes from the tapped row, not from the response; the
                            // other fields come from the first response record.
                            m.preadviceMode=item.preadviceMode
                        }
                        mContext.startActivity(Intent(mContext, ModifyTJDetailActivity::class.java))
                    }else{
                        activity.toast(res.message)
                        if("TIME_OUT" == res.messageCode){
                            activity.onAutologin()
                        }else if("TIME_OUT_LOGIN" == res.messageCode){
                            activity.pushActivity(YTLoginActivity::class.java,true)
                        }
                    }
                }

            },req, GetDeclPiemForUpdateService())
        }
    }

    /**
     * The request sends a fixed actionType of "U" along with the row's booking number and
     * preadvice sequence. The response fills ModifyHZModel before ModifyHZDetailActivity opens.
     */
    private fun goGRXFForUpdate(item: AppointmentBean) {
        GetDeclGrxfForUpdateRequest().also {
            req->
            activity.toastNetState()
            req.actionType="U"
            req.bookingNo=item.bookingNo
            req.preadviceSeq=item.preadviceSeq
            req.sessionUniqueCode=LoginModel.getInstance().sessionId
            activity.displayProgressBar()
            activity.async(object :IBasicAsyncTask{
                override fun callback(result: Any?) {
                    activity.hiddenProgressBar()
                    if(result==null){
                        // A null result shows the same no-data text as an empty result list, so
                        // the user sees the same message in both cases.
                        activity.toast("无数据")
                        return
                    }
                    val res =result as GetDeclGrxfForUpdateResponse
                    activity.toast(res.message)
                    if(res.result=="S"){
                        val data=res.declGrxfForUpdateList.getOrNull(0)
                        if(data==null){
                            activity.toast("无数据")
                            return
                        }
                        ModifyHZModel.getInstance().also {
                            m->
                            m.paperless=data.paperless
                            m.declCntrId=data.declCntrId
                            m.preadviceSeq=data.preadviceSeq
                            m.bookingNo=data.bookingNo
                            m.owner=data.owner
                            m.ownerName=data.ownerName
                            m.logoAddress=data.logoAddress
                            m.shipName=data.shipName
                            m.voyageCode=data.voyageCode
                            m.portDischarge=data.portDischarge
                            m.portDischargeName=data.portDischargeName
                            m.finalPortDischarge=data.finalPortDischarge
                            m.finalPortDischargeName=data.finalPortDischargeName
                            m.bookingNote=data.bookingNote
                            m.cntrId=data.cntrId
                            m.grossWeight=data.grossWeight
                            m.generalSeal=data.generalSeal
                            m.customSeal=data.customSeal
                            m.otherSeal=data.otherSeal
                            m.mobilePhone=data.mobilePhone
                            m.frType=data.frType
                            m.preInTmlDate=data.preInTmlDate
                            m.preTimeValue=data.preTimeValue
                            m.inGate=data.inGate
                            // preadviceMode is taken from the tapped row, the same as in
                            // goPIEMForUpdate.
                            m.preadviceMode=item.preadviceMode
                        }

                        mContext.startActivity(Intent(mContext, ModifyHZDetailActivity::class.java))
                    }else{
                        activity.toast(res.message)
                        if(res.messageCode=="TIME_OUT"){
                            activity.onAutologin()
                        }
                    }
                }

            },req, GetDeclGrxfForUpdateService())

        }
    }
}
