/*
 * Screen for a community's dynamics. getLinkCall supplies the config request and fillView receives
 * the config. fillView takes the first child of the first group, names it in the title and puts a
 * list fragment for it into the container. Tapping the title opens or closes the config menu
 * through the manager. onItemSelected closes the menu, renames the title and has the existing
 * fragment reload for the new child instead of replacing it.
 */
package com.cydetec.link.house.communitydynamic.activity;

import android.support.annotation.NonNull;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.ModuleUri;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;
import com.cydetec.link.house.communitydynamic.fragment.HouseCommunityDynamicListFragment;
import com.cydetec.link.house.communitydynamic.view.HouseCommunityDynamicConfigMenu;
import com.cydetec.router2.annotation.Route;

/**
 * 小区动态: loads the config, shows the dynamics of its first choice; the title, naming the choice,
 * opens the config menu, where another choice shows its dynamics.
 */
@Route(ModuleUri.House.ERSHOU.URL_HOUSE_COMMUNITY_DYNAMIC)
public class HouseCommunityDynamicActivity extends PluginBaseLinkActivity<HouseCommunityDynamicConfigVo>
        implements HouseCommunityDynamicConfigMenu.Callback {

    /**
     * Owns the popup menu; its isShowing state decides what back does.
     */
    private final CommunityDynamicConfigMenuManager menuManager = new CommunityDynamicConfigMenuManager();
    private LinkTitleBar titleBar;
    private HouseCommunityDynamicConfigVo configVo;
    /**
     * The child now shown, handed to the menu on every toggle and replaced by each selection.
     */
    private HouseCommunityDynamicConfigVo.Group.Children selectedChildren;
    private HouseCommunityDynamicListFragment listFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_community_dynamic_layout;
    }

    @Override
    protected void initView(View view) {
        titleBar = (LinkTitleBar) findViewById(R.id.house_community_dynamic_titlebar);
        titleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the config has arrived, a title tap does nothing.
                if (configVo != null) {
                    menuManager.toggleConfigMenuFromView(titleBar, configVo.group, selectedChildren, HouseCommunityDynamicActivity.this);
                }
            }
        });
    }

    @Override
    protected HttpCall<Result<HouseCommunityDynamicConfigVo>> getLinkCall() {
        return ServiceGenerator.createService(HouseSourceApi.class).requestDynamicConfig();
    }

    @Override
    protected void fillView(@NonNull HouseCommunityDynamicConfigVo vo) {
        configVo = vo;
        // Precondition: the config has at least one group, and its first group has at least one
        // child.
        selectedChildren = vo.group.get(0).children.get(0);
        titleBar.setTitleText(selectedChildren.name);
        // Resets the title arrow to pointing down.
        onToggle(false);
        listFragment = (HouseCommunityDynamicListFragment) HouseCommunityDynamicListFragment.newInstance(vo, selectedChildren);
        // commitAllowingStateLoss lets the transaction proceed even if the config arrives after
        // the activity's state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.house_community_dynamic_container, listFragment).commitAllowingStateLoss();
    }

    @Override
    public void onToggle(boolean isUp) {
        titleBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isUp ? R.drawable.house_filter_arrow_up : R.drawable.house_filter_arrow_down, 0);
    }

    @Override
    public void onItemSelected(HouseCommunityDynamicConfigVo.Group group, HouseCommunityDynamicConfigVo.Group.Children children) {
        // listFragment is set by the time this runs, since the menu only opens once fillView has
        // set configVo.
        menuManager.hideConfigMenu();
        selectedChildren = children;
        titleBar.setTitleText(children.name);
        listFragment.refreshList(children);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first, and leaves the screen only when none is showing.
        if (menuManager.isShowing()) {
            menuManager.hideConfigMenu();
        } else {
            super.onBackPressed();
        }
    }
}
