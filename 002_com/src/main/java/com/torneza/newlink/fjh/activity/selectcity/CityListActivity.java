/*
 * Lets the user pick a city from a list loaded over the network and hands the choice back to the
 * calling screen as an activity result. getPageCall provides the city-list request, and updateUI
 * turns a loaded CityList into adapter rows through City.translateCityList. A Binder ties an
 * IndexView to the ListView using the first character of each row's pinyin.
 */
package com.torneza.newlink.fjh.activity.selectcity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.fjh.activity.Api;
import com.torneza.newlink.fjh.model.City;
import com.torneza.newlink.fjh.model.CityList;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.base.BaseOldLoadActivity;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.indexview.Binder;
import com.torneza.newlink.libcore.view.indexview.IndexView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

public class CityListActivity extends BaseOldLoadActivity<CityList> implements OnItemClickListener<City> {

    @BindView(R.id.lv_city) ListView mLvCityList;

    @BindView(R.id.index_view) IndexView mIndexView;

    private CityAdapter mCityAdapter;

    @Override protected HttpCall<Result<CityList>> getPageCall() {
        return ApiClient.create(Api.class).getCityList();
    }

    @Override protected int getLayoutResId() {
        return com.torneza.newlink.manager.R.layout.activity_city_list;
    }

    @Override protected void init() {

        // Binding must run before the list and index views are used below.
        ButterKnife.bind(this);

        setTitle(com.torneza.newlink.manager.R.string.city_title);

        mCityAdapter = new CityAdapter(mContext, this);
        mLvCityList.setAdapter(mCityAdapter);
        // This is created after the adapter is set, because getIndex reads rows through
        // mCityAdapter.
        new Binder(mLvCityList, mIndexView) {
            @Override
            public char getIndex(int i) {
                String py = mCityAdapter.getItem(i).pinyin;
                // Null or empty pinyin falls under '#'. Otherwise the first character is used, so
                // a pinyin starting with B gives 'B'.
                if (TextUtils.isEmpty(py)) {
                    return '#';
                }
                return py.charAt(0);
            }
        }.bind();
    }

    @Override protected void updateUI(@NonNull CityList data) {
        mCityAdapter.setDatas(City.translateCityList(data));
    }

    @OnClick(com.torneza.newlink.manager.R.id.btn_back) public void onBack(View view) {
        finish();
    }

    /**
     * Returns the tapped city's id and name under "city_id" and "city_name" with RESULT_OK, then
     * closes the screen.
     */
    @Override public void onItemClick(int position, City data, View convertView) {
        Intent intent = new Intent();
        intent.putExtra("city_id", data.city_id);
        intent.putExtra("city_name", data.city_name);
        setResult(RESULT_OK, intent);
        finish();
    }

}
