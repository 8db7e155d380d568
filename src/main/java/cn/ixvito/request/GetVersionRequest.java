/*
 * Sends the session code and the app version string for an update check.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetVersionRequest extends ServiceRequest { 

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** app 版本号 */
	public String version = "";
}
