package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * <p>
 * 类描述：GetPiifInfoResponce.java
 * </p>
 */
public class GetPiifInfoResponce extends ServiceResponse {

    /**
     * id
     */
    public String id = "";
    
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
     * acceptanceNumber
     */
    public String acceptanceNumber = "";

    /**
     * declTime
     */
    public String declTime = "";

    /**
     * preArrivalDateTime
     */
    public String preArrivalDateTime = "";

    /**
     * tractorNo
     */
    public String tractorNo = "";

    /**
     * headAxle
     */
    public String headAxle = "";

    /**
     * headAxleList
     */
    public ArrayList<String> headAxleList = new ArrayList<>();

    /**
     * headWeight
     */
    public String headWeight = "";

    /**
     * ngenHeadWeight
     */
    public String ngenHeadWeight = "";

    /**
     * updateHeadAxle
     */
    public String updateHeadAxle = "";

    /**
     * singleCarframe
     */
    public String singleCarframe = "";

    /**
     * carProvince
     */
    public String carProvince = "";

    /**
     * carframeNumber
     */
    public String carframeNumber = "";

    /**
     * carframeAxle
     */
    public String carframeAxle = "";

    /**
     * carframeAxleList
     */
    public ArrayList<String> carframeAxleList = new ArrayList<>();


    /**
     * updateCarframeAxle
     */
    public String updateCarframeAxle = "";

    /**
     * carframeWeight
     */
    public String carframeWeight = "";

    /**
     * ngenCarframeWeight
     */
    public String ngenCarframeWeight = "";

    /**
     * driveAxle
     */
    public String driveAxle = "";

    /**
     * pickupNumber
     */
    public String pickupNumber = "";

    /**
     * cntrId1
     */
    public String cntrId1 = "";

    /**
     * cntrId2
     */
    public String cntrId2 = "";

    /**
     * EIR1
     */
    public String EIR1 = "";
    
    /**
     * EIR2
     */
    public String EIR2 = "";

    /**
     * preArrivalDate
     */
    public String preArrivalDate = "";

    /**
     * preArrivalTime
     */
    public String preArrivalTime = "";
    
    /**
     * piifNoticeURL
     */
    public String piifNoticeURL = "";

    
    
    
    
}
