/*
 * Binds DynamicFlashRequest to UrlMgr.dynamicGuide, passing DynamicFlashResponse's Type, captured
 * by an anonymous TypeToken subclass, to KBaseService.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class DynamicFlashService : KBaseService<DynamicFlashRequest>(
    url = UrlMgr.dynamicGuide,
    type = (object : TypeToken<DynamicFlashResponse>() {}).type
)
