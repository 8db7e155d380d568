package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

/**
 * 车架变更删除
 */
class DeleteCarFrameService : KBaseService<DeleteCarFrameRequest>(
        url = UrlMgr.deleteCarFrame,
        type = object : TypeToken<KBaseServiceResponse>() {}.type) {
}
