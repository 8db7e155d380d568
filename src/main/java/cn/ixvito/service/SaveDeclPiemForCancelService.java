/*
 * POSTs to UrlMgr.saveDeclPiemForCancel and parses the reply into SaveDeclPiemForUpdateResponse; a
 * null reply returns null.
 */
package cn.ixvito.service;

import android.text.TextUtils;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.SaveDeclPiemForUpdateResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 取消出境信息
 */
public class SaveDeclPiemForCancelService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.saveDeclPiemForCancel, request);
        // TextUtils.isEmpty skips printJson for both null and "", but the check below stops only
        // null, so an empty reply still goes on to fromJson.
        if (!TextUtils.isEmpty(jsonResult)) {
            Lg.printJson(jsonResult.toString());
        }
        Lg.print("========================");
        if (jsonResult == null) return null;
        // The class built here is the update response type, shared with
        // SaveDeclPiemForUpdateService.
        Type type = new TypeToken<SaveDeclPiemForUpdateResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
