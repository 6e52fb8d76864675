/*
 * Fills two lookup maps the caller passes in. getClassMapping puts fixed URI strings for
 * activities, some activities under more than one URI. getMethodMapping finds
 * CustomerRouterFunction's bookShowPreview by reflection and files it under one URI. No annotation
 * is read here, so a URI reaches this table only by being written into this list.
 */
package com.cydetec.router2;

import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowPartnerSignActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowViewPoolActivity;
import com.cydetec.link.customer.business.activity.CustomerSharePoolActivity;
import com.cydetec.link.customer.clue.activity.ClueHomeActivity;
import com.cydetec.link.customer.im.activity.CustomerFeedActivity;
import com.cydetec.link.customer.im.activity.CustomerSelectListActivity;
import com.cydetec.link.customer.im.activity.PushIMAdvisoryActivity;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.link.customer.clue.activity.PotentialClueActivity;
import com.cydetec.link.customer.clue.activity.PotentialDetailActivity;
import com.cydetec.link.customer.common.bus.CustomerRouterFunction;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;
import com.cydetec.link.customer.search.activity.BrokerManagerSearchActivity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Route table of the customer module (com.cydetec.link.customer): its @Route screens and the
 * routed methods of CustomerRouterFunction.
 */
public class M_customerRouteTable implements RouteTable {

    @Override
    public void getClassMapping(Map<String, Class<?>> classTable) {
        // Keys are whole URIs. Map.put replaces any earlier value under the same key, so a URI
        // listed twice keeps the last class.
        classTable.put("lianjiaatom://customer/unfollow", UnFollowActivity.class);
        classTable.put("lianjiaatom://customer/detail", CustomerDetailActivity.class);
        // Aliases: this ershou URI opens the same detail screen as customer/detail. The same holds
        // for clue and callList, for the two bookshow list URIs and for the other repeated
        // classes.
        classTable.put("lianjiaatom://ershou/customerdetail", CustomerDetailActivity.class);
        classTable.put("lianjiaatom://customer/clue", PotentialClueActivity.class);
        classTable.put("lianjiaatom://customer/callList", PotentialClueActivity.class);
        classTable.put("lianjiaatom://customer/potentialDetail", PotentialDetailActivity.class);
        classTable.put("lianjiaatom://customer/bookshowDetail", BookShowDetailActivity.class);
        classTable.put("lianjiaatom://customer/bookshow/list", BookShowListPagerActivity.class);
        classTable.put("lianjiaatom://bookshow/list", BookShowListPagerActivity.class);
        classTable.put("lianjiaatom://customer/addCustomer", CustomerInputActivity.class);
        classTable.put("lianjiaatom://ershou/inputCustomer", CustomerInputActivity.class);
        classTable.put("lianjiaatom://customer/matchhouse", MatchHouseActivity.class);
        classTable.put("lianjiaatom://customer/signDialog", BookShowPartnerSignActivity.class);
        classTable.put("lianjiaatom://customer/bookshowPool", BookShowViewPoolActivity.class);
        classTable.put("lianjiaatom://customer/brokerSearch", BrokerManagerSearchActivity.class);
        classTable.put("lianjiaatom://customer/sharePool", CustomerSharePoolActivity.class);
        classTable.put("lianjiaatom://ershou/clue/home", ClueHomeActivity.class);
        classTable.put("lianjiaatom://customer/feed", CustomerFeedActivity.class);
        classTable.put("lianjiaatom://newhouse/customer/dynamic", CustomerFeedActivity.class);
        classTable.put("lianjiaatom://customer/selectList", CustomerSelectListActivity.class);
        classTable.put("lianjiaatom://customer/pushImAdvisory", PushIMAdvisoryActivity.class);
        classTable.put("lianjiaatom://customer/search", CustomerComprehensiveSearchActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> methodTable) {
        // getDeclaredMethods returns private methods but not inherited ones, in no fixed order. If
        // several declared methods were named bookShowPreview, the one met last would be kept.
        // With no match, this URI is simply absent.
        for (Method m : CustomerRouterFunction.class.getDeclaredMethods()) {
            if (m.getName().equals("bookShowPreview")) {
                methodTable.put("lianjiaatom://bookshow/preview/sendorder", m);
            }
        }
    }
}
