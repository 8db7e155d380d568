/*
 * Pairs the list request with its URL; the anonymous TypeToken keeps the response type for Gson.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class PaymentNoticeListService : KBaseService<PaymentNoticeListRequest>(UrlMgr.paymentNoticeList, object : TypeToken<PaymentNoticeListResponse>() {}.type)
