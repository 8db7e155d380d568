/*
 * POSTs the request to UrlMgr.GetPreTimeVoList and turns the JSON reply into a
 * GetPreTimeVoListResponse, handing back null when there is no reply.
 */
package cn.ixvito.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;
import cn.ixvito.UrlMgr;
import cn.ixvito.response.GetPreTimeVoListResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查询报关单信息 和返回码信息
 */
public class GetPreTimeVoListService extends Service {

    /**
     * The printJson call is guarded, but the separator print is not, so it runs before the null
     * check whether or not a reply came back.
     */
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String jsonResult = request(RequestType.POST, UrlMgr.GetPreTimeVoList, request);
        if (jsonResult != null) {
            Lg.printJson(jsonResult.toString());
        }
        Lg.print("========================");
        if (jsonResult == null) {
            return null;
        }
        Type type = new TypeToken<GetPreTimeVoListResponse>() {
        }.getType();
        ServiceResponse sr = g.fromJson(jsonResult.toString(), type);
        return sr;
    }
}
