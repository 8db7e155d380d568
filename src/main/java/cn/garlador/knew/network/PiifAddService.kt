/*
 * Service pairing the piifAdd URL, PiifAddRequest and the PiifAddResponse Gson type.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class PiifAddService : KBaseService<PiifAddRequest>(
    UrlMgr.piifAdd, object : TypeToken<PiifAddResponse>() {}.type
)
