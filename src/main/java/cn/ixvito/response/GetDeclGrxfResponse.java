package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * The single-booking form of the booking data. It has the owner, ship, port and seal fields but no
 * declCntrId, declTime, date or time-slot fields.
 */
public class GetDeclGrxfResponse extends ServiceResponse {
    
    /*
     <result></result>      // true/fasle：拼柜预约拼柜成功/失败，失败原因见message
    <messageCode></messageCode>    //messageCode对应服务器端错误码
    <message></message>    //服务器返回的错误原因
    <owner></owner>    //箱主
    <ownerName></ownerName>    //箱主名称
    <logoAddress></logoAddress>    //箱主logo
    <bookingNo></bookingNo>    //电子预约号
    <shipName></shipName>    //船名
    <voyageCode></voyageCode>    //航次
    <portDischarge></portDischarge>    //卸货港
    <portDischargeName></portDischargeName>    //卸货港名称
    <finalPortDischarge></finalPortDischarge>    //目的港
    <finalPortDischargeName></finalPortDischargeName>    //目的港名称
    <bookingNote></bookingNote>    //设备交接单号码（以“-”分割上箱号与下箱号）
    <cntrId></cntrId>    //申报箱号（以“/”分隔）
    <grossWeight></grossWeight>    //申报毛重（以“/”分隔）
    <generalSeal></generalSeal>    //铅封号（以“/”分隔）
    <customSeal></customSeal>    //关封号（以“/”分隔）
    <otherSeal></otherSeal>    //其他铅封号（以“/”分隔）
     
     */

    public String result = "";
    public String messageCode = "";
    public String message = "";
    public String owner = "";
    public String ownerName = "";
    public String logoAddress = "";
    public String bookingNo = "";
    public String shipName = "";
    public String voyageCode = "";
    public String portDischarge = "";
    public String portDischargeName = "";
    public String finalPortDischarge = "";
    public String finalPortDischargeName = "";
    public String bookingNote = "";
    /**
     * cntrId, grossWeight and the three seal fields each pack several values separated by '/';
     * bookingNote uses '-' between its two numbers.
     */
    public String cntrId = "";
    public String grossWeight = "";
    public String generalSeal = "";
    public String customSeal = "";
    public String otherSeal = "";
}
