/*
 * Submits a feedback question with a contact number and remark, tied to the session code.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class SaveFeedBackInfoRequest extends ServiceRequest {
	/** 问题描述 */
	public String question = "";
	
	/** 联系方式  */
	public String mobilePhone = "";
	
	/** 备注 */
	public String remark = "";
	
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";
}
