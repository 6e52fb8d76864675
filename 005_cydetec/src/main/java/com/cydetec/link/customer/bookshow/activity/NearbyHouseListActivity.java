/*
 * Shows nearby houses as a checkable list and returns the checked ones to the caller. The caller's
 * coordinates arrive through the "action" and "data" extras. Item clicks keep mSelectDatas in step
 * with each item's isChecked flag. The commit button shows the selection count and, when at least
 * one house is selected, finishes with RESULT_OK and the list under "data". Loaded data reaches
 * the screen through fillView, which replaces the adapter's items.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.NearbyHouseAdapter;
import com.cydetec.link.customer.bookshow.model.NearbyHouseVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.MessageFormat;
import java.util.ArrayList;

public class NearbyHouseListActivity extends PluginSimpleLinkListActivity<NearbyHouseVo> implements View.OnClickListener {

    private NearbyHouseAdapter mAdapter;
    /**
     * Selected items in the order they were tapped. This list becomes the result extra, which
     * ModifyBookShowActivity reads back as an ArrayList.
     */
    private ArrayList<NearbyHouseVo> mSelectDatas;
    private double mLatitude;
    private double mLongitude;
    private ListView mListView;
    private Button mCommitBtn;
    protected int getLayoutResId() { return R.layout.cu_nearby_house_list; }

    /**
     * Longitude travels under the "action" key and latitude under "data"; initView reads them back
     * with the same keys, defaulting to 0.
     */
    public static void startActivityResult(Activity activity, String id, double longitude, double latitude, int requestCode) {
        Intent intent = new Intent(activity, NearbyHouseListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("action", longitude);
        intent.putExtra("data", latitude);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void performRequest() {
        // After the base request starts, the progress layout is switched to its empty state with
        // the no-feature text.
        super.performRequest();
        mProgressLayout.showNone(UIUtils.getString(R.string.cu_book_show_no_feature));
    }

    @Override
    protected void initView(View view) {
        mLongitude = getIntent().getDoubleExtra("action", 0);
        mLatitude = getIntent().getDoubleExtra("data", 0);
        mSelectDatas = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new NearbyHouseAdapter(this, new OnItemClickListener<NearbyHouseVo>() {
            @Override
            public void onItemClick(int position, NearbyHouseVo data, View view) {
                // Membership follows the item's isChecked flag as it stands when the click
                // arrives. A checked item that is already listed, or an unchecked item that is not
                // listed, changes nothing, so no duplicates enter the list.
                if (!mSelectDatas.contains(data)) {
                    if (data.isChecked) {
                        mSelectDatas.add(data);
                    }
                } else {
                    if (!data.isChecked) {
                        mSelectDatas.remove(data);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The selection count is passed as the first MessageFormat argument into the
                // confirm string, so the label always matches mSelectDatas.size().
                mCommitBtn.setText(MessageFormat.format(getResources().getString(R.string.cu_confirm_commit_num), mSelectDatas.size()));
            }
        });
        mListView.setAdapter(mAdapter);
        mCommitBtn = (Button) findViewById(R.id.btn_commit);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    protected void fillView(@NonNull ListVo<NearbyHouseVo> listVo) {
        mAdapter.setDatas(listVo.voList);
        mAdapter.notifyDataSetChanged();
        // This count uses the current selection, not the whole loaded list.
        mCommitBtn.setText(MessageFormat.format(getResources().getString(R.string.cu_confirm_commit_num), mSelectDatas.size()));
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.btn_commit) {
            // An empty selection only shows a hint and keeps the screen open.
            if (CollectionUtil.isEmpty(mSelectDatas)) {
                ToastUtilWrapper.toast(R.string.cu_bookshow_no_house_hint);
                return;
            }
            Intent intent = new Intent();
            // The whole selection is sent back under "data", the same key the caller's
            // nearby-house branch reads.
            intent.putExtra("data", mSelectDatas);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected BaseDataAdapter<NearbyHouseVo> createAdapter() {
        return null;
    }

    @Override
    protected HttpCall<Result<ListVo<NearbyHouseVo>>> getLinkCall(int page, int pageSize) {
        return null;
    }

    @Override
    protected void onItemClick(View view, int position, NearbyHouseVo nearbyHouseVo) {

    }
}
