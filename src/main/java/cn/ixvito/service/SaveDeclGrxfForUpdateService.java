/*
 * Defines the call with no code of its own: the constructor passes the
 * UrlMgr.SaveDeclGrxfForUpdate value, the response type and POST to KBaseService, typed on
 * SaveDeclGrxfForUpdateRequest.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.SaveDeclGrxfForUpdateRequest;
import cn.ixvito.response.SaveDeclGrxfForUpdateResponse;
import cn.garlador.knew.network.KBaseService;

import com.google.gson.reflect.TypeToken;

/**
 * 更新入关信息
 */
public class SaveDeclGrxfForUpdateService extends KBaseService<SaveDeclGrxfForUpdateRequest> {

    /**
     * The anonymous TypeToken subclass is what carries SaveDeclGrxfForUpdateResponse into the base
     * class.
     */
    public SaveDeclGrxfForUpdateService() {
        super(UrlMgr.SaveDeclGrxfForUpdate,
                new TypeToken<SaveDeclGrxfForUpdateResponse>() {
                }.getType(), RequestType.POST);
    }
}
