/*
 * Keeps one process-wide GeoFenceClient, built lazily from the application context, and reloads it
 * with polygon fences. addGeoFence clears existing fences, sets enter, exit and stay triggers, and
 * adds one polygon per fence that has points. It then creates the broadcast PendingIntent and sets
 * the listener. onDestroy removes the fences and drops the shared client, so the next call builds
 * a new one.
 */
package cn.garlador.geofence.helper;

import android.content.Context;

import cn.garlador.geofence.request.FenceListResponse;

import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class FenceHelper {

    private static GeoFenceClient mGeoFenceClient;

    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";

    public static GeoFenceClient getFenceClient(Context context){
        if(mGeoFenceClient == null){
            synchronized (GeoFenceClient.class) {
                if(mGeoFenceClient == null){
                    // The application context keeps the shared client from holding on to an
                    // Activity.
                    mGeoFenceClient = new GeoFenceClient(context.getApplicationContext());
                }
            }
        }
        return mGeoFenceClient;
    }

    public static void onDestroy(){
        if(mGeoFenceClient != null){
            mGeoFenceClient.removeGeoFence();
        }
        mGeoFenceClient = null;
    }

    public static void removeAllGeoFence(Context context){
        FenceHelper.getFenceClient(context).removeGeoFence();
    }

    public static void addGeoFence(Context context, List<FenceListResponse.FenceInfo> fenceList, GeoFenceListener listener){
        FenceHelper.getFenceClient(context).removeGeoFence();
        // The three flags are OR-ed, so each fence reports entering, leaving and staying.
        FenceHelper.getFenceClient(context).setActivateAction(GeoFenceClient.GEOFENCE_IN|GeoFenceClient.GEOFENCE_OUT|GeoFenceClient.GEOFENCE_STAYED);
        for(FenceListResponse.FenceInfo fenceInfo:fenceList){
            List<DPoint> dPointList = new ArrayList<>();
            // A fence with null or empty points is skipped; the fences after it are still added.
            if(fenceInfo.fenceGCJ02 != null && !fenceInfo.fenceGCJ02.isEmpty()){
                for(FenceListResponse.FencePoint fenceItem: fenceInfo.fenceGCJ02){
                    dPointList.add(fenceItem.toDPoint());
                }
                // The fence id is passed as the custom id for this polygon.
                FenceHelper.getFenceClient(context).addGeoFence(dPointList, fenceInfo.fenceId);
            }else continue;
        }
        FenceHelper.getFenceClient(context).createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        FenceHelper.getFenceClient(context).setGeoFenceListener(listener);
    }

}
