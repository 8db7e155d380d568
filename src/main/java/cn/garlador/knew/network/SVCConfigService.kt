/*
 * Binds SVCConfigRequest to UrlMgr.svcConfig, with SVCConfigResponse as the reply type.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class SVCConfigService: KBaseService<SVCConfigRequest>(UrlMgr.svcConfig,object : TypeToken<SVCConfigResponse>(){}.type)
