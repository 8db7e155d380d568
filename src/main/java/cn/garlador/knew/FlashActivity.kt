/*
 * Splash screen that downloads a set of flash images, pages through them, and then leaves for
 * either the permissions screen or login. onViewReady wires the pager listener and starts the
 * request. A successful response also saves the flash version and the login agreement text into
 * KSpHelper. The skip label shows only on the first page when KSpHelper allows skipping, and the
 * login button only on the last page. An empty image list, a failed request, skip or login all end
 * in jumpAndFinish.
 */
package cn.garlador.knew

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.garlador.DActivity
import cn.garlador.Login.YTLoginActivity
import cn.garlador.R
import cn.garlador.Start.PermissionsActivity
import cn.garlador.knew.base.KBaseActivity
import cn.garlador.knew.network.DynamicFlashRequest
import cn.garlador.knew.network.DynamicFlashResponse
import cn.garlador.knew.network.DynamicFlashService
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.utils.KSpHelper
import cn.garlador.knew.view.viewpage.SimpleViewPagerAdapter

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_flash.*

class FlashActivity : KBaseActivity() {

    // When true, the next onResume re-requests the flash images once and resets the flag.
    private var retryOnResume = false

    // First run means no car_num is saved in the NOTICE preferences; it is read once per activity
    // instance.
    private val isFirstRun: Boolean by lazy {
        getSharedPreferences("NOTICE", Context.MODE_PRIVATE).getString("car_num", "").isEmpty()
    }

    override fun onViewReady() {
        super.onViewReady()
        DActivity.navigationBar.hidden()
        // When launched only to bring an existing task forward, this instance closes at once
        // instead of showing the splash again.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        btn_login.setOnClickListener(this)
        tv_skip.setOnClickListener(this)
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 0) {
                    tv_skip.visibility = if (KSpHelper.getCanSkipFlash()) View.VISIBLE else View.GONE
                } else {
                    tv_skip.visibility = View.GONE
                }
                // Example: with 3 images the positions are 0 to 2, so the login button appears
                // only on position 2.
                if (position == vp.adapter.count - 1) {
                    btn_login.visibility = View.VISIBLE
                } else {
                    btn_login.visibility = View.GONE
                }
            }
        })

        getDynamicFlash()
    }// 顺带刷新到协议，流程稍冗余

    private fun getDynamicFlash() {
        DynamicFlashService().async(this, DynamicFlashRequest(), object : KSimpleAsyncTask<DynamicFlashResponse>(this, false) {
            override fun onSuccess(baseResponse: DynamicFlashResponse) {
                KSpHelper.setFlashVersion(baseResponse.imageVersion)
                KSpHelper.setLoginProtocolTitle(baseResponse.noteTitle)
                KSpHelper.setLoginProtocolContent(baseResponse.noteText)

                tv_skip.visibility = if (KSpHelper.getCanSkipFlash()) View.VISIBLE else View.GONE

                // A null list is treated as empty, which goes straight to the next screen.
                val infoList = baseResponse.imageInfoList ?: listOf()
                if (infoList.isEmpty()) {
                    jumpAndFinish()
                } else {
                    val views = ArrayList<ImageView>(infoList.size)
                    infoList.forEach {
                        val imageView = ImageView(mContext)
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        Glide.with(this@FlashActivity)
                                .load(it.imageUrl)
                                .error(R.drawable.error_flash)
                                .into(imageView)
                        views.add(imageView)
                    }
                    // Keeping every page alive means all images load up front and swiping back
                    // does not reload them.
                    vp.offscreenPageLimit = views.size

                    vp.adapter = SimpleViewPagerAdapter(views)
                    // With one image no later page is ever selected, so the listener never shows
                    // the button and it is shown here instead.
                    if (views.size == 1) {
                        btn_login.visibility = View.VISIBLE
                    }

                    indicator.setViewPager(vp)
                }
            }

            override fun onFail(baseResponse: DynamicFlashResponse?) {
                super.onFail(baseResponse)
                jumpAndFinish()
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_flash

    override fun onResume() {
        super.onResume()
        if (retryOnResume) {
            retryOnResume = false
            getDynamicFlash()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v);
        when (v?.id) {
            R.id.tv_skip, R.id.btn_login -> {
                jumpAndFinish()
            }
        }
    }

    private fun jumpAndFinish() {
        // Both controls are disabled so further taps do nothing while the next screen opens.
        tv_skip.text = "即将进入程序"
        tv_skip.isEnabled = false
        btn_login.isEnabled = false
        if (isFirstRun) {
            pushActivity(PermissionsActivity::class.java, true)
        } else {
            pushActivity(YTLoginActivity::class.java, true)
        }
    }
}
