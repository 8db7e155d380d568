// Stand-in for the AMap track SDK and its track server: terminals (by service id and name) get ids,
// new tracks get increasing ids, and the track service / point gathering go through their states,
// each answered through the caller's listener on the main thread with the SDK's status codes
// (2005 started, 2007 already started, 2009 already gathering, 2010 gathering, 2011 no service,
// 2013 gathering stopped, 2014 stopped).
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.BaseResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.util.HashMap;
import java.util.Map;

public class AMapTrackClient {

    // The track server's records.
    private static final Map<String, Long> terminals = new HashMap<>();
    private static long lastTid;
    private static long lastTrid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int gatherInterval = 5;
    private int packInterval = 30;
    private int locationMode;
    private TrackParam service;
    private long trackId;
    private boolean gathering;

    /**
     * This stub ignores the context and binds no track service, so onBindServiceCallback is never
     * called, unlike the SDK, which reports the binding through it.
     */
    public AMapTrackClient(Context context) {
    }

    /**
     * Nothing in this stub reads these values after storing them, whereas in the SDK they set, in
     * seconds, how often points are gathered and how often they are packed for upload.
     */
    public void setInterval(int gatherIntervalSeconds, int packIntervalSeconds) {
        gatherInterval = gatherIntervalSeconds;
        packInterval = packIntervalSeconds;
    }

    /**
     * The mode is stored only; this stub takes no positions, so it has no effect, unlike the SDK.
     */
    public void setLocationMode(int mode) {
        locationMode = mode;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void queryTerminal(QueryTerminalRequest request, final OnTrackListener listener) {
        Long tid;
        synchronized (terminals) {
            tid = terminals.get(request.sid + "/" + request.name);
        }
        final QueryTerminalResponse response = new QueryTerminalResponse(BaseResponse.SUCCESS, "OK", tid == null ? 0 : tid);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTerminalCallback(response);
            }
        });
    }

    public void addTerminal(AddTerminalRequest request, final OnTrackListener listener) {
        long tid;
        synchronized (terminals) {
            String key = request.sid + "/" + request.name;
            Long known = terminals.get(key);
            tid = known != null ? known : ++lastTid;
            terminals.put(key, tid);
        }
        final AddTerminalResponse response = new AddTerminalResponse(BaseResponse.SUCCESS, "OK", tid);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCreateTerminalCallback(response);
            }
        });
    }

    public void addTrack(AddTrackRequest request, final OnTrackListener listener) {
        long trid;
        synchronized (terminals) {
            trid = ++lastTrid;
        }
        final AddTrackResponse response = new AddTrackResponse(BaseResponse.SUCCESS, "OK", trid);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAddTrackCallback(response);
            }
        });
    }

    public void startTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        final boolean already = service != null;
        if (!already) {
            service = param;
            if (param.trackId > 0) trackId = param.trackId;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (already) listener.onStartTrackCallback(2007, "track service already started");
                else listener.onStartTrackCallback(2005, "track service started");
            }
        });
    }

    public void stopTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        service = null;
        gathering = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTrackCallback(2014, "track service stopped");
            }
        });
    }

    /**
     * Only the status flag changes here, and no points are gathered or uploaded, unlike the SDK.
     */
    public void startGather(final OnTrackLifecycleListener listener) {
        final int status = service == null ? 2011 : gathering ? 2009 : 2010;
        if (status == 2010) gathering = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (status == 2011) listener.onStartGatherCallback(status, "track service not started");
                else if (status == 2009) listener.onStartGatherCallback(status, "gathering already started, track " + trackId);
                else listener.onStartGatherCallback(status, "gathering started, track " + trackId);
            }
        });
    }

    public void stopGather(final OnTrackLifecycleListener listener) {
        gathering = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(2013, "gathering stopped");
            }
        });
    }
}
