package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * <p>
 * 类描述：DriverInPlaceResponce.java
 * </p>
 */
public class DriverInPlaceResponce extends ServiceResponse {

    /**
     * result
     */
    public String result = "";

    /**
     * messageCode
     */
    public String messageCode = "";

    /**
     * message
     */
    public String message = "";

}
