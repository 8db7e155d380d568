/*
 * Gives two explicit-component candidates, the excessive-power manager and then the power-saving
 * manager. The base class starts whichever of them resolves first, trying them in this order.
 */
package cn.garlador.knew.utils.battery.optimization.devices

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import cn.garlador.knew.utils.battery.optimization.BrandUtil

internal class Vivo : BaseDevice(BrandUtil.Brand.BRAND_VIVO) {

    override fun listBatteryOptimizationIntent(context: Context): List<Intent> {
        val abe = createIntent().apply {
            setComponent(ComponentName("com.vivo.abe",
                "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"))
        }
        val powerSaving = createIntent().apply {
            setComponent(ComponentName("com.iqoo.powersaving",
                "com.iqoo.powersaving.PowerSavingManagerActivity"))
        }
        return listOf(abe, powerSaving)
    }
}
