package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * The list starts empty and is never null; its entries are non-static inner instances.
 */
public class GetGateLogResponse extends ServiceResponse {
    
    /*
         <result></result>      // true/fasle：拼柜预约拼柜成功/失败，失败原因见message
        <messageCode></messageCode>    //messageCode对应服务器端错误码
        <message></message>    //服务器返回的错误原因
        
        <gateLogInfoList>
            <GateLogInfo>
                <adviceType></adviceType>    //1-进闸，2-出闸
                <bookingNo></bookingNo>    //电子预约号
                <cntrNo></cntrNo>    //设备交接单号
                <location></location>    //位置
                <tractorNo></tractorNo>    //车号
            </GateLogInfo>
            <GateLogInfo></GateLogInfo>
        </gateLogInfoList>
             
     */
    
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
     * gateLogInfoList
     */
    public ArrayList<GateLogInfo> gateLogInfoList = new ArrayList<>();
    
    /**
     * adviceType is the string "1" for gate-in and "2" for gate-out. Per the layout above, cntrNo
     * holds the interchange document number rather than a container id.
     */
    public class GateLogInfo extends ServiceResponse {

        /**
         * adviceType
         */
        public String adviceType = "";
        
        /**
         * bookingNo
         */
        public String bookingNo = "";

        /**
         * cntrNo
         */
        public String cntrNo = "";

        /**
         * location
         */
        public String location = "";

        /**
         * tractorNo
         */
        public String tractorNo = "";
    }
}
