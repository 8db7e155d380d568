/*
 * Holds a QR-code reply: status strings, qrCodeString, qrCodeRefershTimeNum and etrCntrInfoList of
 * EtrQrCodeList entries. The list is typed as List but starts as an empty ArrayList.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类描述：GetEtrQrCodeListResponse.java
 * </p>
 */
public class GetEtrQrCodeListResponse extends ServiceResponse {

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
     * qrCodeString
     */
    public String qrCodeString = "";
    
    /**
     * Unlike every other field here, this one has no initializer, so it starts as null and readers
     * must allow for that.
     */
    public String qrCodeRefershTimeNum;

    /**
     * etrCntrInfoList
     */
    public List<EtrQrCodeList> etrCntrInfoList = new ArrayList<>();
    
    /**
     * This is a non-static inner class, so entries need an enclosing GetEtrQrCodeListResponse.
     * Most fields start with non-empty values, while holdTag starts empty.
     */
    public class EtrQrCodeList extends ServiceResponse {

        
        /**
         * cntrTag
         */
        public String cntrTag = "前";
        
        /**
         * cntrId
         */
        public String cntrId = "MAUS1235647";
        
        /**
         * owner
         */
        public String owner = "CMS";
        
        /**
         * cntrSize
         */
        public String cntrSize = "45";
        
        /**
         * cntrType
         */
        public String cntrType = "G1";
        
        /**
         * cntrState
         */
        public String cntrState = "XF";
        
        /**
         * holdTag
         */
        public String holdTag = "";  //有无签批记录状态（"TRUE"（有），FALSE（无））
        

        /**
         * Keeps the declared defaults, for example cntrSize "45" and cntrType "G1".
         */
        public EtrQrCodeList(){
               
        }
        
        /**
         * Sets six fields in order; holdTag is not a parameter and keeps its empty default.
         */
        public EtrQrCodeList(String cntrTag,String cntrId,String owner,String cntrSize,
                String cntrType,String cntrState) {
            this.cntrTag = cntrTag;
            this.cntrId = cntrId;
            this.owner = owner;
            this.cntrSize = cntrSize;
            this.cntrType = cntrType;
            this.cntrState = cntrState;
        }
    }
}
