/*
 * Keeps one shared, lazily created record for a container pickup change. It holds manifest and
 * booking references, owner, container size, type and status, and the planned arrival date and
 * slot. It also keeps a list of container-type entries from a server response and two selected
 * positions that start at -1. Screens share this state through getInstance.
 */
package cn.garlador.model;

import cn.ixvito.response.GetDeclPiemForUpdateResponse;

import java.util.ArrayList;

/**
 * 提箱变更的model
 * 
 */
public class ModifyTJModel {

	private static ModifyTJModel instance;
	
	public String declCntrId = "";

	/**
	 * 舱单号
	 */
	public String cabinOrder = "";

	/**
	 * 舱单序号
	 */
	public String cabinSeq = "";

	/**
	 * 拖车序号
	 */
	public String cabinOrd = "";

	public String preadviceSeq = "";

	public String owner = "";

	/**
	 * 船东名称(可能为空)
	 */
	public String ownerName = "";

	/**
	 * 船东商标
	 */
	public String logoAddress = "";

	/**
	 * 订舱号
	 */
	public String bookingNo = "";

	/**
	 * 订舱单注意事项
	 */
	public String bookingNote = "";

	public String mobilePhone = "";

	public String declTime = "";

	public String cntrSize = "";
	
	public String cntrType = "";
	
	public String cntrStatus = "";
	
	public String preInTmlDate = "";
	
	public String preTimeValue = "";
	
	public String preadviceMode = "";
	
	/**
	 * 冷藏柜的上箱点集合
	 */
	public ArrayList<GetDeclPiemForUpdateResponse.MobPiemCntrTypeInfo> cntrTypeList = new ArrayList<GetDeclPiemForUpdateResponse.MobPiemCntrTypeInfo>();
	
	/**
	 * 选中的item position
	 */
	public int position = -1;

	/**
	 * 选中的item position
	 */
	public int position_place = -1;
	
	private ModifyTJModel() {
		
	}
	
	/**
	 * Builds the object on the first call, and later calls return it, so the list and positions
	 * set earlier are still there.
	 */
	public static ModifyTJModel getInstance() {
		if(instance == null) {
			instance = new ModifyTJModel();
		}
		return instance;
	}
}
