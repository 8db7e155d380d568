/*
 * Holds a login reply as flat strings, each starting empty. It covers status, identity and contact
 * details, a sessionUniqueCode, update and refresh settings, and suspend state.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * <p>
 * 类描述：LoginResponse.java
 * </p>
 */
public class LoginResponse extends ServiceResponse {
    
    public String tractorNo = "";
    public String telephone = "";
    public String status = "";
    public String result = "";
    public String pccNo = "";
    public String name = "";
    public String mobilePhone = "";
    public String messageCode = "";
    public String message = "";
    public String isValid = "";
    public String companyName = "";

    /**
     * The request types SmsVerifyCodeRequest and getCmsListRequest declare a field of the same
     * name.
     */
    public String sessionUniqueCode = "";

    public String mobileAnnounce = "";

    public String appointVersion = "";

    public String userRole = "";

    public String forceUpdateFlag = "";

    /**
     * Refresh intervals such as this one and grxfRefershTimeNum are text, so callers must parse
     * them.
     */
    public String refershTimeNum = "";
    
    public String showDriverPhone = "";
    
    public String driverPhone = "";

    public String suspendShowAlertTimeNum = "";
    public String suspendState = "";
    public String suspendRemark = "";
    public String grxfRefershTimeNum = "";

}
