package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * Unlike the for-update response, this carries tractorNo and a flat cntrTypeList with no
 * per-booking nesting.
 */
public class GetDeclPiemResponse extends ServiceResponse {
    
    /*
     
     <result></result>      // true/fasle：拼柜预约拼柜成功/失败，失败原因见message
    <messageCode></messageCode>    //messageCode对应服务器端错误码
    <message></message>    //服务器返回的错误原因
    <owner></owner>
    <ownerName></ownerName>    //箱主名称
    <logoAddress></logoAddress>    //箱主logo
    <bookingNote></bookingNote>    //单证号
    <mobilePhone></mobilePhone>    //联系电话
    <tractorNo></tractorNo>        //牵引车车号
    <cntrTypeList>
        <MobPiemCntrTypeInfo>
            <bookingRequestKey></bookingRequestKey>    //箱类型唯一标志
            <place></place>    //后台箱规
            <mobileCntrSize></mobileCntrSize>    //APP箱规（20/40/45/20A/40A）
            <mobileCntrSizeView></mobileCntrSizeView>    //APP箱规描述（20尺/40尺/45尺/20尺超高/40尺超高）
            <cntrSizeView></cntrSizeView>    //简要箱型（G1/T7）
            <cntrTypeView></>    //箱规信息
        </MobPiemCntrTypeInfo>
        <MobPiemCntrTypeInfo></MobPiemCntrTypeInfo>
    </cntrTypeList>
     
     
     */

    public String result = "";
    public String messageCode = "";
    public String message = "";
    public String owner = "";
    public String ownerName = "";
    public String logoAddress = "";
    public String bookingNote = "";
    public String mobilePhone = "";
    public String tractorNo = "";
    public ArrayList<MobPiemCntrTypeInfo> cntrTypeList = new ArrayList<>();
    
    /**
     * Same simple name as the entry type in GetDeclPiemForUpdateResponse, but a different type.
     * Qualify references to avoid mixing the two.
     */
    public class MobPiemCntrTypeInfo extends ServiceResponse {

        public String bookingRequestKey = "";
        public String cntrSizeView = "";
        public String cntrTypeView = "";
        /**
         * mobileCntrSize takes codes such as 20, 40, 45, 20A or 40A, and mobileCntrSizeView holds
         * the matching text.
         */
        public String mobileCntrSize = "";
        public String mobileCntrSizeView = "";
        public String place = "";
    }
}
