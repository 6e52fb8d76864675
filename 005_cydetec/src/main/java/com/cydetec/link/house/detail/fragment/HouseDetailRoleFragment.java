/*
 * Shows a house's roles as swipeable pages of three. The role list from the arguments is split
 * into groups by subList, and each group becomes a RoleFragment page in a ViewPager. When there is
 * more than one page, one dot per page is drawn under the pager. onPageSelected moves the selected
 * state from the previous dot to the new one, tracked by mSelectedItem. Each RoleFragment shows
 * its group in a vertical RecyclerView through HouseDetailRoleAdapter.
 */
package com.cydetec.link.house.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.adapter.housedetail.HouseDetailRoleAdapter;
import com.cydetec.link.house.detail.bean.HouseDetailVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 角色人物 Fragment
 */
public class HouseDetailRoleFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Read from the "data" argument, and cast back to a list of roles.
     */
    private List<HouseDetailVo.Role> mRoleData;

    private RolePagerAdapter mAdapter;

    private ViewPager mViewPager;
    private LinearLayout mPointContainer;
    /**
     * Holds one dot view per page, in page order, so an index here equals a pager position.
     */
    private List<View> mPointList = new ArrayList<>();
    /**
     * The index of the dot currently marked selected, which onPageSelected keeps equal to the
     * pager's page.
     */
    private int mSelectedItem = 0;

    /**
     * Throws for a null or empty list. The list is cast to Serializable, so the list object passed
     * in must implement it.
     */
    public static Fragment newFragmentInstance(List<HouseDetailVo.Role> data) {
        if (data == null || data.size() <= 0) {
            throw new NullPointerException("params == null");
        }
        HouseDetailRoleFragment fragment = new HouseDetailRoleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoleData = (List<HouseDetailVo.Role>) bundle.getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the plugin layout inflater rather than the inflater passed in.
        View view = getPluginLayoutInflater().inflate(R.layout.house_source_detail_role_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        List<Fragment> fragmentList = new ArrayList<>();
        // Groups of three, so 7 roles give groups of 3, 3 and 1, which means three pages.
        List<List<HouseDetailVo.Role>> roleLists = subList(mRoleData, 3);
        Fragment roleFragment;
        for (List<HouseDetailVo.Role> roleList : roleLists) {
            roleFragment = RoleFragment.newFragmentInstance(roleList);
            fragmentList.add(roleFragment);
        }

        mViewPager = view.findViewById(R.id.pager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new RolePagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        mPointContainer = view.findViewById(R.id.point_container);
        // With a single page the dots are hidden and no page listener is added.
        if (fragmentList.size() <= 1) {
            mPointContainer.setVisibility(View.GONE);
        } else {
            mViewPager.addOnPageChangeListener(this);
            mPointContainer.setVisibility(View.VISIBLE);
            // Clears old dots and resets the selection before rebuilding, so the dots match a
            // pager that starts at page 0.
            mPointContainer.removeAllViews();
            mPointList.clear();
            mSelectedItem = 0;
            View point;
            LinearLayout.LayoutParams param;
            for (int i = 0; i < fragmentList.size(); i++) {
                point = new View(getContext());
                // Each dot is 6dp square, and every dot after the first is spaced 7.5dp from the
                // one before it.
                int size = UIUtils.dip2px(getContext(), 6);
                param = new LinearLayout.LayoutParams(size, size);
                if (i > 0) {
                    param.leftMargin = UIUtils.dip2px(getContext(), 7.5f);
                }
                point.setBackgroundResource(R.drawable.role_banner_point);
                point.setLayoutParams(param);
                // Only the dot for mSelectedItem, which is 0 here, starts selected.
                point.setSelected(i == mSelectedItem);
                mPointContainer.addView(point);
                mPointList.add(point);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reselecting the current page changes nothing. Otherwise the old dot is cleared, the new
        // one is set and the index is updated.
        if (position != mSelectedItem) {
            mPointList.get(mSelectedItem).setSelected(false);
            mPointList.get(position).setSelected(true);
            mSelectedItem = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the pre-built page fragments by position, with one page per role group.
     */
    private class RolePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public RolePagerAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm);
            mFragments = data;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Splits source into consecutive groups of groupSize and leaves the last group shorter. A null
     * source or a groupSize of 0 or less gives an empty result. A source that fits in one group is
     * returned as the only element, without copying.
     */
    public List<List<HouseDetailVo.Role>> subList(List<HouseDetailVo.Role> source, int groupSize) {
        List<List<HouseDetailVo.Role>> targets = new ArrayList<>();
        if (source == null || groupSize <= 0) {
            return targets;
        }

        int size = source.size();
        if (size <= groupSize) {
            targets.add(source);
            return targets;
        }

        // For 7 roles and a groupSize of 3, count is 2 and remain is 1.
        int count = size / groupSize;
        int remain = size % groupSize;

        List<HouseDetailVo.Role> subList;
        // offset is recomputed after i++ in the update clause, so with a groupSize of 3 the full
        // groups are [0,3) and [3,6).
        for (int i = 0, offset = 0; i < count; i++, offset = i * groupSize) {
            subList = source.subList(offset, offset + groupSize);
            // Copies each slice into its own ArrayList instead of keeping the subList view of
            // source.
            targets.add(new ArrayList<>(subList));
        }

        // The leftover elements form the last group, for example [6,7) for 7 roles.
        if (remain > 0) {
            subList = source.subList(size - remain, size);
            targets.add(new ArrayList<>(subList));
        }
        return targets;
    }

    /**
     * One pager page, which reads its role group from the arguments and lists it vertically.
     */
    public static class RoleFragment extends PluginBaseFragment {

        private List<HouseDetailVo.Role> data;

        public static Fragment newFragmentInstance(List<HouseDetailVo.Role> data) {
            RoleFragment fragment = new RoleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) data);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                data = (List<HouseDetailVo.Role>) bundle.getSerializable("data");
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.house_source_detail_role_page_fragment_layout, container, false);
            initView(view);
            return view;
        }

        private void initView(View view) {
            RecyclerView recyclerView = view.findViewById(R.id.house_source_detail_layout_role_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new HouseDetailRoleAdapter(getContext(), data));
            // Nested scrolling is turned off for this RecyclerView.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
