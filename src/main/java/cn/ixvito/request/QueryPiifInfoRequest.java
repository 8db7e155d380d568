/*
 * Fetches one overweight record by id for the current session.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class QueryPiifInfoRequest extends ServiceRequest {

	/** id */
	public String id = "";

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";
}
