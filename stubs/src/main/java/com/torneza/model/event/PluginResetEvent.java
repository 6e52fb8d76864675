// Stand-in for the maker's shared event model (com.torneza.model.event, not in the parts): asks the
// plug-ins to reset their state; type 1 is sent on logout. A plug-in registers an instance on the
// plug-in bus; a logout reset takes the user to the login over a cleared task, as the plug-in's
// LogoutUtil does on an auth failure.
package com.torneza.model.event;

import android.content.Intent;

import com.cydetec.router2.Router;
import com.ke.lanvanix.LanvaNix;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PluginResetEvent {
    public int type;

    public PluginResetEvent() {
    }

    public PluginResetEvent(int type) {
        this.type = type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PluginResetEvent event) {
        if (event.type == 1) {
            Router.create("lianjiaatom://login/login")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigate(LanvaNix.getHostContext());
        }
    }
}
