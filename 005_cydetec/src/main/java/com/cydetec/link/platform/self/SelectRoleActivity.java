/*
 * Lets the user pick one of the roles returned by the role-list endpoint and switch the account to
 * it. The list base class fetches through getLinkCall and passes the result to fillView, which
 * stores the list, the current role and the highlighted row. Taps on rows only move the highlight.
 * The title bar's right button starts the switch only when the highlight differs from the current
 * role: it posts changeRole, then fetches fresh config, stores it through CommonMethodRouterUtil
 * and restarts the main activity in a new task.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkListActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.self.adapter.RoleListAdapter;
import com.cydetec.link.platform.self.model.RoleListVo;
import com.cydetec.link.platform.self.model.RoleVo;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route("lianjiaatom://selectRole")
public class SelectRoleActivity extends PluginBaseLinkListActivity<RoleVo, RoleListVo> {

    private LinkTitleBar mTitleBar;

    private RoleListAdapter mRoleListAdapter;

    private UserApi mUserApi;

    /**
     * Starts as an empty list so that createAdapter and the bounds checks in onItemClick and the
     * right button have a list before any data arrives; fillView replaces the reference with the
     * server list.
     */
    private List<RoleVo> mData = new ArrayList<>();

    private RoleVo mCurrentRole;

    /**
     * Index of the highlighted row. It is -1 when the current role is missing from the list,
     * because indexOf returns -1; in that case the right button only finishes until the user taps
     * a row.
     */
    private int mSelectedPosition;

    private ConfigInfoVo mConfigInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_role;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created ahead of super.onCreate, so it is already set if the base class's setup calls
        // getLinkCall.
        mUserApi = ServiceGenerator.createService(UserApi.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click here, so the screen
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                finish();
            }
        });
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Only switch when a valid role other than the current one is selected
                if (mSelectedPosition >= 0 && mSelectedPosition < mData.size()
                        && mSelectedPosition != mData.indexOf(mCurrentRole)) {
                    // Example: with three roles and the current role at index 1, tapping row 2 and
                    // pressing the right button switches roles, but tapping row 1 again just
                    // closes the screen.
                    doChangeRole();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected HttpCall<Result<RoleListVo>> getLinkCall(int pageNo, int pageSize) {
        // pageNo and pageSize are ignored, so the whole role list comes back from one request.
        return mUserApi.getRoleList();
    }

    @Override
    protected void fillView(RoleListVo infoVo) {
        super.fillView(infoVo);

        mData = infoVo.voList;
        mCurrentRole = infoVo.currentRole;
        // The highlight starts on the server's current role, found by equality in the new list.
        mSelectedPosition = mData.indexOf(mCurrentRole);
        mRoleListAdapter.setSelectPosition(mSelectedPosition);
        mRoleListAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseDataAdapter<RoleVo> createAdapter() {
        mRoleListAdapter = new RoleListAdapter(this, mData);
        return mRoleListAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, RoleVo roleVo) {
        // A tap on the row that is already highlighted, or on an index outside mData, changes
        // nothing and skips the redraw.
        if (position >= 0 && position < mData.size() && position != mSelectedPosition) {
            mSelectedPosition = position;
            mRoleListAdapter.setSelectPosition(position);
            mRoleListAdapter.notifyDataSetChanged();
        }
    }

    private void doChangeRole() {
        showLoading(false);
        // The optionKey of the highlighted row tells the server which role to switch to.
        HttpCall<Result> changeRoleCall = mUserApi.changeRole(mData.get(mSelectedPosition).optionKey);
        changeRoleCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result obj, Response<?> response, Throwable throwable) {
                super.onResponse(obj, response, throwable);
                // Only a successful change goes on to load config; on failure the loading view is
                // removed and the user stays on the list.
                if (dataCorrect) {
                    loadConfigInfo();
                } else {
                    showContent();
                }
            }
        });
        lifeCycle(changeRoleCall);
    }

    // Reloads the config for the newly selected role, then restarts the main page
    private void loadConfigInfo() {
        showLoading(false);
        // Retrofit leaves out null query values, so the sign parameter is not sent.
        HttpCall<Result<ConfigInfoVo>> configInfoCall = mUserApi.getConfigInfoForRoleChanged(null);
        configInfoCall.enqueue(new LinkCallbackAdapter<Result<ConfigInfoVo>>(this) {
            @Override
            public void onResponse(Result<ConfigInfoVo> obj, Response<?> response, Throwable throwable) {
                super.onResponse(obj, response, throwable);
                // The loading view is hidden before the result is checked, so a failed config load
                // leaves the list usable.
                showContent();
                if (dataCorrect && obj.data != null) {
                    mConfigInfo = obj.data;
                    // The new config is stored before navigating, so the restarted main screen
                    // reads the settings of the new role.
                    refreshCache();
                    goToMain();
                }
            }
        });
        lifeCycle(configInfoCall);
    }

    private void refreshCache() {
        CommonMethodRouterUtil.setConfigInfoVo(mConfigInfo);
    }

    private void goToMain() {
        // The main activity is started in a new task and this screen then finishes.
        PlatformBusUtil.startMainActivityNewTask(this);
        finish();
    }

    /**
     * The isLoading check stops a second loading view from starting while the change call is
     * followed by the config call.
     */
    private void showLoading(boolean isForce) {
        if (mProgressLayout != null && !mProgressLayout.isLoading()) {
            mProgressLayout.showLoading(isForce);
        }
    }

    /**
     * Only hides the loading view when one is showing, so repeated calls do nothing.
     */
    private void showContent() {
        if (mProgressLayout != null && mProgressLayout.isLoading()) {
            mProgressLayout.showContent();
        }
    }
}
