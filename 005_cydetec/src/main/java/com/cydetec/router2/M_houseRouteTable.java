/*
 * Builds both maps from @Route annotations read by reflection at call time. getClassMapping takes
 * every URI of each class in ROUTED, and getMethodMapping every URI on HouseRouterFunction's
 * declared methods. A new screen is routed only once its class is added to ROUTED; its URIs are
 * edited in its annotation alone.
 */
package com.cydetec.router2;

import com.cydetec.link.house.HouseMoreFilterActivity;
import com.cydetec.link.house.HouseMultiRentTypeFragment;
import com.cydetec.link.house.audit.activity.HouseAuditActivity;
import com.cydetec.link.house.audit.activity.HouseBeyondAuditDetailActivity;
import com.cydetec.link.house.business.activity.BusinessDetailActivity;
import com.cydetec.link.house.business.activity.BusinessListActivity;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.link.house.map.MapShowHouseActivity;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.verify.HouseVerifyTruthActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;
import com.cydetec.link.house.search.activity.HouseSearchActivity;
import com.cydetec.link.house.communitydynamic.activity.ResBlockSearchActivity;
import com.cydetec.link.house.communitydynamic.activity.HouseCommunityDynamicActivity;
import com.cydetec.link.house.niceHouse.activity.VoteNiceHouseDialogActivity;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.link.house.selected.activity.HouseSelectEditorActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchActivity;
import com.cydetec.link.house.selected.fragment.HouseSelectGroupedFragment;
import com.cydetec.router2.annotation.Route;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Route table of the house plug-in (m_house): the screens and methods that carry @Route, each under
 * every URI its annotation names.
 */
public class M_houseRouteTable implements RouteTable {
    /**
     * Order matters when two classes name the same URI: put keeps the class listed later.
     * Fragments go into the same class table as activities.
     */
    private static final Class<?>[] ROUTED = {
            HouseMoreFilterActivity.class,
            HouseMultiRentTypeFragment.class,
            BusinessListActivity.class,
            BusinessDetailActivity.class,
            HouseAuditActivity.class,
            HouseBeyondAuditDetailActivity.class,
            ResBlockSearchActivity.class,
            HouseCommunityDynamicActivity.class,
            VoteNiceHouseDialogActivity.class,
            HouseSelectActivity.class,
            HouseSelectEditorActivity.class,
            HouseSelectSearchActivity.class,
            HouseSelectGroupedFragment.class,
            HouseSearchActivity.class,
            MapShowHouseActivity.class,
            AddHouseSourceActivity.class,
            HouseDetailActivity.class,
            HouseVerifyTruthActivity.class,
            HouseVerifyTruthDetailActivity.class,
    };

    @Override
    public void getClassMapping(Map<String, Class<?>> classTable) {
        for (Class<?> c : ROUTED) {
            // Each class in ROUTED must carry @Route with runtime retention. getAnnotation returns
            // null for a missing or non-runtime annotation, and route.value() is called on the
            // result directly.
            Route route = c.getAnnotation(Route.class);
            // value() is an array, so a class annotated with two URIs is put twice, once under
            // each.
            for (String uri : route.value()) {
                classTable.put(uri, c);
            }
        }
    }

    @Override
    public void getMethodMapping(Map<String, Method> methodTable) {
        // Only methods declared on HouseRouterFunction itself, under each URI of their @Route.
        for (Method m : HouseRouterFunction.class.getDeclaredMethods()) {
            Route route = m.getAnnotation(Route.class);
            // Methods without @Route, synthetic ones included, are skipped.
            if (route != null) {
                for (String uri : route.value()) {
                    // getDeclaredMethods has no fixed order, so when two methods share a URI,
                    // which one is kept is not fixed.
                    methodTable.put(uri, m);
                }
            }
        }
    }
}
