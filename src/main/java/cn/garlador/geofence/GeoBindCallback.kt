/*
 * Callback pair for a bound IGeoAidlInterface service; the service object is passed only on
 * connect.
 */
package cn.garlador.geofence

import android.content.ComponentName

import com.garlador.geofence.IGeoAidlInterface

interface GeoBindCallback {

    fun onConnected(name: ComponentName?, service: IGeoAidlInterface)

    fun onDisconnected(name: ComponentName?)
}
