/*
 * Lets the user edit a list of keywords shown as removable chips and save it. getLinkCall supplies
 * the load request, and fillView adds one chip per returned keyword. Every chip is created through
 * inflateKeywordAndAttach, which keeps the chip container and the keywords list in step and
 * refreshes the counter. Tapping the right-hand header view sends all keywords as one comma-joined
 * string. The pending save call is held in a field so it can be cancelled before a new save and
 * when the activity is destroyed.
 */
package com.cydetec.alliance.business.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.BusinessKeywordBean;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 商机关键字配置页
 */

public class BusinessConfigurationActivity extends PluginBaseLinkActivity<BusinessKeywordBean> implements View.OnClickListener {

    private TextView countTv;

    private FlexboxLayout keywordContainer;

    private TextView addButton;

    /**
     * Mirrors the chips in keywordContainer, in the same order; this order is the order in which
     * keywords are sent when saving.
     */
    private List<String> keywords = new ArrayList<>();

    private BusinessApi businessApi;

    /**
     * Only the latest save request is kept, so a repeat tap or onDestroy can cancel it.
     */
    private HttpCall<Result> addBusinessKeywordsCall;


    public static void start(Context context) {
        Intent intent = new Intent(context, BusinessConfigurationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_configuration_layout;
    }

    @Override
    protected HttpCall<Result<BusinessKeywordBean>> getLinkCall() {
        return businessApi.getBusinessKeywords();
    }

    @Override
    protected void initView(View view) {
        // Both getLinkCall and the save handler call through this field, so it has to be assigned
        // here.
        businessApi = (BusinessApi) ServiceGenerator.createService(BusinessApi.class);
        TextView rightView = findViewById(R.id.right);
        rightView.setTextColor(getResources().getColor(R.color.main_orange));
        rightView.setOnClickListener(this);
        countTv = findViewById(R.id.business_configuration_layout_count_tv);
        keywordContainer = findViewById(R.id.business_configuration_layout_keyword_container);
        addButton = findViewById(R.id.business_configuration_layout_add_btn);
        addButton.setOnClickListener(this);
        // With no keywords yet, this shows "0/5" and leaves the add button visible.
        updateCount();
    }

    @Override
    protected void fillView(@NonNull BusinessKeywordBean businessKeywordBean) {
        if (businessKeywordBean.listData != null) {
            int size = businessKeywordBean.listData.length;
            for (int i = 0; i < size; i++) {
                inflateKeywordAndAttach(businessKeywordBean.listData[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click counts as handled and nothing below runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        int id = v.getId();
        if (id == R.id.business_configuration_layout_add_btn) {
            showAddNewKeywordDialog();
        } else if (id == R.id.right) {
            // Cancelling an earlier save first means only the newest request's response can show a
            // toast or finish the page.
            cancelAddKeywordsCall();
            // For example, ["a","b","c"] becomes "a,b,c", with no trailing comma; an empty list
            // sends an empty string.
            StringBuilder builder = new StringBuilder();
            int size = keywords.size();
            for (int i = 0; i < size; i++) {
                builder.append(keywords.get(i));
                if (i != size - 1) {
                    builder.append(",");
                }
            }
            addBusinessKeywordsCall = businessApi.addBusinessKeywords(builder.toString());
            final MyProgressBar progress = new MyProgressBar(this);
            progress.show();
            addBusinessKeywordsCall.enqueue(new LinkCallbackAdapter<Result>(this) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    progress.dismiss();
                    // dataCorrect is an inherited flag that is read only after super.onResponse
                    // has handled the response. On success the page closes.
                    if (dataCorrect) {
                        ToastUtilWrapper.toast("关键字设置成功");
                        finish();
                    } else if (result != null) {
                        ToastUtilWrapper.toast(result.error);
                    }
                }
            });
        }
    }

    private void showAddNewKeywordDialog() {
        // Input is limited to 15 characters.
        new EnterTextDialogBuilder(this)
                .setTextMaxLength(15)
                .setTitle("请输入关键字")
                .setHint("请输入需要接收提醒的商机关键字")
                .setEmptyAlertText("关键字不能为空")
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String content) {
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // The duplicate check uses String.equals, so it is exact and
                        // case-sensitive.
                        if (keywords.contains(content)) {
                            ToastUtilWrapper.toast("请设置不同的关键字");
                            return;
                        }
                        inflateKeywordAndAttach(content);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    private void cancelAddKeywordsCall() {
        if (addBusinessKeywordsCall != null && !addBusinessKeywordsCall.isCanceled()) {
            addBusinessKeywordsCall.cancel();
        }
    }

    private void inflateKeywordAndAttach(final String keyword) {
        // The view is inflated with the container as parent, so it gets the container's layout
        // params, but it is not attached here; addView below attaches it.
        final View keywordView = LayoutInflater.from(this).inflate(R.layout.business_configuration_keyword_item, keywordContainer, false);
        TextView keywordTv = keywordView.findViewById(R.id.business_keyword_layout_keyword_tv);
        keywordTv.setText(keyword);
        View deleteView = keywordView.findViewById(R.id.business_keyword_layout_delete_iv);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                keywordContainer.removeView(keywordView);
                // Removes the keyword captured for this chip. List.remove(Object) drops the first
                // equal entry, and the dialog does not allow duplicates.
                keywords.remove(keyword);
                updateCount();
            }
        });
        keywordContainer.addView(keywordView);
        keywords.add(keyword);
        updateCount();
    }

    // At most 5 keywords; the add button hides once the limit is reached
    private void updateCount() {
        // For example, three keywords produce "3/5". The span covers only index 0, which colours
        // the whole count only while it is a single digit.
        String format = String.format("%s/%s", keywords.size(), 5);
        SpannableString span = new SpannableString(format);
        if (keywords.size() == 5) {
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_orange)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_sub)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        countTv.setText(span);
        // The add button hides only when the count is exactly 5.
        addButton.setVisibility(keywords.size() == 5 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the save here keeps its callback from dismissing the progress bar or
        // finishing an activity that has already been destroyed.
        cancelAddKeywordsCall();
    }
}
