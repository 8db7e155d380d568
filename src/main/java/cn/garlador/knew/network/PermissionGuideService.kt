package cn.garlador.knew.network

import cn.ixvito.UrlMgr

import com.google.gson.reflect.TypeToken

/**
 * 权限引导
 */
class PermissionGuideService :
    KBaseService<KBaseServiceRequest>(UrlMgr.permissionGuide, object : TypeToken<PermissionGuideResponse>() {}.type)
