/*
 * Builds the fence API endpoints by appending paths to a base URL taken from the system property
 * fenceapi.server, or to a built-in default.
 */
package cn.garlador.geofence.request;

public class NetworkManager {


    public static String listFenceUrl() {
        return getBaseUrl() + "fenceapi/list";
    }

    public static String traceReportUrl() {
        return getBaseUrl() + "fenceapi/trace";
    }

    /**
     * 域名
     */
    public static String getBaseUrl() {
        // The paths are appended without a separator, so a configured value must end with "/".
        return System.getProperty("fenceapi.server", "https://fenceapi.example/");
    }

}
