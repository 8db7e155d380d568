// Stand-in for the AMap geofence SDK: told when a fence added with addGeoFence is in place
// (errorCode GeoFence.ADDGEOFENCE_SUCCESS) or was refused.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
