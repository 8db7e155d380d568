/*
 * Sends PiifUpdateRequest to the update URL; replies decode as plain KBaseServiceResponse.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class PiifUpdateService : KBaseService<PiifUpdateRequest>(UrlMgr.piifUpdate,
    object : TypeToken<KBaseServiceResponse>() {}.type)
