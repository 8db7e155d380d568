/*
 * Binds SpecialCntrCheckRequest to UrlMgr.checkSpecialCntr, giving SpecialCntrCheckResponse as the
 * reply type through a Gson TypeToken.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class SpecialCntrCheckService:KBaseService<SpecialCntrCheckRequest>(UrlMgr.checkSpecialCntr,
        object : TypeToken<SpecialCntrCheckResponse>(){}.type)
