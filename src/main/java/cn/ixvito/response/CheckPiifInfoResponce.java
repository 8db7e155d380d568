/*
 * Holds a check reply: status strings, msgTag, axle and weight details for the head and the
 * carframe, and two container id and EIR pairs, all strings starting empty.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * <p>
 * 类描述：CheckPiifInfoResponce.java
 * </p>
 */
public class CheckPiifInfoResponce extends ServiceResponse {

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
     * msgTag
     */
    public String msgTag = "";

    /**
     * GetPiifInfoResponce declares fields with these names too, but this class has no axle lists
     * and names the drive-axle flag isDriveAxle.
     */
    public String headAxle = "";
    public String headWeight = "";
    public String ngenHeadWeight = "";
    public String updateHeadAxle = "";
    public String carframeAxle = "";
    public String carframeWeight = "";
    public String ngenCarframeWeight = "";
    public String updateCarframeAxle = "";
    public String isDriveAxle = "";

    /**
     * cntrId1
     */
    public String cntrId1 = "";
    
    /**
     * EIR1
     */
    public String EIR1 = "";

    /**
     * cntrId2
     */
    public String cntrId2 = "";
    
    /**
     * EIR2
     */
    public String EIR2 = "";

}
