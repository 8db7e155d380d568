/*
 * POSTs to UrlMgr.saveDeclGrxfForCancel and parses the reply into SaveDeclGrxfForUpdateResponse,
 * the class named for the update call; a null reply returns null.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.SaveDeclGrxfForUpdateResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 取消入关信息
 */
public class SaveDeclGrxfForCancelService extends Service {
    /**
     * The separator print is outside the null guard and runs before the early return, so it
     * appears on every call.
     */
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.saveDeclGrxfForCancel, request);
        if (jsonResult != null) {
            Lg.printJson(jsonResult.toString());
        }
        Lg.print("========================");
        if (jsonResult == null) return null;
        Type type = new TypeToken<SaveDeclGrxfForUpdateResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
