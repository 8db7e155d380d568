/*
 * Selects one message by its mcms id for the current session.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * 消息详情.
 */
public class GetCmsDetailRequest extends ServiceRequest {
    public String mcmsId = "";
    public String sessionUniqueCode = "";
}
