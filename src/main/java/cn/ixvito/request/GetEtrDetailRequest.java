/*
 * Requests one ETR record by its id within the current session.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetEtrDetailRequest extends ServiceRequest {

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 电子提单号 */
	public String etrId = "";
}
