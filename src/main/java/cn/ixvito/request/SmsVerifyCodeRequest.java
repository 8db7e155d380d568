/*
 * Holds five string parameters for a ServiceRequest, each starting empty; the one-argument
 * constructor fills only mobilePhone and leaves the other four empty.
 */
package cn.ixvito.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * <p>
 * 类描述：SmsVerifyCodeRequest.java
 * </p>
 */
public class SmsVerifyCodeRequest extends ServiceRequest {

    /**
     * phoneType
     */
    public String phoneType = "";

    /**
     * mobilePhone
     */
    public String mobilePhone = "";
    
    /**
     * driverPhone
     */
    public String driverPhone = "";

    /**
     * sessionUniqueCode
     */
    public String sessionUniqueCode = "";

    /**
     * udid
     */
    public String udid = "";

    public SmsVerifyCodeRequest(){
    }

    /**
     * A null argument stores null here, replacing the empty default.
     */
    public SmsVerifyCodeRequest(String mobilePhone) {
        super();
        this.mobilePhone = mobilePhone;
    }

    
}
