/*
 * Resolves the display label of the running app, which the hidden-apps subclasses pass as an
 * intent extra. JvmName fixes the Java-facing class name as XiaomiKt.
 */
@file:JvmName("XiaomiKt")

package cn.garlador.knew.utils.battery.optimization.devices

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log

fun getApplicationName(context: Context): String {
    val packageManager = context.packageManager
    var applicationInfo: ApplicationInfo? = null
    try {
        applicationInfo =
            packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        // A missing package is logged and leaves applicationInfo null, which selects the "Unknown"
        // label below.
        Log.e("getApplicationName", e.message)
    }

    val applicationLabel: CharSequence = if (applicationInfo != null) {
        packageManager.getApplicationLabel(applicationInfo)
    } else {
        "Unknown"
    }
    return applicationLabel as String
}
