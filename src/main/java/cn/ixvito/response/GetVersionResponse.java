package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 版本更新服务响应类
 */
public class GetVersionResponse extends ServiceResponse {

    /**
     * result
     */
    public String result = "";
    
    /**
     * messageCode
     */
    public String messageCode = "";

    /**
     * updateUrl
     */
    public String updateUrl = "";

    /**
     * message
     */
    public String message = "";

    /**
     * newVersion
     */
    public String newVersion = "";

}
