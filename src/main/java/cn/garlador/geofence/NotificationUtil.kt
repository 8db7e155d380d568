/*
 * Builds and posts notifications with a shared small icon, timestamp, alert-once and auto-cancel
 * defaults. newNotification picks the channel-aware builder on Android O and later, creating the
 * channel first through getChannelId. notify and cancel wrap NotificationManager with an optional
 * tag, so the tag and id together identify one posted notification.
 */
package cn.garlador.geofence

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import cn.garlador.R

object NotificationUtil {

    /**
     * Default channel id; getChannelId gives it a readable display name, while any other id is
     * shown under its own id.
     */
    const val CHANNEL_FOREGROUND_SERVICES = "1"

    @JvmStatic
    fun newNotification(context: Context,
            channel: String = CHANNEL_FOREGROUND_SERVICES): Notification.Builder {
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Notification.Builder(context, this.getChannelId(context, channel))
                    .setSmallIcon(R.drawable.icon)
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
        else
            Notification.Builder(context)
                    .setSmallIcon(R.drawable.icon)
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                )

    }

    @JvmStatic
    @JvmOverloads
    fun notify(context: Context, id: Int, notification: Notification, tag: String? = null) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(tag, id, notification)
    }

    @JvmStatic
    @JvmOverloads
    fun cancel(context: Context, id: Int, tag: String? = null) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(tag, id)
    }

    /**
     * Below Android O nothing is registered and the id is returned unchanged, since the legacy
     * builder takes no channel.
     */
    private fun getChannelId(context: Context, channelId: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Runs on every newNotification call; NotificationManager accepts creating an already
            // existing channel, so repeated builds re-register the same id.
            nm.createNotificationChannel(NotificationChannel(channelId, when (channelId) {
                CHANNEL_FOREGROUND_SERVICES -> "运行通知"
                else -> channelId
            }, NotificationManager.IMPORTANCE_DEFAULT))
        }
        return channelId
    }
}
