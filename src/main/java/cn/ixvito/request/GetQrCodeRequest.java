/*
 * Requests a QR code; firstFlag is Y on the first request and N after that.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class GetQrCodeRequest extends ServiceRequest{
	/** 当前会话的唯一的代码 */
	public String sessionUniqueCode = "";

	/**
	 * 首次二维码甄别，首次为Y 否则为N
	 */
	public String firstFlag = "";
}
