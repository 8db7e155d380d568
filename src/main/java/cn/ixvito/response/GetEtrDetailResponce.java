/*
 * Holds a detail reply with status strings, msgTag and etrDetailInfoList, rows of label and
 * content text each paired with a style string.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetEtrDetailResponce extends ServiceResponse {
    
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
     * message
     */
    public String message = "";
    
    /**
     * etrDetailInfoList
     */
    public ArrayList<EtrDetailInfo> etrDetailInfoList = new ArrayList<>();
    
    /**
     * This is a non-static inner class, so every row, made with either constructor, is bound to an
     * enclosing GetEtrDetailResponce.
     */
    public class EtrDetailInfo extends ServiceResponse {

        private static final long serialVersionUID = 1L;

        public String label = "";
        public String labelStyle = "";
        public String conetnt = "";
        public String conetntStyle = "";

        /**
         * Leaves all four fields at their empty defaults.
         */
        public EtrDetailInfo(){}

        /**
         * Copies the four arguments in order without checks, so a null argument replaces the empty
         * default with null.
         */
        public EtrDetailInfo(String label,String labelStyle,String conetnt,String conetntStyle) {
            this.label = label;
            this.labelStyle = labelStyle;
            this.conetnt = conetnt;
            this.conetntStyle = conetntStyle;
        }
    }
}
