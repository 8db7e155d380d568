/*
 * Holds a list reply: status strings, msgTag and y3InfoList. Each Y3QueryInfo pairs gate-in
 * details (container id, location, time, remark) with gate-out details (container id, notice time,
 * remark, QR code string) under an inOutType.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类描述：GetY3ListResponse.java
 * </p>
 */
public class GetY3ListResponse extends ServiceResponse {

    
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
     * y3InfoList
     */
    public List<Y3QueryInfo> y3InfoList = new ArrayList<Y3QueryInfo>();
    
    /**
     * The class is non-static and has only a nine-argument constructor, so each entry needs an
     * enclosing GetY3ListResponse and every value up front.
     */
    public class Y3QueryInfo extends ServiceResponse {
        
        public String inOutType = ""; 
        public String gateInCntrId = "";
        public String gateInLoc = "";
        public String gateInTime = "";
        public String gateInRemark = "";
        public String gateOutCntrId = "";
        public String gateOutNotiTime = "";
        public String gateOutRemark = "";
        public String gateOutQrCodeString = "";

        /**
         * Stores the nine arguments in the same order as the fields are declared; nothing is
         * checked, so passing null stores null.
         */
        public Y3QueryInfo(String inOutType,String gateInCntrId,String gateInLoc,String gateInTime,
                String gateInRemark,String gateOutCntrId,String gateOutNotiTime,String gateOutRemark,
                String gateOutQrCodeString) {
            this.inOutType = inOutType;
            this.gateInCntrId = gateInCntrId;
            this.gateInLoc = gateInLoc;
            this.gateInTime = gateInTime;
            this.gateInRemark = gateInRemark;
            this.gateOutCntrId = gateOutCntrId;
            this.gateOutNotiTime = gateOutNotiTime;
            this.gateOutRemark = gateOutRemark;
            this.gateOutQrCodeString = gateOutQrCodeString;
        }
    }
}
