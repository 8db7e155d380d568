/*
 * Binds GrxfCntrIdCheckRequest to the checkGrxfCntrId URL, parsing replies into
 * GrxfCntrIdCheckResponse.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class GrxfCntrIdCheckService: KBaseService<GrxfCntrIdCheckRequest>(UrlMgr.checkGrxfCntrId, object : TypeToken<GrxfCntrIdCheckResponse>() {}.type)
