// Stand-in for the AMap track SDK: asks the track server for a terminal by name.
package com.amap.api.track.query.model;

public class QueryTerminalRequest {
    public final long sid;
    public final String name;

    public QueryTerminalRequest(long sid, String name) {
        this.sid = sid;
        this.name = name;
    }
}
