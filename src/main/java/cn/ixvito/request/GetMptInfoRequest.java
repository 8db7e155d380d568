package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 预报告详情
 */
public class GetMptInfoRequest extends ServiceRequest {

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 预报告id */
	public String messageId = "";

}
