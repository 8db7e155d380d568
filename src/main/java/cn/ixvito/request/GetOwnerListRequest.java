/*
 * Owner lookup for a booking, where adviceType is C for pickup or E for return. The three-argument
 * constructor sets every field, while the no-argument one leaves all three empty.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetOwnerListRequest extends ServiceRequest {
	/** 预约号 */
	public String bookingNo = "";

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 预约类型  C-提箱 E-还箱 */
	public String adviceType = "";

	public GetOwnerListRequest(){}

	public GetOwnerListRequest(String bookingNo,String sessionUniqueCode,String adviceType) {
		this.bookingNo = bookingNo;
		this.sessionUniqueCode = sessionUniqueCode;
		this.adviceType = adviceType;
	}
}
