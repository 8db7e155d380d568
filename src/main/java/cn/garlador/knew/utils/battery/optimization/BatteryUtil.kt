package cn.garlador.knew.utils.battery.optimization

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import cn.garlador.knew.utils.battery.optimization.devices.BaseDevice
import cn.garlador.knew.utils.battery.optimization.devices.Honor
import cn.garlador.knew.utils.battery.optimization.devices.Huawei
import cn.garlador.knew.utils.battery.optimization.devices.Oppo
import cn.garlador.knew.utils.battery.optimization.devices.Redmi
import cn.garlador.knew.utils.battery.optimization.devices.Vivo
import cn.garlador.knew.utils.battery.optimization.devices.Xiaomi

/**
 * Battery-optimisation whitelist: asks the device of this phone's brand (devices/) and falls back
 * to the stock Android screens.
 */
object BatteryUtil {

    private val devices: List<BaseDevice> by lazy {
        listOf(Huawei(), Honor(), Xiaomi(), Redmi(), Oppo(), Vivo())
    }

    /**
     * Stock Android: the request dialog for this package, then the whitelist list, then the app's
     * details page.
     */
    private val stockDevice: BaseDevice by lazy {
        object : BaseDevice(BrandUtil.Brand.BRAND_OTHER) {
            override fun listBatteryOptimizationIntent(context: Context): List<Intent> {
                val list = arrayListOf<Intent>()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    list.add(createIntent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                        data = Uri.parse("package:" + context.packageName)
                    })
                    list.add(createIntent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                }
                list.add(createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:" + context.packageName)
                })
                return list
            }
        }
    }

    private fun currentDevice(): BaseDevice? = devices.firstOrNull { it.isThatRom() }

    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        return (currentDevice() ?: stockDevice).isIgnoringBatteryOptimization(context)
    }

    /**
     * Opens the brand's power-management screen for this app, else a stock one. Returns false when
     * no screen could be opened.
     */
    @JvmStatic
    fun requestIgnoreBatteryOptimizations(context: Context): Boolean {
        val device = currentDevice()
        if (device != null && device.requestIgnoreBatteryOptimization(context)) {
            return true
        }
        return stockDevice.requestIgnoreBatteryOptimization(context)
    }
}
