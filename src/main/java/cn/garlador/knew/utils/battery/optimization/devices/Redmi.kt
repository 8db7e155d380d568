/*
 * Offers two routes to the same hidden-apps configuration screen: an implicit action first, then
 * the explicit powerkeeper activity. Both intents carry this app's package name and display label
 * as extras.
 */
package cn.garlador.knew.utils.battery.optimization.devices

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import cn.garlador.knew.utils.battery.optimization.BrandUtil

internal class Redmi : BaseDevice(BrandUtil.Brand.BRAND_REDMI) {

    override fun listBatteryOptimizationIntent(context: Context): List<Intent> {
        return listOf(
            // 隐藏应用
            createIntent(MIUI_ACTION_POWER_SAVE).apply {
                // The label comes from getApplicationName, which falls back to "Unknown" when the
                // package lookup fails. The label is looked up separately for each of the two
                // intents.
                putExtra(MIUI_ACTION_POWER_SAVE_EXTRA_NAME, context.packageName)
                putExtra(MIUI_ACTION_POWER_SAVE_EXTRA_LABEL, getApplicationName(context))
            },
            createIntent(ComponentName("com.miui.powerkeeper",
                "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")).apply {
                putExtra(MIUI_ACTION_POWER_SAVE_EXTRA_NAME, context.packageName)
                putExtra(MIUI_ACTION_POWER_SAVE_EXTRA_LABEL, getApplicationName(context))
            }
        )
    }

    companion object {

        private const val MIUI_ACTION_POWER_SAVE = "miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY"
        private const val MIUI_ACTION_POWER_SAVE_EXTRA_NAME = "package_name"
        private const val MIUI_ACTION_POWER_SAVE_EXTRA_LABEL = "package_label"
    }
}
