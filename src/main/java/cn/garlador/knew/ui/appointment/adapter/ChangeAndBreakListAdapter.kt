/*
 * Binds one change-or-break statistics record to a list row, filling its text views from the
 * record and showing the date block only for some action types.
 */
package cn.garlador.knew.ui.appointment.adapter

import cn.garlador.R
import cn.garlador.knew.base.BaseRecyclerAdapter
import cn.garlador.knew.network.ChangeAndBreakStatsItemBean

import com.chad.library.adapter.base.BaseViewHolder

class ChangeAndBreakListAdapter : BaseRecyclerAdapter<ChangeAndBreakStatsItemBean>(
    R.layout.item_change_and_break_list
) {

    override fun convert(helper: BaseViewHolder, item: ChangeAndBreakStatsItemBean) {
        helper.setText(R.id.tv_type, item.getOperateDisplayString())
            .setText(R.id.tv_cntr_no, item.cntrId)
            .setText(R.id.tv_booking_no, item.bookingNo)
            .setText(R.id.tv_date, item.actionDatetime)
            .setGone(R.id.ly_date, item.actionType != "S")
            .setText(R.id.tv_line, item.owner)
            .setText(R.id.tv_pre_time, item.preTime)
            .setText(R.id.tv_action, item.getActionDisplayString())
    }
}
