/*
 * Keeps one shared AMap track client and wraps its terminal, track and gather calls for the rest
 * of the app. Terminals are looked up or created through a chain of async callbacks, and ids that
 * are found are cached in a static map keyed by service id and terminal name. Every listener a
 * caller passes is wrapped, so the helper can update its static service and gather flags before
 * the caller's callback runs. Callers are expected to go from a terminal id to a track, then to
 * startTrack, then to startGather with a track id; stopping reverses this.
 */
package cn.garlador.geofence.helper;

import android.content.Context;
import android.util.Log;

import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.BaseResponse;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.ParamErrorResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackResponse;

import java.util.HashMap;
import java.util.Map;

public class TrackHelper {
    private static String TAG = TrackHelper.class.getSimpleName();

    /**
     * Shared by every method through getTrackClient; volatile so the double-checked creation there
     * publishes a fully built client to other threads.
     */
    private static volatile AMapTrackClient aMapTrackClient;

    /**
     * Keys have the form serviceId + "/" + terminalName: service 123 with terminal "car" is stored
     * under "123/car". Only positive tids are ever put here.
     */
    private static Map<String, Long> terminalIds = new HashMap<>();
    /**
     * Starts at -1 and is set to the service id of the last successful query or add. The cache
     * check in QueryOrAddTerminal compares against it.
     */
    private static volatile long currentServiceId = -1L;
    /**
     * Static and shared by every QueryOrAddTerminal call. It is raised on each failed add and
     * reset to 0 only on a successful query or add, so failures carry over from one call to the
     * next.
     */
    private static int queryOrAddTerminalFailCount;

    /**
     * These flags are written only from the wrapped lifecycle callbacks below. They show the last
     * status code seen, not a live query of the client.
     */
    private static volatile boolean isServiceRunning;
    private static volatile boolean isGatherRunning;

    /**
     * cache is true when the tid came from the map without a network call, and false when a query
     * or add returned it.
     */
    public interface QueryOrAddTerminalListener {
        void onQueryOrAddSuccess(long tid, boolean cache);

        void onQueryOrAddFail(BaseResponse baseResponse);
    }

    /**
     * Replaces the shared client as it is. When it is called before getTrackClient, the interval
     * and location mode set in getTrackClient are not applied to this client.
     */
    public static void init(AMapTrackClient aMapTrackClient) {
        TrackHelper.aMapTrackClient = aMapTrackClient;
    }

    /**
     * Creates the client lazily with double-checked locking. The application context is used so
     * the client does not hold on to the context it was given.
     */
    public static AMapTrackClient getTrackClient(Context context) {
        if (aMapTrackClient == null) {
            synchronized (AMapTrackClient.class) {
                if (aMapTrackClient == null) {
                    aMapTrackClient = new AMapTrackClient(context.getApplicationContext());
                    // The interval and location mode are set only when the client is created here.
                    aMapTrackClient.setInterval(2, 30);
                    aMapTrackClient.setLocationMode(1);
                }
            }
        }
        return aMapTrackClient;
    }

    public static boolean isServiceRunning() {
        return isServiceRunning;
    }

    public static boolean isGatherRunning() {
        return isGatherRunning;
    }


    public static int queryOrAddTerminalFailCount() {
        return queryOrAddTerminalFailCount;
    }

    public static long currentServiceId() {
        return currentServiceId;
    }

    /**
     * Results always arrive through the listener, and most paths deliver them asynchronously. A
     * tid that can be served from the cache calls the listener synchronously before returning.
     */
    public static void QueryOrAddTerminal(Context context, long serviceId, String terminalName, QueryOrAddTerminalListener listener) {
        Long cacheTerminalId = terminalIds.get(serviceId + "/" + terminalName);

        // A cached tid is used only when the service id matches the one from the last successful
        // lookup. The map is keyed by service id and terminal name, so a tid found under another
        // service is never returned for this one. Entries never expire.
        if (serviceId == currentServiceId && cacheTerminalId != null && cacheTerminalId > 0) {
            // 缓存下来的tid可以直接使用，默认该缓存一直有效
            if (listener != null) {
                listener.onQueryOrAddSuccess(cacheTerminalId, true);
            }

            return;
        }

        // On a cache miss the server is queried. The anonymous listener gets its callbacks through
        // wrapTrackListener, which forwards each one to it.
        getTrackClient(context).queryTerminal(new QueryTerminalRequest(serviceId, terminalName), wrapTrackListener(new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                super.onQueryTerminalCallback(queryTerminalResponse);

                long terminalId = queryTerminalResponse.getTid();
                // A failed query is reported right away and is not retried. Only the add path
                // below retries.
                if (!queryTerminalResponse.isSuccess()) {
                    if (listener != null) listener.onQueryOrAddFail(queryTerminalResponse);

                } else if (terminalId > 0) {
                    // A successful query with a positive tid is cached, becomes the current
                    // service, and clears the shared failure count.
                    currentServiceId = serviceId;
                    terminalIds.put(serviceId + "/" + terminalName, terminalId);
                    queryOrAddTerminalFailCount = 0;
                    if (listener != null) listener.onQueryOrAddSuccess(terminalId, false);

                } else {
                    // 没有该终端，先添加终端
                    getTrackClient(context).addTerminal(new AddTerminalRequest(terminalName, serviceId), wrapTrackListener(new SimpleOnTrackListener() {
                        @Override
                        public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {
                            super.onCreateTerminalCallback(addTerminalResponse);
                            // This is reached when the query succeeded but returned no positive
                            // tid, so the terminal is created instead.
                            long terminalId = addTerminalResponse.getTid();
                            if (terminalId > 0) {
                                currentServiceId = serviceId;
                                terminalIds.put(serviceId + "/" + terminalName, terminalId);
                                queryOrAddTerminalFailCount = 0;
                                if (listener != null) {
                                    listener.onQueryOrAddSuccess(terminalId, false);
                                }
                            } else {
                                // The count is checked before it is raised. Starting from 0, the
                                // failed adds at counts 0 through 10 each retry, which is 11
                                // retries, and the twelfth consecutive failure, at count 11,
                                // reports the add response as the failure.
                                if (queryOrAddTerminalFailCount > 10) {
                                    if (listener != null) {
                                        listener.onQueryOrAddFail(addTerminalResponse);
                                    }
                                    return;
                                }

                                queryOrAddTerminalFailCount++;

                                // The retry re-enters the full flow, cache check and query
                                // included, so a terminal created meanwhile is found by the query
                                // and not added twice.
                                QueryOrAddTerminal(context, serviceId, terminalName, listener);
                            }
                        }
                    }));
                }
            }
        }));
    }

    /**
     * A null service or terminal id returns at once, and the listener is never called.
     */
    public static void addTrack(Context context, Long serviceId, Long terminalId, OnTrackListener listener) {
        if (terminalId == null || serviceId == null) {
            return;
        }

        getTrackClient(context).addTrack(new AddTrackRequest(serviceId, terminalId), wrapTrackListener(listener));
    }

    /**
     * Starts the service for a terminal without a track id. As in addTrack, null ids return
     * silently and no callback follows.
     */
    public static void startTrack(Context context, Long serviceId, Long terminalId, SimpleOnTrackLifecycleListener trackListener) {
        if (terminalId == null || serviceId == null) {
            return;
        }

        getTrackClient(context).startTrack(new TrackParam(serviceId, terminalId), wrapLifecycleListener(trackListener));
    }

    /**
     * Same as the overload above, but the track id is set on the param, and a null track id also
     * returns silently.
     */
    public static void startTrack(Context context, Long serviceId, Long terminalId, Long trackId, SimpleOnTrackLifecycleListener trackListener) {
        if (trackId == null || terminalId == null || serviceId == null) {
            return;
        }

        TrackParam trackParam = new TrackParam(serviceId, terminalId);
        trackParam.setTrackId(trackId);
        getTrackClient(context).startTrack(trackParam, wrapLifecycleListener(trackListener));
    }

    /**
     * 停止服务
     */

    public static void stopTrack(Context context, Long serviceId, Long terminalId, SimpleOnTrackLifecycleListener lifecycleListener) {
        // Here the ids are not null-checked before being passed on. The flags are cleared only if
        // the callback reports 2014.
        getTrackClient(context).stopTrack(new TrackParam(serviceId, terminalId), wrapLifecycleListener(lifecycleListener));
    }


    public static void startGather(Context context, Long trackId, OnTrackLifecycleListener listener) {
        if (trackId == null) {
            return;
        }

        // startGather takes no track id, so the id must be set on the client first; this order is
        // required.
        getTrackClient(context).setTrackId(trackId);
        getTrackClient(context).startGather(wrapLifecycleListener(listener));
    }

    public static void stopGather(Context context, OnTrackLifecycleListener listener) {
        try {
            // Any exception from stopGather is printed and swallowed. In that case the listener
            // may never be called and isGatherRunning stays as it was.
            getTrackClient(context).stopGather(wrapLifecycleListener(listener));
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void onDestroy() {
    }

    /**
     * Each override calls super and then forwards the response to the given listener if it is not
     * null, so callers may pass null to ignore the results.
     */
    private static OnTrackListener wrapTrackListener(OnTrackListener trackListener) {
        return new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                super.onQueryTerminalCallback(queryTerminalResponse);
                if (trackListener != null) {
                    trackListener.onQueryTerminalCallback(queryTerminalResponse);
                }
            }

            @Override
            public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {
                super.onCreateTerminalCallback(addTerminalResponse);
                if (trackListener != null) {
                    trackListener.onCreateTerminalCallback(addTerminalResponse);
                }
            }

            @Override
            public void onDistanceCallback(DistanceResponse response) {
                super.onDistanceCallback(response);
                if (trackListener != null) {
                    trackListener.onDistanceCallback(response);
                }
            }

            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                super.onLatestPointCallback(response);
                if (trackListener != null) {
                    trackListener.onLatestPointCallback(response);
                }
            }

            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
                super.onHistoryTrackCallback(historyTrackResponse);
                if (trackListener != null) {
                    trackListener.onHistoryTrackCallback(historyTrackResponse);
                }
            }

            @Override
            public void onQueryTrackCallback(QueryTrackResponse queryTrackResponse) {
                super.onQueryTrackCallback(queryTrackResponse);
                if (trackListener != null) {
                    trackListener.onQueryTrackCallback(queryTrackResponse);
                }
            }

            @Override
            public void onAddTrackCallback(AddTrackResponse addTrackResponse) {
                super.onAddTrackCallback(addTrackResponse);
                if (trackListener != null) {
                    trackListener.onAddTrackCallback(addTrackResponse);
                }
            }

            @Override
            public void onParamErrorCallback(ParamErrorResponse errorResponse) {
                super.onParamErrorCallback(errorResponse);
                if (trackListener != null) trackListener.onParamErrorCallback(errorResponse);

            }

        };
    }

    /**
     * Each callback updates the static flags before forwarding, so a caller reading
     * isServiceRunning or isGatherRunning inside its own callback already sees the new value. A
     * null listener is allowed.
     */
    private static OnTrackLifecycleListener wrapLifecycleListener(OnTrackLifecycleListener trackListener) {

        return new SimpleOnTrackLifecycleListener() {
            @Override
            public void onBindServiceCallback(int errorCode, String message) {
                super.onBindServiceCallback(errorCode, message);

                if (trackListener != null) {
                    trackListener.onBindServiceCallback(errorCode, message);

                }
            }

            @Override
            public void onStartGatherCallback(int errorCode, String message) {
                super.onStartGatherCallback(errorCode, message);
                // Codes 2010 and 2009 both set isGatherRunning. Any other code only logs and
                // leaves the flag as it was.
                if (errorCode == 2010) {
                    Log.i(TAG, "onStartGatherCallback: " + "定位采集开启成功");
                    isGatherRunning = true;

                } else if (errorCode == 2009) {
                    Log.i(TAG, "onStartGatherCallback: " + "定位采集已经开启");
                    isGatherRunning = true;

                } else {
                    Log.i(TAG, "onStartGatherCallback:" + "定位采集开启失败" + "  status: " + errorCode + ", msg: " + message);
                }

                if (trackListener != null) {
                    trackListener.onStartGatherCallback(errorCode, message);

                }
            }

            @Override
            public void onStartTrackCallback(int errorCode, String message) {
                super.onStartTrackCallback(errorCode, message);
                // Codes 2005, 2006 and 2007 set isServiceRunning. Any other code leaves it
                // unchanged.
                if (errorCode == 2005 ||
                        errorCode == 2006) {
                    Log.i(TAG, "onStartTrackCallback: " + "服务已经启动");
                    isServiceRunning = true;

                } else if (errorCode == 2007) {
                    Log.i(TAG, "onStartTrackCallback: " + "服务已经存在");
                    isServiceRunning = true;

                } else {
                    Log.i(TAG, "onStartTrackCallback: " + "服务启动失败：" + errorCode + "，，，" + message);
                }

                if (trackListener != null) {
                    trackListener.onStartTrackCallback(errorCode, message);

                }
            }

            @Override
            public void onStopGatherCallback(int errorCode, String message) {
                super.onStopGatherCallback(errorCode, message);
                // Only 2013 clears isGatherRunning. Any other code keeps the flag as it was.
                if (errorCode == 2013) {
                    Log.i(TAG, "onStopGatherCallback: " + "定位采集停止成功");
                    isGatherRunning = false;

                } else {
                    Log.i(TAG, "onStopGatherCallback: " + "定位采集停止失败" + "：status: " + errorCode + ", msg: " + message);
                }

                if (trackListener != null) {
                    trackListener.onStopGatherCallback(errorCode, message);
                }
            }

            @Override
            public void onStopTrackCallback(int errorCode, String message) {
                super.onStopTrackCallback(errorCode, message);
                // Only 2014 clears both flags, since stopping the service also ends gathering.
                // Other codes leave both flags as they were.
                if (errorCode == 2014) {
                    Log.i(TAG, "onStopTrackCallback: " + "停止服务成功");
                    isServiceRunning = false;
                    isGatherRunning = false;

                } else {
                    Log.i(TAG, "onStopTrackCallback:" + "停止服务失败" + ", status: " + errorCode + ", msg: " + message);
                }

                if (trackListener != null) {
                    trackListener.onStopTrackCallback(errorCode, message);
                }
            }
        };
    }

}
