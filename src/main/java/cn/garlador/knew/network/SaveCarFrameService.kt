/*
 * Binds SaveCarFrameRequest to UrlMgr.saveCarFrame, with the plain KBaseServiceResponse as the
 * reply type.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class SaveCarFrameService: KBaseService<SaveCarFrameRequest>(UrlMgr.saveCarFrame,object : TypeToken<KBaseServiceResponse>(){}.type)
