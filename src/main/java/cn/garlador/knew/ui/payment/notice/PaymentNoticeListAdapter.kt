package cn.garlador.knew.ui.payment.notice

import cn.garlador.R
import cn.garlador.knew.base.BaseRecyclerAdapter
import cn.garlador.knew.network.PaymentNoticeBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Binds each notice to a list row, filling in its creation time, container number, owner, size
 * type and remark. Tapping a row opens the detail screen for that item's id.
 */
class PaymentNoticeListAdapter : BaseRecyclerAdapter<PaymentNoticeBean>(R.layout.item_payment_notice_list) {
    override fun convert(helper: BaseViewHolder, item: PaymentNoticeBean) {
        helper.setText(R.id.tv_time, item.createTimeValue)
                .setText(R.id.tv_title, item.createTimeLabel)
                .setText(R.id.tv_cntrid, item.cntrNoValue)
                .setText(R.id.tv_master, item.cntrOwnerValue)
                .setText(R.id.tv_extra, item.cntrSizeTypeValue)
                .setText(R.id.tv_remark, item.remark)
                .itemView.setOnClickListener {
                    // The listener is set again on every bind and replaces the old one, so a
                    // recycled row opens the item it currently shows.
                    PaymentNoticeDetailActivity.start(mContext, item.id)
                }
    }
}
