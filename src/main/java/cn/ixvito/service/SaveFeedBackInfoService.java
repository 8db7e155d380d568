/*
 * POSTs to UrlMgr.SaveFeedBackInfo and parses the JSON into a SaveFeedBackInfoResponse; a null
 * reply is handed back as null.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.SaveFeedBackInfoResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 保存反馈界面信息
 */
public class SaveFeedBackInfoService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.SaveFeedBackInfo, request);
        if (jsonResult == null) return null;
        // Nothing is printed on either path here; the TypeToken fixes the class that fromJson
        // builds.
        Type type = new TypeToken<SaveFeedBackInfoResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
