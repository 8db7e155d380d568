/*
 * Posts a TrackReportRequest to NetworkManager.traceReportUrl() and parses the reply into
 * HeartbeatResponse, so success is read from its result field ("S"); a missing body returns null.
 */
package cn.garlador.geofence.request;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TrackReportService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest) {
        String jsonStr = request(RequestType.POST, NetworkManager.traceReportUrl(), serviceRequest);
        if (jsonStr == null) {
            return null;
        }
        // Same response type as the heartbeat, not a BaseResponse, so SimpleAsyncTask.callback
        // would end it with onEnd(false) without calling onSuccess or onFail.
        Type type = new TypeToken<HeartbeatResponse>() {
        }.getType();
        ServiceResponse res = g.fromJson(jsonStr, type);
        return res;
    }
}
