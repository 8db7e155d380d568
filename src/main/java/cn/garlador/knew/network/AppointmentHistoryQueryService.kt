package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

/**
 * 司机预约项-预约执行历史记录
 */
class AppointmentHistoryQueryService : KBaseService<AppointmentHistoryQueryRequest>(UrlMgr.appointmentHistoryQuery,
        object : TypeToken<AppointmentHistoryQueryResponse>() {
        }.getType())
