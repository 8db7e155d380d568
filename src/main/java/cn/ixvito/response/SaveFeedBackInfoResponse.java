/*
 * Response holder for a save call: result, messageCode and message strings, all starting as "".
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class SaveFeedBackInfoResponse extends ServiceResponse
{
	public String result = "";				//01:操作成功，02：操作失败
	public String messageCode = "";			//编码/返回码
	public String message = "";				//提示信息
}
