package cn.ixvito.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * <p>
 * 类描述：LogoutResponse.java
 * </p>
 */
public class LogoutResponse extends ServiceResponse {

}
