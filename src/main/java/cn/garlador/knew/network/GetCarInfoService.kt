/*
 * Sends CarInfoRequest to UrlMgr.getCarInfo, with the GetCarInfoResponse Type captured via
 * TypeToken.
 */
package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

class GetCarInfoService : KBaseService<CarInfoRequest>(
    url = UrlMgr.getCarInfo,
    type = (object : TypeToken<GetCarInfoResponse>() {}).type
)
