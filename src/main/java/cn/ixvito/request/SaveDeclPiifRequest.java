package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Extends plain ServiceRequest yet carries sessionId, token and sig like the KBaseServiceRequest
 * saves. It uses preArrivalDate and preArrivalTime instead of preInTmlDate and preTimeValue. EIR1
 * and EIR2 pair with cntrId1 and cntrId2.
 */
public class SaveDeclPiifRequest extends ServiceRequest {

	/** id */
	public String id = "";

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

	/** 集装箱超限申请的EIR1 */
	public String EIR1 = "";

	/** 集装箱超限申请的EIR2 */
	public String EIR2 = "";

	/** 预约进门日期 */
	public String preArrivalDate = "";

	/** 预约进门时间 */
	public String preArrivalTime = "";

	/** 类型 */
	public String actionType = "";

	/** 当前会话的唯一的代码(销毁) */
	public String sessionId = "";

	/** 唯一代码 */
	public String token = "";

	/** 当前版本code,签名算法 */
	public String sig = "";

}
