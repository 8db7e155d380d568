/*
 * Holds an update-query reply: status strings plus declPiemForUpdateList, whose MobPiemInfo
 * entries each carry booking details and their own cntrTypeList of MobPiemCntrTypeInfo entries.
 * Both entry types are non-static inner classes of this outer type, so building either one needs
 * an outer instance. The block comment sketches the nested message layout these fields follow.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetDeclPiemForUpdateResponse extends ServiceResponse {
    
    /*
    <result></result>      // true/fasle：拼柜预约拼柜成功/失败，失败原因见message
    <messageCode></messageCode>    //messageCode对应服务器端错误码
    <message></message>    //服务器返回的错误原因
    <declPiemForUpdateList>
        <MobPiemInfo>
            <declCntrId></declCntrId> // submit成功后，需要记录后台返回的declCntrId，以便修改用
            <preadviceSeq></preadviceSeq>    
            <owner></owner>
            <ownerName></ownerName>    //箱主名称
            <logoAddress></logoAddress>    //箱主logo
            <bookingNo></bookingNo>
            <bookingNote></bookingNote>
            <mobilePhone></mobilePhone>    // 手机号
            <declTime></declTime>
            <cntrSize></cntrSize>
            <cntrType></cntrType>
            <cntrStatus></cntrStatus>
            <preInTmlDate></preInTmlDate>
            <preTimeValue></preTimeValue>
            <cntrTypeList>
                <MobPiemCntrTypeInfo>
                    <bookingRequestKey></bookingRequestKey >    //箱模块唯一标识
                    <cntrSizeView></cntrSizeView>    // 箱尺寸
                    <mobileCntrType></mobileCntrType >    // 箱类型
                    <mobileCntrTypeView></mobileCntrTypeView >    //箱类型描述
                    <cntrTypeView></cntrTypeView>    //预约箱规
                    <place></place>    //后台库位
                </MobPiemCntrTypeInfo>
                <MobPiemCntrTypeInfo></MobPiemCntrTypeInfo>
            </cntrTypeList>
        </MobPiemInfo>
        <MobPiemInfo></MobPiemInfo>
    </declPiemForUpdateList>
    
     
     */

    public String result = "";
    public String messageCode = "";
    public String message = "";
    /**
     * Starts as an empty, non-null list.
     */
    public ArrayList<MobPiemInfo> declPiemForUpdateList = new ArrayList<>();

    public class MobPiemInfo extends ServiceResponse {

        public String declCntrId = "";    //submit成功后，需要记录后台返回的declCntrId，以便修改用
        public String preadviceSeq = "";
        public String owner = "";
        public String ownerName = "";
        public String logoAddress = "";
        public String bookingNo = "";
        public String bookingNote = "";
        public String mobilePhone = "";
        public String declTime = "";
        public String cntrSize = "";
        public String cntrType = "";
        public String cntrStatus = "";
        public String preInTmlDate = "";
        public String preTimeValue = "";
        /**
         * Holds MobPiemCntrTypeInfo, a sibling inner class declared below rather than one nested
         * in MobPiemInfo. GetDeclPiemResponse declares a separate type with the same simple name
         * and different fields, so the two are not interchangeable.
         */
        public ArrayList<MobPiemCntrTypeInfo> cntrTypeList = new ArrayList<>();

    }

    /**
     * Declared directly in the outer class, so instances are created through an outer
     * GetDeclPiemForUpdateResponse, as outer.new MobPiemCntrTypeInfo().
     */
    public class MobPiemCntrTypeInfo extends ServiceResponse {
        
        public String bookingRequestKey = "";
        public String cntrSizeView = "";
        public String mobileCntrType = "";
        public String mobileCntrTypeView = "";
        public String cntrTypeView = "";
        public String place = "";
        /**
         * selectFlag has no element in the layout sketched above; like the other fields it starts
         * empty.
         */
        public String selectFlag = "";

    }
}
