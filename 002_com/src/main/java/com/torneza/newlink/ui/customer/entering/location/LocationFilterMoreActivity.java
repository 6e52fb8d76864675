/*
 * Lets the user pick business circles on a two-list screen and hands the picks back to the
 * fragment that opened it. startActivity packs the mode, the earlier picks and the districts into
 * the intent. onCreate unpacks them, fills the district list and opens the district of the first
 * key in the picks. From then on, mSelected and mCurrentDistrict are the state: a district tap
 * sets mCurrentDistrict and redraws the circle list from mSelected, a circle tap edits mSelected
 * through toggle and redraws, and confirm sends mSelected back with RESULT_OK.
 */
package com.torneza.newlink.ui.customer.entering.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.ui.customer.model.BizcircleInfoVo;
import com.torneza.newlink.ui.customer.model.DistrictInfoVo;
import com.cydetec.common.ui.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks business circles of the city's districts: districts on the left, the chosen district's
 * circles on the right. The selection goes back as "children": district index to the indexes of
 * its chosen circles. TYPE_SINGLE (the customer's place) picks one circle and leaves out the first
 * district of the list (the "any" entry), so its keys are the district's index minus one;
 * TYPE_MULTI (a demand's location) picks up to MAX_SELECTED circles over the whole list.
 */
public class LocationFilterMoreActivity extends BaseActivity {

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;
    public static final int MAX_SELECTED = 5;

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CHILDREN = "children";
    private static final String EXTRA_DISTRICTS = "districts";

    private int mType;
    private List<DistrictInfoVo> mDistricts = new ArrayList<>();
    /**
     * Maps a district index in mDistricts to the circle indexes picked there; a district with no
     * picks has no key.
     */
    private HashMap<Integer, List<Integer>> mSelected = new HashMap<>();
    private int mCurrentDistrict;
    private ListView mBizList;

    /**
     * The picks and the districts travel in the intent as Serializable extras; the result comes
     * back to the fragment's onActivityResult under requestCode.
     */
    public static void startActivity(Fragment fragment, int type, HashMap<Integer, List<Integer>> selected,
                                     int requestCode, ArrayList<DistrictInfoVo> districts) {
        Intent intent = new Intent(fragment.getActivity(), LocationFilterMoreActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CHILDREN, selected);
        intent.putExtra(EXTRA_DISTRICTS, districts);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_filter_more);
        setTitle(R.string.location_filter_title);
        // With no type in the intent, the screen runs as TYPE_MULTI.
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MULTI);
        List<DistrictInfoVo> all = (List<DistrictInfoVo>) getIntent().getSerializableExtra(EXTRA_DISTRICTS);
        if (all != null) {
            // For TYPE_SINGLE the first entry is cut off, so with eleven districts the list shows
            // ten, and the district at index 3 of the full list is shown and keyed at 2. The size
            // check stops an empty list from being cut.
            mDistricts = mType == TYPE_SINGLE && all.size() > 0 ? new ArrayList<>(all.subList(1, all.size())) : all;
        }
        HashMap<Integer, List<Integer>> selected = (HashMap<Integer, List<Integer>>) getIntent().getSerializableExtra(EXTRA_CHILDREN);
        if (selected != null) {
            for (Integer key : selected.keySet()) {
                // Each list is copied into a new ArrayList owned here, so toggle's add and remove
                // work on it.
                mSelected.put(key, new ArrayList<>(selected.get(key)));
            }
        }

        List<String> names = new ArrayList<>();
        for (DistrictInfoVo district : mDistricts) {
            names.add(district.name);
        }
        ListView districtList = findViewById(R.id.lv_district);
        districtList.setAdapter(new ArrayAdapter<>(this, R.layout.item_location_filter, R.id.tv_location_name, names));
        districtList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDistrict(position);
            }
        });
        mBizList = findViewById(R.id.lv_bizcircle);
        mBizList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mBizList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Opens on the district of whichever key the map yields first, or on district 0 when there
        // are no picks; when there are no districts, nothing is shown.
        int first = mSelected.isEmpty() ? 0 : mSelected.keySet().iterator().next();
        if (first < mDistricts.size()) {
            districtList.setItemChecked(first, true);
            showDistrict(first);
        }
    }

    private void showDistrict(int position) {
        mCurrentDistrict = position;
        List<String> names = new ArrayList<>();
        List<BizcircleInfoVo> circles = mDistricts.get(position).bizCircleInfoVos;
        if (circles != null) {
            for (BizcircleInfoVo circle : circles) {
                names.add(circle.name);
            }
        }
        mBizList.setAdapter(new ArrayAdapter<>(this, R.layout.item_location_filter, R.id.tv_location_name, names));
        List<Integer> chosen = mSelected.get(position);
        for (int i = 0; i < names.size(); i++) {
            // Every row is set from mSelected. In CHOICE_MODE_MULTIPLE the ListView flips a row
            // before onItemClick, so this redraw is what makes a refused sixth pick, or a
            // single-mode replacement, show correctly.
            mBizList.setItemChecked(i, chosen != null && chosen.contains(i));
        }
    }

    private void toggle(int circle) {
        List<Integer> chosen = mSelected.get(mCurrentDistrict);
        if (chosen != null && chosen.contains(circle)) {
            // Removes by value; remove(int) would remove the item at that list position instead.
            chosen.remove(Integer.valueOf(circle));
            // An emptied district loses its key, so count and the first-key lookup see only
            // districts with picks.
            if (chosen.isEmpty()) {
                mSelected.remove(mCurrentDistrict);
            }
        } else if (mType == TYPE_SINGLE) {
            // In single mode a new pick drops every earlier pick in all districts, so at most one
            // circle is ever kept.
            mSelected.clear();
            List<Integer> one = new ArrayList<>();
            one.add(circle);
            mSelected.put(mCurrentDistrict, one);
        } else if (count() >= MAX_SELECTED) {
            ToastUtil.toast(this, getString(R.string.location_filter_max, MAX_SELECTED));
        } else {
            if (chosen == null) {
                chosen = new ArrayList<>();
                mSelected.put(mCurrentDistrict, chosen);
            }
            chosen.add(circle);
        }
        showDistrict(mCurrentDistrict);
    }

    private int count() {
        int count = 0;
        for (List<Integer> chosen : mSelected.values()) {
            count += chosen.size();
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear) {
            mSelected.clear();
            showDistrict(mCurrentDistrict);
        } else if (v.getId() == R.id.btn_confirm) {
            Intent data = new Intent();
            // The HashMap goes back as a Serializable extra with the same keys as on entry, which
            // for TYPE_SINGLE are shifted down by one.
            data.putExtra(EXTRA_CHILDREN, mSelected);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
