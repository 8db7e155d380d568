/*
 * Shows each car frame's number, weight and axle count with a default badge or a set-default
 * button, and forwards update, default and delete taps as child clicks.
 */
package cn.garlador.knew.ui.car

import cn.garlador.R
import cn.garlador.knew.base.BaseRecyclerAdapter
import cn.garlador.knew.network.CarFrameBean

import com.chad.library.adapter.base.BaseViewHolder

class CarFrameListAdapter : BaseRecyclerAdapter<CarFrameBean>(R.layout.item_car_frame_list) {

    override fun convert(helper: BaseViewHolder, item: CarFrameBean) {
        helper.setText(R.id.tv_number, item.getDisplayFrameNumber())
            .setText(R.id.tv_weight, item.carframeWeight)
            .setText(R.id.tv_axle, item.carframeAxle)
            .setGone(R.id.tv_is_default, item.isDefaultFrame())
            .setGone(R.id.btn_default, !item.isDefaultFrame())
            .setGone(R.id.btn_delete, data.size > 1)
            .addOnClickListener(R.id.btn_update, R.id.btn_default, R.id.btn_delete)
    }
}
