/*
 * Sends only the session code when asking for booking counts.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetDeclQuantityRequest extends ServiceRequest {

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

}
