/*
 * Plain data holder for a service reply: each field is a string that starts empty, so code reading
 * it sees "" rather than null until a value is assigned. isGate and inGate carry their flags as
 * text, not booleans.
 */
package cn.ixvito.response;

import cn.garlador.knew.network.KBaseServiceResponse;

public class SaveDeclGrxfResponse extends KBaseServiceResponse
{
	
	//返回JSON，回显提运单界面数据时需要
	public String declCntrId = "";				//核放单ID
	/**
	 * The alert count is kept as text, so callers must parse it before doing any arithmetic on it.
	 */
	public String suspendShowAlertTimeNum = "";	//告警次数
	public String owner = "";					//船公司BIC码
	public String ownerName = "";				//船公司中文名称
	public String logoAddress = "";				//船公司LOGO存放地址，图片名为BOOKING号。
	public String bookingNo = "";				//提运单号，即Booking No
	public String cntrId = "";					//箱号
	public String preadviceSeq = "";			//提运单SEQ
	public String isGate = "";					//是否可以过闸，0:否(点击过闸按钮，提示不能过闸原因)，1:是
	public String inGate = "";					//0:非进闸,1:进闸
	
}
