/*
 * Carries one row of the modification list. Every string starts empty, and flag starts at -1,
 * which matches neither FLAG_HZ nor FLAG_TJ.
 */
package cn.garlador.modification.vo;

public class ModifyListItem {
	public static final int FLAG_HZ = 0x0001;//还重柜
	public static final int FLAG_TJ = 0x0002;//提吉柜
	
	public String keyId;
	public int flag;
	
	public String owner;
	public String ownerIcon;
	public String ownerHint;
	
	public String cabinOrder;
	public String containerNum;
	public String size;
	public String sizeHint;
	
	public String time;
	
	public String adviceType;
	public String state;
	public String logo;
	
	public String preInTmlDate;
	public String preTimeValue;
	/**
	 * The list adapter shows preTime, not time, in the row's time field.
	 */
	public String preTime;
	
	public ModifyListItem(){
		keyId = "";
		flag = -1;
		
		owner = "";
		ownerIcon = "";
		ownerHint = "";
		
		cabinOrder = "";
		containerNum = "";
		size = "";
		sizeHint = "";
		
		time = "";
		
		adviceType = "";
		state = "";
		logo = "";
		
		preInTmlDate = "";
		preTimeValue = "";
		preTime = "";
	}
}
