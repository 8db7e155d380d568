/*
 * Binds the detail request type to its URL and its Gson response type.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class PaymentNoticeDetailService : KBaseService<PaymentNoticeDetailRequest>(UrlMgr.paymentNoticeDetail, object : TypeToken<PaymentNoticeDetailResponse>() {}.type)
