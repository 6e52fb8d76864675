/*
 * Opened through start with a SearchOption, it uses the selected type's hint for the search field.
 * On each search it replaces the content area with a BusinessListFragment for that type, carrying
 * a "keyword" parameter. The list reports its match count back through onResultCountUpdate, which
 * shows it in the count line.
 */
package com.cydetec.alliance.business.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.fragment.BusinessListFragment;
import com.cydetec.alliance.common.base.BaseSearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the leads of the selected type by community name: the keyword goes to the lead list as
 * the "keyword" parameter, and the match count is shown above it.
 */
public class SearchActivity extends BaseSearchActivity implements OnResultCountUpdateListener {
    private static final String EXTRA_OPTION = "option";

    private SearchOption option;
    private TextView countTv;

    public static void start(Activity activity, SearchOption option) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(EXTRA_OPTION, option);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstance) {
        // The option is null when the activity is started without the extra; setHint and search
        // both check for that.
        option = (SearchOption) getIntent().getSerializableExtra(EXTRA_OPTION);
        super.onCreate(saveInstance);
        getSearchText().setHint(setHint());
        countTv = (TextView) findViewById(R.id.search_result_count_tv);
    }

    @Override
    protected void goToSearch() {
        // Trimmed, so a keyword of only spaces becomes empty and search ignores it.
        search(getSearchText().getText().toString().trim());
    }

    /**
     * Typing alone starts no search; only goToSearch does.
     */
    @Override
    protected void afterTextChanged(String text) {
    }

    @Override
    protected String setHint() {
        SearchOption.Type type = option == null ? null : option.selectedType();
        return type == null ? "" : type.hint;
    }

    /** Shows the leads matching the keyword; an empty keyword does nothing. */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchOption.Type type = option == null ? null : option.selectedType();
        // With no option, or no types, the search falls back to sale leads (CHUSHOU). Otherwise
        // the type code is mapped through BusinessType.valueOf.
        BusinessType businessType = type == null ? BusinessType.CHUSHOU : BusinessType.valueOf(type.typeValue);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // Each search replaces the previous list fragment, so only the latest keyword's results
        // remain. commitAllowingStateLoss lets this run even after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_content, BusinessListFragment.newInstanceWithParameters(businessType, params))
                .commitAllowingStateLoss();
    }

    @Override
    public void onResultCountUpdate(int count) {
        // Guarded in case the layout lacks the count view. The line is made visible when the first
        // count arrives.
        if (countTv != null) {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(getString(R.string.business_search_result_count, count));
        }
    }
}
