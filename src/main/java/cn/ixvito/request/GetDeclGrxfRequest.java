/*
 * Collects container number, gross weight, three kinds of seal, owner and arrival slot for a
 * return booking lookup; every value is a string defaulting to empty, the weight included.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetDeclGrxfRequest extends ServiceRequest {
	/** 预约号 */
	public String bookingNo = "";
	
	/** 货主代码 */
	public String owner = "";
	
	/** 柜号 */
	public String cntrId = "";
	
	/** 毛重 */
	public String grossWeight = "";
	
	/** 普通封识 */
	public String generalSeal = "";
	
	/** 海关封识 */
	public String customSeal = "";
	
	/** 其它封识 */
	public String otherSeal = "";
	
	/** 预约进门日期 */
	public String preInTmlDate = "";
	
	/** 预约进门时间 */
	public String preTimeValue = "";
	
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";
}
