/*
 * Carries only the session code of the session to end.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class LogoutRequest extends ServiceRequest{
	
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

}
