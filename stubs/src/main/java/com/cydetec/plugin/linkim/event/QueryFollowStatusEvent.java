// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.QueryFollowStatusEvent): asks IM
// whether the user follows these users (answered with FollowStatusEvent).
package com.cydetec.plugin.linkim.event;

import java.util.List;

public class QueryFollowStatusEvent {
    public List<String> ucids;

    public QueryFollowStatusEvent(List<String> ucids) {
        this.ucids = ucids;
    }
}
