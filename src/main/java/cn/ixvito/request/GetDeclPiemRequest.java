/*
 * Entry booking query keyed by booking number and owner; the two-argument constructor fills just
 * those two fields and leaves the session code and arrival slot empty.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetDeclPiemRequest extends ServiceRequest {
	/** 预约号 */
	public String bookingNo = "";

	/** 提单号 */
	public String owner = "";

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/** 预约进门日期 */
	public String preInTmlDate = "";

	/** 预约进门时间 */
	public String preTimeValue = "";

	public GetDeclPiemRequest()
	{}
	
	public GetDeclPiemRequest(String bookno,String shipno) {
		this.bookingNo = bookno;
		this.owner = shipno;
	}
}
