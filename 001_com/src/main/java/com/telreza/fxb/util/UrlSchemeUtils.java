/*
 * Maps tab action URLs in the app's scheme to tab icons and fragments, and checks whether the
 * configured tabs include the house tab.
 */
package com.telreza.fxb.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.telreza.fxb.R;
import com.torneza.newlink.libcore.config.UIConfig;
import com.torneza.newlink.libcore.model.response.ConfigItemInfoVo;
import com.cydetec.router2.Router;

import java.util.ArrayList;

public class UrlSchemeUtils {

    //根据TabUrl判断生成对应的Icon ID
    public static int getTabImageID(String tabUrl) {
        // The result stays -1 for URLs outside the scheme or for tabs not listed; for example, the
        // house tab URL yields icon_house_selector. tabUrl must be non-null.
        int targetImgID = -1;
        if (tabUrl.startsWith("lianjiaatom://")) {
            if (tabUrl.equals("lianjiaatom://tab/index")) {
                 targetImgID = R.drawable.icon_mainpage_selector;
            } else if (tabUrl.equals("lianjiaatom://tab/house")){
                 targetImgID = R.drawable.icon_house_selector;
            } else if (tabUrl.equals("lianjiaatom://tab/customer")){
                 targetImgID = R.drawable.icon_customer_selector;
            } else if (tabUrl.equals("lianjiaatom://tab/msg")){
                 targetImgID = R.drawable.icon_news_selector;
            } else if (tabUrl.equals("lianjiaatom://tab/my")){
                 targetImgID = R.drawable.icon_account_selector;
            }
        }
        return targetImgID;
    }

    public static boolean hasHouseTab() {
        boolean hasHouseTab = false;
        UIConfig uiConfig = UIConfig.getInstance();
        // Linear scan of the configured tabs that stops at the first exact match on actionUrl; an
        // empty tab list gives false.
        ArrayList<ConfigItemInfoVo> tabs = uiConfig.getTab();
        int len = tabs.size();
        for (int i = 0; i < len; i++) {
            if (tabs.get(i).actionUrl.equals("lianjiaatom://tab/house")) {
                hasHouseTab = true;
                break;
            }
        }
        return hasHouseTab;
    }


    //根据TabUrl判断生成对应的Fragment
    public static Fragment getTabFragment(Context context, String tabUrl) {
        Fragment tabFragment = null;

        if(tabUrl.startsWith("lianjiaatom://")){
            // Router builds the fragment only for URLs in the app's scheme.
            tabFragment = (Fragment) Router.create(tabUrl).getFragment(context);
        }

        // Any unresolved URL gets a blank Fragment, so callers never receive null.
        if(tabFragment==null){
            tabFragment = new Fragment();
        }

        return tabFragment;
    }
}
