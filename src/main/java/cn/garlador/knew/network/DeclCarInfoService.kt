package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

// 报单信息获取车辆信息接口
class DeclCarInfoService : KBaseService<DeclCarInfoRequest>(
        url = UrlMgr.declCarInfo,
        type = object : TypeToken<DeclCarInfoResponse>() {}.type) {
}
