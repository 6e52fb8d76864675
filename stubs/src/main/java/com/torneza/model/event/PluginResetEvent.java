// Stand-in for the maker's shared event model (com.torneza.model.event, not in the parts): asks the
// plug-ins to reset their state; type 1 is sent on logout. It only carries the type: the host
// (MyApplication's PluginResetReceiver) receives it.
package com.torneza.model.event;

public class PluginResetEvent {
    public int type;

    public PluginResetEvent() {
    }

    public PluginResetEvent(int type) {
        this.type = type;
    }
}
