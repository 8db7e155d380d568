package cn.ixvito.response;

import cn.garlador.knew.network.KBaseServiceResponse;

/**
 * Every field starts as an empty string, so a value that is never set reads as "" rather than
 * null.
 */
public class SaveDeclGrxfForUpdateResponse extends KBaseServiceResponse
{
	
	//业务逻辑返回参数（通用）
	
	public String suspendShowAlertTimeNum = "";

	
	//返回JSON，回显提运单界面数据时需要
	public String preadviceSeq = "";			//提运单SEQ
	public String owner = "";					//船公司BIC码
	public String ownerName = "";				//船公司中文名称
	public String logoAddress = "";				//船公司LOGO存放地址，图片名为BOOKING号。
	public String bookingNo = "";				//提运单号，即Booking No
	public String cntrId = "";					//箱号
	public String grossWeight = "";				//货重
	public String generalSeal = "";				//通用铅封
	public String customSeal = "";				//海关铅封
	public String otherSeal = "";				//其他铅封
	/**
	 * Holds "0" or "1" as text, so compare it as a string, not a number.
	 */
	public String isGate = "";					//是否可以过闸，0:否(点击过闸按钮，提示不能过闸原因)，1:是
	public String preInTmlDate = "";			//到港泊位
	public String preTimeValue = "";
	public String inGate = "";					//0:非进闸 1:进闸
}
