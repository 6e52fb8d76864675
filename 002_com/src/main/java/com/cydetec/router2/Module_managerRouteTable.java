/*
 * Puts ten route strings into the caller's map, each pointing to a different class, and registers
 * no method routes.
 */
package com.cydetec.router2;

import com.torneza.newlink.fjh.activity.busismanager.MyBussManagerActivity;
import com.torneza.newlink.fjh.activity.findpwd.FindPasswordActivity;
import com.torneza.newlink.fjh.activity.register.UserRegisterActivity;
import com.torneza.newlink.fjh.activity.selfinfo.SelfInfoActivity;
import com.torneza.newlink.manager.ui.CustomerTransformedActivity;
import com.torneza.newlink.manager.ui.DealDataActivity;
import com.torneza.newlink.manager.ui.NewSignInActivity;
import com.torneza.newlink.manager.ui.ProjectDataActivity;
import com.torneza.newlink.manager.ui.RouteManageActivity;
import com.torneza.newlink.manager.ui.SelfAchievementActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class Module_managerRouteTable implements RouteTable {

    public void getClassMapping(Map<String, Class<?>> paramMap) {
        paramMap.put("lianjiaatom://newhouse/register", UserRegisterActivity.class);
        // signin/detail and agent/businessmanager lack the newhouse segment that the other eight
        // keys here start with.
        paramMap.put("lianjiaatom://signin/detail", NewSignInActivity.class);
        paramMap.put("lianjiaatom://newhouse/manage/customertransform", CustomerTransformedActivity.class);
        paramMap.put("lianjiaatom://newhouse/manage/projectdata", ProjectDataActivity.class);
        paramMap.put("lianjiaatom://newhouse/agent/achievement", SelfAchievementActivity.class);
        paramMap.put("lianjiaatom://newhouse/find/password", FindPasswordActivity.class);
        paramMap.put("lianjiaatom://agent/businessmanager", MyBussManagerActivity.class);
        paramMap.put("lianjiaatom://newhouse/manage/workloaddata", RouteManageActivity.class);
        // newhouse/agent/detail shares a prefix with newhouse/agent/achievement but targets a
        // separate class; each key is its own map entry, so a shared prefix links nothing.
        paramMap.put("lianjiaatom://newhouse/agent/detail", SelfInfoActivity.class);
        paramMap.put("lianjiaatom://newhouse/manage/dealdata", DealDataActivity.class);
    }

    /**
     * Empty, so calling it leaves the map as it was.
     */
    public void getMethodMapping(Map<String, Method> paramMap) {
    }
}
