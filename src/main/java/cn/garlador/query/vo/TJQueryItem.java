/*
 * Row data read by JTQueryListAdapter; every field starts as an empty string.
 */
package cn.garlador.query.vo;

/**
 * 定义ListView子项对应实体类
 */
public class TJQueryItem {

    public String adviceType = "";
    public String bookingNo = "";
    public String cntrNo = "";
    public String location = "";
    public String tractorNo="";

}
