/*
 * The list base class asks getLinkCall for each page and fills ContentListAdapter with the result.
 * Here a page request becomes a content-API call made only from the stored city code and a
 * first-page flag. The limit, and any offset other than zero, never reach the server. A click on a
 * row opens that article's url.
 */
package com.cydetec.link.platform.main;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkListActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.main.adapter.ContentListAdapter;
import com.cydetec.link.platform.main.model.ContentCardBean;
import com.cydetec.link.platform.main.model.ContentCardListVo;

/**
 * The marketing content feed (linkalliance://platform/marketingContent): the articles of the
 * agent's city, page after page; an article opens in the web page.
 */
public class ContentListActivity extends PluginBaseLinkListActivity<ContentCardBean, ContentCardListVo<ContentCardBean>> {

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_content_list;
    }

    @Override
    protected BaseDataAdapter<ContentCardBean> createAdapter() {
        return new ContentListAdapter(this);
    }

    @Override
    protected HttpCall<Result<ContentCardListVo<ContentCardBean>>> getLinkCall(int offset, int limit) {
        // With no stored city the code is sent as null. An offset of 20 and one of 40 both send 0.
        CityCodeVo city = CommonMethodRouterUtil.getCityCode();
        // The feed pages itself: first_page 1 starts it over, 0 asks for the next page.
        return ServiceGenerator.createService(MainApi.class)
                .getContentList(city == null ? null : city.code, offset == 0 ? 1 : 0);
    }

    @Override
    protected void onItemClick(View view, int position, ContentCardBean vo) {
        // Rows without a url do nothing on click.
        if (vo != null && !TextUtils.isEmpty(vo.url)) {
            PlatformBusUtil.startCommonWebView(this, vo.url, vo.title);
        }
    }
}
