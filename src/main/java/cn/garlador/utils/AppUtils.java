/*
 * Static helpers with no shared state, each used on its own: a device code, a countdown label for
 * a resend button, playing a short sound, checks of the location switch and of an app-op
 * permission, and the current time as text.
 */
package cn.garlador.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Process;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.garlador.DActivity;

/**
 * 通用工具：设备码、短信倒计时、提示音、定位开关与权限、系统时间。
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /** 根据手机的信息生成的独一无二的设备码（同 DActivity.getUUID）*/
    public static String getUUID() {
        return DActivity.getUUID();
    }

    /**
     * 短信验证码倒计时：seconds 秒内 textView 显示 tickText(剩余秒数s) 且不可点击，结束后显示 finishText。
     */
    public static void countDownTimer(int seconds, final TextView textView, final String tickText,
                                      final String finishText) {
        // The button is disabled for the whole countdown so the code cannot be requested again
        // until onFinish re-enables it.
        textView.setEnabled(false);
        textView.setClickable(false);
        new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer reports a little under each whole second, so adding 200 ms rounds
                // to the expected number: with 60 seconds the first tick of about 59995 ms shows
                // 60s, not 59s.
                textView.setText(tickText + "(" + (millisUntilFinished + 200) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                textView.setText(finishText);
                textView.setEnabled(true);
                textView.setClickable(true);
            }
        }.start();
    }

    /**
     * 播放一段 raw 提示音，播完释放。系统给不出播放器时不播放。
     */
    public static void play(Context context, int rawId) {
        // MediaPlayer.create returns null when the resource cannot be prepared, hence the check
        // below.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
        if (mediaPlayer == null) {
            Log.w(TAG, "play: no player for raw " + rawId);
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each call creates its own player, which frees itself once playback ends.
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * 定位服务是否开启（GPS 或网络定位任一开启即可）。
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // Both providers are queried; either one being on counts as location enabled.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 查询本应用某项操作的授权状态：0 允许(AppOpsManager.MODE_ALLOWED)，1 拒绝(MODE_IGNORED)，2 出错(MODE_ERRORED)，
     * 3 默认；查不到时返回 -1。op 为系统的操作编号（如 1 精确定位、2 GPS），opString 为其名称（如
     * "android:fine_location"），按编号查不到时按名称查。
     */
    public static int checkOp(Context context, int op, String opString) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
            return -1;
        }
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        try {
            // Looked up by reflection because the code-based checkOpNoThrow is not part of the
            // public SDK; any failure here falls through to the name-based lookup.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (Integer) method.invoke(appOpsManager, op, uid, packageName);
        } catch (Exception e) {
            Log.w(TAG, "checkOp by code " + op + " failed, trying " + opString, e);
        }
        try {
            // The public name-based query; if it also throws, -1 tells the caller nothing could be
            // determined.
            return appOpsManager.checkOpNoThrow(opString, uid, packageName);
        } catch (Exception e) {
            Log.w(TAG, "checkOp " + opString + " failed", e);
            return -1;
        }
    }

    /** 当前系统时间，格式 yyyy-MM-dd HH:mm:ss */
    public static String getSystemTime() {
        // A new formatter per call, since SimpleDateFormat instances are not safe to share across
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
