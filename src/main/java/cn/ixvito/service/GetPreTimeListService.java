/*
 * POSTs the request to UrlMgr.getPreTimeList and parses the JSON into a GetPreTimeListResponse;
 * returns null if the request yields null.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetPreTimeListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取预录入列表
 */
public class GetPreTimeListService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.getPreTimeList, request);
        if (jsonResult != null) {
            Lg.printJson(jsonResult.toString());
        }
        Lg.print("========================");
        // Returning before parsing keeps toString and fromJson off a null reply; an empty string
        // is not null and still goes on to parsing.
        if (jsonResult == null) return null;
        Type type = new TypeToken<GetPreTimeListResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
