/*
 * Lists candidate battery and background-management screens, each addressed by explicit component,
 * and ends with the system app-details page for this package. The base class starts the first
 * entry that resolves, so the order here is the priority order, and the details page is tried
 * last.
 */
package cn.garlador.knew.utils.battery.optimization.devices

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import cn.garlador.knew.utils.battery.optimization.BrandUtil

internal class Oppo : BaseDevice(BrandUtil.Brand.BRAND_OPPO) {

    override fun listBatteryOptimizationIntent(context: Context): List<Intent> {
        return arrayListOf<Intent>().apply {
            // Each ComponentName becomes an explicit intent that carries the category and flag set
            // by createIntent.
            for (name in OPPO_COMPONENTSNAMES_POWERSAVING_COLOROS) {
                add(createIntent().setComponent(name))
            }
            // 跳转到应用详情页面
            add(createIntent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI naming the app whose
                // details page should open.
                data = Uri.parse("package:" + context.packageName)
            })
        }
    }

    companion object {

        private const val PACAKGE_POWERSAVING_COLORSOS_3_0 = "com.coloros.oppoguardelf"
        /**
         * unflattenFromString reads a package/class string, where a leading dot means the class is
         * relative to the package. It returns null for a malformed string, so this list holds
         * nullable elements.
         */
        private val OPPO_COMPONENTSNAMES_POWERSAVING_COLOROS = listOf(
            // 耗电保护
            ComponentName(PACAKGE_POWERSAVING_COLORSOS_3_0,
                "com.coloros.powermanager.fuelgaue.ConsumptionActivity"),
            //后台应用待机模式
            ComponentName(PACAKGE_POWERSAVING_COLORSOS_3_0,
                "com.coloros.powermanager.fuelgaue.PowerAppsBgSetting"),
            //电池 主要是点击正在充电的图标 跳转到这个Activity
            ComponentName(PACAKGE_POWERSAVING_COLORSOS_3_0,
                "com.coloros.powermanager.fuelgaue.PowerControlActivity"),
            // 耗电保护
            ComponentName(PACAKGE_POWERSAVING_COLORSOS_3_0,
                "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"),
            //电池管理
            ComponentName(PACAKGE_POWERSAVING_COLORSOS_3_0,
                "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"),
            // 电池 这个在<高耗电>下面的 <一键省电>选项
            ComponentName(PACAKGE_POWERSAVING_COLORSOS_3_0,
                "com.coloros.powermanager.fuelgaue.PowerSaverModeActivity"),
            // 后台冻结
            ComponentName
                .unflattenFromString("com.coloros.safecenter/.appfrozen.activity.AppFrozenSettingsActivity"),
            // 自启动管理
            ComponentName.unflattenFromString("com.oppo.safe/.SecureSafeMainActivity")
        )
    }
}
