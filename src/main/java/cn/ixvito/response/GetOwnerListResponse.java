package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * result, messageCode and message report the call outcome; ownerList carries the owners.
 */
public class GetOwnerListResponse extends ServiceResponse {
    
    /*
    <result></result>      // true/fasle：拼柜预约拼柜成功/失败，失败原因见message
    <messageCode></messageCode>    //messageCode对应服务器端错误码
    <message></message>    //服务器返回的错误原因
    
    <ownerList>
        <OwnerInfo>
            <owner></owner>    //箱主
            <ownerName></ownerName>    //箱主名
            <logoAddress></logoAddress>    //箱主logo
        </OwnerInfo>
        <OwnerInfo></OwnerInfo>
    </ownerList>
     
     
     */

    public String result = "";
    public String messageCode = "";
    public String message = "";
    /**
     * Starts as an empty list and is never null.
     */
    public ArrayList<OwnerInfo> ownerList = new ArrayList<>();
    
    /**
     * A non-static inner class holding an owner code, display name and logo address; each entry
     * needs an enclosing response to be created.
     */
    public class OwnerInfo extends ServiceResponse {
        
        /**
         * owner
         */
        public String owner = "";
        
        /**
         * ownerName
         */
        public String ownerName = "";

        /**
         * logoAddress
         */
        public String logoAddress = "";


    }
}
