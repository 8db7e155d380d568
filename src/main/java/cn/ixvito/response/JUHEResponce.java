package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * <p>
 * 类描述：JUHEResponce.java
 * </p>
 */
public class JUHEResponce extends ServiceResponse {
    
    /**
     * error_code
     */
    public String error_code = "";

    /**
     * reason
     */
    public String reason = "";

    /**
     * result
     */
    public String result = "";


}
