// Stand-in for the AMap track SDK: asks the track server for a new track of a terminal.
package com.amap.api.track.query.model;

public class AddTrackRequest {
    public final long sid;
    public final long tid;

    public AddTrackRequest(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }
}
