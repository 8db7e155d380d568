// Stand-in for the AMap track SDK: which service, terminal and (optionally) track the service runs for.
package com.amap.api.track;

public class TrackParam {
    final long sid;
    final long tid;
    long trackId;

    public TrackParam(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
