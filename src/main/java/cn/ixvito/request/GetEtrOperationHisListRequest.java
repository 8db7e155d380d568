/*
 * Requests ETR history for one out-gate date, alongside the session code.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetEtrOperationHisListRequest extends ServiceRequest {

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 出闸日期 */
	public String outGateDate = "";
}
