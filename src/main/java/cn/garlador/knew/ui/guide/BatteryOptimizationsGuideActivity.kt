/*
 * Shows a device-specific guide image asking the user to exempt the app from battery
 * optimizations, and reports the outcome to the caller through the activity result. The guide data
 * comes from KSpHelper when stored there, otherwise from PermissionGuideService, whose response is
 * saved before it is drawn. The set button finishes with RESULT_OK when the exemption is already
 * granted, or else opens the system request through BatteryUtil. Because that request leaves this
 * screen, onResume re-checks a second later and finishes with RESULT_OK once the exemption holds.
 * Cancel and the navigation bar's left button finish with RESULT_CANCELED, and back presses are
 * ignored.
 */
package cn.garlador.knew.ui.guide

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import cn.garlador.DActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.BrandPermissionGuideBean
import cn.garlador.knew.network.KBaseServiceRequest
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.PermissionGuideResponse
import cn.garlador.knew.network.PermissionGuideService
import cn.garlador.knew.utils.KSpHelper
import cn.garlador.knew.utils.battery.optimization.BatteryUtil
import cn.garlador.knew.view.RatioImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class BatteryOptimizationsGuideActivity : KBaseActivity() {
    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.setTitle("引导说明")
        DActivity.navigationBar.leftBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doOnBatteryOptimizationsSetCancel()
            }
        })

        // The network is asked only when nothing is stored, and the fetched bean is saved before
        // display, so later openings draw straight from storage.
        val brandPermissionGuide = KSpHelper.getBrandPermissionGuide()
        if (brandPermissionGuide != null) {
            setBrandPermissionGuideOnUi(brandPermissionGuide)
        } else {
            PermissionGuideService().async(
                this,
                KBaseServiceRequest(),
                object : KSimpleAsyncTask<PermissionGuideResponse>(mContext, true, false) {
                    override fun onSuccess(response: PermissionGuideResponse) {
                        val brandPermissionGuide = response.getBrandPermissionGuideBean()
                        KSpHelper.setBrandPermissionGuide(brandPermissionGuide)
                        setBrandPermissionGuideOnUi(brandPermissionGuide)
                    }
                })
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set).setOnClickListener(this)
    }

    /**
     * Created while the activity is constructed, so delayed runnables run on the main thread,
     * where views and finish may be touched.
     */
    private val mHandler = Handler()

    override fun onResume() {
        super.onResume()
        // Re-check shortly after returning from the system settings screen
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                // The isResume check stops a runnable posted by an earlier resume from finishing
                // the activity after the user has left it again within the one-second delay.
                if (isResume && BatteryUtil.isIgnoringBatteryOptimizations(this@BatteryOptimizationsGuideActivity)) {
                    doOnBatteryOptimizationsSetDone()
                }
            }
        }, 1000)
    }

    private fun doOnBatteryOptimizationsSetDone() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun doOnBatteryOptimizationsSetCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * A null bean gives Glide a null URL to load, so the image view gets no guide picture.
     */
    private fun setBrandPermissionGuideOnUi(brandPermissionGuide: BrandPermissionGuideBean?) {
        Glide.with(mContext)
            .load(brandPermissionGuide?.phoneWhiteGuideUrl)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .listener(object : RequestListener<String, GlideDrawable> {
                override fun onResourceReady(
                    resource: GlideDrawable,
                    model: String?,
                    target: Target<GlideDrawable>,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean {
                    // The view's ratio follows the loaded image, e.g. an image 1080 wide and 1920
                    // tall gives 1080f / 1920 = 0.5625.
                    val ratio: Float = resource.intrinsicWidth * 1.0f / resource.intrinsicHeight
                    findViewById<RatioImageView>(R.id.iv_content).setRatio(ratio)
                    // Returning false leaves Glide to place the drawable into the target view as
                    // usual.
                    return false
                }

                override fun onException(
                    e: java.lang.Exception?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide apply its normal failure handling to the target.
                    return false
                }
            })
            .into(findViewById<RatioImageView>(R.id.iv_content))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_cancel -> {
                doOnBatteryOptimizationsSetCancel()
            }
            R.id.tv_set -> {
                // If the exemption already holds, there is nothing to request, so the screen ends
                // at once with RESULT_OK.
                if (BatteryUtil.isIgnoringBatteryOptimizations(this))
                    doOnBatteryOptimizationsSetDone()
                else
                    BatteryUtil.requestIgnoreBatteryOptimizations(this)
            }
        }
    }

    /**
     * Left empty so the back key cannot close the guide, which ends only through cancel, the left
     * button or a granted exemption.
     */
    override fun onBackPressed() {
    }

    override fun getLayoutId() = R.layout.activity_battery_optimizations_guide

    companion object {
        /**
         * Exposed as a static method for Java callers; the result arrives in the caller's
         * onActivityResult under requestCode.
         */
        @JvmStatic
        fun startForResult(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, BatteryOptimizationsGuideActivity::class.java), requestCode)
        }
    }
}
