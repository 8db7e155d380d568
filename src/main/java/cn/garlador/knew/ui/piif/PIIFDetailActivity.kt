/*
 * Loads one declaration by its id and fills a read-only detail screen with the reply. start puts
 * the id into the Intent. onViewReady then sets the title, sends the request and hooks the finish
 * button, which just closes the screen. The success callback reveals the content and copies each
 * field into its view. It also shows or hides the frame and remark groups to suit the reply.
 */
package cn.garlador.knew.ui.piif

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import cn.android_mobile.core.base.BaseActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.PiifDetailRequest
import cn.garlador.knew.network.PiifDetailResponse
import cn.garlador.knew.network.PiifDetailService
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_piif_detail.*

class PIIFDetailActivity : KBaseActivity() {
	// Falls back to "" when there is no bundle or no "id" extra, so the request is never built
	// with null.
	private val id by lazy(LazyThreadSafetyMode.NONE) { mBundle?.getString("id", "") ?: "" }

	override fun onViewReady() {
		super.onViewReady()

		navigationBar.title = "提重柜申报"
		getDetail()
		tv_finish.setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		super.onClick(v)

		// v may be null; the safe call then matches no branch and nothing happens.
		when (v?.id) {
			R.id.tv_finish -> finish()
		}
	}

	private fun getDetail() {
		val request = PiifDetailRequest(id)
		PiifDetailService().async(this, request, object : KSimpleAsyncTask<PiifDetailResponse>(mContext) {
			override fun onSuccess(response: PiifDetailResponse) {
				// The content is made visible only here, once a reply has arrived.
				cl_content.visibility = View.VISIBLE
				tv_car_no.text = response.tractorNo
				tv_car_weight.text = "${response.headWeight}KG"
				tv_car_axle.text = response.getDisplayAxleType()
				val tractor = response.isTractor()
				tv_tractor.text = if (tractor) "是" else "否"
				// The frame rows for number, weight and axle are shown only when isTractor() is
				// true; otherwise they are removed from the layout.
				group_frame.visibility = if (tractor) View.VISIBLE else View.GONE
				tv_frame_no.text = response.getDisplayFrameNumber()
				tv_frame_weigh.text = "${response.carframeWeight}KG"
				tv_frame_axle.text = response.carframeAxle
				tv_time.text = "${response.arrivalDate}  ${response.arrivalTime}"
				tv_eir.text = response.eir
				tv_box.text = response.cntrNo
				tv_size.text = response.cntrSizeView
				tv_owner.text = response.owner
				tv_seal.text = if (response.isNeedSeal()) "是" else "否"
				tv_pay_deadline.text = response.paymentDeadline
				tv_valid_date.text = response.validDateUntil
				tv_pay.text = response.paymentDesc
				tv_result.text = response.displayResult
				// status "5" is highlighted in red
				if ("5" == response.status) {
					tv_status.setTextColor(Color.RED)
				}
				tv_status.text = response.displayStatus
				// Hidden for both a null and an empty remark, visible for anything else.
				group_remark.visibility = if (response.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
				tv_remark.text = response.remark
			}
		})
	}

	override fun getLayoutId(): Int = R.layout.activity_piif_detail

	companion object {
		@JvmStatic
		fun start(context: Context, id: String?) {
			val intent = Intent(context, PIIFDetailActivity::class.java).putExtra("id", id)
			// A caller that is a BaseActivity goes through pushActivity; any other Context uses
			// the plain startActivity.
			if (context is BaseActivity) {
				context.pushActivity(intent)
			} else {
				context.startActivity(intent)
			}
		}
	}
}
