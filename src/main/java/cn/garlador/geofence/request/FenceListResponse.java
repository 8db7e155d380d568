/*
 * Payload of the fence-list reply, found in BaseResponse.info after FenceListService parses it. It
 * bundles the track service, the terminal and the fence list. Each fence carries its polygon
 * twice, as string lat/lng points in two coordinate systems, and toDPoint turns one point into the
 * map SDK's DPoint. The passive report interval arrives in seconds and is converted here for
 * millisecond timers.
 */
package cn.garlador.geofence.request;

import com.amap.api.location.DPoint;

import java.io.Serializable;
import java.util.List;

public class FenceListResponse implements Serializable{

    public TrackServiceInfo service;
    public TerminalInfo terminal;
    public List<FenceInfo> fence;
    public int pasReportInterval; //被动定位间隔时间

    /**
     * Seconds to milliseconds, e.g. 30 becomes 30000; a value absent from the reply stays 0.
     */
    public long getPasReportIntervalMillis() {
        return pasReportInterval * 1000;
    }

    /**
     * Builds a one-line summary for logging. A missing service, service id or terminal shows -1
     * and a missing list shows 0, e.g. "service:-1,terminal:-1,fenceSize:0".
     */
    public String check() {
        // serviceId is a boxed Long, so it needs its own null check; terminalId is primitive and
        // reads 0 when the terminal object exists without an id.
        long sid = service != null && service.serviceId != null ? service.serviceId : -1;
        long tid = terminal != null ? terminal.terminalId : -1;
        long size = fence != null ? fence.size() : 0;
        StringBuilder sb = new StringBuilder()
                .append("service:").append(sid)
                .append(",terminal:").append(tid)
                .append(",fenceSize:").append(size);
        return sb.toString();
    }

    public static class TrackServiceInfo implements Serializable {
        public String serviceName;
        public String serviceDesc;
        public Long serviceId;
    }

    public static class TerminalInfo implements Serializable {
        public String terminalName;
        public String terminalDesc;
        public long terminalId;
    }

    public static class FenceInfo implements Serializable {
        public String fenceDesc;
        public String fenceName;
        public String fenceId;
        public List<FencePoint> fenceWGS84; //原始数据，GPS定位，EPSG:4326标准
        public List<FencePoint> fenceGCJ02; //转换数据，火星坐标系，lat、lng 格式经纬度
    }

    public static class FencePoint implements Serializable {
        public String lat;
        public String lng;

        /**
         * Parses both strings at call time: a null field throws NullPointerException and
         * non-numeric text throws NumberFormatException. Latitude goes first.
         */
        public DPoint toDPoint() {
            return new DPoint(Double.parseDouble(lat), Double.parseDouble(lng));
        }
    }
}
