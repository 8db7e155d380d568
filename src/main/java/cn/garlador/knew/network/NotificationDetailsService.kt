package cn.garlador.knew.network

import cn.ixvito.UrlMgr
import com.google.gson.reflect.TypeToken

/**
 * - Request:{@link NotificationDetailsRequest}
 * - Response:{@link NotificationDetailsResponse}
 * - Description:获取通知详情
 */
class NotificationDetailsService :
    KBaseService<NotificationDetailsRequest>(
        UrlMgr.notificationDetails,
        object :
            TypeToken<NotificationDetailsResponse>() {}.type
    )
