/*
 * Keeps one shared, lazily created record for a container pickup application. It holds booking,
 * pickup party, barcode, counts and type, car count, result, state, driver phone and planned
 * entry, plus five string lists. Most string fields start null, while the lists and the two date
 * fields start empty.
 */
package cn.garlador.model;

import java.util.ArrayList;
import java.util.List;

/***
 * Yt提箱申请的Model
 * 
 */
public class YtTakeBoxApplyModel {

	private static YtTakeBoxApplyModel instance;

	/**
	 * Int flag starting at 0; app beside it is a boolean starting false.
	 */
	public int box_size_type_flag = 0;

	public boolean app = false;

	/**
	 * 提箱订单编号
	 */
	public String bookingNo;

	/**
	 * 提箱人
	 */
	public String take_box_owner;

	/**
	 * 提箱人名称
	 */
	public String take_box_owner_name;

	/**
	 * 提箱人的LOGO
	 */
	public String take_box_owner_logo;

	/**
	 * 条形码
	 */
	public String manager_num;

	/**
	 * 柜量
	 */
	public String size;

	/**
	 * 指定柜量
	 */
	public String extra_size;

	/**
	 * 备注 ：拼展放空等需要
	 */
	public String backup;

	/**
	 * 类型：拼展 放空 不拼不放空
	 */
	public String type;

	/**
	 * 申请车数
	 */
	public String car_num;

	/**
	 * 申请结果
	 */
	public String apply_result;

	/**
	 * 用于二维码配置或删除的key
	 */
	public String bookingKey;

	/**
	 * 手机后四位
	 */
	public String phone_last;

	/**
	 * 申请状态：待审核 审核成功 驳回申请
	 */
	public String state;

	/**
	 * 司机电话
	 */
	public String driver_phone;

	/**
	 * 根据申请车数生成的柜量集合
	 */
	public List<String> key_list = new ArrayList<String>();

	/**
	 * This list and the three below start empty and keep their entries across getInstance calls
	 * until a caller clears them.
	 */
	public List<String> size_list = new ArrayList<String>();

	public List<String> extra_size_list = new ArrayList<String>();

	public List<String> type_list = new ArrayList<String>();

	public List<String> place_list = new ArrayList<String>();

	/**
	 * 预约进场时间
	 */
	public String preInTmlDate = "";

	/**
	 * 具体时间段
	 */
	public String preTimeValue = "";

	private YtTakeBoxApplyModel() {

	}

	/**
	 * Creates the record on the first call; every later call returns the same object.
	 */
	public static YtTakeBoxApplyModel getInstance() {
		if (instance == null) {
			instance = new YtTakeBoxApplyModel();
		}
		return instance;
	}
}
