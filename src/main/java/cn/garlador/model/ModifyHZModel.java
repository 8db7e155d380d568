/*
 * Keeps one shared, lazily created record for a gate-entry change. It holds booking, vessel,
 * voyage, discharge ports, container, weight, seals and planned arrival. Every caller of
 * getInstance reads and writes this same object. Values stay in place until a caller overwrites
 * them, because nothing here resets them.
 */
package cn.garlador.model;

/**
 * 入闸变更的model
 * 
 */
public class ModifyHZModel {

	public static final int OPERATION_TJ = 0;
	public static final int OPERATION_HZ = 1;
	private static ModifyHZModel instance;
	
	public String declCntrId = "";

	public String preadviceSeq = "";

	public String mobilePhone = "";

	public String isGate = "";

	public String bookingNo = "";

	public String owner = "";

	public String ownerName = "";

	public String logoAddress = "";

	public String shipName = "";

	public String voyageCode = "";

	public String portDischarge = "";

	public String portDischargeName = "";

	public String finalPortDischarge = "";

	public String finalPortDischargeName = "";

	public String declCompanyName = "";

	public String declTime = "";

	public String bookingNote = "";

	public String cntrId = "";

	public String grossWeight = "";

	public String generalSeal = "";

	public String customSeal = "";

	public String otherSeal = "";

	public String preInTmlDate = "";

	public String preTimeValue = "";

	public String inGate = "";

	public String preadviceMode = "";
	
	public String paperless = "";
	
	/**
	 * The only boolean field, starting false, while every other field starts as an empty string.
	 */
	public boolean isCancel = false;
	public String frType = "";
	public String changeGRXFSwitch = "";
	public String changeTimes = "";
	public String changeTips = "";

	private ModifyHZModel() {
		
	}
	
	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static ModifyHZModel getInstance() {
		if(instance == null) {
			instance = new ModifyHZModel();
		}
		return instance;
	}	
}
