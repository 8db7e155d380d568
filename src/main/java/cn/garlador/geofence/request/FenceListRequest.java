/*
 * Carries the terminal name and session code for the fence-list GET that FenceListService sends.
 */
package cn.garlador.geofence.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class FenceListRequest extends ServiceRequest {
    public String terminalName;
    public String sessionUniqueCode = "";

    public FenceListRequest(String terminalName, String sessionUniqueCode) {
        this.terminalName = terminalName;
        this.sessionUniqueCode = sessionUniqueCode;
    }
}
