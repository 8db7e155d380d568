/*
 * Parameters for checking a booking number against a chosen arrival date, formatted yyyy-MM-dd,
 * and a time slot.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CheckBookingRequest extends ServiceRequest{

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 预约号码 */
	public String bookingNo = "";

	/** 预约进门日期 格式yyyy-MM-dd */
	public String preInTmlDate = "";

	/** 预约进门时间 */
	public String preTimeValue = "";
}
