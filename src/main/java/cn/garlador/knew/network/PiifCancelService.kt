/*
 * Pairs the piifCancel URL and PiifCancelRequest with the plain base response type.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class PiifCancelService : KBaseService<PiifCancelRequest>(
    UrlMgr.piifCancel, object : TypeToken<KBaseServiceResponse>() {}.type
)
