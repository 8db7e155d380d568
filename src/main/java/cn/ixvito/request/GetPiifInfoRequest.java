/*
 * Looks up overweight data for one tractor plate within the session.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetPiifInfoRequest extends ServiceRequest{

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 运输车车牌号 */
	public String tractorNo = "";

}
