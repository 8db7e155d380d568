/*
 * Serializable record of one terminal operation message found by plate number. It holds type,
 * location, container, remark, fast-scan flag, push time and message id, all as strings. toString
 * renders it as JSON with Gson.
 */
package cn.garlador.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 码头作业信息按照车牌查询的Bean
 * 
 */
public class TerminalOperationByCarNumModel implements Serializable {

	private static final long serialVersionUID = -289905990685989506L;

	/**
	 * 车牌查询的操作类型
	 */
	public String message_type = "";

	/**
	 * 车牌查询的操作位置
	 */
	public String location_no = "";

	/**
	 * 车牌查询的箱号
	 */
	public String cntrId = "";
	
	/**
	 * 车牌查询的描述
	 */
	public String remark = "";

	/**
	 * 车牌查询的是否是快速扫描（0：默认；1：找车牌进来的）
	 */
	public String fastScan = "";
	
	
	/**
	 * 推送时间
	 */
	public String create_time = "";
	
	/**
	 * 消息id
	 */
	public String message_id = "";

	/**
	 * Leaves every field as the empty string.
	 */
	public TerminalOperationByCarNumModel() {
		super();
	}

	/**
	 * Sets six fields; message_id is not a parameter and stays empty unless assigned afterwards.
	 */
	public TerminalOperationByCarNumModel(String message_type,
			String location_no, String cntrId, String remark, String fastScan, String create_time) {
		this.message_type = message_type;
		this.location_no = location_no;
		this.cntrId = cntrId;
		this.remark = remark;
		this.fastScan = fastScan;
		this.create_time = create_time;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
