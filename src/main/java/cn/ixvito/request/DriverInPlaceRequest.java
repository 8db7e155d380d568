package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 到位上报
 */
public class DriverInPlaceRequest extends ServiceRequest{

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 车牌号码 */
	public String tractorNo = "";

	/** 提交时间 */
	public String clickTime = "";

	/** 通知权限开关 0-禁用 1-开启 */
	public String notiPermissionState = "";

	/** 定位权限开关 0-禁用 1-开启 */
	public String locPermissionState = "";

	/** App型号 */
	public String model = "";

	/** 手机定位开关 Y-打开 N-关闭 */
	public String gpsSwitch = "";

	/** 到位通知消息ID */
	public String mcmsId = "";

}
