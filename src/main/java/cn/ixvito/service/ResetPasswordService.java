/*
 * POSTs to UrlMgr.ResetPass and parses the JSON into a ResetPasswordResponse; null from the
 * request is returned as null.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.ResetPasswordResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 重置密码
 */
public class ResetPasswordService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.ResetPass, request);
        if (jsonResult == null) return null;
        // No printing happens here; the TypeToken names the class fromJson should build from the
        // reply text.
        Type type = new TypeToken<ResetPasswordResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
