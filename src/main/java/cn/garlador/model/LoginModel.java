package cn.garlador.model;

import android.text.TextUtils;

import cn.garlador.geofence.helper.SpHelper;

/***
 * 登录信息的model（会话单例）。登录成功后由登录页填写，其他页面读取。
 * 
 */
public class LoginModel {

	private static LoginModel instance;

	/** 完整车牌号（颜色+省份+号码），未登录时为null */
	public String car_num;
	/** 登录密码 */
	public String password;
	/** 设备号 */
	public String device_id;
	/** 拖车号 */
	public String tractor_num;
	/** 车队号 */
	public String pcc_num;
	/** 联系人姓名 */
	public String contactor_name;
	/** 车主手机 */
	public String mobile_phone;
	/** 紧急联系人手机 */
	public String drive_phone;
	/** 首页公告 */
	public String announce;
	/** 首页版本，"V3.0"为新首页 */
	public String appointVersion;
	/** 用户角色，如 CMS_ROLE / DECL_ROLE */
	public String userRole = "";
	/** 强制更新标志 */
	public String forceUpdateFlag;
	/** 刷新间隔（秒） */
	public String refershTimeNum;
	/** 申报提交间隔（秒） */
	public String grxfRefershTimeNum;
	/** "Y"时首页提示输入紧急联系人手机 */
	public String showDriverPhone;
	/** 暂停提示自动关闭秒数 */
	public String suspendShowAlertTimeNum;
	/** "Y"时首页显示暂停提示 */
	public String suspendState;
	/** 暂停提示内容 */
	public String suspendRemark;
	/** 电子放行页返回的链接 */
	public String urlYesinfo;
	/** 会话码 */
	public String sessionId = "";

	public boolean islogin = false;
	public boolean isCheckVersion = false;

	private LoginModel() {

	}

	public static LoginModel getInstance() {
		if (instance == null) {
			instance = new LoginModel();
		}
		return instance;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Also hands the session to SpHelper, whose setter tells GeoFenceService that the session
	 * changed; the geofence requests read it from there.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		SpHelper.setSessionId(sessionId);
	}

	public void setSuspendState(String suspendState) {
		this.suspendState = suspendState;
	}

	/**
	 * grxfRefershTimeNum as seconds; 0 (no lock) when it is empty or not a number.
	 */
	public int getGrxfRefershTimeSecond() {
		if (TextUtils.isEmpty(grxfRefershTimeNum)) {
			return 0;
		}
		try {
			return Integer.parseInt(grxfRefershTimeNum.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
