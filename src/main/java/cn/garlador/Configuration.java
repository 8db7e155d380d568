/*
 * Holds one public string constant, SERVICE_NO_RESPONSE, for use across the app.
 */
package cn.garlador;

public class Configuration {

    public static final String SERVICE_NO_RESPONSE = "你想要指定的一些配置项";
}
