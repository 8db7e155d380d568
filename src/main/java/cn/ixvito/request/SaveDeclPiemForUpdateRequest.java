/*
 * Updates an entry booking identified by declCntrId, with actionType, phone and a new arrival
 * slot; bookingRequestKey combines booking and bill numbers, as its field comment says. It shares
 * the sessionId, token and sig fields of the save requests.
 */
package cn.ixvito.request;

import cn.garlador.knew.network.KBaseServiceRequest;

public class SaveDeclPiemForUpdateRequest extends KBaseServiceRequest {

	/**
	 * 申请号
	 */
	public String declCntrId = "";

	/**
	 * 司机手机号
	 */
	public String mobilePhone = "";

	/**
	 * 预约号+提单号
	 */
	public String bookingRequestKey = "";

	/**
	 * 操作类型
	 */
	public String actionType = "";

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 预约进门日期 */
	public String preInTmlDate = "";
	
	/** 预约进门时间 */
	public String preTimeValue = "";

	/** 当前会话的唯一的代码(销毁) */
	public String sessionId = "";

	/** 唯一代码 */
	public String token = "";

	/** 当前版本code,签名算法 */
	public String sig = "";
}
