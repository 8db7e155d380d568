package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * <p>
 * 类描述：getCmsListRequest.java
 * </p>
 */
public class getCmsListRequest extends ServiceRequest {

    /**
     * sessionUniqueCode
     */
    public String sessionUniqueCode = "";
    
    
    /**
     * messageType
     */
    public String messageType = "";
    
    /**
     * messageCode
     */
    public String messageCode = "";
    
    /**
     * messageId
     */
    public String messageId = "";
    
}
