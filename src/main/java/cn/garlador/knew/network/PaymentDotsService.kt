package cn.garlador.knew.network

import cn.ixvito.UrlMgr
import com.google.gson.reflect.TypeToken

/**
 * - Request:{@link KBaseServiceRequest}
 * - Response:{@link PaymentDotsResponse}
 * - Description:获取支付提醒 未读通知数
 */
class PaymentDotsService :
    KBaseService<KBaseServiceRequest>(
        UrlMgr.paymentDots,
        object :
            TypeToken<PaymentDotsResponse>() {}.type
    )
