/*
 * Holds one string, bookingSealFormat, starting empty; the block comment lists its expected codes.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class GetBookingSealFormatResponse extends ServiceResponse {
    
    /*
    <bookingSealFormat></bookingSealFormat>    //预约铅封格式：TR/COR/LL/COW
     
     */

    public String bookingSealFormat = "";
}
