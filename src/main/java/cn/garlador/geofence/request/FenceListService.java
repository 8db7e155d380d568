/*
 * Fetches the fence list: a GET with the request's fields to NetworkManager.listFenceUrl(), then
 * the JSON text is parsed into a BaseResponse wrapping a FenceListResponse.
 */
package cn.garlador.geofence.request;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FenceListService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest) {
        String jsonStr = request(RequestType.GET, NetworkManager.listFenceUrl(), serviceRequest);
        // No body means the call failed; the null goes back to the caller, and
        // SimpleAsyncTask.callback treats a null result as a system error.
        if (jsonStr == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the full generic type, so info can be built as a
        // FenceListResponse; a plain class literal would lose the type argument.
        Type type = new TypeToken<BaseResponse<FenceListResponse>>() {
        }.getType();
        ServiceResponse res = g.fromJson(jsonStr, type);
        return res;
    }
}
