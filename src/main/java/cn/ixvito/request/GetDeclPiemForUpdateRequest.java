/*
 * Identifies an existing entry booking by booking number plus serial number, together with the
 * session code.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetDeclPiemForUpdateRequest extends ServiceRequest{

	/** 预约号 */
	public String bookingNo = "";

	/**
	 * 流水号
	 */
	public String preadviceSeq = "";

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";
}
