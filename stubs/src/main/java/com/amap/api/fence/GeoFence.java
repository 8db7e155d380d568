// Stand-in for the AMap geofence SDK: one fence with the caller's custom id, and the keys and
// values of the fence-event broadcast (see GeoFenceClient.triggerFence).
package com.amap.api.fence;

public class GeoFence {

    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCESTATUS = "event";

    // Event statuses (none is 4: the app reads the literal 4 as a failed location).
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 3;

    private final String customId;

    GeoFence(String customId) {
        this.customId = customId;
    }

    public String getCustomId() {
        return customId;
    }
}
