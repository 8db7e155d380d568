/*
 * Holds a reply with status strings plus content, phoneNo and a reason group: reasonType,
 * reasonCode, an English and a Chinese reason text, and remarks, all strings starting empty.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * <p>
 * 类描述：GetMptInfoResponce.java
 * </p>
 */
public class GetMptInfoResponce extends ServiceResponse {

    /**
     * This is the serialization identifier, used only when this type is serializable through its
     * superclass.
     */
    private static final long serialVersionUID = 1L;

    /**
     * result
     */
    public String result = "";

    /**
     * messageCode
     */
    public String messageCode = "";

    /**
     * content
     */
    public String content = "";

    /**
     * message
     */
    public String message = "";

    /**
     * phoneNo
     */
    public String phoneNo = "";

    /**
     * reasonType
     */
    public String reasonType = "";

    /**
     * reasonCode
     */
    public String reasonCode = "";

    /**
     * englishReason
     */
    public String englishReason = "";

    /**
     * chineseReason
     */
    public String chineseReason = "";

    /**
     * remarks
     */
    public String remarks = "";

}
