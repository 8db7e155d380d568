package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Codes differ across requests: preType is I/E here, adviceType is C/E elsewhere.
 */
public class GetPreTimeVoListRequest extends ServiceRequest {

	/** 预约进门日期 */
	public String preInTmlDate = "";

	/** 预约类型 I-进门；E-还箱 */
	public String preType = "";

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

}
