/*
 * Holds the result, messageCode and message strings, each starting empty; the block comment shows
 * sample values.
 */
package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class ResetPasswordResponse extends ServiceResponse {
    
    /*
    <result>true</result>
    <messageCode>DEFAULT</messageCode>
    <message>修改成功</message>
     */

    public String result = "";
    public String messageCode = "";
    public String message = "";
}
