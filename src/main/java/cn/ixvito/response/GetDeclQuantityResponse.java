/*
 * Holds a count reply: status strings plus quantity, showPermissions and hasRtgc, all strings
 * starting empty; quantity is text, so callers must parse it into a number.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * <p>控制未进闸的申报数量</p>
 * <p>类描述：GetDeclQuantityResponse.java</p>
 */
public class GetDeclQuantityResponse extends ServiceResponse {

    
    /**
     * This is the serialization identifier, used when this type is serializable.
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
     * message
     */
    public String message = "";
    
    /**
     * quantity
     */
    public String quantity = "";

    /**
     * showPermissions
     */
    public String showPermissions = "";

    /**
     * hasRtgc
     */
    public String hasRtgc = "";

    
}
