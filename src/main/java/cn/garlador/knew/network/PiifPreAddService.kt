/*
 * Sends PiifPreAddRequest to the pre-add URL and decodes replies as PiifPreAddResponse.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class PiifPreAddService : KBaseService<PiifPreAddRequest>(UrlMgr.piifPreAdd,
    object : TypeToken<PiifPreAddResponse>() {}.type)
