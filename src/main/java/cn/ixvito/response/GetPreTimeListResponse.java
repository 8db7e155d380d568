/*
 * Holds a time-slot list reply: status strings, preTitle and preTimeNewVoList of PreTimeVo slots.
 * Each slot carries its date, slot value, description, booked and allowed counts, colour,
 * availability, flag and alert text, all as strings.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetPreTimeListResponse extends ServiceResponse {

    
    /**
     * This is the serialization identifier, used when this type is serializable.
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
     * message
     */
    public String message = "";
    
    /**
     * preTitle
     */
    public String preTitle = "";
    
    /**
     * preTimeNewVoList
     */
    public ArrayList<PreTimeVo> preTimeNewVoList = new ArrayList<PreTimeVo>();
    
    /**
     * This is a non-static inner class with only a two-argument constructor, so a slot can be
     * built only through an enclosing GetPreTimeListResponse, as outer.new PreTimeVo(value,
     * count).
     */
    public class PreTimeVo extends ServiceResponse {

        private static final long serialVersionUID = 1L;

       /**
        * preInTmlDate
        */
       public String preInTmlDate = "";   //预约日期（YYYYMMDD）
       
       
       /**
        * preTimeValue
        */
       public String preTimeValue = "";    //预约时段
       
       /**
        * preValueName
        */
       public String preValueName = "";    //预约时段描述（00:00-02:00）
       
       /**
        * hasAppointmentNum
        */
       public String hasAppointmentNum = "";    //该时间段已预约数
       
       /**
        * preColor
        */
       public String preColor = "";    //颜色
       
       /**
        * preAvailable
        */
       public String preAvailable = "";    //true/false:可/不可以预约
       
       /**
        * preFlag
        */
       public String preFlag = "";    //1：黄牌预约；2：白牌预约
       
       /**
        * alertMessage
        */
       public String alertMessage = "";    //alertMessage为空串或null则点击后无需弹框，不为null则点击弹框，给该提示
       
       /**
        * canPreNum
        */
       public String canPreNum = "";    //该时间段允许预约数
       
       /**
        * Sets only preTimeValue and hasAppointmentNum, and the other seven fields keep their empty
        * defaults; for example, new PreTimeVo("3", "12") leaves preAvailable and canPreNum as "".
        */
       public PreTimeVo(String preTimeValue,String hasAppointmentNum) {
           this.preTimeValue = preTimeValue;
           this.hasAppointmentNum = hasAppointmentNum;
       }
    }
}
