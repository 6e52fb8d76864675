/*
 * Shows a list of function introductions and opens the URL of a tapped entry in a web view. The
 * base list activity calls getLinkCall, createAdapter and onItemClick. The page number and page
 * size are ignored, so every load asks for the same "introduce" list.
 */
package com.cydetec.link.platform.self;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.IntroduceItem;
import com.cydetec.link.platform.web.CommonWebViewActivity;

public class FunctionIntroduceActivity extends
        PluginBaseLinkListActivity<IntroduceItem, ListVo<IntroduceItem>> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_function_introduce;
    }

    @Override
    protected HttpCall<Result<ListVo<IntroduceItem>>> getLinkCall(int pagenum, int pagesize) {
        UserApi userApi = ServiceGenerator.createService(UserApi.class);
        // The request is keyed only by this list type string.
        return userApi.getIntroduceList("introduce");
    }

    @Override
    protected BaseDataAdapter<IntroduceItem> createAdapter() {
        return new ResourceListAdapter<IntroduceItem>(this, R.layout.introduce_list_item) {
            @Override
            public void bindView(View convertView, int position, IntroduceItem item) {
                TextView tvItem = (TextView) convertView.findViewById(R.id.tv_item);
                // Each row shows the item's version followed by the localized function_introduce
                // text; a version of "2.0" gives "2.0" plus that text.
                tvItem.setText(item.version + FunctionIntroduceActivity.this.getString(R.string.function_introduce));
            }
        };
    }

    @Override
    protected void onItemClick(View view, int position, IntroduceItem item) {
        // Tapping an entry without a URL does nothing; for an entry with a URL, the web page title
        // matches the row text.
        if (!TextUtils.isEmpty(item.url)) {
            CommonWebViewActivity.startActivity(FunctionIntroduceActivity.this, item.url, item.version + getString(R.string.function_introduce));
        }
    }
}
