/*
 * Holds a slot list reply: status strings and preTimeVoList of PreTimeVo entries, each with a slot
 * value, its number form, booked and allowed counts, alertMessage and preFlag. This PreTimeVo is a
 * separate type from the one in GetPreTimeListResponse and has fewer fields.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * <p>
 * 类描述：GetPreTimeVoListResponse.java
 * </p>
 */
public class GetPreTimeVoListResponse extends ServiceResponse {
    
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
     * preTimeVoList
     */
    public ArrayList<PreTimeVo> preTimeVoList = new ArrayList<>();
    
    /**
     * The class is non-static and has no no-argument constructor, so each entry needs an outer
     * instance and both constructor arguments.
     */
    public class PreTimeVo extends ServiceResponse {

        private static final long serialVersionUID = 1L;
        
        
        /**
         * preTimeValue
         */
        public String preTimeValue = "";
        
        /**
         * preTimeValueNum
         */
        public String preTimeValueNum = "";
        
        /**
         * hasAppointmentNum
         */
        public String hasAppointmentNum = "";
        
        /**
         * canPreNum
         */
        public String canPreNum = "";
        
        /**
         * alertMessage
         */
        public String alertMessage = "";
        
        /**
         * preFlag
         */
        public String preFlag = "";
        
        /**
         * Fills two of the six fields; preTimeValueNum, canPreNum, alertMessage and preFlag stay
         * empty.
         */
        public PreTimeVo(String preTimeValue,String hasAppointmentNum) {
            this.preTimeValue = preTimeValue;
            this.hasAppointmentNum = hasAppointmentNum;
        }
    }
}
