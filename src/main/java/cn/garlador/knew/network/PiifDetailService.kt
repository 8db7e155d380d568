/*
 * Ties PiifDetailRequest to UrlMgr.piifDetail, with PiifDetailResponse given as the reply type
 * through a TypeToken.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class PiifDetailService() : KBaseService<PiifDetailRequest>(
    UrlMgr.piifDetail, object : TypeToken<PiifDetailResponse>() {}.type
) {
}
