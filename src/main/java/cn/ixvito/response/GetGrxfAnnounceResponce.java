/*
 * Holds four reply strings (result, messageCode, message and announceURL), each starting empty.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * <p>
 * 类描述：GetGrxfAnnounceResponce.java
 * </p>
 */
public class GetGrxfAnnounceResponce extends ServiceResponse {

    public String result = "";
    public String messageCode = "";
    public String message = "";
    public String announceURL = "";

}
