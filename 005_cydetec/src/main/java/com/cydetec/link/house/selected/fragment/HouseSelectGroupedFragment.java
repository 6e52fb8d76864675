/*
 * Hosts a filter tab fragment and a house list fragment as children, and passes filter changes
 * from the tabs down to the list. onCreate reads the arguments into the selected items and a copy
 * of the outer parameters, then adds delType and cityCode to that copy as string entries.
 * onViewCreated attaches the tab fragment first. The list fragment is only created when
 * initOnCompleted is called, so an onConfigsChange before then updates requestParams but refreshes
 * nothing. Each config change merges the outer parameters with the changed values and hands the
 * result to the list.
 */
package com.cydetec.link.house.selected.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.HouseSelectionTabGroupFragment;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.listener.HouseListRefreshListener;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;
import com.cydetec.router2.annotation.Route;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合筛选 Tab（HouseSelectionTabGroupFragment）与房源列表（HouseSelectListFragment）
 */
@Route("lianjiaatom://house/fragment/select")
public class HouseSelectGroupedFragment extends PluginBaseFragment
        implements HouseSelectFragmentListener, HouseSelectionConfigListener {

    private static final String TAG = "HouseSelectGroupedFragment";
    /**
     * Bundle keys shared by the factory methods and onCreate. KEY_SELECT_ITEMS_JSON is read in
     * onCreate but written by neither factory method here; when it holds a non-empty string, it
     * takes precedence over KEY_SELECT_ITEMS.
     */
    private static final String KEY_SELECT_ITEMS = "selectItems";
    private static final String KEY_DEL_TYPE = "delType";
    private static final String KEY_OUTER_PARAMETERS = "outerParameters";
    private static final String KEY_COME_FROM_TYPE = "comeFromType";
    private static final String KEY_SELECT_ITEMS_JSON = "selectItemsJson";

    /**
     * Read from the arguments and passed unchanged to both child fragments.
     */
    private int comeFromType;

    private Fragment selectionTabFragment;
    private Fragment selectListFragment;

    private ProgressLayout progressLayout;


    private int delType;
    private List<HouseSelectListVo> selectItems = new ArrayList<>(1);
    /**
     * Null until the first onConfigsChange, then replaced by a new merged map on each call.
     */
    private Map<String, String> requestParams;
    /**
     * Base parameters for both the list's first load and every filter refresh; onCreate adds
     * delType and cityCode keys to it.
     */
    private Map<String, String> outerParameters;

    private String mCityCode;

    /**
     * Delegates with an empty city code.
     */
    public static Fragment newInstanceWithParameters(int delType, List<HouseSelectListVo> selectItems, Map<String, String> outerParameters, int fromType) {
        return newInstanceWithParameters(delType, selectItems, outerParameters, fromType, "");
    }

    /**
     * Null inputs become empty collections, and both are copied into an ArrayList and a HashMap so
     * the Bundle holds Serializable values; cityCode is stored under a literal key that onCreate
     * reads back.
     */
    public static Fragment newInstanceWithParameters(int delType, List<HouseSelectListVo> selectItems, Map<String, String> outerParameters, int fromType, String cityCode) {

        List<HouseSelectListVo> selectItems_e = selectItems == null ? Collections.<HouseSelectListVo>emptyList() : selectItems;
        Map<String, String> outerParameters_e = outerParameters == null ? Collections.<String, String>emptyMap() : outerParameters;

        HouseSelectGroupedFragment f = new HouseSelectGroupedFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_DEL_TYPE, delType);
        b.putSerializable(KEY_SELECT_ITEMS, new ArrayList<>(selectItems_e));
        b.putSerializable(KEY_OUTER_PARAMETERS, new HashMap<>(outerParameters_e));
        b.putInt(KEY_COME_FROM_TYPE, fromType);
        b.putString("cityCode", cityCode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            comeFromType = bundle.getInt(KEY_COME_FROM_TYPE, 0);

            // A non-empty JSON string wins over the serialized list; the TypeToken keeps the List
            // element type so Gson builds HouseSelectListVo objects.
            String json = bundle.getString(KEY_SELECT_ITEMS_JSON);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<HouseSelectListVo>>() {}.getType();
                selectItems = gson.fromJson(json, listType);
            } else {
                selectItems = (List<HouseSelectListVo>) bundle.getSerializable(KEY_SELECT_ITEMS);
            }
            // Either source can yield null, so this guarantees a non-null list for the list
            // fragment's factory, which copies it.
            if (selectItems == null) {
                selectItems = new ArrayList<>();
            }

            outerParameters = (Map<String, String>) bundle.getSerializable(KEY_OUTER_PARAMETERS);
            if (outerParameters == null) {
                outerParameters = new HashMap<>();
            }
            // delType goes into the parameters as a string because
            // HouseSelectListFragment.newInstanceWithParameters requires that key and parses it
            // back to an int; for example, delType 2 is stored as "2".
            delType = bundle.getInt(KEY_DEL_TYPE);
            outerParameters.put(KEY_DEL_TYPE, String.valueOf(delType));

            // A missing city code reads as an empty string; it is also put into the outer
            // parameters so list requests carry it.
            mCityCode = bundle.getString("cityCode", "");
            outerParameters.put("cityCode", mCityCode);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the plugin's inflater rather than the one passed in.
        return getPluginLayoutInflater().inflate(R.layout.house_source_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout = view.findViewById(R.id.progress_layout);
        selectionTabFragment = HouseSelectionTabGroupFragment.newInstance(delType, null, comeFromType, mCityCode);

        // commitNow attaches the tab fragment synchronously, before this method returns; the list
        // fragment is added later, in initOnCompleted.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment)
                .commitNow();
    }


    /**
     * Forwards only while the list exists and is attached; before initOnCompleted it is null, so
     * early changes stay only in requestParams.
     */
    private void refreshList() {
        if (selectListFragment != null && selectListFragment.isAdded()) {
            if (selectListFragment instanceof HouseListRefreshListener) {
                ((HouseListRefreshListener) selectListFragment).onRefreshActionWithSearchConfig(requestParams);
            }
        }
    }

    /*****************************RequestCalled by others start*************************************/
    @Override
    public void onItemsSelected(List<HouseSelectListVo> items) {
        // instanceof is false for null, so a selection that arrives before the list exists is
        // dropped.
        if (selectListFragment instanceof HouseSelectFragmentListener) {
            ((HouseSelectFragmentListener) selectListFragment).onItemsSelected(items);
        }
    }
    /*****************************RequestCalled by others end**************************************/

    /***************************HouseSelectionConfigListener start***************************/
    @Override
    public void onConfigsChange(Map<String, String> changed) {
        // Builds a fresh map each time, outer parameters first, so changed values overwrite the
        // same keys; for example, outer {cityCode=a} plus changed {cityCode=b, x=1} gives
        // {cityCode=b, x=1}.
        requestParams = new HashMap<>();
        requestParams.putAll(outerParameters);
        requestParams.putAll(changed);

        refreshList();
    }

    @Override
    public void initOnCompleted() {
        progressLayout.showContent();

        // The list starts with the outer parameters and the initial selection only; requestParams
        // is not passed, so filters from earlier config changes are not part of this load.
        selectListFragment = HouseSelectListFragment.newInstanceWithParameters(outerParameters, selectItems, comeFromType);

        // commitAllowingStateLoss lets this run even after the host's state has been saved, at the
        // cost of the transaction possibly being lost on restore.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.house_source_grouped_layout_placeholder, selectListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initOnError() {
        progressLayout.showFailed();
    }
    /***************************HouseSelectionConfigListener end*****************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on to the tab fragment only while it is attached.
        if (selectionTabFragment != null && selectionTabFragment.isAdded()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }

}
