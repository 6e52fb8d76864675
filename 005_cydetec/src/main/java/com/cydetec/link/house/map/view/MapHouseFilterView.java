/*
 * Builds the list panel's three filter tabs and their drop-down menus from the sections the
 * presenter supplies, and turns a tap in a menu into a new tab caption, a closed menu and a call
 * to the presenter. The presenter's constructor registers itself through setPresenter, and
 * refreshFilterView does nothing until then. The presenter passes each pick on to the listener
 * this class holds.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.map.bean.map.FilterBean;
import com.cydetec.link.house.map.interf.SecondHandHouseFilterListener;
import com.cydetec.link.house.map.present.SecondHouseFilterMenuPresenterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Puts the price, room and "more" menus of the map's house list into the panel's filter bar
 * (HouseListFilterView); a pick renames its tab, closes the menu and goes to the presenter.
 */
public class MapHouseFilterView {
    private static final String ANY = "不限";
    /**
     * The order must match the presenter's TAB_PRICE, TAB_ROOM and TAB_MORE values, 0 to 2, since
     * the list index is used as the tab number.
     */
    private static final List<String> TAB_TEXTS = Arrays.asList("价格", "户型", "更多");

    private final HouseListFilterView mFilterView;
    private final SecondHandHouseFilterListener mListener;
    private SecondHouseFilterMenuPresenterImpl mPresenter;

    public MapHouseFilterView(HouseListFilterView filterView, SecondHandHouseFilterListener listener) {
        mFilterView = filterView;
        mListener = listener;
    }

    public void setPresenter(SecondHouseFilterMenuPresenterImpl presenter) {
        mPresenter = presenter;
    }

    public SecondHandHouseFilterListener getListener() {
        return mListener;
    }

    public HouseListFilterView getFilterView() {
        return mFilterView;
    }

    /** Builds the three tabs and their menus again from the presenter's sections. */
    public void refreshFilterView() {
        if (mPresenter == null) {
            return;
        }
        // Old tabs and menus are removed first, so refreshing twice does not stack a second set.
        mFilterView.removeFilterViews();
        if (mFilterView.getContainerView() != null) {
            mFilterView.getContainerView().removeAllViews();
        }
        List<View> popups = new ArrayList<>();
        for (int tab = 0; tab < TAB_TEXTS.size(); tab++) {
            popups.add(buildMenu(tab, mPresenter.getSections(tab)));
        }
        mFilterView.setFilterMenuView(TAB_TEXTS, popups);
    }

    private View buildMenu(final int tab, List<FilterBean.Section> sections) {
        Context context = mFilterView.getContext();
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // Each menu starts with an "any" entry carrying no section or option; the options of every
        // section for the tab follow in one flat list, so the "more" menu mixes several groups.
        menu.addView(item(context, ANY, tab, null, null));
        for (FilterBean.Section section : sections) {
            for (FilterBean.Option option : section.options) {
                menu.addView(item(context, option.name, tab, section, option));
            }
        }
        return menu;
    }

    private View item(Context context, final String text, final int tab, final FilterBean.Section section, final FilterBean.Option option) {
        TextView tv = new TextView(context);
        int pad = UIUtils.dip2px(context, 12);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking "any" puts the tab's own title back and passes no value; any other pick
                // shows the option's name and value on the tab. These handlers exist only after
                // refreshFilterView found a presenter, so mPresenter is set here.
                mFilterView.setTabText(tab, option == null ? TAB_TEXTS.get(tab) : text, option == null ? null : option.value);
                mFilterView.closeMenu();
                mPresenter.onOptionPicked(tab, section, option);
            }
        });
        return tv;
    }
}
