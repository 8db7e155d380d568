/*
 * The response object passed to each callback is never read, so results reach a caller only
 * through an overriding subclass. An instance can be passed wherever a listener is needed without
 * implementing all eight callbacks.
 */
package cn.garlador.geofence.helper;

import android.util.Log;

import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.ParamErrorResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackResponse;

/**
 * Logs only the name of each track query callback. Subclasses override the callbacks that need
 * to act on the response.
 */
public class SimpleOnTrackListener implements OnTrackListener {
    /**
     * The shared log tag for all callbacks, filterable in logcat.
     */
    private static final String TAG = "OnTrackListener";

    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
        Log.i(TAG, "onQueryTerminalCallback: ");
    }

    @Override
    public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {
        // A created terminal's response is dropped here; code needing it must override this
        // method.
        Log.i(TAG, "onCreateTerminalCallback: ");
    }

    @Override
    public void onDistanceCallback(DistanceResponse distanceResponse) {
        Log.i(TAG, "onDistanceCallback: ");
    }

    @Override
    public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
        Log.i(TAG, "onLatestPointCallback: ");
    }

    @Override
    public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
        Log.i(TAG, "onHistoryTrackCallback: ");
    }

    @Override
    public void onQueryTrackCallback(QueryTrackResponse queryTrackResponse) {
        // Query results likewise go unused unless overridden.
        Log.i(TAG, "onQueryTrackCallback: ");
    }

    @Override
    public void onAddTrackCallback(AddTrackResponse addTrackResponse) {
        Log.i(TAG, "onAddTrackCallback: ");
    }

    @Override
    public void onParamErrorCallback(ParamErrorResponse paramErrorResponse) {
        // Parameter errors log at info level, like the rest, and without the response's details.
        Log.i(TAG, "onParamErrorCallback: ");
    }
}
