/*
 * Parameters of the track report that TrackReportService posts; ids are sent as text, and the stop
 * state as "1" or "0".
 */
package cn.garlador.geofence.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class TrackReportRequest extends ServiceRequest {
    public String sid; //服务ID
    public String tid; //终端ID
    public String trid; //轨迹ID
    public String terminalName; //终端名称
    public String terminalDesc; //终端描述
    public String isStop; //是否为停留状态，停留为1，必须字段
    public String sessionUniqueCode = "";

    public TrackReportRequest(Long serviceId, long terminalId, String trid, String terminalName, String terminalDesc, boolean isStop, String sessionUniqueCode) {
        // String concatenation turns a null serviceId into the text "null" instead of failing;
        // e.g. 42 becomes "42".
        this.sid = serviceId + "";
        this.tid = terminalId + "";
        this.trid = trid;
        this.terminalName = terminalName;
        this.terminalDesc = terminalDesc;
        this.isStop = isStop ? "1" : "0";
        this.sessionUniqueCode = sessionUniqueCode;
    }

    /**
     * Shorthand for a report that is not in the stopped state: isStop is sent as "0".
     */
    public TrackReportRequest(Long serviceId, long terminalId, String trid, String terminalName, String terminalDesc, String sessionUniqueCode) {
        this(serviceId, terminalId, trid, terminalName, terminalDesc, false, sessionUniqueCode);
    }
}
