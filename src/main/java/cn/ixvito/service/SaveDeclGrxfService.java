/*
 * Defines the call with no code of its own: the constructor hands UrlMgr.SaveDeclGrxf, the
 * SaveDeclGrxfResponse type and POST to KBaseService, typed on SaveDeclGrxfRequest.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.SaveDeclGrxfRequest;
import cn.ixvito.response.SaveDeclGrxfResponse;
import cn.garlador.knew.network.KBaseService;

import com.google.gson.reflect.TypeToken;

/**
 * 保存入关信息
 */
public class SaveDeclGrxfService extends KBaseService<SaveDeclGrxfRequest> {
    public SaveDeclGrxfService() {
        super(UrlMgr.SaveDeclGrxf,
                new TypeToken<SaveDeclGrxfResponse>() {
                }.getType(), RequestType.POST);
    }
}
