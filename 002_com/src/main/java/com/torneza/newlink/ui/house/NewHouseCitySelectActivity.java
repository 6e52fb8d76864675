/*
 * Shows the cities of NewHouseListCityHelper in a filter-style list, with the current city ticked,
 * and turns a tap into a CitySelectEvent on the default EventBus. Cities the helper already holds
 * are drawn at once through end. Otherwise the screen becomes the helper's listener, and its start
 * and end callbacks show and hide the progress bar. mCities keeps the same order as the rows, so a
 * tapped row's position indexes the city it shows.
 */
package com.torneza.newlink.ui.house;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import com.torneza.newlink.libcore.view.filter.NewHouseFilterAdapter;
import com.torneza.newlink.ui.house.list.NewHouseListCityHelper;
import com.torneza.newlink.ui.house.model.event.CitySelectEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the house list to another city. Opened with "city_info_code"/"city_info_name" (the
 * list's city, shown on top and ticked in the list); the cities come from NewHouseListCityHelper.
 * A tap posts a CitySelectEvent with the city's code and name (the list rebuilds its request from
 * it) and closes the screen; tapping the current city just closes it.
 */
public class NewHouseCitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, IGetData<List<CityCodeBean>> {

    /**
     * Extras the opener must set. If the code is missing, no row is ticked and every tap on a city
     * with a code posts an event.
     */
    public static final String KEY_CODE = "city_info_code";
    public static final String KEY_NAME = "city_info_name";

    private String mCode;
    private NewHouseFilterAdapter mAdapter;
    /**
     * Replaced by the list handed to end; until then it is empty, just like the adapter.
     */
    private List<CityCodeBean> mCities = new ArrayList<>();
    /**
     * One helper per screen, so the listener set here belongs to this screen only; it is cleared
     * after each answer and again in onDestroy.
     */
    private final NewHouseListCityHelper mHelper = new NewHouseListCityHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_city_select);
        setTitle(R.string.newhouse_city_select_title);
        mCode = mIntentData.getString(KEY_CODE);
        String name = mIntentData.getString(KEY_NAME);
        ((TextView) findViewById(R.id.tv_current_city)).setText(getString(R.string.newhouse_city_current, name == null ? "" : name));
        ListView list = (ListView) findViewById(R.id.lv_city_select);
        mAdapter = new NewHouseFilterAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        // The cached list is passed as a success, which skips the request and the progress bar.
        if (NewHouseListCityHelper.getCities() != null) {
            end(NewHouseListCityHelper.getCities(), true);
        } else {
            mHelper.setListener(this);
            NewHouseListCityHelper.getCityData();
        }
    }

    @Override
    public void start() {
        mProgressBar.show();
    }

    @Override
    public void end(List<CityCodeBean> result, boolean success) {
        mProgressBar.dismiss();
        mHelper.clear();
        // A null list means the load failed: the rows stay empty and only a toast is shown, with
        // mCities unchanged.
        if (result == null) {
            ToastUtil.toast(this, R.string.newhouse_list_city_error);
            return;
        }
        mCities = result;
        List<NewHouseFilterBean> rows = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            NewHouseFilterBean row = new NewHouseFilterBean();
            row.position = i;
            row.name = result.get(i).name;
            row.value = result.get(i).code;
            // Example: with mCode "A" and cities coded "A" and "B", the first row gets selected 1
            // and the second 0; a city with a null code is never ticked.
            row.selected = row.value != null && row.value.equals(mCode) ? 1 : 0;
            rows.add(row);
        }
        mAdapter.setDatas(rows);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityCodeBean city = mCities.get(position);
        // Tapping the ticked city, or one without a code, posts nothing; the screen closes in
        // every case.
        if (city.code != null && !city.code.equals(mCode)) {
            CitySelectEvent event = new CitySelectEvent();
            event.mCityCodeBean = new CitySelectEvent.MCityCodeBeanBean();
            event.mCityCodeBean.code = city.code;
            event.mCityCodeBean.name = city.name;
            EventBus.getDefault().post(event);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        mHelper.clear();
        super.onDestroy();
    }
}
