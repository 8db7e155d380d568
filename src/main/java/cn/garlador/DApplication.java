/*
 * Sets the app up when its process starts: it stores the singleton, installs MultiDex, initialises
 * preference, activity and database helpers, starts the geofence service, sets a default HTTPS
 * socket factory, sets up push notifications and installs an uncaught-exception handler. Only in
 * the process named cn.garlador does it also clear SpHelper and bind to the geofence service,
 * which then logs permission failures. A static activity list lets delete close every registered
 * screen at once.
 */
package cn.garlador;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.content.ComponentName;
import android.os.RemoteException;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.android_mobile.core.base.BaseApplication;
import cn.android_mobile.toolkit.Lg;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.garlador.geofence.GeoBindCallback;
import cn.garlador.geofence.GeoFenceService;
import cn.garlador.geofence.db.ObjectBox;
import cn.garlador.geofence.helper.SpHelper;
import cn.garlador.knew.utils.ActManager;
import cn.garlador.knew.utils.KSpHelper;

import com.garlador.geofence.IGeoAidlInterface;
import com.garlador.geofence.IPermissionAidlInterface;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DApplication extends BaseApplication {

    public static final String SERVICE_NO_RESPONSE = "系统异常，请联系管理员";
    private static final String TAG = "JPush";

    /**
     * A plain flag, read and written through getoneCheck and setOneCheck; this class uses it
     * nowhere else.
     */
    private int oneCheck = 0;
    /**
     * Set in onCreate, so getInstance returns null before that; volatile makes the write visible
     * to other threads.
     */
    private static volatile DApplication mInstance = null;
    public static DApplication getInstance(){

        return mInstance;
    }
    public int getoneCheck(){
        return oneCheck;
    }
    public void setOneCheck(int oneCheck){
        this.oneCheck = oneCheck;
    }

    /**
     * Shared by the whole process and held in a LinkedList, which is not synchronized; delete
     * finishes every entry and then empties it.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();

    public boolean showPermissionGuideDialog = true;


    @Override
    public void onCreate() {

        Log.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();
        // Stored right after super.onCreate, so the helpers initialised below can already reach
        // getInstance.
        mInstance = this;
        MultiDex.install(this);
        SpHelper.init(this);
        KSpHelper.init(this);
        ActManager.init(this);
        GeoFenceService.start(this);
        ObjectBox.init(this);
        // Application.onCreate runs once in each process of the app. Only the main process, whose
        // name equals the package, clears SpHelper and binds to the service. If no process name is
        // found, the name is an empty string and this step is skipped.
        if(TextUtils.equals(currentProcessName(),"cn.garlador")) {
            SpHelper.clean();
            GeoFenceService.bind(this, new GeoBindCallback() {
                @Override
                public void onConnected(ComponentName name, IGeoAidlInterface service) {

                    try {
                        // The callback only logs; a RemoteException from registering it is printed
                        // and otherwise ignored.
                        service.addNoPerimissionCallbak(new IPermissionAidlInterface.Stub() {
                            @Override
                            public void onNoPermission() throws RemoteException {
                                Log.i(TAG, "onNoPermission: 权限不足");
                            }
                        });
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDisconnected(ComponentName componentName) {

                }
            });
        }
        handleSSLHandshake();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        System.out.println("极光推送regisid"+JPushInterface.getRegistrationID(this));
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
        //点击后自动清除通知
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        //通知的默认属性
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        //设置通知样式为1
        JPushInterface.setPushNotificationBuilder(1, builder);

        // Debug mode is off while JPush initialises and is turned on here for the rest of the run.
        JPushInterface.setDebugMode(true);
        //初始化未捕获异常处理
        MyUncaughtExceptionHandler.getInstance().init(getApplicationContext());

    }
    public static void delete(){//全部关闭
        // Finishes every non-null activity in the shared static list, then empties the list.
        for (Activity activity : activityList) {
            // Null entries are skipped.
            if (activity != null) {
                activity.finish();
                Lg.print("finishactivity","==============="+activity);
            }
        }
        // Either way the list ends empty, so a later call does not finish these activities again.
        if(activityList.size() != 0){
            activityList.clear();
        }
    }
    private String currentProcessName(){
        // Finds this process's name by matching its pid in the running-process list; returns an
        // empty string when that list is null or has no match.
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        String packageName = "";
        List<RunningAppProcessInfo> processInfos;
        if((processInfos = activityManager.getRunningAppProcesses()) != null) {
            Iterator<RunningAppProcessInfo> iterator = processInfos.iterator();

            while(iterator.hasNext()) {
                RunningAppProcessInfo info;
                if((info = iterator.next()).pid == myPid) {
                    packageName = info.processName;
                }
            }
        }

        return packageName;
    }
    /**
     * HttpsURLConnection 请求时使用系统默认的证书校验
     */
    public static void handleSSLHandshake() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            // Replaces the default socket factory for every later HttpsURLConnection in the
            // process; any exception is swallowed and the earlier factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }
}
