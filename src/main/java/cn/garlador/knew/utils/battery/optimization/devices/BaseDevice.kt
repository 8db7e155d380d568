/*
 * Base class for per-brand helpers that send the user to a screen where the app can be exempted
 * from battery optimization. Each subclass supplies an ordered list of candidate intents through
 * listBatteryOptimizationIntent. requestIgnoreBatteryOptimization walks that list, skips intents
 * the package manager cannot resolve, and starts the first one that resolves. Every intent built
 * here comes from createIntent, so each carries the default category and the new-task flag.
 */
package cn.garlador.knew.utils.battery.optimization.devices

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.util.Log

import cn.garlador.knew.utils.battery.optimization.BrandUtil

internal abstract class BaseDevice(val brand: BrandUtil.Brand) {

    fun createIntent(): Intent {
        return Intent().apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK lets startActivity run from a non-Activity Context such as the application
            // context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun createIntent(componentName: ComponentName): Intent {
        return createIntent().setComponent(componentName)
    }

    fun createIntent(action: String?): Intent {
        return createIntent().setAction(action)
    }

    fun createIntentList(componentNameList: List<ComponentName>): List<Intent> {
        return arrayListOf<Intent>().apply {
            for (name in componentNameList) {
                add(createIntent().setComponent(name))
            }
        }
    }

    fun isIntentAvailable(ctx: Context, actionIntent: String): Boolean {
        return isIntentAvailable(ctx, createIntent().setAction(actionIntent))
    }

    fun isIntentAvailable(ctx: Context?, componentName: ComponentName?): Boolean {
        return isIntentAvailable(ctx, createIntent().setComponent(componentName))
    }

    /**
     * The query uses MATCH_DEFAULT_ONLY, which counts only activities that declare the default
     * category; that is why createIntent adds it. A null context or a null intent gives false.
     */
    fun isIntentAvailable(ctx: Context?, intent: Intent?): Boolean {
        return if (ctx != null && intent != null) {
            val list = ctx.packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (list != null && list.size > 0) {
                return true
            }
            return false
        } else false
    }

    open fun isThatRom(): Boolean {
        return BrandUtil.deviceBrand == brand
    }

    open fun isIgnoringBatteryOptimization(context: Context): Boolean {
        var isIgnoring = false
        // Below API 23 there is no per-app battery optimization to exempt from, so the app is
        // reported as already ignoring it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
            isIgnoring = powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false
        } else {
            isIgnoring = true
        }
        return isIgnoring
    }

    open fun requestIgnoreBatteryOptimization(context: Context): Boolean {
        val intentList = listBatteryOptimizationIntent(context)
        // Candidates are tried in list order, and the loop stops at the first one that resolves
        // and starts. An intent that throws on launch is logged and the next one is tried. An
        // empty list, or one with no match, returns false.
        for (intent in intentList) {
            try {
                if (isIntentAvailable(context, intent)) {
                    Log.i("BatteryUtil", "isIntentAvailable:${intent.action},,${intent.component?.toShortString()} ")
                    context.startActivity(intent)
                    Log.i("BatteryUtil", "requestIgnoreBatteryOptimization:${intent.action},,${intent.component?.toShortString()} ")
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    abstract fun listBatteryOptimizationIntent(context: Context): List<Intent>
}
