/*
 * Holds one titled detail line with the text size and color for its content, all kept as strings
 * that start empty.
 */
package cn.garlador.model;

import com.google.gson.Gson;

/**
 * 提箱详情信息的model
 * 
 */
public class FeizaiDetialInfoModel {

	/**
	 * 标题
	 */
	public String title = "";

	/**
	 * 内容
	 */
	public String content = "";

	/**
	 * 内容的文字大小
	 */
	public String contentSize = "";

	/**
	 * 内容的文字颜色
	 */
	public String contentColor = "";

	public FeizaiDetialInfoModel(String title, String content,
			String contentSize, String contentColor) {
		super();
		this.title = title;
		this.content = content;
		this.contentSize = contentSize;
		this.contentColor = contentColor;
	}

	@Override
	public String toString() {
		// Builds a new Gson on each call and serializes the four fields to a JSON object; fields
		// set to null by the constructor are left out.
		return new Gson().toJson(this);
	}
}
