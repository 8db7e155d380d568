// Stand-in for the JPush SDK (push service): init and alias work locally (a registration id made
// once per install, the alias remembered in SharedPreferences "jpush"); deliver() is the host side
// that hands the app a push as the push service does, as a broadcast to the app's package.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushStandIn";
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static boolean debug;
    private static int notificationId;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers this install once; the first time, the app gets the REGISTRATION broadcast. */
    public static void init(Context context) {
        if (prefs(context).getString("registration_id", null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs(context).edit().putString("registration_id", id).commit();
            deliver(context, "REGISTRATION", null, null, null);
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).commit();
        if (debug) Log.d(TAG, "alias set: " + alias);
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }

    /**
     * Host side: delivers a push to the app as the push service does. kind is the action's last part:
     * "MESSAGE_RECEIVED" (a custom message: text goes in MESSAGE, title unused), "NOTIFICATION_RECEIVED" or
     * "NOTIFICATION_OPENED" (a notification: title in NOTIFICATION_CONTENT_TITLE, text in ALERT, a new
     * NOTIFICATION_ID), "REGISTRATION" (REGISTRATION_ID), "CONNECTION" (CONNECTION_CHANGE true),
     * "ACTION_RICHPUSH_CALLBACK". extraJson is the push's extras as a JSON object string (EXTRA).
     */
    public static void deliver(Context context, String kind, String title, String text, String extraJson) {
        String pkg = context.getPackageName();
        Intent intent = new Intent("cn.jpush.android.intent." + kind).setPackage(pkg).addCategory(pkg);
        if (extraJson != null) intent.putExtra("cn.jpush.android.EXTRA", extraJson);
        if ("MESSAGE_RECEIVED".equals(kind)) {
            intent.putExtra("cn.jpush.android.MESSAGE", text);
        } else if (kind.startsWith("NOTIFICATION_")) {
            intent.putExtra("cn.jpush.android.NOTIFICATION_ID", ++notificationId);
            intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
            intent.putExtra("cn.jpush.android.ALERT", text);
        } else if ("REGISTRATION".equals(kind)) {
            intent.putExtra("cn.jpush.android.REGISTRATION_ID", getRegistrationID(context));
        } else if ("CONNECTION".equals(kind)) {
            intent.putExtra("cn.jpush.android.CONNECTION_CHANGE", true);
        }
        context.sendBroadcast(intent);
    }
}
