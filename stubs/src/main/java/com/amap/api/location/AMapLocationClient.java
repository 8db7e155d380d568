// Stand-in for the AMap location SDK: a location client that takes its option and listeners and,
// while started, hands on the fixes the host side feeds with feedLocation (the device's GPS/network
// positioning), on the main thread. A once-only option stops it after one fix.
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static final List<AMapLocationClient> started = new ArrayList<>();

    private final Context app;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        app = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** The caller's service is already in the foreground with this notification; nothing more is needed here. */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    public void startLocation() {
        synchronized (started) {
            if (!started.contains(this)) started.add(this);
        }
    }

    public void stopLocation() {
        synchronized (started) {
            started.remove(this);
        }
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /**
     * Host side: the device gets this fix. Every started client of this context's application passes it
     * to its listeners on the main thread (clients of an earlier application are dropped).
     */
    public static void feedLocation(Context context, final AMapLocation location) {
        Context app = context.getApplicationContext();
        List<AMapLocationClient> targets = new ArrayList<>();
        synchronized (started) {
            for (AMapLocationClient client : new ArrayList<>(started)) {
                if (client.app != app) started.remove(client);
                else targets.add(client);
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final AMapLocationClient client : targets) {
            if (client.option.isOnceLocation()) client.stopLocation();
            for (final AMapLocationListener listener : new ArrayList<>(client.listeners)) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationChanged(location);
                    }
                });
            }
        }
    }
}
