/*
 * Defines the call with no code of its own: the constructor gives KBaseService the
 * UrlMgr.SaveDeclPiemForUpdate value, the SaveDeclPiemForUpdateResponse type and POST, with
 * SaveDeclPiemForUpdateRequest as its request type.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.SaveDeclPiemForUpdateRequest;
import cn.ixvito.response.SaveDeclPiemForUpdateResponse;
import cn.garlador.knew.network.KBaseService;

import com.google.gson.reflect.TypeToken;

/**
 * 更新出境信息
 */
public class SaveDeclPiemForUpdateService extends KBaseService<SaveDeclPiemForUpdateRequest> {
    public SaveDeclPiemForUpdateService() {
        super(UrlMgr.SaveDeclPiemForUpdate,
                new TypeToken<SaveDeclPiemForUpdateResponse>() {
                }.getType(), RequestType.POST);
    }
}
