/*
 * Stores app settings in one private SharedPreferences file. Strings and booleans are saved
 * directly, while the permission guide and service config beans are saved as Gson JSON. init must
 * be called with the Application before any read or write, since the preferences and the editor
 * are created lazily from it. Each setter removes its key on null and otherwise writes through the
 * one shared editor with apply, which saves in the background. Getters read straight from the
 * preferences and fill in defaults when a key is absent.
 */
package cn.garlador.knew.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import cn.garlador.knew.network.BrandPermissionGuideBean
import cn.garlador.knew.network.SVCConfigResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic

object KSpHelper {

    private const val KEY_BRAND_PERMISSION_GUIDE = "asdsdasad"
    private const val KEY_CAN_SKIP_FLASH = "asds"
    private const val KEY_FLASH_VERSION = "asdsd"

    private val gson = Gson()

    /**
     * Set only by init; touching sp before that throws UninitializedPropertyAccessException.
     */
    private lateinit var app: Application

    internal val sp: SharedPreferences by lazy {
        app.getSharedPreferences("knewsp", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    /**
     * Created once from sp and reused by every setter.
     */
    private val editor :SharedPreferences.Editor by lazy {
        sp.edit()
    }

    @JvmStatic
    fun setBrandPermissionGuide(value: BrandPermissionGuideBean?) {
        if (value == null) {
            editor
                .remove(KEY_BRAND_PERMISSION_GUIDE)
                .apply()
        } else {
            editor
                .putString(KEY_BRAND_PERMISSION_GUIDE, gson.toJson(value))
                .apply()
        }
    }

    @JvmStatic
    fun getBrandPermissionGuide() :BrandPermissionGuideBean?{
        // A missing key returns null early, and a stored empty string is also treated as no value.
        val json = sp.getString(KEY_BRAND_PERMISSION_GUIDE,null)?:return null
        if (json.isEmpty()){
            return null
        }
        return gson.fromJson(
            json,object :TypeToken<BrandPermissionGuideBean>(){}.type)
    }


    @JvmStatic
    fun setCanSkipFlash(value: Boolean) {
        editor.putBoolean(KEY_CAN_SKIP_FLASH, value).apply()
    }

    @JvmStatic
    fun getCanSkipFlash() :Boolean{
        // Returns false until a value has been stored.
        return sp.getBoolean(KEY_CAN_SKIP_FLASH,false)
    }

    @JvmStatic
    fun setFlashVersion(value: String?) {
        if (value == null) {
            editor.remove(KEY_FLASH_VERSION).apply()
        } else {
            editor.putString(KEY_FLASH_VERSION, value).apply()
        }
    }

    @JvmStatic
    fun getFlashVersion() :String?{
        return sp.getString(KEY_FLASH_VERSION,null)
    }

    private const val KEY_LOGIN_PROTOCOL_TITLE = "asdsda"

    @JvmStatic
    fun setLoginProtocolTitle(value: String?) {
        if (value == null) {
            editor.remove(KEY_LOGIN_PROTOCOL_TITLE).apply()
        } else {
            editor.putString(KEY_LOGIN_PROTOCOL_TITLE, value).apply()
        }
    }

    @JvmStatic
    fun getLoginProtocolTitle() :String{
        // When the key is absent a fixed default title is returned; the elvis only narrows the
        // platform type to a non-null String.
        return sp.getString(KEY_LOGIN_PROTOCOL_TITLE,"温馨提示")?:""
    }

    private const val KEY_LOGIN_PROTOCOL_CONTENT = "asdsdas"

    @JvmStatic
    fun setLoginProtocolContent(value: String?) {
        if (value == null) {
            editor.remove(KEY_LOGIN_PROTOCOL_CONTENT).apply()
        } else {
            editor.putString(KEY_LOGIN_PROTOCOL_CONTENT, value).apply()
        }
    }

    @JvmStatic
    fun getLoginProtocolContent() :String?{
        return sp.getString(KEY_LOGIN_PROTOCOL_CONTENT,null)
    }

    private const val KEY_SVC_CONFIG = "asd"

    @JvmStatic
    fun setSVCConfig(svc: SVCConfigResponse?) {
        if (svc == null) {
            editor
                .remove(KEY_SVC_CONFIG)
                .apply()
        } else {
            editor
                .putString(KEY_SVC_CONFIG, gson.toJson(svc))
                .apply()
        }
    }

    @JvmStatic
    fun getSVCConfig() :SVCConfigResponse{

        // When nothing has been stored, a built-in JSON default is parsed instead, so with no
        // stored value the result is an object whose service switches all read "Y".
        val json = sp.getString(KEY_SVC_CONFIG,"{\"message\"       : \"操作成功\",\"messageCode\"   : \"MESSAGE_CODE\",\"result\"        : \"S\",\"svcGrxfSwitch\" : \"Y\",\"svcGrxmSwitch\" : \"Y\",\"svcPiemSwitch\" : \"Y\",\"svcPiifSwitch\" : \"Y\",\"piifNoticeURL\" : \"http://www.szports.org.cn/cn/inform/item/567-2020-04-17-02-59-52.html\",\"svcUrlHtml\"    : \"https://pas.terminal.example/pas//svc.html\"}")
        return gson.fromJson(
            json,object :TypeToken<SVCConfigResponse>(){}.type)
    }
}
