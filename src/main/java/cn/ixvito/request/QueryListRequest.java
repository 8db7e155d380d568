/*
 * Booking list query filtered by date, type (c for entry, e for return), gate status, booking
 * number and serial number.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class QueryListRequest extends ServiceRequest {

	/** 预约日期 */
	public String declDate = "";

	/** adviceType c-进箱 e-还箱 */
	public String adviceType = "";

	/** 是否已经进门 */
	public String isGate = "";

	/** bookingNo */
	public String bookingNo = "";

	/**
	 * 流水号
	 */
	public String preadviceSeq = "";

	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";
}
