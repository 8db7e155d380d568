// Stand-in for the AMap geofence SDK: a client that keeps the polygon fences it is given and, while
// not paused, broadcasts the fence events the host side triggers with triggerFence (the device
// entering, leaving or staying in a fence) under the action given to createPendingIntent.
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {

    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    private static final List<GeoFenceClient> clients = new ArrayList<>();

    private final Context app;
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private GeoFenceListener listener;
    private String action;
    private boolean paused;

    public GeoFenceClient(Context context) {
        app = context.getApplicationContext();
        synchronized (clients) {
            clients.add(this);
        }
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** Adds a polygon fence (3 points or more); the listener hears of it on the main thread. */
    public void addGeoFence(List<DPoint> points, final String customId) {
        final List<GeoFence> created = new ArrayList<>();
        final int code;
        if (points == null || points.size() < 3) {
            code = GeoFence.ERROR_CODE_INVALID_PARAMETER;
        } else {
            GeoFence fence = new GeoFence(customId);
            synchronized (fences) {
                fences.add(fence);
            }
            created.add(fence);
            code = GeoFence.ADDGEOFENCE_SUCCESS;
        }
        final GeoFenceListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGeoFenceCreateFinished(created, code, customId);
            }
        });
    }

    public void removeGeoFence() {
        synchronized (fences) {
            fences.clear();
        }
    }

    public boolean removeGeoFence(GeoFence fence) {
        synchronized (fences) {
            return fences.remove(fence);
        }
    }

    /** Fence events go out as broadcasts with this action. */
    public void createPendingIntent(String action) {
        this.action = action;
    }

    public void pauseGeoFence() {
        paused = true;
    }

    public void resumeGeoFence() {
        paused = false;
    }

    public boolean isPause() {
        return paused;
    }

    /**
     * Host side: the device reports status (GeoFence.STATUS_IN/OUT/STAYED, or another code such as a
     * failed location) for the fence with this custom id. Each client of this context's application
     * that holds the fence, is not paused, has an action and was asked for that kind of event sends the
     * broadcast with BUNDLE_KEY_CUSTOMID and BUNDLE_KEY_FENCESTATUS. Returns how many were sent.
     */
    public static int triggerFence(Context context, String customId, int status) {
        Context app = context.getApplicationContext();
        List<GeoFenceClient> live;
        synchronized (clients) {
            for (GeoFenceClient client : new ArrayList<>(clients)) {
                if (client.app != app) clients.remove(client);
            }
            live = new ArrayList<>(clients);
        }
        int wanted = status == GeoFence.STATUS_IN ? GEOFENCE_IN
                : status == GeoFence.STATUS_OUT ? GEOFENCE_OUT
                : status == GeoFence.STATUS_STAYED ? GEOFENCE_STAYED : 0;
        int sent = 0;
        for (GeoFenceClient client : live) {
            if (client.paused || client.action == null || !client.holds(customId)) continue;
            if (wanted != 0 && (client.activateAction & wanted) == 0) continue;
            Intent intent = new Intent(client.action).setPackage(app.getPackageName());
            intent.putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, customId);
            intent.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, status);
            app.sendBroadcast(intent);
            sent++;
        }
        return sent;
    }

    private boolean holds(String customId) {
        synchronized (fences) {
            for (GeoFence fence : fences) {
                if (fence.getCustomId() != null && fence.getCustomId().equals(customId)) return true;
            }
        }
        return false;
    }
}
