// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.UpdateUserRemarkEvent): a user's
// remark (alias) changed, for IM's contact list.
package com.cydetec.plugin.linkim.event;

public class UpdateUserRemarkEvent {
    public String ucid;
    public String remark;

    public UpdateUserRemarkEvent(String ucid, String remark) {
        this.ucid = ucid;
        this.remark = remark;
    }
}
