/*
 * Row data for QueryListAdapter; every field starts as an empty string, so an unset adviceType
 * still works with the adapter's equals calls.
 */
package cn.garlador.query.vo;

public class QueryItem {
    public String adviceType = "";
    public String owner = "";
    public String ownerHint = "";
    public String cabinOrder = "";
    public String containerNum = "";
    public String time = "";
    public String state = "";
    public String logo="";
    public String preInTmlDate="";
    public String preTimeValue="";
    public String inGate="";
}
