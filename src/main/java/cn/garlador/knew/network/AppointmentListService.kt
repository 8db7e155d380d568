package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

/**
 * 司机预约项
 */
class AppointmentListService : KBaseService<AppointmentListRequest>(UrlMgr.appointmentList,
        object : TypeToken<AppointmentListResponse>() {
        }.getType())
