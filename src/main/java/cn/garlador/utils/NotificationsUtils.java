/*
 * Checks two permissions and, when one is off, shows a dialog whose positive button opens the
 * matching system settings page. The check methods decide whether to ask and the show methods can
 * also be called directly. Location relies on AppUtils.checkOp, notifications on
 * NotificationManagerCompat.
 */
package cn.garlador.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限、定位权限检查：未开启时弹框引导用户去系统设置开启。
 */
public class NotificationsUtils {

    /** 通知权限未开启时弹出提示框 */
    public static void notiPermissionsCheck(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            showNotiPermissionsCheckDialog(context);
        }
    }

    /**
     * 定位权限未开启时弹出提示框。与调用处相同：checkOp 返回 1（拒绝）算未开启。
     */
    public static void locPermissionsCheck(Context context) {
        // Only a result of 1 triggers the dialog, so -1 (lookup failed), 0 and 3 leave the user
        // unprompted.
        int hasLocation = AppUtils.checkOp(context, 2, "android:fine_location");
        int hasFineLocation = AppUtils.checkOp(context, 1, "android:fine_location");
        // A refusal of either op is enough to show the dialog once.
        if (1 == hasLocation || 1 == hasFineLocation) {
            showLocPermissionsCheckDialog(context);
        }
    }

    public static void showNotiPermissionsCheckDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("通知权限未开启")
                .setMessage("为及时收到作业通知，请在设置中开启本应用的通知权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // From Android O a per-app notification settings screen exists and takes
                        // the package as an extra; older versions fall back to the app details
                        // page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        } else {
                            intent = appDetailsIntent(context);
                        }
                        // NEW_TASK lets startActivity work when the context passed in is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    public static void showLocPermissionsCheckDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("定位权限未开启")
                .setMessage("为保证作业位置准确，请在设置中允许本应用使用定位")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Location has no dedicated per-app screen here, so the app details page
                        // is opened, where the permissions can be changed.
                        Intent intent = appDetailsIntent(context);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * The package: URI selects this app's details page.
     */
    private static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }
}
