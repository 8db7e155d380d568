/*
 * Pairs EIRCheckRequest with UrlMgr.eirCheck and the EIRCheckResponse Type captured through
 * TypeToken.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class EIRCheckService : KBaseService<EIRCheckRequest>(
    url = UrlMgr.eirCheck,
    type = (object : TypeToken<EIRCheckResponse>() {}).type
)
