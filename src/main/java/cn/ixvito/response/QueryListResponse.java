package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * result, messageCode and message report the call outcome; each declQueryList entry describes one
 * booking.
 */
public class QueryListResponse extends ServiceResponse {
    
    /*
    <result></result>      // true/fasle：拼柜预约拼柜成功/失败，失败原因见message
    <messageCode></messageCode>    //messageCode对应服务器端错误码
    <message></message>    //服务器返回的错误原因
    <declQueryList>
        <MobReturnOwnerInfo>
            <qrCodeRefreshTime></qrCodeRefreshTime>
            <reservationType></reservationType>
            <showQrCode></showQrCode>
            <errorTitle></errorTitle>
            <errorContent></errorContent>
            <qrCodeString></qrCodeString>
            <adviceType></adviceType>    //1预约进闸，2重开闸
            <declCntrId></declCntrId>     //预约电子ID
            <preadviceSeq></preadviceSeq>
            <tractorNo></tractorNo>     //车号
            <mobilePhone></mobilePhone>    // 手机号
            <cntrSizeView></cntrSizeView>   //93: '20A', '94': '20A', '9D': '20A','9P': '20A','9F': '20A'-----///1权限转换after 20
            <mobileCntrType></mobileCntrType >    // 箱类型:92,93,9C,94,9D,9P,9F
            <mobileCntrTypeView></mobileCntrTypeView >    //箱类型描述:92-平板箱,93-折叠式开顶箱,9C-多用箱,94,9D,9P,9F-罐箱
            <cntrTypeView></cntrTypeView>    //预约箱规（例如：20平板箱，20罐箱（执行危险品），20罐箱G1，20折叠式开顶箱）
            <place></place>    //后台箱规
            <isGate></isGate>    //1已使用，2未使用
            <bookingNo></bookingNo>    //电子预约号
            <owner></owner>    //箱主
            <ownerName></ownerName>    //箱主名称
            <logoAddress></logoAddress>    //箱主logo地址
            <shipName></shipName>    //船名
            <voyageCode></voyageCode>    //航次
            <portDischarge></portDischarge>    //卸货(下一途经)港
            <portDischargeName></portDischargeName>
            <finalPortDischarge></finalPortDischarge>    //目的港
            <finalPortDischargeName></finalPortDischargeName>
            <declCompanyName></declCompanyName>
            <declTime></declTime>    //declTime：预约创建时间（YYYYMMDDhhmmss）
            <bookingNote></bookingNote>    //单证号
            <cntrId></cntrId>    //申报箱号
            <grossWeight></grossWeight>
            <generalSeal></generalSeal>
            <customSeal></customSeal>
            <otherSeal></otherSeal>
            <preInTmlDate></preInTmlDate>    //预约日期（YYYYMMDD）
            <preTimeValue></preTimeValue>    //上述申报/修改的预约时段   
            <inGate></inGate>    //true/false:是否可以修改该预约，true允许修改，false不允许修改
        </MobReturnOwnerInfo>
        <MobReturnOwnerInfo>
            <declCntrId></declCntrId>
            <preadviceSeq></preadviceSeq>
            <bookingNote></bookingNote>   //单证号
            <qrcode></qrcode>    //二维码：注意虽然本字段目前使用base64编码，但只需透传不用解析
            <cntrId></cntrId>    //申报箱号
        </MobReturnOwnerInfo>
    </declQueryList>
    
     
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
     * declQueryList
     */
    public ArrayList<MobReturnOwnerInfo> declQueryList = new ArrayList<>();
    
    /**
     * Unlike the other entry types, this does not extend ServiceResponse; it is a plain non-static
     * inner class. Two entry shapes share it: a full booking and a short one carrying only a few
     * fields such as declCntrId and bookingNote, so most fields may stay at their empty defaults.
     */
    public class MobReturnOwnerInfo {

        public String qrCodeRefreshTime = "";

        public String reservationType = "";
        public String showQrCode = "";//"true"/"false"
        public String errorTitle = "";
        public String errorContent = "";
        public String qrCodeString = "";
        /**
         * adviceType is "1" for a booked gate-in and "2" for a gate reopen.
         */
        public String adviceType = "";
        public String declCntrId = "";
        public String preadviceSeq = "";
        public String tractorNo = "";
        public String mobilePhone = "";
        /**
         * Type codes such as 93, 94, 9D, 9P and 9F map to 20A here.
         */
        public String cntrSizeView = "";
        public String mobileCntrType = "";
        public String mobileCntrTypeView = "";
        public String cntrTypeView = "";
        public String place = "";
        /**
         * isGate here is "1" for used and "2" for unused, unlike the "true"/"false" isGate in
         * GetDeclGrxfForUpdateResponse; inGate is the separate edit flag.
         */
        public String isGate = "";
        public String bookingNo = "";
        public String owner = "";
        public String ownerName = "";
        public String logoAddress = "";
        public String shipName = "";
        public String voyageCode = "";
        public String portDischarge = "";
        public String portDischargeName = "";
        public String finalPortDischarge = "";
        public String finalPortDischargeName = "";
        public String declCompanyName = "";
        /**
         * declTime has 14 digits in the form YYYYMMDDhhmmss, while preInTmlDate has 8 digits in
         * the form YYYYMMDD.
         */
        public String declTime = "";
        public String bookingNote = "";
        public String cntrId = "";
        public String grossWeight = "";
        public String generalSeal = "";
        public String customSeal = "";
        public String otherSeal = "";
        public String preInTmlDate = "";
        public String preTimeValue = "";
        public String inGate = "";
    }
}
