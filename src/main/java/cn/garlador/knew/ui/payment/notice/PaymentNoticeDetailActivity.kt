/*
 * Shows one payment notice, loaded by its id. start() puts the id into the launching intent under
 * the key "id", and onViewReady sets the bar title and then calls getDetail. getDetail sends the
 * request, and on success it copies each label and value pair of the response into its pair of
 * text views. It also turns the charge item list into a single piece of spanned text. The id is
 * read lazily, so the bundle is only looked up when getDetail first builds the request.
 */
package cn.garlador.knew.ui.payment.notice

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import cn.garlador.DActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.PaymentNoticeDetailRequest
import cn.garlador.knew.network.PaymentNoticeDetailResponse
import cn.garlador.knew.network.PaymentNoticeDetailService
import kotlinx.android.synthetic.main.activity_payment_notice_detail.*

/**
 * 缴费通知单详情
 *
 */
class PaymentNoticeDetailActivity : KBaseActivity() {

    // Reads the same "id" key that start() writes. The result is null if mBundle is null or the
    // key is absent, and that null is passed on to the request unchanged.
    private val id by lazy { mBundle?.getString("id") }

    companion object {
        /**
         * The id may be null. It is put into the intent as given, with no check.
         */
        fun start(context: Context, id: String?) {
            context.startActivity(Intent(context, PaymentNoticeDetailActivity::class.java).apply {
                putExtra("id", id)
            })
        }
    }
    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.setTitle("缴费通知书")
        getDetail()
    }

    private fun getDetail() {
        // The views are filled only inside onSuccess, so until a response arrives the screen shows
        // whatever the layout provides.
        PaymentNoticeDetailService().async(this, PaymentNoticeDetailRequest(id),object : KSimpleAsyncTask<PaymentNoticeDetailResponse>(mContext) {
            override fun onSuccess(response: PaymentNoticeDetailResponse) {
                tv_id_title.text=response.orderNoLabel
                tv_id.text=response.orderNoValue
                tv_time_title.text=response.createTimeLabel
                tv_time.text=response.createTimeValue
                tv_number_title.text=response.createStaffLabel
                tv_number.text=response.createStaffValue
                tv_car_no_title.text=response.tractorNoLabel
                tv_car_no.text=response.tractorNoValue
                tv_box_title.text=response.cntrNoLabel
                tv_box_id.text=response.cntrNoValue
                tv_master_title.text=response.cntrOwnerLabel
                tv_master.text=response.cntrOwnerValue
                tv_type_title.text=response.cntrSizeTypeLabel
                tv_type.text=response.cntrSizeTypeValue
                tv_list_title.text=response.chargeItemListLabel
                // Each item adds its name line and its value line only when that field is
                // non-empty, then always adds a shrunken newline as a spacer. For example, a name
                // of "Storage" and a value of "120" become "Storage\n120\n" followed by a small
                // blank line. An item with both fields empty still adds the spacer, and a null
                // list leaves the text empty.
                val builder= SpannableStringBuilder()
                response.chargeItemList?.forEach {
                    if(!it.itemName.isNullOrEmpty()){
                        builder.append(it.itemName).append("\n")
                    }
                    if(!it.itemValue.isNullOrEmpty()){
                        builder.append(it.itemValue).append("\n")
                    }
                    // smaller blank line between charge items
                    val space= SpannableString("\n")
                    // The span covers exactly the one newline character, from index 0 to 1. Being
                    // exclusive at both ends, it does not spread to text appended after it.
                    space.setSpan(RelativeSizeSpan(.4f),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.append(space)
                }
                tv_charge.text=builder
                tv_print_time_title.text=response.firstPrintTimeLabel
                tv_print_time.text=response.firstPrintTimeValue
                tv_print_again_time_title.text=response.rePrintTimeLabel
                tv_print_again_time.text=response.rePrintTimeValue
                tv_remark.text=response.remark
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment_notice_detail
    }
}
