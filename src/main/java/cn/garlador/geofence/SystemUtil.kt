/*
 * Reads device state on demand: network type as a code or label, foreground state through
 * DActivity, battery percent and the app's top activity. Each function queries system services
 * afresh and keeps no state.
 */
package cn.garlador.geofence

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import cn.garlador.DActivity

/**
 * Device state that the geofence service reports with each event.
 */
object SystemUtil {

    /** 0: no network, 1: Wi-Fi, 2: mobile, 3: other. */
    fun getNetworkState(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return 0
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            ConnectivityManager.TYPE_MOBILE -> 2
            else -> 3
        }
    }

    /**
     * Codes from getNetworkState map to labels; 3 or any other value gives the other-network
     * label.
     */
    fun getNetworkStateString(context: Context): String {
        return when (getNetworkState(context)) {
            0 -> "无网络"
            1 -> "WIFI"
            2 -> "移动网络"
            else -> "其他网络"
        }
    }

    fun isForeground(context: Context): Boolean = DActivity.isForeground(context)

    /** Battery level in percent, -1 when unknown. */
    fun getSystemBattery(context: Context): Int {
        // A null receiver just returns the sticky battery intent, or null if there is none.
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Integer percent, e.g. level 45 of scale 50 gives 90; a missing level or zero scale gives
        // -1 instead of a division by zero.
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    /** The activity on top of this app's task, or null. */
    fun getTopActivity(context: Context): ComponentName? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val top = am.getRunningTasks(1).firstOrNull()?.topActivity ?: return null
        return if (top.packageName == context.packageName) top else null
    }
}
