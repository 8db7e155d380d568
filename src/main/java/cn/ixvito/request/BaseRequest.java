/*
 * Base request that adds a session code field, empty by default, to ServiceRequest.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class BaseRequest extends ServiceRequest {
    /**
     * 当前会话ID
     */
    public String sessionUniqueCode = "";
}
