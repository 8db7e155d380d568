/*
 * Runs as a foreground service that keeps a server heartbeat going, registers the server's fences
 * with the AMap geofence client, and reports fence IN, OUT and STOP events and track start and
 * stop back to the server. A one-minute heartbeat on mHandler drives most of the state. Its
 * HeartbeatResponse, handled in onHeartbeatResponse, sets fenceFlag, picks the watched fence ids
 * through updateFence and updateGeoFences, retunes the location interval and STOP limits, and
 * starts or stops track gathering through TrackHelper. Fence triggers arrive as broadcasts on the
 * receiver registered in onCreate and become reportFenceAction calls. Failed reports are stored in
 * the ObjectBox heartbeat box and sent again by checkReportAgain when the network comes back. All
 * callbacks share the fields below, so a session-change broadcast clears them and fetches the
 * fence list again.
 */
package cn.garlador.geofence

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log
import cn.android_mobile.core.enums.CacheType
import cn.android_mobile.core.net.BasicAsyncTask
import cn.android_mobile.core.net.IBasicAsyncTask
import cn.android_mobile.core.net.IBasicAsyncTaskFinish
import cn.android_mobile.core.net.http.ServiceRequest
import cn.garlador.R
import cn.garlador.geofence.db.ObjectBox
import cn.garlador.geofence.helper.LocationTransformUtils
import cn.garlador.geofence.helper.SimpleOnTrackLifecycleListener
import cn.garlador.geofence.helper.SimpleOnTrackListener
import cn.garlador.geofence.helper.SpHelper
import cn.garlador.geofence.helper.TrackHelper
import cn.garlador.geofence.request.BaseResponse
import cn.garlador.geofence.request.FenceListRequest
import cn.garlador.geofence.request.FenceListResponse
import cn.garlador.geofence.request.FenceListService
import cn.garlador.geofence.request.HeartbeatRequest
import cn.garlador.geofence.request.HeartbeatRequest_
import cn.garlador.geofence.request.HeartbeatResponse
import cn.garlador.geofence.request.HeartbeatService
import cn.garlador.geofence.request.SimpleAsyncTask
import cn.garlador.geofence.request.TrackReportRequest
import cn.garlador.geofence.request.TrackReportService
import cn.garlador.knew.FlashActivity
import com.amap.api.fence.GeoFence
import com.amap.api.fence.GeoFenceClient
import com.amap.api.fence.GeoFenceListener
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.track.query.model.AddTrackResponse
import com.garlador.geofence.IGeoAidlInterface
import com.garlador.geofence.IPermissionAidlInterface
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToLong

/**
 * The service is its own AMap location listener, and onLocationChanged only keeps the latest fix
 * for event reports.
 */
class GeoFenceService : Service(), AMapLocationListener {
    /**
     * Holds the callbacks added through the stub. onNoPermissions notifies them, and
     * onPermissionsGranted clears them. Adding the same callback twice keeps both entries, so it
     * is notified twice.
     */
    private val permissionCallbacks: ArrayList<IPermissionAidlInterface> by lazy { ArrayList<IPermissionAidlInterface>() }
    /**
     * Points at the service itself, so anonymous listeners and tasks can pass it where a Context
     * is needed.
     */
    private val mContext: GeoFenceService by lazy { this }
    /**
     * Handler() with no argument uses the looper of the thread that first reads this lazy
     * property. The heartbeat, permission poll, resend retry and STOP loop are all posted here,
     * which is why onDestroy can clear them in one call.
     */
    private val mHandler: Handler by lazy {
        object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                // postDelayedHeart queues the next message before the request goes out, so the
                // heartbeat repeats every heartbeatDelayMillis. It stops only when stopHeartbeat
                // removes the message queued here, for example after a response whose
                // heartContinues() is false.
                if (msg?.what == HANDLER_HEARTBEAT_CODE) {
                    postDelayedHeart()
                    startHeartbeat()
                }
            }
        }
    }

    private val stub: IGeoAidlInterface.Stub by lazy {
        object : IGeoAidlInterface.Stub() {

            /**
             * Runs on a binder thread when a bound client registers. The immediate check means a
             * client that binds after startup still hears once about missing permissions, not only
             * on the next poll.
             */
            override fun addNoPerimissionCallbak(callback: IPermissionAidlInterface?) {
                if (callback != null) {
                    permissionCallbacks.add(callback)
                    if (!hasPermission()) {
                        callback.onNoPermission()
                    }
                }
            }
        }
    }

    /**
     * fenceTime is written with this pattern: fourteen digits for year, month, day, hour, minute
     * and second, with no separators.
     */
    private val sdf: SimpleDateFormat by lazy { (SimpleDateFormat.getInstance() as SimpleDateFormat).apply { applyPattern("yyyyMMddHHmmss") } }

    /**
     * 位置监听client，需要后台服务
     */
    private val mLocationClient: AMapLocationClient by lazy { AMapLocationClient(this) }

    /**
     * 地理围栏client,不需要后台服务
     */
    private val mGeoFenceClient: GeoFenceClient by lazy {
        // Activating IN, OUT and STAYED makes the trigger broadcast carry all three statuses that
        // onGaoDeGeoFenceAction handles.
        GeoFenceClient(this).apply {
            setActivateAction(GeoFenceClient.GEOFENCE_IN or GeoFenceClient.GEOFENCE_OUT or GeoFenceClient.GEOFENCE_STAYED)
            setGeoFenceListener(object : GeoFenceListener {
                // The fence id passed to addGeoFence comes back here as each fence's customId.
                // Success moves every returned fence from addingFenceIds into alreadyAddGeoFence,
                // and updateGeoFences later uses that map to skip or remove it.
                override fun onGeoFenceCreateFinished(fenceList: MutableList<GeoFence>?, errorCode: Int, customId: String?) {
                    if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
                        log("添加围栏成功，本次添加：${fenceList?.size ?: 0},已加共${alreadyAddGeoFence.size}(不含本次添加)")
                        fenceList?.forEach {
                            alreadyAddGeoFence[it.customId] = it
                            addingFenceIds.remove(it.customId)
                        }
                    } else {
                        log("添加围栏失败!!errorCode:$errorCode,errorMessage:$customId")
                        // A failed create leaves the in-flight list too, so a later update adds
                        // the fence again.
                        addingFenceIds.remove(customId)
                    }
                }
            })
        }

    }
    /**
     * Maps a fence id to the number of STOP reports sent for it. An IN sets the count, each STOP
     * report that passes the checks in reportFenceAction adds one, and an OUT or a fence removal
     * drops the entry. With stayingReportMax 10, counts 0 through 10 pass the filter in
     * cycleReportStayingFences, so eleven STOP reports are sent before the fence is skipped.
     */
    private val stayingFences: HashMap<String, Int> = HashMap()
    /**
     * One shared instance, so removeCallbacks in cycleReportStayingFences can cancel the run that
     * is already queued.
     */
    private val stayingReportRunnable = Runnable { cycleReportStayingFences() }
    /**
     * Sorted ids of the fences meant to be watched. Being sorted lets updateFence compare lists
     * with ==. While it is empty, reportFenceAction does not filter by fence id.
     */
    private var currentFenceIds: List<String> = listOf()
    /**
     * Replaced only when a fence-list response has a non-null list, so a response without one
     * keeps the previous fences.
     */
    private var allFence: List<FenceListResponse.FenceInfo>? = null
    internal val alreadyAddGeoFence: HashMap<String, GeoFence> = HashMap()
    /**
     * Stops updateGeoFences from adding a fence a second time while its create callback is still
     * pending.
     */
    internal var addingFenceIds: ArrayList<String> = ArrayList()//正在添加的围栏
    /**
     * Stays true while a resend request is in flight, so repeated connectivity broadcasts do not
     * start a second resend chain.
     */
    internal var isInCycleCheckReportAgain: Boolean = false//是否在循环重新上报
    /**
     * serviceId and terminalId come from the fence-list response and are needed for track creation
     * and track reports.
     */
    internal var serviceId: Long? = null
    internal var terminalId: Long? = null
    /**
     * Set true by a heartbeat with monitorFlag "N", and set false by "Y" or a session change. It
     * gates the STOP loop and the fence update after a fence-list fetch.
     */
    private var fenceFlag: Boolean = false

    internal var trackId: Long? = null
    /**
     * Set by the first START report and cleared by END. While it is false, reportFenceAction drops
     * every status except START.
     */
    private var isAlreadyReportStart = false
    private var trackName: String? = null//当前行驶轨迹名称
    /**
     * Defaults until a heartbeat response overrides them. stayingReportInterval and
     * locationInterval are in seconds, so 3.0 becomes a 3000 ms STOP cycle and 2.0 becomes a 2000
     * ms location interval.
     */
    private var stayingReportMax = 10
    private var stayingReportInterval: Double = 3.0
    private var locationInterval: Double = 2.0
    /**
     * Keeps a reference to each running request until its finish listener removes it.
     */
    private val tasks = ArrayList<BasicAsyncTask>()
    private var isInPermissionsCycleCheck = false
    private var isScreenLocked: Boolean = false
    /**
     * Latest fix delivered by the location client, including failed ones. newGeoEventInfo checks
     * its errorCode.
     */
    private var lastLocation: AMapLocation? = null
    /**
     * Assigned in onCreate before it is registered, and unregistered in onDestroy.
     */
    private lateinit var receiver: BroadcastReceiver

    companion object {
        /**
         * Every notification built by newNotification uses this request code with
         * FLAG_UPDATE_CURRENT, so they all share one PendingIntent whose extras are refreshed.
         */
        const val pendingIntentRequestCode = 1541

        /**
         * When the receiver gets this action, it resets the fence, staying and track state and
         * starts over with a heartbeat and a fence-list fetch.
         */
        const val BROADCAST_ON_SESSION_CHANGE = "BROADCAST_ON_SESSION_CHANGE"

        /**
         * Passed to createPendingIntent in updateGeoFences, so AMap delivers fence triggers as a
         * broadcast with this action.
         */
        const val BROADCAST_GEOFENCE_ACTION = "com.location.apis.geofencedemo.broadcast"
        private const val TAG = "GeoFenceService"
        private const val notificationID = 1456
        private const val HANDLER_HEARTBEAT_CODE = 1492
        /**
         * 60000 ms, so one heartbeat a minute.
         */
        private const val heartbeatDelayMillis: Long = 60000
        /**
         * Every message goes to logcat at info level under TAG.
         */
        fun log(info: String) {

            Log.i(TAG, info)
        }

        @JvmStatic
        fun start(context: Context) {
            log("start")
            if (Build.VERSION.SDK_INT >= 26)
                context.startForegroundService(Intent(context, GeoFenceService::class.java))
            else
                context.startService(Intent(context, GeoFenceService::class.java))
        }

        @JvmStatic
        fun bind(context: Context, callback: GeoBindCallback?): ServiceConnection {
            log("bind")
            val connection = object : ServiceConnection {
                override fun onServiceDisconnected(name: ComponentName?) {
                    if (callback != null)
                        callback.onDisconnected(name)
                }

                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    if (callback != null) {
                        // asInterface wraps the binder so that both in-process and cross-process
                        // clients get an IGeoAidlInterface.
                        callback.onConnected(name, IGeoAidlInterface.Stub.asInterface(service))
                    }
                }

            }
            val intent = Intent(context, GeoFenceService::class.java)
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            return connection
        }
    }


    override fun onBind(intent: Intent): IBinder? {
        log("onBind")
        // Every client gets the same stub, so all callbacks land in one permissionCallbacks list.
        return stub
    }

    override fun onCreate() {
        super.onCreate()
        log("onCreate")
        val notification = newNotification()
        // The foreground notification and the background-location notification share
        // notificationID, so one notification covers both, and later updateNotification calls
        // replace it.
        startForeground(notificationID, notification)
        //启动后台服务
        mLocationClient.enableBackgroundLocation(notificationID, notification)
        //监听网络状态，网络恢复时尝试重新上报缓存
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) {
                val action = intent?.action
                when {
                    action == ConnectivityManager.CONNECTIVITY_ACTION -> {
                        // Only a connected network starts a resend of the stored reports. A
                        // disconnect is just logged.
                        val info: NetworkInfo = intent!!.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)
                        if (info.isConnected)
                            checkReportAgain()
                        log("网络链接情况：${info.isConnected}")
                    }
                    action == BROADCAST_ON_SESSION_CHANGE -> {
                        //重置几个标志位，清空定位、缓存相关，重新获取围栏设置持续定位服务
                        fenceFlag = false
                        // The reset runs before postDelayedHeart(0), which sends a heartbeat at
                        // once and restarts the one-minute cycle. The fetch right after it reloads
                        // the fence list. With fenceFlag now false, that fetch does not apply
                        // fences until a heartbeat with monitorFlag "N" sets the flag again.
                        isAlreadyReportStart = false
                        mGeoFenceClient.removeGeoFence()
                        alreadyAddGeoFence.clear()
                        stayingFences.clear()
                        addingFenceIds.clear()
                        currentFenceIds = listOf()
                        trackId = null
                        trackName = null
                        // The stop is only requested when gathering is running.
                        if (TrackHelper.isGatherRunning())
                            TrackHelper.stopGather(mContext, object : SimpleOnTrackLifecycleListener() {
                                override fun onStopGatherCallback(status: Int, msg: String) {
                                    super.onStopGatherCallback(status, msg)
                                    log("登录session变化，定位采集停止：status: $status, msg: $msg")
                                }
                            })
                        postDelayedHeart(0)
                        getFenceDataFromRemote()
                    }
                    action == BROADCAST_GEOFENCE_ACTION -> {//围栏触发广播
                        log("来自高德的围栏触发广播：$action")
                        // The extras carry the fence customId and status that
                        // onGaoDeGeoFenceAction reads.
                        onGaoDeGeoFenceAction(intent)
                    }
                    action == Intent.ACTION_SCREEN_OFF -> {
                        // The screen state feeds isLockScreen in every event report.
                        isScreenLocked = true
                        log("锁屏")
                    }
                    action == Intent.ACTION_SCREEN_ON -> {
                        isScreenLocked = false
                        log("解锁")
                    }
                    else -> {
                        log("收到广播：$action")
                    }
                }
            }
        }
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION).apply {
            this.addAction(BROADCAST_ON_SESSION_CHANGE)
            this.addAction(BROADCAST_GEOFENCE_ACTION)
            this.addAction(Intent.ACTION_SCREEN_OFF)
            this.addAction(Intent.ACTION_SCREEN_ON)
        }
        // On API 33 and later, the receiver is registered with RECEIVER_NOT_EXPORTED, so only the
        // system and this app can deliver broadcasts to it.
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(receiver, filter)
        updateNotification("正在后台运行")
        // With permissions missing, location does not start until the two-second poll in
        // permissionCycleCheck sees them granted.
        if (!hasPermission()) {
            onNoPermissions()
        } else
            onPermissionsGranted()
    }

    /**
     * Resends stored reports one at a time. It takes one record for the current tractor number,
     * marks it with againFlag "Y" and sends it. On success it deletes that record and calls
     * itself, so the chain ends when no record is left. On failure it tries again after two
     * seconds. A null result clears the busy flag without retrying, leaving the rest to the next
     * connectivity broadcast.
     */
    internal fun checkReportAgain() {
        if (this.isInCycleCheckReportAgain)
            return
        val tractorNo = SpHelper.tractorNo
        val sessionId = SpHelper.sessionId
        // Without a tractor number or session id, the query below would have nothing to match, so
        // nothing is resent.
        if (tractorNo.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            this.isInCycleCheckReportAgain = false
            return
        }
        this.isInCycleCheckReportAgain = true
        // Records saved under a different tractor number do not match this query and stay in the
        // box.
        val first = ObjectBox.heartbeatBox().query().equal(HeartbeatRequest_.tractorNo, tractorNo).build().findFirst()
        if (first != null) {
            first.againFlag = "Y"
            // The local id is captured before the request, so the callback removes exactly the
            // record that was sent.
            val id = first.localDBId
            async(object : IBasicAsyncTask {
                override fun callback(result: Any?) {
                    isInCycleCheckReportAgain = false
                    if (result != null) {
                        if (result is HeartbeatResponse && result.isSuccess) {
                            log("重新上报成功，本地id:$id")
                            ObjectBox.heartbeatBox().remove(id)
                            checkReportAgain()
                        } else {
                            log("重新上报失败：${if (result is HeartbeatResponse) result.messageName else ""}")
                            mHandler.postDelayed(object : Runnable {
                                override fun run() {
                                    // The retry runs only when SystemUtil.getNetworkState returns
                                    // non-zero. Otherwise the chain waits for the next
                                    // connectivity broadcast.
                                    val state = SystemUtil.getNetworkState(mContext)
                                    if (0 != state) {
                                        checkReportAgain()
                                    }
                                }

                            }, 2000)
                        }
                    }
                }
            }, first, HeartbeatService())
        } else
            this.isInCycleCheckReportAgain = false
    }

    /**
     * 地理围栏广播action
     */
    private fun onGaoDeGeoFenceAction(intent: Intent?) {
        log("接收到高德围栏触发广播时回调")
        // With no extras, customId and event are null, no branch matches, and status keeps its
        // default text. Any status other than OUT is still reported below.
        val bundle = intent?.extras
        val customId = bundle?.getString(GeoFence.BUNDLE_KEY_CUSTOMID)
        val event = bundle?.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS)
        val sb = StringBuilder()
        var status = "定位失败"
        var isFenceOutDoubleCheckInside = false
        when (event) {
            4 -> sb.append("定位失败")
            GeoFence.STATUS_IN -> {//1
                customId?.let {
                    // A first IN sets the count to 0. An IN for a fence already in the map adds
                    // one to its count instead of resetting it.
                    stayingFences[it] = stayingFences[it]?.plus(1) ?: 0
                    // The map is non-empty after the line above, so every IN event runs a STOP
                    // report round and restarts the one STOP-report loop.
                    if (stayingFences.size >= 1) {
                        cycleReportStayingFences()
                    }
                }
                sb.append("进入围栏 ")
                status = "IN"
            }
            GeoFence.STATUS_OUT -> {//2
                // This must be read before the remove on the next line. It is true only when an IN
                // was seen for this fence, so an OUT with no earlier IN is not reported.
                isFenceOutDoubleCheckInside = stayingFences.containsKey(customId)
                stayingFences.remove(customId)
                sb.append("离开围栏 ")
                status = "OUT"
            }
            GeoFence.STATUS_STAYED -> {//3
                // STAYED is reported directly as STOP. reportFenceAction also adds one to this
                // fence's count if the fence is in stayingFences.
                sb.append("停留在围栏内十分钟")
                status = "STOP"
            }
        }
        // The fence name is looked up in the last fetched list and is null if the id is not there.
        log("触发围栏$customId(${allFence?.firstOrNull { it.fenceId == customId }?.fenceName})：$sb")
        if (event != 4)
            sb.append(" 围栏id: ").append(customId)
        log(sb.toString())
        if ("OUT" != status || isFenceOutDoubleCheckInside)//如果初次收到的状态是离开状态，则跳过
            reportFenceAction(status, customId)

    }

    //region async
    fun async(callback: IBasicAsyncTask, interfaceName: String, cacheType: CacheType, vararg params: Any?) {
        val task = BasicAsyncTask(callback, interfaceName, cacheType)
        tasks.add(task)
        task.addFinishListener(object : IBasicAsyncTaskFinish {
            override fun asyncTaskFinish(finished: BasicAsyncTask?) {
                tasks.remove(task)
            }
        })
        task.execute(*params)
    }

    /**
     * Same as the overload above with CacheType.BASIC_NET.
     */
    fun async(callback: IBasicAsyncTask, interfaceName: String, vararg params: Any?) {
        async(callback, interfaceName, CacheType.BASIC_NET, *params)
    }

    /**
     * Same bookkeeping as the interface-name overload, but with a typed request and service
     * object.
     */
    fun async(callback: IBasicAsyncTask, req: ServiceRequest, service: cn.android_mobile.core.net.http.Service, cacheType: CacheType) {
        val task: BasicAsyncTask = BasicAsyncTask(req, service, cacheType, callback)
        tasks.add(task)
        task.addFinishListener(object : IBasicAsyncTaskFinish {
            override fun asyncTaskFinish(finished: BasicAsyncTask?) {
                tasks.remove(task)
            }
        })
        task.execute()
    }

    /**
     * Same as the overload above with CacheType.DEFAULT_NET.
     */
    fun async(callback: IBasicAsyncTask, req: ServiceRequest, service: cn.android_mobile.core.net.http.Service) {
        async(callback, req, service, CacheType.DEFAULT_NET)
    }

    /**
     * isStop is true after gathering stops and false after it starts. Without terminalId or
     * trackId, this only fetches the fence list again, which fills in the ids, and the track
     * report itself is not retried.
     */
    internal fun reportTrackId(isStop: Boolean) {
        if (terminalId == null || trackId == null) {
            getFenceDataFromRemote()
            return
        }
        async(object : SimpleAsyncTask<Any>(mContext) {
            // The result is not used. A failed track report is neither stored nor resent.
            override fun onSuccess(result: Any?, response: BaseResponse<*>?) {}
        }, TrackReportRequest(serviceId, terminalId!!, trackId.toString(), SpHelper.tractorNo, trackName, isStop, SpHelper.sessionId), TrackReportService())
    }

    /**
     * Gates every fence report. The first START sets isAlreadyReportStart and is sent, and a later
     * START is dropped. Any other status is dropped while the flag is false. END is sent and then
     * clears the flag. A fence id outside a non-empty currentFenceIds is dropped, while START and
     * END carry a null id and pass. A failed or unexpected response stores the request for
     * checkReportAgain. A null result is neither handled nor stored.
     */
    private fun reportFenceAction(clientStatus: String?, fenceId: String?) {
        log("上报围栏动作: =====$clientStatus=====$fenceId")
        if ("START" == clientStatus) {
            if (isAlreadyReportStart)
                return
            else
                isAlreadyReportStart = true
        }
        if (!isAlreadyReportStart)
            return
        log("reportFenceAction: =====$clientStatus=====$fenceId")
        if (clientStatus == "END")
            isAlreadyReportStart = false
        if (!fenceId.isNullOrEmpty() && currentFenceIds.isNotEmpty() && !currentFenceIds.contains(fenceId)) {
            log("围栏id$fenceId 不在期望监控列表的围栏不上报")
            return
        }
        if (clientStatus == "STOP")
            // filter returns a new map, so writing the new count back into stayingFences does not
            // change the map being iterated. Only a fence already in stayingFences gets its count
            // raised.
            stayingFences.filter { it.key == fenceId }.forEach { stayingFences[it.key] = it.value + 1; log("围栏id${it.key}STOP,当前上报第" + stayingFences[it.key] + "次,上报上限" + stayingReportMax); }
        val info = newGeoEventInfo(clientStatus, fenceId)
        // These values are read once and used for both the sent request and any stored copy, so a
        // resend carries the same session data as the original attempt.
        val tractorNo = SpHelper.tractorNo
        val sessionID = SpHelper.sessionId
        val listJson = SpHelper.getCMSListJson()
        async(object : IBasicAsyncTask {
            override fun callback(result: Any?) {
                if (result != null)
                    if (result is HeartbeatResponse) {
                        // fromHeartbeat false makes onHeartbeatResponse apply the notification and
                        // track parts of the response.
                        onHeartbeatResponse(result, false)
                        if (!result.isSuccess)
                            ObjectBox.heartbeatBox().put(HeartbeatRequest(tractorNo, sessionID, false, info, listJson))
                    } else
                        ObjectBox.heartbeatBox().put(HeartbeatRequest(tractorNo, sessionID, false, info, listJson))
            }

        }, HeartbeatRequest(tractorNo, sessionID, false, info, listJson), HeartbeatService())
    }

    /**
     * Builds the snapshot sent with every heartbeat and fence report. Location fields are filled
     * only from a successful fix. A failed fix still supplies its error code and message. If no
     * fix has arrived yet, the code -999 is sent with a "not yet located" message.
     */
    private fun newGeoEventInfo(clientStatus: String?, fenceId: String?): HeartbeatRequest.GeoEventInfo {
        val info = HeartbeatRequest.GeoEventInfo()
        lastLocation?.let {
            if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                info.speed = it.speed.toString()
                info.appLocName = it.address ?: "未知"
                info.sdkLocatio = "${it.latitude},${it.longitude}"
                // sdkLocatio keeps the raw client coordinates. gpsLocation holds the same point
                // converted by LocationTransformUtils from GCJ-02 to WGS-84.
                val gps = LocationTransformUtils.gcj02_To_Gps84(it.latitude, it.longitude)
                info.gpsLocation = "${gps[0]},${gps[1]}"
                info.gpsStatus = when (it.gpsAccuracyStatus) {
                    -1 -> "未知" + it.gpsAccuracyStatus
                    0 -> "差"
                    1 -> "强"
                    else -> "未知" + it.gpsAccuracyStatus
                }
                // A location type not listed here is sent as a label with its numeric type
                // appended.
                info.locSource = when (it.locationType) {
                    AMapLocation.LOCATION_TYPE_GPS -> "GPS"
                    2 -> "定位缓存"
                    AMapLocation.LOCATION_TYPE_WIFI -> "网络定位"
                    AMapLocation.LOCATION_TYPE_CELL -> "网络定位"
                    AMapLocation.LOCATION_TYPE_OFFLINE -> "离线定位"
                    AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE -> "定位缓存"
                    else -> "不可靠的定位(locationType:" + it.locationType
                }
                info.locAccura = it.accuracy.toString()
            }
            info.locErrorCode = it.errorCode.toString()
            info.locErrorMsg = it.errorInfo
        }
        if (lastLocation == null) {
            info.locErrorCode = "-999"
            info.locErrorMsg = "尚未定位成功"
        }
        info.brand = Build.BRAND
        info.model = Build.MODEL
        info.buildVersion = Build.VERSION.SDK_INT.toString()
        info.internetAccessess = SystemUtil.getNetworkStateString(mContext)
        info.isLockScreen = if (isScreenLocked) "Y" else "N"
        info.appRunStatus = if (SystemUtil.isForeground(mContext)) "前台" else "后台"
        info.energy = SystemUtil.getSystemBattery(mContext).toString()
        info.clientStatus = clientStatus
        info.trackName = trackName
        info.trackId = trackId?.toString()
        info.fenceId = fenceId
        info.fenceName = allFence?.firstOrNull { it.fenceId == fenceId }?.fenceName
        // The timestamp is the time the info is built, not the time of the fix.
        info.fenceTime = sdf.format(Date(System.currentTimeMillis()))
        return info
    }

    /**
     * 循环上报停留的围栏id，上报次数超过上限后不再上报，围栏被移除后也不再上报
     */
    private fun cycleReportStayingFences() {
        // Nothing is reported while monitoring is off. The map is kept, so counts survive until
        // monitoring resumes.
        if (!fenceFlag)
            return
        // Only fences still in the fetched list are reported. Others stay in the map and keep the
        // loop alive until an OUT or a removal drops them.
        stayingFences.filter { it.value <= stayingReportMax }.forEach {
            val find = allFence?.firstOrNull { fence -> fence.fenceId == it.key }
            find?.let {
                reportFenceAction("STOP", it.fenceId)
            }
        }
        // The loop keeps running while any fence is staying, even after every count is past the
        // limit. It ends when the map empties or fenceFlag is false.
        // A run queued by an earlier call is dropped, so only one loop runs however many IN
        // events start it.
        if (stayingFences.isNotEmpty()) {
            mHandler.removeCallbacks(stayingReportRunnable)
            mHandler.postDelayed(stayingReportRunnable, (1000 * stayingReportInterval).toLong())
        }
    }

    /**
     * The fetch is asynchronous, so code that runs right after a call here still sees the previous
     * serviceId, terminalId and allFence.
     */
    internal fun getFenceDataFromRemote() {
        log("开始从服务器获取围栏信息getFenceDataFromRemote,车牌：" + SpHelper.tractorNo)
        async(object : SimpleAsyncTask<FenceListResponse>(mContext) {
            override fun onSuccess(info: FenceListResponse?, response: BaseResponse<*>?) {
                info?.fence?.let { allFence = it }
                // Unlike allFence, these two are overwritten with null when the response lacks
                // them.
                serviceId = info?.service?.serviceId
                terminalId = info?.terminal?.terminalId
                log("获取围栏信息成功，共" + (allFence?.size ?: 0) + "个围栏，轨迹服务id:" + serviceId + ",设备id:" + terminalId)
                val sessionId = SpHelper.sessionId
                if (!sessionId.isNullOrEmpty() && fenceFlag)//如果需要要监控围栏且处于登录状态
                    // When currentFenceIds is empty, every fetched fence is selected and added.
                    // Otherwise updateFence finds the same list and only resumes the client.
                    updateFence(currentFenceIds)
            }
        }, FenceListRequest(SpHelper.tractorNo, SpHelper.sessionId), FenceListService())
    }

    /**
     * Removing the pending message first keeps at most one heartbeat queued. A delay of 0 sends
     * one right away.
     */
    private fun postDelayedHeart(delay: Long = heartbeatDelayMillis) {
        stopHeartbeat()
        mHandler.sendEmptyMessageDelayed(HANDLER_HEARTBEAT_CODE, delay)
    }

    private fun stopHeartbeat() {
        mHandler.removeMessages(HANDLER_HEARTBEAT_CODE)
    }

    /**
     * Sends a heartbeat request flagged true with an event snapshot that has no status or fence,
     * and hands a HeartbeatResponse to onHeartbeatResponse with fromHeartbeat true.
     */
    internal fun startHeartbeat() {
        log("startHeartbeat")
        async(object : IBasicAsyncTask {
            override fun callback(result: Any?) {
                if (result != null && result is HeartbeatResponse) {
                    onHeartbeatResponse(result, true)
                }
            }
        }, HeartbeatRequest(SpHelper.tractorNo, SpHelper.sessionId, true, newGeoEventInfo(null, null), null), HeartbeatService())
    }

    /**
     * 处理心跳及围栏上报的返回结果
     */
    @Synchronized
    internal fun onHeartbeatResponse(result: HeartbeatResponse, fromHeartbeat: Boolean) {
        if (!result.isSuccess)
            return
        when (result.monitorFlag) {
            "Y" -> {//不监听地理围栏
                fenceFlag = false
                reportFenceAction("END", null)
                mGeoFenceClient.pauseGeoFence()
                // Replacing the values of keys already in the map is not a structural change, so
                // it is allowed inside forEach.
                stayingFences.forEach {//停留上报次数清零
                    stayingFences[it.key] = 0
                }
            }
            "N" -> {//需要监听围栏
                fenceFlag = true
                // Only the first START after a stop is actually sent, because of the gate in
                // reportFenceAction.
                reportFenceAction("START", null)
                if (mGeoFenceClient.isPause)
                    mGeoFenceClient.resumeGeoFence()
                //来自心跳且本地已有正在监听的围栏时不更新
                if (!(fromHeartbeat && alreadyAddGeoFence.isNotEmpty()
                                && currentFenceIds.isNotEmpty()))
                    // "a#b#" splits into a, b and an empty string, and updateFence drops the empty
                    // string. A null list gives one empty string, which selects every fetched
                    // fence.
                    updateFence((result.fenceListId ?: "").split("#"))
            }
            else -> updateFence((result.fenceListId ?: "").split("#"))
        }
        // Only heartbeat responses retune timing. Fence-report responses skip this block.
        if (fromHeartbeat) {
            if (!result.heartContinues())
                stopHeartbeat()
            // Location restarts only when the frequency changes. For example, 5.0 against the
            // current 2.0 restarts the location client with a 5000 ms interval.
            if (result.sendFrequencySecond() != locationInterval) {//频率不同，重新设置
                locationInterval = result.sendFrequencySecond()
                startLocation()
            }
            // The new limits take effect on the next run of cycleReportStayingFences.
            stayingReportMax = result.stopTotalNum()
            stayingReportInterval = result.stopSecond()
        } else {
            // Only fence-report responses control the notification text and tracking.
            if (result.isNeedNotification) {
                updateNotification(result.notice)
            } else
                NotificationUtil.cancel(mContext, notificationID)
            if (result.isNeedTrack) {
                // Starts gathering with whatever trackId holds when it is called, so callers set
                // trackId first.
                fun startGather() {
                    TrackHelper.startGather(mContext, trackId, object : SimpleOnTrackLifecycleListener() {
                        override fun onStartGatherCallback(status: Int, msg: String) {
                            super.onStartGatherCallback(status, msg)
                            when (status) {
                                2009, 2010 -> reportTrackId(false)
                            }
                            log("定位采集开启 status: $status, msg: $msg")
                        }
                    })
                }

                // A missing or non-numeric trackId gives null and falls into the new-track branch.
                val newTid = result.trackId?.toLongOrNull()
                if (result.isNeedAddNewTrack || newTid == null) { //添加新的轨迹名称
                    trackName = result.trackName
                    // If gathering is already running, only trackName changes and no new track is
                    // created.
                    if (!TrackHelper.isGatherRunning()) {
                        if (serviceId == null || terminalId == null || trackId == null)
                            getFenceDataFromRemote()
                        TrackHelper.addTrack(mContext, serviceId, terminalId, object : SimpleOnTrackListener() {
                            override fun onAddTrackCallback(addTrackResponse: AddTrackResponse) {
                                super.onAddTrackCallback(addTrackResponse)
                                log("添加轨迹：errorCode:" + addTrackResponse.errorCode + ",errorMsg:" + addTrackResponse.errorMsg)
                                // Only a successful response with a positive trid is taken as the
                                // new trackId.
                                if (addTrackResponse.isSuccess && addTrackResponse.trid > 0) {
                                    trackId = addTrackResponse.trid
                                    // If the track service is already running, gathering starts at
                                    // once. Otherwise the service is started first, and gathering
                                    // follows only for the listed callback statuses.
                                    if (TrackHelper.isServiceRunning())
                                        startGather()
                                    else {
                                        if (serviceId == null || terminalId == null || trackId == null)
                                            getFenceDataFromRemote()
                                        TrackHelper.startTrack(mContext, serviceId, terminalId, object : SimpleOnTrackLifecycleListener() {
                                            override fun onStartTrackCallback(status: Int, msg: String) {
                                                super.onStartTrackCallback(status, msg)
                                                log("启动轨迹服务：errorCode:" + status + ",errorMsg:" + msg)
                                                when (status) {
                                                    2005,
                                                    2006
                                                    -> startGather()
                                                    2007 -> {
                                                        startGather()
                                                    }
                                                    else -> {
                                                    }
                                                }

                                            }
                                        })
                                    }
                                }
                            }
                        })

                    }
                } else {
                    //使用已有的轨迹
                    if (trackId != newTid) {
                        trackId = newTid
                        trackName = result.trackName
                        if (TrackHelper.isServiceRunning())
                            startGather()
                        else {
                            if (serviceId == null || terminalId == null || trackId == null)
                                getFenceDataFromRemote()
                            // This startTrack overload also passes the existing trackId.
                            TrackHelper.startTrack(mContext, serviceId, terminalId, trackId, object : SimpleOnTrackLifecycleListener() {
                                override fun onStartTrackCallback(status: Int, msg: String) {
                                    super.onStartTrackCallback(status, msg)
                                    log("启动轨迹服务：errorCode:" + status + ",errorMsg:" + msg)
                                    when (status) {
                                        2005,
                                        2006
                                        -> startGather()
                                        2007 -> {
                                            startGather()
                                        }
                                        else -> {
                                        }
                                    }

                                }
                            })
                        }
                    }
                }
            } else

                if (TrackHelper.isGatherRunning())
                    TrackHelper.stopGather(mContext, object : SimpleOnTrackLifecycleListener() {
                        override fun onStopGatherCallback(status: Int, msg: String) {
                            super.onStopGatherCallback(status, msg)
                            log("定位采集停止：status: $status, msg: $msg")
                            reportTrackId(true)
                        }
                    })
        }
    }

    @Synchronized
    private fun updateFence(fenceId: List<String>) {
        log("updateFence：" + fenceId)
        val allEmpty = !fenceId.any { it.isNotEmpty() }
        val selectedFence = if (allEmpty) allFence?.map { it.fenceId } ?: listOf()//如果传入的都是空字符串，返回所有配置的围栏
        else fenceId.filter { it.isNotEmpty() }
        if (selectedFence.sorted() == currentFenceIds) {//与当前监控的完全相同
        } else {
            currentFenceIds = selectedFence.sorted()
            updateGeoFences()
        }
        if (mGeoFenceClient.isPause)//监控也恢复
            mGeoFenceClient.resumeGeoFence()
    }

    /**
     * Removes the added fences that are no longer wanted, then queues adds for the wanted ones. If
     * allFence is null, removals still happen and nothing is added.
     */
    private fun updateGeoFences() {
        val needAddFence = allFence?.filter { currentFenceIds.contains(it.fenceId) }//期望需要监听的总列表
        val needRemoveFence = alreadyAddGeoFence.filter { !currentFenceIds.contains(it.key) }//已经监听但是接下来要移除的列表
        needRemoveFence.forEach { //移除期望之外的
            // Dropping the staying entry ends the STOP reports for a fence that is no longer
            // watched.
            stayingFences.remove(it.key)
            alreadyAddGeoFence.remove(it.key)
            mGeoFenceClient.removeGeoFence(it.value)
        }
        // Ids still being created, already added, or without coordinates are skipped. An id stays
        // in addingFenceIds until its create callback comes back or the session resets.
        needAddFence?.filter { !addingFenceIds.contains(it.fenceId) && !alreadyAddGeoFence.containsKey(it.fenceId) && !it.fenceGCJ02.isNullOrEmpty() }?.forEach {//添加期望之内需要监听而还未被添加的围栏
            // The fence id becomes the AMap customId. It comes back in the create callback and in
            // the trigger broadcast.
            mGeoFenceClient.addGeoFence(it.fenceGCJ02.map { coordinate -> coordinate.toDPoint() }, it.fenceId)
            addingFenceIds.add(it.fenceId)
        }
        // Points the client's triggers at BROADCAST_GEOFENCE_ACTION after every update.
        mGeoFenceClient.createPendingIntent(BROADCAST_GEOFENCE_ACTION)
    }

    /**
     * The stub's callbacks only serve to report missing permissions, so they are dropped once
     * permissions are granted.
     */
    private fun onPermissionsGranted() {
        if (hasPermission()) {
            permissionCallbacks.clear()
            startLocation()
        } else
            onNoPermissions()
    }

    /**
     * Applies locationInterval as the fix interval with a floor of one second. For example, 0.4 s
     * gives 400 ms, which is raised to 1000, and 2.0 gives 2000. Unregistering and stopping first
     * keeps a single listener and makes the new option take effect.
     */
    private fun startLocation() {
        if (!hasPermission())
            return
        val option = AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isOnceLocationLatest = false
            interval = (locationInterval * 1000).roundToLong().coerceAtLeast(1000)
            isNeedAddress = true
            isSensorEnable = true
            isLocationCacheEnable = false
        }
        mLocationClient.setLocationOption(option)
        //取消原来的注册，再注册进去
        mLocationClient.unRegisterLocationListener(this)
        mLocationClient.stopLocation()
        mLocationClient.setLocationListener(this)
        mLocationClient.startLocation()
    }

    /**
     * Stores every delivery, including failed fixes and null. newGeoEventInfo checks the error
     * code and null later.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        log("onLocationChange:地址：${location?.address}，${location?.latitude},${location?.longitude}")
        lastLocation = location
    }

    /**
     * A null message falls back to the default text. The same notificationID replaces the
     * foreground notification instead of adding another.
     */
    private fun updateNotification(message: String?, title: String = "进港申报") {
        NotificationUtil.notify(mContext, notificationID, newNotification(message
                ?: "正在后台运行", title))
    }

    /**
     * The title defaults to the app name, and a tap sends the intent built by newPendingIntent.
     */
    private fun newNotification(message: String = "正在后台运行", title: String = getString(R.string.app_name)): Notification {
        return NotificationUtil.newNotification(mContext)
                .setContentIntent(newPendingIntent())
                .setContentTitle(title)//设置标题
                .setContentText(message)//消息内容
                .build()
    }

    /**
     * A tap delivers this intent to onStartCommand with fromNotification set, which opens an
     * activity.
     */
    private fun newPendingIntent(): PendingIntent? {
        return PendingIntent.getService(mContext, pendingIntentRequestCode,
                Intent(mContext, GeoFenceService::class.java).putExtra("fromNotification", true),
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * START_REDELIVER_INTENT makes the system restart the service after it is killed and redeliver
     * the last intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val fromNotificationClick = intent?.getBooleanExtra("fromNotification", false) ?: false
        log("onStartCommand:$fromNotificationClick")
        if (fromNotificationClick)//来自通知点击
            onNotificationClick()
        return START_REDELIVER_INTENT
    }

    /**
     * Below API 23, permissions are granted at install and this always returns true. From API 23,
     * all six permissions must be granted.
     */
    internal fun hasPermission(): Boolean = (Build.VERSION.SDK_INT >= 23
            && PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            && PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            && PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
            && PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
            && PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && PackageManager.PERMISSION_GRANTED == checkSelfPermission("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS")
    ) || Build.VERSION.SDK_INT < 23

    /**
     * 通知栏点击回调
     *
     * 如果当前应用在跑则直接启动当前，如果已经销毁则启动启动页
     *
     */
    private fun onNotificationClick() {
        // Tries the current top activity first, then the package's launch intent, and finally
        // FlashActivity. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service
        // context.
        var intent: Intent? = SystemUtil.getTopActivity(mContext)?.let { Intent().setComponent(it) }
        if (intent == null)
            intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            intent = Intent(mContext, FlashActivity::class.java)
        }
        log("通知点击,跳转:${intent.component?.className}")
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Starts the permission poll, then tells every registered callback each time permissions are
     * found missing.
     */
    private fun onNoPermissions() {
        log("权限不足")
        if (!isInPermissionsCycleCheck)
            permissionCycleCheck()
        if (!hasPermission()) {
            permissionCallbacks.forEach { it.onNoPermission() }
        }
    }

    /**
     * Polls every two seconds until permissions are granted, then starts location through
     * onPermissionsGranted. Each round posts a new Runnable, and only onDestroy's
     * removeCallbacksAndMessages ends the poll early.
     */
    private fun permissionCycleCheck() {
        val hasPermission = hasPermission()
        log("permissionCycleCheck")
        if (hasPermission) {
            isInPermissionsCycleCheck = false
            onPermissionsGranted()
        } else {
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    permissionCycleCheck()
                }

            }, 2000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The heartbeat, permission poll, resend retry and STOP-report loop all end here.
        mHandler.removeCallbacksAndMessages(null)
        // Unregisters the receiver registered in onCreate, then releases the location client and
        // removes all fences from the geofence client.
        unregisterReceiver(receiver)
        mLocationClient.onDestroy()
        mGeoFenceClient.removeGeoFence()
    }
}
