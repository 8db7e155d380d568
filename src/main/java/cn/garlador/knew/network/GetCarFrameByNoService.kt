/*
 * Sends GetCarFrameByNoRequest to UrlMgr.getCarFrameByNo; the expected reply Type is CarFrameBean
 * itself, not a separate response class.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class GetCarFrameByNoService : KBaseService<GetCarFrameByNoRequest>(
    url = UrlMgr.getCarFrameByNo,
    type = (object : TypeToken<CarFrameBean>() {}).type
)
