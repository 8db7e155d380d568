package cn.ixvito.response;

import cn.garlador.knew.network.KBaseServiceResponse;

/**
 * Update reply. Its fields nearly match SaveDeclPiemResponse, but here the booking number arrives
 * as bookingNo.
 */
public class SaveDeclPiemForUpdateResponse extends KBaseServiceResponse
{
	
	//业务逻辑返回参数（通用）
	
	public String suspendShowAlertTimeNum = "";
	
	
	//返回JSON，回显派车单界面数据时需要
	public String preadviceSeq = "";			//派车单SEQ
	public String owner = "";					//船公司BIC码
	public String ownerName = "";				//船公司中文名称
	public String logoAddress = "";				//船公司LOGO存放地址，图片名为BOOKING号。
	public String tractorNo = "";				//车牌号
	public String bookingNo = "";				//提运单号，即Booking No
	public String mobilePhone = "";				//司机联系方式
	public String cntrSizeView = "";			//箱尺寸
	public String mobileCntrSize = "";			//箱尺寸（mobile）
	public String mobileCntrSizeView = "";		//箱尺寸（mobile显示）
	public String cntrTypeView = "";			//箱类型
	public String place = "";					//场站
	public String isGate = "";					//是否可以过闸，0:否(点击过闸按钮，提示不能过闸原因)，1:是
	public String preInTmlDate = "";			//到港泊位
	/**
	 * Text in MM-DD form with no year in it.
	 */
	public String preTimeValue = "";			//船期(MM-DD)
}
