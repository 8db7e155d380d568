/*
 * Holds a list reply with many display settings and mcmsInfoList rows; every field is a String
 * starting empty. getForceCheckTimeInt is the only member that interprets one, turning
 * forceCheckTime into an int. Settings that look numeric, such as showAlertSeconds,
 * enableBtnSeconds and showAppCheckSeconds, stay as text, so any caller needing numbers must parse
 * them itself.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * <p>
 * 类描述：GetCmsListResponce.java
 * </p>
 */
public class GetCmsListResponce extends ServiceResponse {
    
    /**
     * This is the serialization identifier, used when the type is serializable through
     * ServiceResponse.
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
     * msgTag
     */
    public String msgTag = "";

    /**
     * updateTime
     */
    public String updateTime = "";

    /**
     * message
     */
    public String message = "";
    
    /**
     * showAlert
     */
    public String showAlert = "";
    
    /**
     * showPermissions
     */
    public String showPermissions = "";
    
    /**
     * showAlertSeconds
     */
    public String showAlertSeconds = "";
    
    /**
     * enableBtnSeconds
     */
    public String enableBtnSeconds = "";
    
    /**
     * showAppCheckSeconds
     */
    public String showAppCheckSeconds = "";
    
    /**
     * title
     */
    public String title = "";
    
    /**
     * content1
     */
    public String content1 = "";
    
    /**
     * content1Style
     */
    public String content1Style = "";
    
    /**
     * content2
     */
    public String content2 = "";
    
    /**
     * content2Style
     */
    public String content2Style = "";
    
    /**
     * backgroundStyle
     */
    public String backgroundStyle = "";
    
    /**
     * btnText
     */
    public String btnText = "";
    
    /**
     * rtgcState
     */
    public String rtgcState = "";
    
    /**
     * haveRtgc
     */
    public String haveRtgc = "";
    
    /**
     * forceCheckSwitch
     */
    public String forceCheckSwitch = "";
    
    /**
     * forceCheckTime
     */
    public String forceCheckTime = "";
    
    /**
     * lastCmsTime
     */
    public String lastCmsTime = "";
    
    
    /**
     * mcmsInfoList
     */
    public ArrayList<CmsList> mcmsInfoList = new ArrayList<>();
    
    
    /**
     * forceCheckTime转为整数，无法解析时返回5
     */
    public int getForceCheckTimeInt() {
        // The fallback 5 is returned whenever parsing fails. That covers the default empty string,
        // null, text with spaces such as " 7", decimals such as "7.5", and values beyond int range
        // such as "99999999999", all of which throw NumberFormatException.
        int mForceCheckTimeInt = 5;
        try {
            // Valid text such as "10" or "-3" comes back as that number, and no range check is
            // made, so zero or negative values pass through unchanged.
            mForceCheckTimeInt = Integer.parseInt(forceCheckTime);
        }catch (NumberFormatException e) {
            // Each failure prints a stack trace to standard error and is not rethrown, so callers
            // always get an int and never see the exception.
            e.printStackTrace();
        }
        // The value is recomputed from forceCheckTime on every call; nothing is cached.
        return mForceCheckTimeInt;
    }
    
    /**
     * These are the rows of mcmsInfoList; the class is non-static, so each row needs an enclosing
     * GetCmsListResponce instance.
     */
    public class CmsList extends ServiceResponse {

        private static final long serialVersionUID = 1L;
        
        /**
         * mcmsId
         */
        public String mcmsId = "";
        
        /**
         * seqId
         */
        public String seqId = "";
        
        /**
         * yardLoc
         */
        public String yardLoc = "";
        
        /**
         * yardLocColor
         */
        public String yardLocColor = "";
        
        /**
         * area
         */
        public String area = "";
        
        /**
         * optTypeCode
         */
        public String optTypeCode = "";
        
        /**
         * optTypeName
         */
        public String optTypeName = "";
        
        /**
         * cntrId
         */
        public String cntrId = "";
        
        /**
         * owner
         */
        public String owner = "";
        
        /**
         * cntrSizeType
         */
        public String cntrSizeType = "";
        
        /**
         * cntrStatus
         */
        public String cntrStatus = "";
        
        /**
         * spCodeName
         */
        public String spCodeName = "";
        
        /**
         * cmsUpdateTime
         */
        public String cmsUpdateTime = "";
        
        /**
         * remark
         */
        public String remark = "";
        
        /**
         * rtgcBgStyle
         */
        public String rtgcBgStyle = "";
        
        /**
         * arriveState
         */
        public String arriveState = "";
        
        
    }
}
