// Stand-in for the AMap track SDK: reply type the app's listeners name but the stand-in never sends.
package com.amap.api.track.query.model;

public class HistoryTrackResponse extends BaseResponse {
    public HistoryTrackResponse(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
