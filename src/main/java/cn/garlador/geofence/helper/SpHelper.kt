/*
 * Stores the session id, tractor number and serialized CMS list in tray AppPreferences. init saves
 * the context, which both the lazy preferences instance and the session-change broadcast rely on.
 * Empty or null values remove their key rather than storing blanks, and clean clears all three.
 */
package cn.garlador.geofence.helper

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import cn.ixvito.response.GetCmsListResponce
import cn.garlador.geofence.GeoFenceService
import cn.garlador.model.LoginModel

import com.google.gson.Gson

import java.util.ArrayList

import net.grandcentrix.tray.AppPreferences

object SpHelper {

    private const val KEY_TOKEN = "asdfffaasds"
    private const val KEY_TRACTOR_NO = "asdfffaasdss"
    private const val KEY_CMS_LIST = "asdfffaasdssdsss"

    private var appContext: Context? = null

    /**
     * Created on first access with whatever appContext holds at that moment, so init must be
     * called before any property or method here is used.
     */
    private val appPreferences: AppPreferences by lazy { AppPreferences(appContext) }

    @JvmStatic
    fun init(context: Context) {
        appContext = context
    }

    @JvmStatic
    fun clean() {
        sessionId = null
        tractorNo = null
        setCMSList(null)
    }

    @JvmStatic
    var sessionId: String?
        get() = appPreferences.getString(KEY_TOKEN, "")
        set(token) {
            Log.i("GeoFenceService", "SpHelper setSessionId: " + if (TextUtils.isEmpty(token)) "empty" else "set")
            // Every set, including clearing, sends GeoFenceService.BROADCAST_ON_SESSION_CHANGE;
            // nothing is sent if init was never called.
            appContext?.sendBroadcast(Intent(GeoFenceService.BROADCAST_ON_SESSION_CHANGE))
            if (TextUtils.isEmpty(token)) {
                appPreferences.remove(KEY_TOKEN)
            } else {
                appPreferences.put(KEY_TOKEN, token)
            }
        }

    @JvmStatic
    fun getCMSListJson(): String? {
        return appPreferences.getString(KEY_CMS_LIST, null)
    }

    @JvmStatic
    fun setCMSList(value: ArrayList<GetCmsListResponce.CmsList>?) {
        if (value == null) {
            appPreferences.remove(KEY_CMS_LIST)
        } else {
            appPreferences.put(KEY_CMS_LIST, Gson().toJson(value))
        }
    }

    /**
     * 车牌号
     */
    @JvmStatic
    var tractorNo: String?
        get() {
            // Lookup falls back in order: the tray preference, then car_string in the NOTICE
            // shared preferences, then LoginModel's car_num. An exception in the last step is
            // logged, and the earlier result, possibly empty or null, is returned.
            var string = appPreferences.getString(KEY_TRACTOR_NO, "")
            if (TextUtils.isEmpty(string)) {
                string = appContext?.getSharedPreferences("NOTICE", Context.MODE_PRIVATE)
                        ?.getString("car_string", "")
            }
            try {
                if (TextUtils.isEmpty(string)) {
                    string = LoginModel.getInstance().car_num
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("SpHelper", "getTractorNo: ", e)
            }

            return string
        }
        set(value) {
            if (TextUtils.isEmpty(value)) {
                appPreferences.remove(KEY_TRACTOR_NO)
            } else {
                appPreferences.put(KEY_TRACTOR_NO, value)
            }
        }

}
