/*
 * Fills the router's tables for this plug-in. One table maps URI strings to screen and fragment
 * classes, the other maps URI strings to static methods. Both are read at run time from @Route
 * annotations through reflection, so a route's URIs are changed on the annotation, not here. When
 * two entries share a URI, whichever is put into the map last wins.
 */
package com.cydetec.router2;

import com.cydetec.link.bus.IMRouterFunction;
import com.cydetec.link.im.ui.ChatDetailActivity;
import com.cydetec.link.im.ui.ChatRelayListActivity;
import com.cydetec.link.im.ui.ChooseVrIntentActivity;
import com.cydetec.link.im.ui.ChooseWorkmateActivity;
import com.cydetec.link.im.ui.GalleryIMActivity;
import com.cydetec.link.im.ui.IMRouterActivity;
import com.cydetec.link.im.ui.MessageListActivity;
import com.cydetec.link.im.ui.NewPersonalServiceActivity;
import com.cydetec.link.im.ui.fragment.LinkCategoryConversationListFragment;
import com.cydetec.link.im.ui.fragment.LinkConversationListFragment;
import com.cydetec.link.im.ui.fragment.LinkSearchConversationFragment;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.chatui.contacts.org.OrgListActivity;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The IM plug-in's (003: link.im and the chat UI) routes: each routed screen and fragment under
 * the values of its @Route, and the static methods of IMRouterFunction under theirs.
 */
public class PluginimRouteTable implements RouteTable {

    private static final Class<?>[] ROUTED_CLASSES = {
            ChatDetailActivity.class,
            ChatRelayListActivity.class,
            ChooseVrIntentActivity.class,
            ChooseWorkmateActivity.class,
            GalleryIMActivity.class,
            IMRouterActivity.class,
            MessageListActivity.class,
            NewPersonalServiceActivity.class,
            LinkCategoryConversationListFragment.class,
            LinkConversationListFragment.class,
            LinkSearchConversationFragment.class,
            OrgListActivity.class,
            TotalSearchActivity.class,
            ContactsListActivity.class,
            AccountConvDetailActivity.class,
            GroupJoinByQrCodeActivity.class,
            CreateGroupConvActivity.class,
    };

    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        // Each value of a class's annotation becomes its own key, so a class with two URIs adds
        // two entries pointing to it. A URI already in the map is replaced.
        for (Class<?> c : ROUTED_CLASSES) {
            Route route = c.getAnnotation(Route.class);
            for (String uri : route.value()) {
                map.put(uri, c);
            }
        }
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
        // getDeclaredMethods returns private methods but not inherited ones, in no fixed order.
        // Only methods that carry @Route are added.
        for (Method method : IMRouterFunction.class.getDeclaredMethods()) {
            Route route = method.getAnnotation(Route.class);
            if (route != null) {
                for (String uri : route.value()) {
                    map.put(uri, method);
                }
            }
        }
    }
}
