/*
 * Shows a pushed message. startNewTask puts the title and body into an Intent under "title" and
 * "content". Once the view is ready, the activity reads them back lazily, puts the title on the
 * shared navigation bar and shows the body in the content text view.
 */
package cn.garlador.knew.ui.push

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.TextView
import cn.garlador.DActivity
import cn.garlador.R
import cn.garlador.knew.base.KBaseActivity
import kotlin.jvm.JvmStatic

class PushDetailActivity : KBaseActivity(){

    /**
     * Read on first use, after the extras bundle is set; a missing bundle or key gives an empty
     * string.
     */
    private val pushTitle by lazy {
        mBundle?.getString("title", "") ?: ""
    }

    private val pushContent by lazy {
        mBundle?.getString("content", "") ?: ""
    }

    override fun onViewReady() {
        super.onViewReady()
        Log.i("PushDetailActivity", "onViewReady: $pushTitle  $pushContent")

        DActivity.navigationBar.setTitle(pushTitle)
        DActivity.navigationBar.leftBtn.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_content).let {
            it.text = pushContent
        }
    }


    override fun getLayoutId() = R.layout.activity_push_detail

    companion object {
        @JvmStatic
        fun startNewTask(context: Context, title: String?, body: String?) {
            Log.i("PushDetailActivity", "startNewTask: $title  $body")
            // NEW_TASK lets this start from a non-activity context; CLEAR_TOP removes activities
            // above an existing instance in that task.
            context.startActivity(
                Intent(context, PushDetailActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("content", body)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
}
