/*
 * Keeps one shared, lazily created record for a container return application. It holds payer,
 * booking, vessel, voyage, ports, barcode, container, state, weight, seals and planned entry. Only
 * preInTmlDate, preTimeValue and inGate start as empty strings; the other string fields start
 * null, so readers must check them before use.
 */
package cn.garlador.model;

import java.util.ArrayList;
import java.util.List;

/***
 * Yt还箱申请的Model
 * 
 */
public class YtBackBoxApplyModel {

	private static YtBackBoxApplyModel instance;

	/**
	 * 管理不同柜量的集合
	 */
	public List<Integer> list_id = new ArrayList<Integer>();

	/**
	 * 买单人
	 */
	public String back_owner;

	/**
	 * 买单人中文名
	 */
	public String back_owner_name;

	/**
	 * 买单人的logo
	 */
	public String back_logo;

	/**
	 * 订舱单号
	 */
	public String back_bookingNo;

	/**
	 * 船舶代码
	 */
	public String shipName;

	/**
	 * 航次代码
	 */
	public String voyageNum;

	/**
	 * 卸货港
	 */
	public String portDis;

	/**
	 * 卸货港
	 */
	public String portDisName;

	/**
	 * 最终卸货港
	 */
	public String finalportDis;

	/**
	 * 最终卸货港
	 */
	public String finalportDisName;

	/**
	 * id
	 */
	public String id;

	/**
	 * 条形码
	 */
	public String managerNum;

	/**
	 * Container number; null until a caller sets it.
	 */
	public String cntrId;

	/**
	 * 状态
	 */
	public String state;

	/**
	 * 订舱单注意事项
	 */
	public String bookingNote;

	/**
	 * 毛重
	 */
	public String totalWeight;
	
	/**
	 * Seal numbers (general, customs and other), each null until set.
	 */
	public String generaSea;
	
	public String customSea;
	
	public String otherSea;
	
	/**
	 * 预约进场时间
	 */
	public String preInTmlDate = "";
	
	/**
	 * 具体时间段
	 */
	public String preTimeValue = "";
	
	/**
	 * 是否第一次进场
	 */
	public String inGate = "";

	private YtBackBoxApplyModel() {

	}

	/**
	 * Creates the record on the first call and returns the same one afterwards, so list_id keeps
	 * entries added by earlier callers.
	 */
	public static YtBackBoxApplyModel getInstance() {
		if (instance == null) {
			instance = new YtBackBoxApplyModel();
		}
		return instance;
	}
}
