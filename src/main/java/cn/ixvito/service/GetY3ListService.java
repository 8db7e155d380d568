/*
 * Sends a POST to UrlMgr.getY3List and parses the JSON into a GetY3ListResponse, returning null
 * when the request gives back null.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetY3ListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取回执列表
 */
public class GetY3ListService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.getY3List, request);
        if (jsonResult != null) {
            Lg.printJson(jsonResult.toString());
            Lg.print("========================");
        }
        // Both print calls above ran only for a non-null reply; here the null case leaves before
        // toString or fromJson can see it.
        if (jsonResult == null) return null;
        Type type = new TypeToken<GetY3ListResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
