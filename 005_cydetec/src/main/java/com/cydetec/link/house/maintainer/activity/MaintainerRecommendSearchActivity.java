/*
 * Search-screen variant that replaces the parent's prompt hook with a reason input and then
 * submits a recommendation for the chosen holder against mHouseId. Its start helper writes the
 * same "id" and "type" extras as the list screens. On success it toasts, sets RESULT_OK and
 * finishes, and MaintainerRecommendActivity reacts to that result by finishing as well.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;

import retrofit2.Response;

/**
 * 推荐发布房源给房管师搜索页面
 */
public class MaintainerRecommendSearchActivity extends MaintainerSelectSearchActivity {

    /**
     * The requesCode is handed back in onActivityResult; MaintainerRecommendActivity passes its
     * own 1002.
     */
    public static void startActivityForResult(Activity activity, String houseId, int delType,  int requesCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putInt("type", delType);
        IntentUtils.goToActivityForResult(activity, MaintainerRecommendSearchActivity.class, bundle, requesCode);
    }

    @Override
    protected void showPromptDialog(final RecommendHolderVo item) {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String reason) {
                        submitRecommend(item.ucid, reason);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        builder.setHint(getString(R.string.house_recommend_reason_hint));
        builder.setTitle(getString(R.string.house_recommend_reason_title));
        builder.setEmptyAlertText(getString(R.string.house_recommend_reason_error));
        builder.show();
    }

    private void submitRecommend(String ucid, String reason) {

        // The progress bar is shown before the request and dismissed first thing after
        // super.onResponse, so every reply clears it.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HouseSourceApi contractedRecordApi = ServiceGenerator.createService(HouseSourceApi.class);
        contractedRecordApi.recommendMaintainer(ucid, mHouseId, reason).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                progressBar.dismiss();
                // A null result returns silently. Otherwise dataCorrect, set by super.onResponse,
                // chooses between the success path and a toast of the trimmed server error.
                if (result == null) return;
                if (super.dataCorrect) {
                    ToastUtilWrapper.toast(getString(R.string.house_recommend_maintainer_sucess));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtilWrapper.toast(StringUtil.trim(result.error));
                }
            }
        });
    }
}
