// Stand-in for the AMap track SDK: a reply of the track server (error code, message).
package com.amap.api.track.query.model;

public class BaseResponse {
    public static final int SUCCESS = 0;

    private final int errorCode;
    private final String errorMsg;

    public BaseResponse(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
