/*
 * Checks that LiveHouseControl tells its state listener only about user counts that differ from
 * the last info it was given, and that a click on a locked tab reaches the view-event listener
 * before the state listener hears the tab change. Both listeners append to one list, so the final
 * assertion fixes the order of every callback.
 */
package com.ke.live.livehouse;

import static org.junit.Assert.assertEquals;

import com.ke.live.livehouse.listener.impl.LiveHouseStateListener;
import com.ke.live.livehouse.listener.impl.LiveHouseViewEventListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveHouseControlTest {

    @Test
    public void listenersHearOnlyChangesAndLockedTabsApart() {
        // Shared log of every callback, each entry prefixed with its kind, so one equality check
        // covers both listeners and their order.
        List<String> heard = new ArrayList<>();
        LiveHouseControl control = new LiveHouseControl();
        control.setStateListener(new LiveHouseStateListener() {
            @Override
            public void onUserCountsChange(int userCounts) {
                heard.add("users:" + userCounts);
            }

            @Override
            public void onLocalNavTabChange(String navTypeId, String navTypeName) {
                heard.add("tab:" + navTypeId);
            }
        });
        control.setViewEventListener(new LiveHouseViewEventListener() {
            @Override
            public void onLockedTabClickListener(String tabId, String tabName) {
                heard.add("locked:" + tabId);
            }
        });

        LiveHouseControl.LiveHouseInfo info = new LiveHouseControl.LiveHouseInfo(1, "p1", "望京", 12);
        control.updateLiveHouseInfo(info);
        // A second info with identical values adds nothing to the log, and the count 13 that
        // follows adds users:13, so only a changed count is reported.
        control.updateLiveHouseInfo(new LiveHouseControl.LiveHouseInfo(1, "p1", "望京", 12));
        control.updateLiveHouseInfo(new LiveHouseControl.LiveHouseInfo(1, "p1", "望京", 13));
        // The locked tab vr yields locked:vr before tab:vr, while the unlocked map tab yields only
        // tab:map.
        control.onNavTabClick("vr", "VR", true);
        control.onNavTabClick("map", "位置", false);
        assertEquals(Arrays.asList("users:12", "users:13", "locked:vr", "tab:vr", "tab:map"), heard);
    }
}
