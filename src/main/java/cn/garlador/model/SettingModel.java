/*
 * One lazily created settings object shared through getInstance, holding two int flags that both
 * start at 0.
 */
package cn.garlador.model;

/***
 * 设置的model。
 * 
 */
public class SettingModel {

	private static SettingModel instance;

	/**
	 * 运行默认结束时间
	 */
	public int save_flag = 0;

	/**
	 * 是否显示更新
	 */
	public int isShow = 0;

	private SettingModel() {

	}

	public static SettingModel getInstance() {
		if (instance == null) {
			instance = new SettingModel();
		}
		return instance;
	}
}
