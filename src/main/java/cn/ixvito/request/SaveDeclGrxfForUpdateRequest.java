package cn.ixvito.request;

import cn.garlador.knew.network.KBaseServiceRequest;

/**
 * Extends KBaseServiceRequest, not ServiceRequest, and carries sessionId, token and sig besides
 * sessionUniqueCode. Unlike SaveDeclGrxfRequest, it names the record by declCntrId and actionType
 * and has no owner field.
 */
public class SaveDeclGrxfForUpdateRequest extends KBaseServiceRequest {
	/** 全局流水号 */
	public String grxfCarframeId = "";
	
	/**
	 * 预约号
	 */
	public String bookingNo = "";

	/**
	 * 申请号
	 */
	public String declCntrId = "";

	/**
	 * actionType (new新增 edit编辑 cancel撤销)
	 */
	public String actionType = "";

	/**
	 * 柜号
	 */
	public String cntrId = "";

	/**
	 * 毛重
	 */
	public String grossWeight = "";

	/**
	 * 普通封识
	 */
	public String generalSeal = "";

	/**
	 * 海关封识
	 */
	public String customSeal = "";

	/**
	 * 其它封识
	 */
	public String otherSeal = "";

	/**
	 * 司机手机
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
