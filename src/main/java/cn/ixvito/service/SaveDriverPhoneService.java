/*
 * POSTs to UrlMgr.SaveDriverPhone and parses the reply into SmsVerifyCodeResponse, the same class
 * SmsVerifyCodeService returns; null from the request comes back as null.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.SmsVerifyCodeResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 绑定车牌号和司机电话号码
 */
public class SaveDriverPhoneService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.SaveDriverPhone, request);
        // Without this return, jsonResult.toString() would throw a NullPointerException on a null
        // reply.
        if (jsonResult == null) return null;
        Type type = new TypeToken<SmsVerifyCodeResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
