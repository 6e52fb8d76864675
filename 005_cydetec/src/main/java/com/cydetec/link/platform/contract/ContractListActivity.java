/*
 * Builds a tabbed contract list whose tabs come from a configuration list fetched from the server.
 * onCreate hooks up the title bar's right button and calls loadSetting, which stores the returned
 * ConfigVo list, notifies the pager adapter and sets the tab titles. The adapter maps each config
 * key to a list fragment and records the fragments it creates by position, and onItemSelected uses
 * that record to refresh a tab when it is selected. The right button passes the current tab and
 * every config key and name to the search screen.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;

import com.cydetec.alliance.common.base.BaseTopTabsActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.CrashUtil;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route({"lianjiaatom://platform/contract/list", "lianjiaatom://box/contract_management"})
public class ContractListActivity extends BaseTopTabsActivity implements View.OnClickListener {

    // Null until loadSetting succeeds. While it is null, getCount reports 0 tabs and the search
    // button does nothing.
    private List<ConfigVo> mConfigVoList;
    private PagerAdapter mAdapter;
    // Maps positions to fragments and is filled in getItem. FragmentPagerAdapter calls getItem
    // only for a position it has no fragment for, so this holds only fragments created by this
    // adapter.
    public SparseArray<Fragment> mFragmentSparseArray = new SparseArray<>();

    public static final String KEY_CONFIG = "config";

    @Override
    public int getLayoutResId() {
        return R.layout.pl_activity_contract_main;
    }

    @Override
    public PagerAdapter getViewPagerAdapter() {
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ConfigVo configVo = mConfigVoList.get(position);
                Fragment fragment = null;
                // Keys "wait" and "finish" both use the audit list fragment and differ only in the
                // type_audit argument; "contract" uses the plain list fragment. Each fragment
                // receives the whole ConfigVo under KEY_CONFIG.
                switch (configVo.key) {
                    case "wait":
                        Bundle waitArgs = new Bundle();
                        waitArgs.putString("type_audit", "wait");
                        waitArgs.putSerializable(KEY_CONFIG, configVo);
                        fragment = Fragment.instantiate(ContractListActivity.this, AuditContractListFragment.class.getName(), waitArgs);
                        break;

                    case "finish":
                        Bundle finishArgs = new Bundle();
                        finishArgs.putString("type_audit", "finish");
                        finishArgs.putSerializable(KEY_CONFIG, configVo);
                        fragment = Fragment.instantiate(ContractListActivity.this, AuditContractListFragment.class.getName(), finishArgs);
                        break;

                    case "contract":
                        Bundle args = new Bundle();
                        args.putSerializable(KEY_CONFIG, configVo);
                        fragment = Fragment.instantiate(ContractListActivity.this, ContractListFragment.class.getName(), args);
                        break;
                }
                if (fragment != null) {
                    mFragmentSparseArray.put(position, fragment);
                }
                // An unknown key is passed to CrashUtil together with the key in the message, and
                // nothing is recorded in the sparse array for it.
                if (fragment == null) {
                    CrashUtil.throwException("ContractListActivity#getViewPagerAdapter#getItem, configVo.key=" + configVo.key);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return mConfigVoList == null ? 0 : mConfigVoList.size();
            }
        };
        return mAdapter;
    }

    @Override
    public void onItemSelected(int position, View itemView) {
        super.onItemSelected(position, itemView);
        // Only a fragment that is recorded and resumed gets refreshed. A tab whose fragment was
        // not created by this adapter, or is not resumed, is left as it is.
        Fragment fragment = mFragmentSparseArray.get(position);
        if (null != fragment && fragment.isResumed()) {
            if (fragment instanceof AuditContractListFragment) {
                ((AuditContractListFragment) fragment).onRefresh();
            } else if (fragment instanceof ContractListFragment) {
                ((ContractListFragment) fragment).onRefresh();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootTimeUtil.logStartTime(getClass().getSimpleName());

        // Right title-bar clicks go to onClick. loadSetting then starts the configuration request.
        mTitlebar.setOnRightClickListener(this);

        loadSetting();
    }

    @Override
    public void onClick(View v) {
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
        int id = v.getId();
        if (id == R.id.right) {
            // Ignored until the configuration has loaded.
            if (mConfigVoList == null) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> titleList = new ArrayList<>();
            for (ConfigVo configVo : mConfigVoList) {
                list.add(configVo.key);
                titleList.add(configVo.name);
            }
            // Passes the current tab index along with the keys and names, in the same order as the
            // tabs.
            ContractSearchActivity.startActivity(this, mViewPager.getCurrentItem(), list, titleList);

        }
    }

    public void loadSetting() {
        ContractApi api = ServiceGenerator.createService(ContractApi.class);
        api.getContractCondition().
                enqueue(new LinkCallbackAdapter<Result<ListVo<ConfigVo>>>(this) {
                    @Override
                    public void onResponse(Result<ListVo<ConfigVo>> listVoResult, Response<?> response, Throwable e) {
                        super.onResponse(listVoResult, response, e);
                        // The list is stored only on dataCorrect with a non-null voList; otherwise
                        // the progress layout shows its none state.
                        if (dataCorrect && listVoResult.data.voList != null) {
                            mConfigVoList = listVoResult.data.voList;
                            // Skips UI updates once the activity is destroyed, but the list field
                            // has already been updated.
                            if (!ContractListActivity.this.isDestroyed()) {
                                mAdapter.notifyDataSetChanged();
                                // Tab titles are the config names in list order, so two configs
                                // give a two-element array matching pages 0 and 1.
                                String[] strings = new String[mConfigVoList.size()];
                                for (int i = 0; i < mConfigVoList.size(); i++) {
                                    strings[i] = mConfigVoList.get(i).name;
                                }
                                mTitlebar.setTabsTitle(strings);
                            }
                        } else {
                            ProgressLayout progressLayout = (ProgressLayout) ContractListActivity.this.findViewById(R.id.progress_layout);
                            progressLayout.showNone();
                        }
                        // Ends the timing from onCreate on both success and failure.
                        BootTimeUtil.logEndTime(ContractListActivity.this.getClass().getSimpleName());
                    }
                });
    }

}
