/*
 * Holds an operation-list reply: status strings, urlYesinfo, btnState, msgTag and etrInfoList of
 * EtrOperationMsg entries. Unlike the other outer fields, btnState starts with fixed text instead
 * of an empty string. In EtrOperationMsg every field except etrId starts with a non-empty value.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * <p>
 * 类描述：GetEtrOperationListResponce.java
 * </p>
 */
public class GetEtrOperationListResponce extends ServiceResponse {
    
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
     * urlYesinfo
     */
    public String urlYesinfo = "";

    /**
     * btnState
     */
    public String btnState = "当前无出闸信息";

    /**
     * msgTag
     */
    public String msgTag = "";

    
    
    /**
     * etrInfoList
     */
    public ArrayList<EtrOperationMsg> etrInfoList = new ArrayList<>();
    
    /**
     * This is a non-static inner class, so each entry needs an enclosing
     * GetEtrOperationListResponce instance.
     */
    public class EtrOperationMsg extends ServiceResponse {
        

        /**
         * etrId
         */
        public String etrId = "";
        
        /**
         * outGateType
         */
        public String outGateType = "提柜";
        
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
         * outGateDate
         */
        public String outGateDate = "2019 12-11 10:52";

        /**
         * Keeps the declared defaults, so a fresh entry reports cntrId "MAUS1235647", cntrSize
         * "45", cntrType "G1" and so on rather than empty text; only etrId starts empty.
         */
        public EtrOperationMsg(){
               
        }
        
        /**
         * Sets all eight fields from the arguments in declaration order, replacing every default;
         * arguments are stored unchecked, null included.
         */
        public EtrOperationMsg(String etrId,String outGateType,String cntrId,String owner,String cntrSize,
                String cntrType,String cntrState,String outGateDate) {
            this.etrId = etrId;
            this.outGateType = outGateType;
            this.cntrId = cntrId;
            this.owner = owner;
            this.cntrSize = cntrSize;
            this.cntrType = cntrType;
            this.cntrState = cntrState;
            this.outGateDate = outGateDate;
        }
    }
}
