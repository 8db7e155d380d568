package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * Each MobGrxfInfo entry describes one existing booking. result, messageCode and message report
 * the outcome of the call, with message carrying the reason on failure. The list starts empty and
 * is never null.
 */
public class GetDeclGrxfForUpdateResponse extends ServiceResponse {

    
    /**
     * Pinned at 1L; changing it breaks reading back instances serialized under the old value.
     */
    private static final long serialVersionUID = 1L;
    
    /*
         <result></result>      // true/fasle：拼柜预约拼柜成功/失败，失败原因见message
        <messageCode></messageCode>    //messageCode对应服务器端错误码
        <message></message>    //服务器返回的错误原因
        
        <declGrxfForUpdateList>
            <MobGrxfInfo>
                <declCntrId></declCntrId>                // submit成功后，需要记录后台返回的declCntrId，以便修改用
                <preadviceSeq></preadviceSeq>
                <mobilePhone></mobilePhone>
                <isGate></isGate>                //true/false：true-该预约未使用，false-该预约已使用
                <bookingNo></bookingNo>    //电子预约号
                <owner></owner>    //箱主
                <ownerName></ownerName>    //箱主名称
                <logoAddress></logoAddress>    //箱主logo
                <shipName></shipName>    //船名
                <voyageCode></voyageCode>    //航次
                <portDischarge></portDischarge>    //卸货港
                <portDischargeName></portDischargeName>    //卸货港名称
                <finalPortDischarge></finalPortDischarge>    //目的港
                <finalPortDischargeName></finalPortDischargeName>    //目的港名称
                <declCompanyName></declCompanyName>
                <declTime></declTime>    //declTime：预约创建时间（YYYYMMDDhhmmss）
                <bookingNote></bookingNote>    //设备交接单号码（以“-”分割上箱号与下箱号）
                <cntrId></cntrId>    //申报箱号（以“/”分隔）
                <grossWeight></grossWeight>    //申报毛重（以“/”分隔）
                <generalSeal></generalSeal>    //铅封号（以“/”分隔）
                <customSeal></customSeal>    //关封号（以“/”分隔）
                <otherSeal></otherSeal>    //其他铅封号（以“/”分隔）
                <preInTmlDate></preInTmlDate>    //预约日期（YYYYMMDD）
                <preTimeValue></preTimeValue>    //上述预约/修改的预约时段
                <frType></frType>    //1进闸2进/出闸
                <inGate></inGate>    //true/false:是否可以修改该预约，true允许修改，false不允许修改
            </MobGrxfInfo>
        </declGrxfForUpdateList>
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
     * declGrxfForUpdateList
     */
    public ArrayList<MobGrxfInfo> declGrxfForUpdateList = new ArrayList<>();
    
    /**
     * A non-static inner class, so entries need an enclosing response to be created. cntrId,
     * grossWeight, generalSeal, customSeal and otherSeal each pack several values separated by
     * '/'; for example, "C1/C2" holds two values. bookingNote uses '-' between its two numbers.
     * isGate "true" means the booking is unused, while inGate "true" means it may be edited; these
     * two flags differ by one letter. declTime has 14 digits in the form YYYYMMDDhhmmss, and
     * preInTmlDate has 8 digits in the form YYYYMMDD.
     */
    public class MobGrxfInfo extends ServiceResponse {

        private static final long serialVersionUID = 1L;
        
        /**
         * declCntrId
         */
        public String declCntrId = "";

        /**
         * preadviceSeq
         */
        public String preadviceSeq = "";

        /**
         * mobilePhone
         */
        public String mobilePhone = "";

        /**
         * isGate
         */
        public String isGate = "";

        /**
         * bookingNo
         */
        public String bookingNo = "";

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

        /**
         * shipName
         */
        public String shipName = "";

        /**
         * voyageCode
         */
        public String voyageCode = "";

        /**
         * portDischarge
         */
        public String portDischarge = "";

        /**
         * portDischargeName
         */
        public String portDischargeName = "";

        /**
         * finalPortDischarge
         */
        public String finalPortDischarge = "";

        /**
         * finalPortDischargeName
         */
        public String finalPortDischargeName = "";

        /**
         * declCompanyName
         */
        public String declCompanyName = "";

        /**
         * declTime
         */
        public String declTime = "";

        /**
         * bookingNote
         */
        public String bookingNote = "";

        /**
         * cntrId
         */
        public String cntrId = "";

        /**
         * grossWeight
         */
        public String grossWeight = "";

        /**
         * generalSeal
         */
        public String generalSeal = "";

        /**
         * customSeal
         */
        public String customSeal = "";

        /**
         * otherSeal
         */
        public String otherSeal = "";

        /**
         * preInTmlDate
         */
        public String preInTmlDate = "";

        /**
         * preTimeValue
         */
        public String preTimeValue = "";
        
        /**
         * frType
         */
        public String frType = "";
        
        /**
         * inGate
         */
        public String inGate = "";

        /**
         * paperless is not in the layout above; this class defines only its empty default.
         */
        public String paperless = "";


    }
}
