/*
 * Heartbeat message posted by HeartbeatService and also an ObjectBox entity, so it can be stored
 * locally with localDBId as its key; HeartbeatRequestCursor and HeartbeatRequest_ map its columns.
 * The detailed constructor sets the message type, sets againFlag to "N" and serialises a
 * GeoEventInfo into the eventInfo JSON string. GeoEventInfo reads GPS state and
 * battery-optimisation whitelisting from the current activity, or from the application when no
 * activity is available. The request constructor reads them again for any flag that is not already
 * "Y".
 */
package cn.garlador.geofence.request;

import android.content.ContextWrapper;

import cn.android_mobile.core.net.http.ServiceRequest;
import cn.garlador.DApplication;
import cn.garlador.geofence.helper.LocationHelper;
import cn.garlador.knew.utils.ActManager;
import cn.garlador.knew.utils.battery.optimization.BatteryUtil;

import com.google.gson.Gson;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class HeartbeatRequest extends ServiceRequest {
    /**
     * ObjectBox assigns this key on put; 0 marks a row that has not been stored yet.
     */
    @Id
    public long localDBId;

    public String tractorNo;
    public String sessionUniqueCode;
    public String msgType;
    public String againFlag;
    public String eventInfo;
    public String cmsInfo;

    /** ObjectBox builds the stored rows through this one. */
    public HeartbeatRequest() {
    }

    public HeartbeatRequest(String tractorNo, String sessionUniqueCode,
                            boolean isGeofence, GeoEventInfo geoEventInfo, String cmsInfo) {
        this.tractorNo = tractorNo;
        this.sessionUniqueCode = sessionUniqueCode;
        // Type code: "X" for a geofence event, "W" otherwise.
        this.msgType = isGeofence ? "X" : "W";
        this.againFlag = "N";
        // With no event info the checks are skipped, and eventInfo becomes the JSON text "null".
        if (geoEventInfo != null) {
            ContextWrapper act = ActManager.currentActivity();
            ContextWrapper ctx = act != null ? act : DApplication.getInstance();
            // A "Y" from construction is kept; anything else, including the empty default or an
            // earlier "N", is read again so the value sent reflects the state when the request is
            // built. Without any context it falls back to "N".
            if (!"Y".equals(geoEventInfo.gpsSwitch)) {
                if (ctx != null) {
                    geoEventInfo.gpsSwitch = LocationHelper.isGPSEnable(ctx) ? "Y" : "N";
                } else {
                    geoEventInfo.gpsSwitch = "N";
                }
            }
            if (!"Y".equals(geoEventInfo.whitelist)) {
                if (ctx != null) {
                    geoEventInfo.whitelist = BatteryUtil.isIgnoringBatteryOptimizations(ctx) ? "Y" : "N";
                } else {
                    geoEventInfo.whitelist = "N";
                }
            }
        }
        this.eventInfo = new Gson().toJson(geoEventInfo);
        this.cmsInfo = cmsInfo;
    }

    /**
     * Event details serialised into eventInfo; every field is a string.
     */
    public static class GeoEventInfo {

        public String fenceId;
        public String fenceName;
        public String fenceTime;
        public String trackId;
        public String trackName;
        public String gpsLocation;
        public String gpsStatus;
        public String gpsSwitch = "";
        public String appRunStatus;
        public String appLocName;
        public String locAccura;
        public String speed;
        public String sdkLocatio;
        public String energy;
        public String internetAccessess;
        public String clientStatus;
        public String isLockScreen;
        public String brand;
        public String model;
        public String buildVersion;
        public String locSource;
        public String locErrorCode;
        public String locErrorMsg;
        public String other;
        public String whitelist = ""; //是否加白名单

        /**
         * Fills gpsSwitch and whitelist at creation, preferring the current activity as context
         * and the application otherwise; with neither, both become "N".
         */
        public GeoEventInfo() {
            ContextWrapper act = ActManager.currentActivity();
            ContextWrapper ctx = act != null ? act : DApplication.getInstance();
            if (ctx != null) {
                gpsSwitch = LocationHelper.isGPSEnable(ctx) ? "Y" : "N";
                whitelist = BatteryUtil.isIgnoringBatteryOptimizations(ctx) ? "Y" : "N";
            } else {
                gpsSwitch = "N";
                whitelist = "N";
            }
        }
    }
}
