/*
 * Collects a search term and hands it back rather than searching itself: goToSearch puts the
 * trimmed input into the "data" extra, sets RESULT_CODE as the result and finishes. Text changes
 * do nothing.
 */
package com.cydetec.link.customer.search.activity;

import android.content.Context;
import android.content.Intent;

import com.cydetec.alliance.common.base.BaseSearchActivity;

public class CustomerCommonSearchActivity extends BaseSearchActivity {
    public static final int RESULT_CODE = 12313213;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CustomerCommonSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String setHint() {
        return "请输入姓名或联系方式";
    }

    @Override
    protected void goToSearch() {
        Intent intent = new Intent();
        intent.putExtra("data", getSearchText().getText().toString().trim());
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    protected void afterTextChanged(String s) {

    }
}
