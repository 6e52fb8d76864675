/*
 * Maps the app's internal URL strings, all beginning with LOCAL_PREFIX, to local resources:
 * drawable IDs for menu, box, treasure-box and tab icons, tab Fragments built through
 * FragmentRouterUtil, and festival image file names for tabs. The nested classes and interfaces
 * only group the constant URLs that the static lookups compare against. The menu, box and
 * treasure-box lookups match with startsWith, so a URL with an extra path or query still resolves,
 * while the tab lookups need an exact equals match. Each lookup has its own no-match result: -1,
 * 0, null or an empty string.
 */
package com.cydetec.link.platform;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cydetec.alliance.common.bus.FragmentRouterUtil;

public class UrlSchemeUtils {

    //平台module用到的常量
    public static final String LOCAL_PREFIX = "lianjiaatom://";
    public static String REDSTAR_TASK_PAOPAN = "lianjiaatom://redstar/task/paopan";

    /**
     * Tab的Action URL
     */
    public final class TAB_ACTION_URL {
        /**
         * getTabFragment only resolves INDEX, HOUSE, CUSTOMER, MSG and MY, so the rushi and owner
         * actions below come back as null there.
         */
        public static final String TAB_ACTION_HOUSE = "lianjiaatom://tab/house";
        public static final String TAB_ACTION_CUSTOMER = "lianjiaatom://tab/customer";
        public static final String TAB_ACTION_MSG = "lianjiaatom://tab/msg";
        public static final String TAB_ACTION_MY = "lianjiaatom://tab/my";

        public static final String TAB_ACTION_RS_INDEX = "lianjiaatom://tab/rushi/index";
        public static final String TAB_ACTION_RS_CENTER = "lianjiaatom://tab/rushi/center";
        public static final String TAB_ACTION_RS_ORDER = "lianjiaatom://tab/rushi/order";

        public static final String TAB_ACTION_INDEX = "lianjiaatom://tab/index";

        public static final String TAB_ACTION_OWNER = "lianjiaatom://tab/owner";



    }

    /**
     * Tab的Img URL
     */
    public final class TAB_IMG_URL {
        /**
         * getTabImageID and getTabFestivalImg compare these with equals, so a URL with anything
         * appended to it does not match.
         */
        public static final String TAB_IMG_INDEX = "lianjiaatom://tab_index";
        public static final String TAB_IMG_HOUSE = "lianjiaatom://tab_house";
        public static final String TAB_IMG_CUSTOMER = "lianjiaatom://tab_customer";
        //业主服务
        public static final String TAB_IMG_OWNER = "lianjiaatom://tab_owner";
        public static final String TAB_IMG_MSG = "lianjiaatom://tab_msg";
        public static final String TAB_IMG_MY = "lianjiaatom://tab_my";

    }

    /**
     * 我的界面中功能列表的Img URL
     */
    public interface MYMENU_IMG_URL {
        /**
         * getMyMenuImageByImgUrl matches these by prefix; none of the nine is a prefix of another,
         * so branch order does not change the result for them.
         */
        public static final String mymenu_img_calculator = "lianjiaatom://mymenu_calculator";
        public static final String mymenu_img_colleague = "lianjiaatom://mymenu_colleague";
        public static final String mymenu_img_recommend = "lianjiaatom://mymenu_recommend";
        public static final String mymenu_img_feedback = "lianjiaatom://mymenu_feedback";
        public static final String mymenu_img_setting = "lianjiaatom://mymenu_setting";
        public static final String mymenu_img_about = "lianjiaatom://mymenu_about";
        public static final String mymenu_img_rs_setting = "lianjiaatom://mymenu_rssetting";
        public static final String mymenu_img_rs_feedback = "lianjiaatom://mymenu_rsfeedback";
        public static final String mymenu_img_rs_about = "lianjiaatom://mymenu_rsabout";
    }

    /**
     * getMyMenuImageByImgUrl also resolves these, after all the menu URLs.
     */
    public interface AGENT_TASK_IMG_URL {
        public static final String agenttask_img_task = "lianjiaatom://agenttask_task";
        public static final String agenttask_img_privilege = "lianjiaatom://agenttask_privilege";
        public static final String agenttask_img_medal = "lianjiaatom://agenttask_medal";
    }

    public interface AGENT_TASK_ACTION_URL {
        /**
         * getBoxImageIDByActionUrl resolves this action to the grid_redstar icon.
         */
        public static final String agenttask_action_task = "lianjiaatom://agenttask/task";
    }

    /**
     * 根据img url，获得相应的drawable
     * @param imgUrl
     * @return drawable resource id，-1代表没有相应的图标
     */
    public static int getMyMenuImageByImgUrl(String imgUrl) {
        // Starts at -1 and keeps it when no branch matches. imgUrl must not be null, because
        // startsWith is called on it without a check. The first matching prefix wins; for example
        // "…mymenu_setting?from=x" starts with mymenu_img_setting and yields icon_setting.
        int id = -1;
        if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_calculator)) {
            id = R.drawable.icon_house_calculator;
        } else if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_colleague)) {
            id = R.drawable.icon_workmate;
        } else if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_recommend)) {
            id = R.drawable.icon_recommend;
        } else if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_feedback)) {
            id = R.drawable.icon_feedback;
        } else if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_setting)) {
            id = R.drawable.icon_setting;
        } else if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_about)) {
            id = R.drawable.icon_about;

        } else if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_rs_about)) {
            // The rushi about and feedback entries reuse the same drawables as the plain about and
            // feedback entries; only rushi setting has its own icon.
            id = R.drawable.icon_about;
        } else if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_rs_setting)) {
            id = R.drawable.ic_rs_setting;
        } else if (imgUrl.startsWith(MYMENU_IMG_URL.mymenu_img_rs_feedback)) {
            id = R.drawable.icon_feedback;
        } else if(imgUrl.startsWith(AGENT_TASK_IMG_URL.agenttask_img_task)) {
            id = R.drawable.icon_my_mission;
        } else if(imgUrl.startsWith(AGENT_TASK_IMG_URL.agenttask_img_privilege)) {
            id = R.drawable.icon_my_right;
        } else if(imgUrl.startsWith(AGENT_TASK_IMG_URL.agenttask_img_medal)) {
            id = R.drawable.icon_my_honor;
        }
        return id;
    }

    /**
     * 获取actionUrl对应的图片资源ID
     *
     * @param actionUrl
     * @return 对应的icon资源ID， 如果找不到则返回0
     */
    public static int getBoxImageIDByActionUrl(String actionUrl) {
        // Null or empty input returns 0 before any startsWith call, so this lookup, unlike the
        // menu lookup, accepts null.
        if (TextUtils.isEmpty(actionUrl)) {
            return 0;
        }
        int imgId = 0;
        if (actionUrl.startsWith(LOCAL_PREFIX)) {
            if (actionUrl.startsWith("lianjiaatom://agentcontent")) {
                imgId = R.drawable.grid_content_radio;
            } else  if (actionUrl.startsWith("lianjiaatom://colleague")) {
                imgId = R.drawable.grid_address_book;
            } else if (actionUrl.startsWith("lianjiaatom://owner/list")) {
                imgId = R.drawable.grid_owner_service;
            } else if (actionUrl.startsWith("lianjiaatom://bookshow/list")) {
                imgId = R.drawable.grid_arrange;
            } else if (actionUrl.startsWith("lianjiaatom://box/contract_management")) {
                imgId = R.drawable.grid_sign;
            } else if (actionUrl.startsWith("lianjiaatom://ershou/addcustomer")) {
                imgId = R.drawable.ic_home_box_add_customer;
            } else if (actionUrl.startsWith("lianjiaatom://ershou/addhouse")) {
                imgId = R.drawable.ic_home_box_add_house;
            } else if (actionUrl.startsWith("lianjiaatom://feedback")) {
                imgId = R.drawable.home_grid_icon_feedback;
            } else if (actionUrl.startsWith("lianjiaatom://calculator")) {
                imgId = R.drawable.home_grid_icon_calc;
            } else if(actionUrl.startsWith(AGENT_TASK_ACTION_URL.agenttask_action_task)) {
                imgId = R.drawable.grid_redstar;
            } else if(actionUrl.startsWith("lianjiaatom://house/focus/list")) {
                imgId = R.drawable.grid_focus_house;
            }
        }
        return imgId;
    }

    /**
     * 宝箱入口对应的图片资源ID
     */
    public static int getTreasureBoxDrawable(String scheme) {
        // Null or empty returns 0. Otherwise only the picture-stitching and calculator prefixes
        // give a drawable, and both checks are prefix matches.
        if(TextUtils.isEmpty(scheme)) return 0;
        if(scheme.startsWith("lianjiaatom://picstitching")) {
            return R.drawable.treasure_box_puzzle;
        } else if(scheme.startsWith("lianjiaatom://calculator")) {
            return R.drawable.treasure_box_calculate;
        }
        return 0;
    }

    public static Fragment getTabFragment(Context context, String tabUrl) {
        // tabUrl must not be null. It has to equal one of the five handled TAB_ACTION_URL
        // constants exactly; the returned Fragment is whatever the matching FragmentRouterUtil
        // factory gives for this context.
        if (tabUrl.startsWith(LOCAL_PREFIX)) {
            if (tabUrl.equals(TAB_ACTION_URL.TAB_ACTION_INDEX)) {
                return FragmentRouterUtil.createMainPageFragment(context);
            } else if (tabUrl.equals(TAB_ACTION_URL.TAB_ACTION_HOUSE)) {
                return FragmentRouterUtil.createHouseSourceFragment(context);
            } else if (tabUrl.equals(TAB_ACTION_URL.TAB_ACTION_CUSTOMER)) {
                return FragmentRouterUtil.createAllCustomerFragment(context);
            } else if (tabUrl.equals(TAB_ACTION_URL.TAB_ACTION_MSG)) {
                return FragmentRouterUtil.createMessageListFragment(context);
            } else if (tabUrl.equals(TAB_ACTION_URL.TAB_ACTION_MY)) {
                return FragmentRouterUtil.createSelfHomePageFragment(context);
            }
        }
        // Reached for the owner and rushi tabs, for any unknown URL and for URLs outside the local
        // prefix, so callers must handle null.
        return null;
    }

    /**
     * 获取TabImageURL对应的图片资源ID
     *
     * @param tabImgUrl
     * @return 对应的icon资源ID， 如果找不到则返回-1
     */
    public static int getTabImageID(String tabImgUrl) {
        // Starts at -1 for no match. tabImgUrl must not be null. Unlike getTabFestivalImg, this
        // method also covers TAB_IMG_OWNER.
        int imgID = -1;
        if (tabImgUrl.startsWith(LOCAL_PREFIX)) {
            if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_INDEX)) {
                imgID = R.drawable.icon_mainpage_selector;
            } else if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_HOUSE)) {
                imgID = R.drawable.icon_house_selector;
            } else if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_CUSTOMER)) {
                imgID = R.drawable.icon_customer_selector;
            } else if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_MSG)) {
                imgID = R.drawable.icon_news_selector;
            } else if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_MY)) {
                imgID = R.drawable.icon_account_selector;
            }else if(tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_OWNER)) {
                imgID = R.drawable.icon_owner_selector;
            }
        }
        return imgID;
    }

    /**
     * 获取TabImageURL对应的时间节日图片url
     *
     * @param tabImgUrl
     * @return
     */
    public static String getTabFestivalImg(String tabImgUrl) {
        // Returns only a bare file name, or an empty string when nothing matches. TAB_IMG_OWNER
        // has no branch here, so the owner tab always gets an empty string.
        String mImgurl = "";
        if (tabImgUrl.startsWith(LOCAL_PREFIX)) {
            if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_INDEX)) {
                //首页
                mImgurl = "activityHome.png";
            } else if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_HOUSE)) {
                //房源
                mImgurl = "activityHouse.png";
            } else if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_CUSTOMER)) {
                //客源
                mImgurl = "activityCustomer.png";
            } else if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_MSG)) {
                //IM
                mImgurl = "activityIM.png";
            } else if (tabImgUrl.equals(TAB_IMG_URL.TAB_IMG_MY)) {
                //我的
                mImgurl = "activityMine.png";
            }
        }
        return mImgurl;
    }
}
