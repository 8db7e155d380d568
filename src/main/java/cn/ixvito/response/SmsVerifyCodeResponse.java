/*
 * Response holder that adds verifyCode and seconds, both kept as strings, to result, messageCode
 * and message.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class SmsVerifyCodeResponse extends ServiceResponse
{
	public String result = "";
	public String messageCode = "";
	public String message = "";
	//返回JSON
	public String verifyCode = "";		
	public String seconds = "";			
}
