/*
 * POSTs to UrlMgr.Logout and parses the JSON reply into a LogoutResponse; a null reply is returned
 * as null.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.LogoutResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 退出登录
 */
public class LogoutService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.Logout, request);
        // The early return keeps toString and fromJson from running on a null reply, which would
        // otherwise throw.
        if (jsonResult == null) return null;
        Type type = new TypeToken<LogoutResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
