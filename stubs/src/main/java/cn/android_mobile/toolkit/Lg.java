// Stand-in for the app's private base framework (cn.android_mobile): a log helper.
package cn.android_mobile.toolkit;

import android.util.Log;

public class Lg {
    private static final String TAG = "Lg";

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String tag, Object msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void printJson(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
