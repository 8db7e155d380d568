package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

/**
 * 司机预约项-预约时间更新
 */
class AppointmentTimeUpdateService : KBaseService<AppointmentTimeUpdateRequest>(UrlMgr.appointmentTimeUpdate,
        object : TypeToken<KBaseServiceResponse>() {
        }.getType())
