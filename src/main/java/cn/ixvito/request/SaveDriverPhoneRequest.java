/*
 * Binds a driver phone number to the device udid, confirmed by a verification code, within the
 * session.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class SaveDriverPhoneRequest extends ServiceRequest {

	/** 司机手机号 */
	public String driverPhone = "";
	
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";
	
	/** 手机唯一标识 */
	public String udid = "";
	
	/** 短信验证码 */
	public String verifyCode = "";
}
