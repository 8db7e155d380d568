/*
 * Shows a permission-setup guide dialog with a message, a tip and an illustration image, in one of
 * two modes picked by the type argument. onCreate sizes the window from the screen metrics and
 * stores them in the two fields. onStart then fills the content, either from the guide cached by
 * KSpHelper or, when none is cached, from a PermissionGuideService request whose result is cached
 * first. When Glide delivers the image, its aspect ratio goes to the image view, and the scroll
 * area is capped if the scaled image would be too tall. The two buttons route to the optional
 * callbacks.
 */
package cn.garlador.knew

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.support.v4.widget.NestedScrollView

import cn.android_mobile.core.base.BaseActivity
import cn.garlador.R
import cn.garlador.knew.network.BrandPermissionGuideBean
import cn.garlador.knew.network.KBaseServiceRequest
import cn.garlador.knew.network.KSimpleAsyncTask
import cn.garlador.knew.network.PermissionGuideResponse
import cn.garlador.knew.network.PermissionGuideService
import cn.garlador.knew.utils.ActManager
import cn.garlador.knew.utils.KSpHelper
import cn.garlador.knew.view.RatioImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlin.math.roundToInt

class PermissionGuideDialog @JvmOverloads constructor(context: Context, private val type: Int, private val doOnCancel:((PermissionGuideDialog)->Unit)?=null, private val doOnGoSet:((PermissionGuideDialog)->Unit)?=null) : Dialog(context, R.style.AlertDialogStyle), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_permission_guide)
        // 调整对话框宽度
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        // Both fields must be set here before onStart's image listeners read them. For example, a
        // 1080-pixel-wide screen gives windowWidth 1080*4/5 = 864, using integer division after
        // the multiply.
        mScreenHeight = dm.heightPixels
        windowWidth=dm.widthPixels*4/5
        val attributes = window?.attributes
        attributes?.width = windowWidth
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        window?.setGravity(Gravity.CENTER)
        // Back presses and outside touches don't close the dialog, so tv_cancel is the only path
        // here that dismisses it.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // The cached guide wins, and the network is used only when the cache returns null. Because
        // onStart runs on every show, each show with an empty cache issues a new request.
        KSpHelper.getBrandPermissionGuide()?.let {
            setBrandPermissionGuideOnUi(it)
        }?:run {
            // The request needs a BaseActivity, first the dialog's own context and then
            // ActManager's current activity. If neither qualifies, no request is made and
            // setBrandPermissionGuideOnUi is never called.
            val act = if (context is BaseActivity) {
                context as BaseActivity
            } else if (ActManager.currentActivity() is BaseActivity) {
                ActManager.currentActivity() as BaseActivity
            } else {
                null
            }
            act?.let {
                PermissionGuideService().async(it, KBaseServiceRequest(),object : KSimpleAsyncTask<PermissionGuideResponse>(
                    context, true, false) {
                    // The guide is stored before it is shown, so later shows take the cache branch
                    // above.
                    override fun onSuccess(response: PermissionGuideResponse) {
                        val guide = response.getBrandPermissionGuideBean()
                        KSpHelper.setBrandPermissionGuide(guide)
                        setBrandPermissionGuideOnUi(guide)
                    }
                })
            }
        }
    }

    /**
     * permissionGuide may be null: Glide then gets a null URL and the white-list title falls back
     * to the fixed text.
     */
    private fun setBrandPermissionGuideOnUi(permissionGuide: BrandPermissionGuideBean?){
        if (type==TYPE_LOCATION_GPS){
            findViewById<TextView>(R.id.tv_message).text="需要打开系统位置信息开关"
            findViewById<TextView>(R.id.tv_tips).text="用于提供精准的定位及高效作业服务"
            Glide.with(context).load(permissionGuide?.phoneGpsUrl)
                .placeholder(R.drawable.errorcodepic)
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(object :RequestListener<String, GlideDrawable>{
                    // Worked example: a 600x1200 image gives hv = 0.5 (width over height) and wh =
                    // 2, so newH = 864*2 = 1728. On a 1920-pixel-high screen the limit is 0.7*1920
                    // = 1344, so the scroll view is capped at 1344 pixels.
                    override fun onResourceReady(resource: GlideDrawable, model: String?, target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        val w=resource.intrinsicWidth*1f
                        val h=resource.intrinsicHeight*1f
                        val hv=w/h
                        val wh=h/w
                        val newH=windowWidth*wh
                        findViewById<RatioImageView>(R.id.iv_content).ratio=hv
                        // The view's width, height and ratio are read 500 ms later so the values
                        // after layout are logged.
                        findViewById<RatioImageView>(R.id.iv_content).postDelayed(Runnable { Log.i("TAG", "onResourceReady: ${windowWidth},${newH},${findViewById<RatioImageView>(R.id.iv_content).width},${findViewById<RatioImageView>(R.id.iv_content).height},${findViewById<RatioImageView>(R.id.iv_content).ratio}") },500)
                        // 图片过高时把滚动区域限制在屏幕高度的 70%
                        if(newH>mScreenHeight*0.7){
                            findViewById<NestedScrollView>(R.id.nsv).apply {
                                val newLp=layoutParams.apply { height=((mScreenHeight*0.7).roundToInt()) }
                                layoutParams = newLp
                            }
                        }
                        // Returning false lets Glide go on and put the drawable into the target
                        // view.
                        return false
                    }

                    // Returning false leaves the failure to Glide's default handling.
                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .into(findViewById<RatioImageView>(R.id.iv_content))
        }else{
            // Only this branch takes its message from the server guide's title. The GPS branch
            // always uses fixed text.
            findViewById<TextView>(R.id.tv_message).text=permissionGuide?.title?:"为更好的服务您，请按指引将\"进港申报\"应用省电管理设置未\"无限制\""
            findViewById<TextView>(R.id.tv_tips).text="如不设置，将无法获取远控龙作业飞仔位置"
            Glide.with(context).load(permissionGuide?.phoneWhitePopUrl)
                .placeholder(R.drawable.errorcodepic)
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(object :RequestListener<String, GlideDrawable>{
                    // Same sizing as the GPS branch: ratio is width/height, and the scroll area is
                    // capped at 70% of screen height when windowWidth*height/width exceeds it.
                    override fun onResourceReady(resource: GlideDrawable, model: String?, target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        val w=resource.intrinsicWidth*1f
                        val h=resource.intrinsicHeight*1f
                        val hv=w/h
                        val wh=h/w
                        val newH=windowWidth*wh
                        findViewById<RatioImageView>(R.id.iv_content).ratio=hv
                        findViewById<RatioImageView>(R.id.iv_content).postDelayed(Runnable { Log.i("TAG", "onResourceReady: ${windowWidth},${newH},${findViewById<RatioImageView>(R.id.iv_content).width},${findViewById<RatioImageView>(R.id.iv_content).height},${findViewById<RatioImageView>(R.id.iv_content).ratio}") },500)
                        // 图片过高时把滚动区域限制在屏幕高度的 70%
                        if(newH>mScreenHeight*0.7){
                            findViewById<NestedScrollView>(R.id.nsv).apply {
                                val newLp=layoutParams.apply { height=((mScreenHeight*0.7).roundToInt()) }
                                layoutParams = newLp
                            }
                        }
                        return false
                    }

                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .into(findViewById<RatioImageView>(R.id.iv_content))
        }
    }

    /**
     * tv_set does not dismiss the dialog, so closing it after going to settings is left to
     * doOnGoSet.
     */
    override fun onClick(v: View?) {
        if (v==findViewById<TextView>(R.id.tv_cancel)){
            this.doOnCancel?.invoke(this)
            dismiss()
        }else if (v==findViewById<TextView>(R.id.tv_set)){
            this.doOnGoSet?.invoke(this)
        }
    }


    /**
     * Values for the constructor's type argument.
     */
    companion object{
        const val TYPE_WHITE_LIST=1
        const val TYPE_LOCATION_GPS=2
    }


    /**
     * These defaults of 1000 are used only until onCreate replaces them with measured values.
     */
    internal var mScreenHeight = 1000
    internal var windowWidth=1000
}
