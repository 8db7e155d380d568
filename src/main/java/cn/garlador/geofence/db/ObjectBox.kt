/*
 * Holds one process-wide ObjectBox store and hands out the HeartbeatRequest box; init must run
 * before heartbeatBox, or the lateinit field throws.
 */
package cn.garlador.geofence.db

import android.content.Context

import cn.garlador.geofence.request.HeartbeatRequest
import cn.garlador.geofence.request.MyObjectBox

import io.objectbox.Box
import io.objectbox.BoxStore

object ObjectBox {

    private lateinit var boxStore: BoxStore

    @JvmStatic
    fun init(context: Context) {
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }

    fun heartbeatBox(): Box<HeartbeatRequest> = boxStore.boxFor(HeartbeatRequest::class.java)
}
