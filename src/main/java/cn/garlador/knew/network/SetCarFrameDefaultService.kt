/*
 * Binds SetCarFrameDefaultRequest to UrlMgr.setCarFrameDefault, with the plain
 * KBaseServiceResponse as the reply type.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class SetCarFrameDefaultService: KBaseService<SetCarFrameDefaultRequest>(UrlMgr.setCarFrameDefault,object : TypeToken<KBaseServiceResponse>(){}.type)
