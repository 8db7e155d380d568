/*
 * Generic reply envelope: label says whether the call worked, and info carries the typed payload
 * that SimpleAsyncTask hands to onSuccess.
 */
package cn.garlador.geofence.request;

import cn.android_mobile.core.net.http.ServiceResponse;

public class BaseResponse<T> extends ServiceResponse {
    public String label; //状态，success为成功
    public String brief; //服务信息描述
    public String name; //服务名
    public T info; //返回的信息

    public boolean isSuccess() {
        // Exact, case-sensitive match, so a null or differently cased label counts as failure.
        return "success".equals(label);
    }
}
