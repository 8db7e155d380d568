/*
 * Saves a new entry booking from booking number, owner and their combined key, phone and arrival
 * slot, plus the sessionId, token and sig fields of the save requests.
 */
package cn.ixvito.request;

import cn.garlador.knew.network.KBaseServiceRequest;

public class SaveDeclPiemRequest extends KBaseServiceRequest {

	/**
	 * 预约号
	 */
	public String bookingNo = "";

	/**
	 * 提单号
	 */
	public String owner = "";

	/**
	 * 预约号+提单号
	 */
	public String bookingRequestKey = "";

	/**
	 * 司机手机号
	 */
	public String mobilePhone = "";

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
