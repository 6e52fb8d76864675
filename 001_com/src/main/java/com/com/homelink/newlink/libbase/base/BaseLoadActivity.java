/*
 * Activity base for a full-screen load state. onCreate sets the content, binds views and wires the
 * retry button, then runs init and onRefresh. onRefresh switches the StateLayout to loading and
 * calls buildRequest. The outcome comes back through onUpdateStateLayout, which picks success,
 * network error or failure.
 */
package com.com.homelink.newlink.libbase.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.com.homelink.newlink.libbase.view.StateLayout;
import com.torneza.newlink.libcore.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class BaseLoadActivity<T> extends BaseActivity implements IBaseLoadView<T>{

    StateLayout stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView();
        ButterKnife.bind(this);

        // The content view set by setContentView must contain a StateLayout with id state_layout,
        // or this cast and the later calls fail.
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        stateLayout.setState(StateLayout.STATE_NONE);
        stateLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点返回1时不触发刷新
                if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                    onRefresh();
                }
            }
        });

        init();
        onRefresh();
    }

    protected abstract void setContentView();

    protected abstract void init();

    protected void onRefresh() {
        stateLayout.setState(StateLayout.STATE_LOADING);
        buildRequest();
    }

    protected abstract void buildRequest();

    @Override
    public void onUpdateStateLayout(boolean isSuccess, boolean netError) {
        if (isSuccess) {
            stateLayout.setState(StateLayout.STATE_SUCCESS);
        } else {
            stateLayout.setState(netError ? StateLayout.STATE_NET_ERROR : StateLayout.STATE_FAIL);
        }
    }


}
