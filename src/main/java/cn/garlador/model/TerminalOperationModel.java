/*
 * Serializable record of one terminal operation message, holding id, type, title, code, content,
 * changed location and time as strings that start empty. It is filled by assigning fields
 * directly, since only the default constructor exists.
 */
package cn.garlador.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 码头作业信息的Bean
 * 
 */
public class TerminalOperationModel implements Serializable {

	private static final long serialVersionUID = -289905990685989506L;

	/**
	 * 消息ID
	 */
	public String messageId = "";
	
	/**
	 * 消息类型
	 */
	public String messageType = "";

	/**
	 * 消息标题
	 */
	public String messageTitle = "";

	/**
	 * 消息代码
	 */
	public String messageCode = "";

	/**
	 * 消息内容
	 */
	public String messageContent = "";
	
	/**
	 * 修改位置
	 */
	public String changeLocation = "";

	/**
	 * 消息时间
	 */
	public String messageTime = "";

	@Override
	public String toString() {
		// Serializes the seven message fields to JSON with a new Gson each call; the static
		// serialVersionUID is left out.
		return new Gson().toJson(this);
	}
}
