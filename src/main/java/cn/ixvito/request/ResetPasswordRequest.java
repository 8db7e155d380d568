/*
 * Sends old and new password, a verification code and the session code for a password reset.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ResetPasswordRequest extends ServiceRequest {

	/** 旧密码 */
	public String oldPassword = "";
	
	/** 新密码 */
	public String newPassword = "";
	
	/** 验证码 */
	public String verifyCode = "";
	
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";
}
