/*
 * Wraps one shared AMap location client, created lazily from the application context, for single
 * high-accuracy fixes. It also checks the system GPS setting and can open it. locationOnce
 * reconfigures the client, stops any running request, swaps in the listener and restarts.
 * removeLocationListener unregisters a listener. onDestroy tears the client down and clears the
 * field, so later calls build a new one.
 */
package cn.garlador.geofence.helper;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {

    /**
     * Volatile, so the double-checked creation below publishes a fully built client to other
     * threads.
     */
    private static volatile AMapLocationClient mLocationClient;

    private static AMapLocationClient getLocationClient(Context context){
        if(mLocationClient == null){
            synchronized (AMapLocationClient.class) {
                if(mLocationClient == null) mLocationClient = new AMapLocationClient(context.getApplicationContext());
            }
        }
        return mLocationClient;
    }

    public static void locationOnce(Context context, AMapLocationListener locationListener){
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setNeedAddress(false);
        mLocationOption.setSensorEnable(true);
        mLocationOption.setLocationCacheEnable(false);
        getLocationClient(context).setLocationOption(mLocationOption);
        // Stopping first lets a call made during a running request restart with the new option and
        // listener.
        getLocationClient(context).stopLocation();
        getLocationClient(context).setLocationListener(locationListener);
        getLocationClient(context).startLocation();
    }

    public static void removeLocationListener(Context context, AMapLocationListener locationListener){
        // A null listener is ignored rather than passed to the client.
        if(locationListener != null){
            getLocationClient(context).unRegisterLocationListener(locationListener);
        }
    }

    public static void onDestroy(){
        if(mLocationClient != null){
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    public static boolean isGPSEnable(Context context) {
        // Returns false when the location service is unavailable, as well as when GPS is off.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void goOpenGPS(Context context){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
