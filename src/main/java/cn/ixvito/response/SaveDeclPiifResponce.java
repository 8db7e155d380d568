/*
 * Reply holder that extends ServiceResponse. It carries result and message codes as strings, plus
 * a list of label/content rows, each of which can have its own style strings.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class SaveDeclPiifResponce extends ServiceResponse
{
	private static final long serialVersionUID = 1L;
	
	public String result = "";				//01:操作成功，02：操作失败
	public String messageCode = "";			//1:报批成功 2：报批不成功
	public String msgTag = "";				//提示框风格（S：操作成功，W：操作正常，E：操作错误，H：客服热线）
	public String message = "";				//提示信息
	public String suspendShowAlertTimeNum = "";	//返回告警次数
	
	
	
	
	/**
	 * Starts as an empty list, so reading labelList is null-safe until a null is assigned to it.
	 */
	public ArrayList<PiifDetailInfo> labelList = new ArrayList<SaveDeclPiifResponce.PiifDetailInfo>();//客户:  国内代理:
	
	
	

 /**
  * This is a non-static inner class, so creating one with new requires an enclosing
  * SaveDeclPiifResponce instance.
  */
 public class PiifDetailInfo extends ServiceResponse
	{
		
		private static final long serialVersionUID = 1L;
		
		public String label="";
		public String labelStyle="";
		/**
		 * Holds the row text next to label; the field name conetnt is spelled as it is used.
		 */
		public String conetnt="";
		public String conetntStyle="";
	}
	
}
