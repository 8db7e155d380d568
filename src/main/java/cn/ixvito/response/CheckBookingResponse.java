/*
 * Holds a four-string reply (result, messageCode, message and frType), each starting empty; the
 * block comment below gives frType's meaning.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class CheckBookingResponse extends ServiceResponse {
    
    /*
    <result></result>
    <messageCode></messageCode>
    <message></message>
    <frType></frType>    //进闸类型：现场登记/预约登记
     
     */

    public String result = "";
    public String messageCode = "";
    public String message = "";
    public String frType = "";

}
