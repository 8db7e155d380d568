package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Unlike GetDeclPiemForUpdateRequest, this one also carries actionType alongside the booking.
 */
public class GetDeclGrxfForUpdateRequest extends ServiceRequest {
	/** 预约号 */
	public String bookingNo = "";
	
	/**
	 * 流水号
	 */
	public String preadviceSeq = "";
	
	/** actionType: new新增 edit编辑 cancel撤销 */
	public String actionType = "";
	
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";
}
