/*
 * Binds a public clue detail screen: it fills the title, level, times, type, area and transfer
 * button from a PublicClueDetailVo and routes clicks on the transfer and connect buttons. The
 * constructor binds the views from the content view, and fillView must run before a transfer can
 * launch anything, since it sets the clue type. Connecting starts DialHelper; after a successful
 * dial it fetches feedback options and shows a choice dialog. A preset choice, or free text typed
 * into a second dialog, is then posted to the server. A successful post calls the optional
 * OnRefreshDataListener.
 */
package com.cydetec.link.customer.clue.activity;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.ConnectFeedbackDialogFragment;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PublicClueDetailVo;
import com.cydetec.link.customer.clue.util.DialHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class PublicClueDetailPresenter implements View.OnClickListener {

    /**
     * Tag for adding the feedback choice fragment to the support fragment manager.
     */
    private static final String FEEDBACK_DIALOG_TAG = "feedback_dialog_tag";
    private Activity mActivity;
    private Button mBtnTransfer;
    private Button mBtnConnect;
    /**
     * Set only by fillView; while null, a transfer starts no activity.
     */
    private String mClueType;
    private String mClueId;
    private HttpCall<Result<ConnectFeedback>> feedbackListCall;
    /**
     * Kept so that a new post can cancel the previous in-flight one.
     */
    private HttpCall<Result> postFeedbackCall;
    private TextView mTvDetailTitle;
    private TextView mTvDetailLevel;
    private TextView mTvReleaseTime;
    private TextView mTvUpdateTime;
    private TextView mTvBizType;
    private TextView mTvIntentArea;
    /**
     * Optional; it is invoked only after a feedback post whose result is correct.
     */
    private OnRefreshDataListener mListener;

    /**
     * The content view must contain every id bound in initSelfView, or a null view causes a
     * NullPointerException.
     */
    public PublicClueDetailPresenter(Activity activity, View contentView, String clueId) {
        mActivity = activity;
        initSelfView(contentView);
        this.mClueId = clueId;
    }

    /**
     * A null data object leaves every view unchanged and leaves mClueType untouched.
     */
    public void fillView(PublicClueDetailVo data) {
        if (data == null) {
            return;
        }
        mClueType = data.clueTypeCode;
        // canTranscription drives both the background and the enabled state, and the listener is
        // set again so the button works after an earlier transfer removed it.
        mBtnTransfer.setBackgroundResource(data.canTranscription ?
                R.drawable.cu_public_clue_detail_btn_left : R.drawable.cu_public_clue_btn_gray);
        mBtnTransfer.setEnabled(data.canTranscription);
        mBtnTransfer.setOnClickListener(this);
        mTvDetailTitle.setText(data.clueName);
        // INVISIBLE rather than GONE, so the badge's space in the layout is kept.
        if (TextUtils.isEmpty(data.clueLevelName)) {
            mTvDetailLevel.setVisibility(View.INVISIBLE);
        } else {
            mTvDetailLevel.setVisibility(View.VISIBLE);
            // Only level code "0" gets the A styling; for example "1" or a null code gets the B
            // drawable and the 9297a6 colour.
            boolean isALevel = "0".equals(data.clueLevelCode);
            mTvDetailLevel.setBackgroundResource(isALevel ? R.drawable.cu_bg_clue_level_a : R.drawable.cu_bg_clue_level_b);
            mTvDetailLevel.setTextColor(isALevel ? UIUtils.getColor(R.color.color_ffa000) : UIUtils.getColor(R.color.color_9297a6));
            mTvDetailLevel.setText(data.clueLevelName);
        }
        mTvReleaseTime.setText(data.releaseTime);
        mTvUpdateTime.setText(data.updateTime);
        mTvBizType.setText(data.clueTypeName);
        mTvIntentArea.setText(data.districtIntention);
    }

    private void initSelfView(View contentView) {
        mBtnTransfer = (Button) contentView.findViewById(R.id.public_clue_btn_transfer);
        mBtnTransfer.setOnClickListener(this);
        mBtnConnect = (Button) contentView.findViewById(R.id.public_clue_btn_connect);
        mBtnConnect.setOnClickListener(this);

        mTvDetailTitle = (TextView) contentView.findViewById(R.id.public_clue_detail_title);
        mTvDetailLevel = (TextView) contentView.findViewById(R.id.public_clue_detail_level);
        mTvReleaseTime = (TextView) contentView.findViewById(R.id.public_clue_detail_release_time);
        mTvUpdateTime = (TextView) contentView.findViewById(R.id.public_clue_detail_update_time);
        mTvBizType = (TextView) contentView.findViewById(R.id.public_clue_detail_type);
        mTvIntentArea = (TextView) contentView.findViewById(R.id.public_clue_detail_area);
    }

    /**
     * Types "0"/"1" and "2"/"3" open different add screens; any other type opens nothing but still
     * greys out the button below.
     */
    public void transferToAddCustomerOrHouse() {
        if ("0".equals(mClueType) || "1".equals(mClueType)) {
            // 转为新客源
            CustomerBusUtil.startAddCustomerActivity(mActivity);
        } else if ("2".equals(mClueType) || "3".equals(mClueType)) {
            // 转为新房源
            CustomerBusUtil.startAddHouseActivity(mActivity);
        }
        // Detaching the listener makes transfer one-shot. A later fillView resets the background
        // and enabled state and reattaches the listener.
        mBtnTransfer.setOnClickListener(null);
        mBtnTransfer.setBackgroundResource(R.drawable.cu_public_clue_btn_gray);
    }

    /**
     * 联系公共客源
     */
    public void toConnectCustomer() {
        // A new DialHelper is created on each click; the feedback flow starts only from
        // onDialSucc.
        new DialHelper().getContactToDial(mActivity, mClueId, new DialHelper.OnDialListener() {
            @Override
            public void onDialSucc() {
                // 拨号成功后查询反馈选项并弹出反馈对话框
                feedbackListCall =
                        ServiceGenerator.createService(CustomerApi.class).getPublicClueFeedback();
                feedbackListCall.enqueue(new LinkCallbackAdapter<Result<ConnectFeedback>>(mActivity) {
                    @Override
                    public void onResponse(Result<ConnectFeedback> result, Response<?> response, Throwable throwable) {
                        // super.onResponse runs first, before the adapter's dataCorrect flag is
                        // read.
                        super.onResponse(result, response, throwable);
                        if (dataCorrect) {
                            ConnectFeedback data = result.data;
                            if (data != null) {
                                // Stops the fragment transaction when the activity is already
                                // closing.
                                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                                    return;
                                }
                                final ConnectFeedbackDialogFragment dialogFragment = ConnectFeedbackDialogFragment.newInstance(data.listData);
                                dialogFragment.setCallback(new ConnectFeedbackDialogFragment.Callback() {
                                    @Override
                                    public void onConfirm(@Nullable ConnectFeedback.Feedback entity) {
                                        // Requires mActivity to be a FragmentActivity, or this
                                        // cast throws ClassCastException.
                                        FragmentTransaction transaction = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
                                        transaction.remove(dialogFragment);
                                        // commitAllowingStateLoss lets the transaction go through
                                        // even after the activity state was saved.
                                        transaction.commitAllowingStateLoss();
                                        // 未选择预设反馈时，让用户自行填写
                                        if (entity == null) {
                                            showWriteFeedbackDialog();
                                        } else {
                                            postFeedback(entity.code, null);
                                        }
                                    }
                                });
                                FragmentTransaction transaction = ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
                                transaction.add(dialogFragment, FEEDBACK_DIALOG_TAG);
                                // Shows the dialog by adding it as a tagged fragment instead of
                                // calling show().
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                });
            }
        });
    }

    private void showWriteFeedbackDialog() {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(mActivity);
        // Limits the free-text entry to 200 characters.
        builder.setTextMaxLength(200)
                .setTitle("商机反馈")
                .setHint("请输入该商机存在的问题")
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        // Free text is always posted with code 0, which is sent as the string "0".
                        postFeedback(0, text);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();
    }

    /**
     * 提交客源反馈
     */
    private void postFeedback(int code, String desc) {
        // A new progress bar is created for each post and closed in that post's own callback.
        final MyProgressBar progressBar = new MyProgressBar(mActivity);
        progressBar.show();
        // Cancels an earlier post that is still running before the new one replaces it.
        if (postFeedbackCall != null) {
            postFeedbackCall.cancel();
        }
        // Preset options pass a null description; free text passes code 0.
        postFeedbackCall = ServiceGenerator.createService(CustomerApi.class).postFeedback(mClueId, String.valueOf(code), desc);
        postFeedbackCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Dismissed whatever the outcome, so a failed post does not leave the spinner
                // showing.
                progressBar.dismiss();
                if (dataCorrect) {
                    if (mListener != null) {
                        mListener.onRefreshData();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and not handled here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.public_clue_btn_transfer) {
            transferToAddCustomerOrHouse();

        } else if (id == R.id.public_clue_btn_connect) {
            toConnectCustomer();

        }
    }

    public void setOnRefreshListener(OnRefreshDataListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the host to reload the detail after feedback is posted.
     */
    public interface OnRefreshDataListener {
        void onRefreshData();
    }
}
