/*
 * Implements the track-service lifecycle callbacks as logging stubs, so it can be passed wherever
 * a listener is required. Each callback writes only its own name under one tag and ignores the
 * status and message.
 */
package cn.garlador.geofence.helper;

import android.util.Log;

import com.amap.api.track.OnTrackLifecycleListener;

public class SimpleOnTrackLifecycleListener implements OnTrackLifecycleListener {
    /**
     * One tag shared by every callback.
     */
    private static final String TAG = "OnTrackListener";

    @Override
    public void onBindServiceCallback(int status, String message) {
        Log.i(TAG, "onBindServiceCallback: ");
    }

    @Override
    public void onStartTrackCallback(int status, String message) {
        Log.i(TAG, "onStartTrackCallback: ");
    }

    @Override
    public void onStopTrackCallback(int status, String message) {
        Log.i(TAG, "onStopTrackCallback: ");
    }

    @Override
    public void onStartGatherCallback(int status, String message) {
        Log.i(TAG, "onStartGatherCallback: ");
    }

    @Override
    public void onStopGatherCallback(int status, String message) {
        Log.i(TAG, "onStopGatherCallback: ");
    }
}
