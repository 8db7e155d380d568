/*
 * Defines the call with no code of its own: the constructor gives KBaseService the
 * UrlMgr.SaveDeclPiem value, the SaveDeclPiemResponse type and POST, typed on SaveDeclPiemRequest.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.ixvito.UrlMgr;
import cn.ixvito.request.SaveDeclPiemRequest;
import cn.ixvito.response.SaveDeclPiemResponse;
import cn.garlador.knew.network.KBaseService;

import com.google.gson.reflect.TypeToken;

/**
 * 保存出境信息
 */
public class SaveDeclPiemService extends KBaseService<SaveDeclPiemRequest> {

    public SaveDeclPiemService() {
        super(UrlMgr.SaveDeclPiem,
                new TypeToken<SaveDeclPiemResponse>() {
                }.getType(), RequestType.POST);
    }
}
