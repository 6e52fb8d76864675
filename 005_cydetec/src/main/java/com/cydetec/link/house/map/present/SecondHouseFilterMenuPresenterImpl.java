package com.cydetec.link.house.map.present;

import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.view.MapHouseFilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feeds the filter bar of the map's house list: its price, room and "more" menus come from the map
 * filter the map screen saved (SecdMapShowPresenter.initFilter), and a pick becomes the request
 * parameters of its group.
 */
public class SecondHouseFilterMenuPresenterImpl {
    public static final int TAB_PRICE = 0;
    public static final int TAB_ROOM = 1;
    public static final int TAB_MORE = 2;
    private static final String FILTER_KEY = "house_map_filter_bean_" + 1;

    private final MapHouseFilterView mView;

    public SecondHouseFilterMenuPresenterImpl(MapHouseFilterView view) {
        mView = view;
        view.setPresenter(this);
    }

    /** The saved filter's sections for one tab: price sections, room sections, or all the others. */
    public List<FilterBean.Section> getSections(int tab) {
        List<FilterBean.Section> result = new ArrayList<>();
        String json = SPManager.getInstance().getString(FILTER_KEY, "");
        FilterBean bean = GsonUtils.getData(json, FilterBean.class);
        if (bean == null || bean.sections == null) {
            return result;
        }
        for (FilterBean.Section section : bean.sections) {
            if (tabOf(section) == tab) {
                result.add(section);
            }
        }
        return result;
    }

    static int tabOf(FilterBean.Section section) {
        String key = section.key == null ? "" : section.key.toLowerCase();
        if (key.contains("price")) {
            return TAB_PRICE;
        } else if (key.contains("room")) {
            return TAB_ROOM;
        }
        return TAB_MORE;
    }

    /** A pick (null option: "any") of a tab becomes its group's parameters for the list. */
    public void onOptionPicked(int tab, FilterBean.Section section, FilterBean.Option option) {
        Map<String, String> params = new HashMap<>();
        if (section != null && option != null) {
            params.put(section.key, option.value);
        }
        switch (tab) {
            case TAB_PRICE:
                mView.getListener().filterPrice(params);
                break;
            case TAB_ROOM:
                mView.getListener().filterRoom(params);
                break;
            default:
                mView.getListener().filterMore(params);
                break;
        }
    }
}
