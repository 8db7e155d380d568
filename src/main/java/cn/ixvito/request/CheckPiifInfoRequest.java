/*
 * Carries tractor and trailer details, axle types and weights, a pickup number and up to two
 * container numbers for the overweight check. Every field is a string initialised to empty, so
 * numbers such as weights travel as text.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CheckPiifInfoRequest extends ServiceRequest {

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 头车轴型 */
	public String headAxle = "";

	/** 头车重量 */
	public String headWeight = "";

	/** 是否单板 */
	public String singleCarframe = "";

	/** 运输车车牌号 */
	public String carProvince = "";

	/** 运输车板号 */
	public String carframeNumber = "";

	/** 运输车轴型 */
	public String carframeAxle = "";

	/** 运输车重量 */
	public String carframeWeight = "";

	/** 运输车驱动轴 */
	public String driveAxle = "";

	/** 提单号 */
	public String pickupNumber = "";
	
	/** 集装箱1 */
	public String cntrId1 = "";

	/** 集装箱2 */
	public String cntrId2 = "";

	/** 集装箱特殊柜种 */
	public String applyType = "";
}
