/*
 * Reuses the parent's holder-list screen to load recommendation candidates and turns a tapped
 * holder into a reason prompt followed by a recommend request. mId and mDelType come from the
 * parent's initView, which reads the "id" and "type" extras that the start helpers here write. The
 * list fill slides a share-pool button into view, and confirming its dialog sends a share-pool
 * request for the house. A successful recommendation, or RESULT_OK from the recommend search
 * screen, sets RESULT_OK and finishes; share-pool success finishes without setting a result.
 */
package com.cydetec.link.house.maintainer.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 推荐发布房源给房管师
 */
public class MaintainerRecommendActivity extends MaintainerSelectActivity {

    /**
     * Differs from the parent's search code 1001; initView replaces the title-bar listener, so
     * search results for this screen come back under this code alone.
     */
    private static final int REQUEST_SEARCH_RECOMMEND = 1002;

    private View tvSharePool;

    /**
     * The "id" and "type" keys must match the ones the parent's initView reads, or mId stays null
     * and mDelType 0.
     */
    public static void startActivity(Context context, String houseId, int delType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putInt("type", delType);
        IntentUtils.goToActivity(context, MaintainerRecommendActivity.class, bundle);
    }

    /**
     * The caller gets RESULT_OK back when a recommendation succeeds, either here or on the search
     * screen.
     */
    public static void startActivityForResult(Activity activity, String houseId, int delType, int requestCode){
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putInt("type", delType);
        IntentUtils.goToActivityForResult(activity, MaintainerRecommendActivity.class, bundle, requestCode);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Must follow super.initView, which assigns mTitleBar; it overwrites the parent's listener
        // so the right button opens the recommend search instead of the select search.
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge aborts the click.
                if(AnalyticsEventsBridge.onViewClick(v, this) == 1){
                    return;
                }

                MaintainerRecommendSearchActivity.startActivityForResult(MaintainerRecommendActivity.this,
                        mId, mDelType, REQUEST_SEARCH_RECOMMEND);
            }
        });

        tvSharePool = findViewById(R.id.tv_share_pool);
        // On the first pre-draw the button is pushed down by its own measured height, so it starts
        // out of view. The listener removes itself so this runs once, and returning false skips
        // that frame so the button never flashes at its resting place.
        tvSharePool.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvSharePool.setTranslationY(tvSharePool.getMeasuredHeight());
                tvSharePool.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        tvSharePool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AnalyticsEventsBridge.onViewClick(view, this) == 1){
                    return;
                }
                addToSharePool();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        // This layout must also hold the title_bar and tv_maintainer_tips views that the parent's
        // initView looks up.
        return R.layout.house_maintainer_recommond_list;
    }

    @Override
    protected void onItemClick(View view, int position, RecommendHolderVo data) {
        // Overrides the parent's confirm-and-check flow; a tap goes straight to the reason prompt.
        inputRecommendReason(data);
    }

    @Override
    protected HttpCall<Result<ListVo<RecommendHolderVo>>> getLinkCall(int curPage, int pageSize) {
        // curPage and pageSize are ignored, so the whole candidate list arrives in one request.
        return ServiceGenerator.createService(HouseSourceApi.class)
                .getHouseRecommendHolder(mId, mDelType, null);
    }

    @Override
    protected void fillView(ListVo<RecommendHolderVo> data) {
        super.fillView(data);

        // Slides from the current offset to 0 over 300 ms; with a 48 px button it moves 48 px up
        // on the first fill, and later fills animate from 0 to 0 with no visible effect.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvSharePool, View.TRANSLATION_Y.getName(),
                tvSharePool.getTranslationY(), 0);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_SEARCH_RECOMMEND:
                // Only RESULT_OK from search closes this screen too; a cancelled search leaves the
                // list open.
                if(resultCode == Activity.RESULT_OK){
                    goBack();
                }
                break;
        }
    }

    /**
     * Reports success to a caller that used startActivityForResult; a plain startActivity caller
     * just sees the screen close.
     */
    private void goBack(){
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void inputRecommendReason(RecommendHolderVo data) {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String reason) {
                        // The tapped holder's ucid is captured here and sent together with the
                        // typed reason.
                        submitRecommend(data.ucid, reason);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        builder.setHint(getString(R.string.house_recommend_reason_hint));
        builder.setTitle(getString(R.string.house_recommend_reason_title));
        builder.setEmptyAlertText(getString(R.string.house_recommend_reason_error));
        // The reason is capped at 120 characters, and a touch outside the dialog does not dismiss
        // it; onCancel does nothing.
        builder.setTextMaxLength(120);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    private void addToSharePool() {
        new MyAlertDialog(this).
                setIcon(R.drawable.icon_alert_prompt).
                setMessage(R.string.house_recommend_prompt).
                setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1){
                            return;
                        }
                        dialog.dismiss();
                        requestAddToSharePool();
                    }
                }).
                setNegativeButton(R.string.cancel, null).
                show();
    }

    private void requestAddToSharePool() {
        // The progress bar is dismissed in the callback whatever the outcome, so it cannot stay on
        // screen after a reply.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HouseSourceApi contractedRecordApi = ServiceGenerator.createService(HouseSourceApi.class);
        contractedRecordApi.toSharedPool(mId).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                // super.onResponse sets dataCorrect, so it has to run before the check.
                super.onResponse(result, response, t);
                progressBar.dismiss();
                // On failure with a result the trimmed server error is toasted; a null result
                // shows nothing from this method.
                if(super.dataCorrect){
                    finish();
                } else if (result != null) {
                    ToastUtilWrapper.toast(StringUtil.trim(result.error));
                }
            }
        });
    }

    private void submitRecommend(String ucid, String reason) {
        HouseSourceApi contractedRecordApi = ServiceGenerator.createService(HouseSourceApi.class);
        // No progress bar is shown here, and a failed reply adds no message of its own.
        contractedRecordApi.recommendMaintainer(ucid, mId, reason).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if(super.dataCorrect){
                    ToastUtilWrapper.toast(getString(R.string.house_recommend_maintainer_sucess));
                    goBack();
                }
            }
        });
    }


}
