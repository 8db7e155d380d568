/*
 * Holds only the session code and a booking number, both empty strings by default.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetBookingSealFormatRequest extends ServiceRequest {
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 预约号码 */
	public String bookingNo = "";
}
