/*
 * Registers one lifecycle callback on the Application and keeps a weak reference to the last
 * activity created, started or resumed; currentActivity dereferences it on each call.
 */
package cn.garlador.knew.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the app's current (most recently created, started or resumed) activity. init must run
 * in Application.onCreate; until an activity shows, currentActivity() returns null.
 */
object ActManager {

    /**
     * Weak so the holder never keeps a finished activity alive; get() may also yield null once it
     * is collected.
     */
    private var current: WeakReference<Activity>? = null

    @JvmStatic
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                current = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only if the destroyed activity is the one held, so destroying an older
                // one leaves the current one intact.
                if (current?.get() === activity) {
                    current = null
                }
            }
        })
    }

    @JvmStatic
    fun currentActivity(): Activity? = current?.get()
}
