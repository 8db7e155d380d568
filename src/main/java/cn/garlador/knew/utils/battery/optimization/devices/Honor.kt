/*
 * Supplies two candidate screens in priority order: first whatever activity resolves the
 * protected-apps action, then the settings app's high-power applications activity as the fallback.
 */
package cn.garlador.knew.utils.battery.optimization.devices

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import cn.garlador.knew.utils.battery.optimization.BrandUtil

internal class Honor : BaseDevice(BrandUtil.Brand.BRAND_HONOR) {

    override fun listBatteryOptimizationIntent(context: Context): List<Intent> {
        val powerSaving = createIntent().apply {
            setAction(HUAWEI_ACTION_POWERSAVING)
        }
        val highPowerApps = createIntent().apply {
            // The \$ escapes Kotlin string templating, which yields the nested-class name
            // Settings$HighPowerApplicationsActivity.
            component = ComponentName("com.android.settings",
                "com.android.settings.Settings\$HighPowerApplicationsActivity")
        }
        return listOf(powerSaving, highPowerApps)
    }

    companion object {

        private const val HUAWEI_ACTION_POWERSAVING = "huawei.intent.action.HSM_PROTECTED_APPS"
    }
}
