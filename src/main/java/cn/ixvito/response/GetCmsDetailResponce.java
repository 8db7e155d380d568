/*
 * Holds a reply with status strings and a list of detail rows, each row a label and a content text
 * with a style string for each.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * <p>
 * 类描述：GetCmsDetailResponce.java
 * </p>
 */
public class GetCmsDetailResponce extends ServiceResponse {

    /**
     * Java serialization uses this fixed identifier when the type is serializable, so changing it
     * breaks reading earlier serialized forms.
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
     * mcmsDetailInfoList
     */
    public ArrayList<McmsDetailInfoList> mcmsDetailInfoList = new ArrayList<>();

    /**
     * This is a non-static inner class, so each row needs an enclosing GetCmsDetailResponce,
     * created as outer.new McmsDetailInfoList().
     */
    public class McmsDetailInfoList extends ServiceResponse {

        private static final long serialVersionUID = 1L;

        public String label = "";
        public String labelStyle = "";
        public String conetnt = "";
        public String conetntStyle = "";
    }
}
