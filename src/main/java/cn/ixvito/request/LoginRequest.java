/*
 * Gathers login credentials, tractor plate, device identity and version strings, and two
 * device-state flags that the constructor fills at creation time.
 */
package cn.ixvito.request;

import android.app.Activity;

import cn.android_mobile.core.net.http.ServiceRequest;
import cn.garlador.geofence.helper.LocationHelper;
import cn.garlador.knew.utils.ActManager;
import cn.garlador.knew.utils.battery.optimization.BatteryUtil;

public class LoginRequest extends ServiceRequest {
	/** app型号 */
	public String appType = "";

	/** 密码 */
	public String password = "";
	
	/** 车牌号 */
	public String tractorNo = "";
	
	/** 手机串号 */
	public String hardwareCode = "";
	
	/** 唯一的短信代码 */
	public String uniqueCode = "";
	
	/** 当前app版本号 */
	public String currentVersion = "";
	
	/** 手机唯一标识 */
	public String udid = "";
	
	/** 司机手机号 */
	public String driverPhone = "";

	/** 手机品牌 */
	public String brand = "";

	/** 手机型号 */
	public String model = "";

	/** 应用使用的版本号*/
	public String buildVersion = "";

	/** 手机高精度gps开关 Y-打开，N-关闭 */
	public String gpsSwitch = "";

	/** 是否忽略电池优化 Y-是，N-否 */
	public String whitelist = "";

	public LoginRequest() {
		Activity activity = ActManager.currentActivity();
		// Both checks need an Activity; when ActManager reports none, both flags fall back to N,
		// so neither flag is ever left empty.
		if(activity != null){
			// Y when GPS is enabled and N otherwise; the value is fixed at construction, so a
			// later settings change needs a new request.
			gpsSwitch = LocationHelper.isGPSEnable(activity) ? "Y" : "N";
			whitelist = BatteryUtil.isIgnoringBatteryOptimizations(activity) ? "Y" : "N";
		}else{
			gpsSwitch = "N";
			whitelist = "N";
		}
	}
}
