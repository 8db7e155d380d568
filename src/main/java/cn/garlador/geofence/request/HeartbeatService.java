/*
 * Posts a HeartbeatRequest to UrlMgr.geoHeartbeat and parses the reply straight into
 * HeartbeatResponse, with no BaseResponse envelope; a missing body returns null.
 */
package cn.garlador.geofence.request;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.ixvito.UrlMgr;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class HeartbeatService extends Service{

    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest) {
        String jsonStr = request(RequestType.POST, UrlMgr.geoHeartbeat, serviceRequest);
        if (jsonStr == null) {
            return null;
        }
        Type type = new TypeToken<HeartbeatResponse>() {
        }.getType();
        // The result is not a BaseResponse, so SimpleAsyncTask.callback would pass it to neither
        // onSuccess nor onFail and would end with onEnd(false).
        ServiceResponse res = g.fromJson(jsonStr, type);
        return res;
    }
}
