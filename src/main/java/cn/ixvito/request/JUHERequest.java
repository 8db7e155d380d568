/*
 * Carries a key plus name, identity number and mobile fields, each with a preset default.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class JUHERequest extends ServiceRequest{
	public String key = "";
	public String realname = "王五";
	public String idcard = "000000000000000000";
	public String mobile = "13800000000";
}
