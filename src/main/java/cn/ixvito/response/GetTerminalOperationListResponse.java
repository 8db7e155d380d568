/*
 * Holds a message list reply: status strings, msgTag, updateTime and terminalOperationMsgList of
 * TerminalOperationMsg entries. Each entry holds an id, type, title, code, content, changeLocation
 * and time as strings.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * <p>
 * 类描述：GetTerminalOperationListResponse.java
 * </p>
 */
public class GetTerminalOperationListResponse extends ServiceResponse {
    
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
     * terminalOperationMsgList
     */
    public ArrayList<TerminalOperationMsg> terminalOperationMsgList = new ArrayList<>();
    
    /**
     * This is a non-static inner class, so entries need an enclosing
     * GetTerminalOperationListResponse. Its messageCode field hides the outer messageCode: inside
     * this class the bare name means the entry's code, and the outer one is reached as
     * GetTerminalOperationListResponse.this.messageCode.
     */
    public class TerminalOperationMsg extends ServiceResponse {

        private static final long serialVersionUID = 1L;
        
        /**
         * messageId
         */
        public String messageId = "";
        
        /**
         * messageType
         */
        public String messageType = "";
        
        /**
         * messageTitle
         */
        public String messageTitle = "";
        
        /**
         * messageCode
         */
        public String messageCode = "";
        
        /**
         * messageContent
         */
        public String messageContent = "";
        
        /**
         * changeLocation
         */
        public String changeLocation = "";
        
        /**
         * messageTime
         */
        public String messageTime = "";
        
        
        
        
    }
}
