/*
 * Requests Y3 history for one gate-out date, plus the session code.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetY3HisListRequest extends ServiceRequest {
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";


	/** gate_out_date */
	public String gateOutDate = "";
}
