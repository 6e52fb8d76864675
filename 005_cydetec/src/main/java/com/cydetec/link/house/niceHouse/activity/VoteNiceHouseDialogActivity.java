/*
 * Shows a dialog-style screen where the user votes coins for one house and returns the outcome to
 * the caller. Coin balances come either from intent extras, when opened from a web page, or from
 * the server request built in getLinkCall; both paths end in fillView, which shows the balances,
 * raises the keyboard and wires input checks and the submit button. Submit accepts a whole number
 * from 1 up to the remaining coins, cancels any earlier submit, and on success finishes with
 * RESULT_OK and the returned status. Window setup in onCreate has to happen before super.onCreate.
 */
package com.cydetec.link.house.niceHouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.error.ApiDataJudge;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.niceHouse.bean.VoteCoinInfo;
import com.cydetec.link.house.niceHouse.bean.VoteResult;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import retrofit2.Response;

/**
 * 为好房好价投票页面
 */
@Route("lianjiaatom://house/niceHouse/vote/coin")
public class VoteNiceHouseDialogActivity extends PluginBaseLinkActivity<VoteCoinInfo> {

    /**
     * Extra keys; on the web path the two coin counts arrive as strings and are parsed to int in
     * initIntentData.
     */
    private static final String KEY_REMAINING_COIN = "remainingCoin";
    private static final String KEY_HADVOTE_COIN = "hadVoteCoin";
    private static final String KEY_HOUSE_CODE = "houseCode";
    //消耗的金币数 item
    private TextView mTvConsumeCoinCount;
    //消耗了多少金币
    private TextView mTvConsumeCoinTitle;
    //获得多少金币余额
    private TextView mTvCoinAward;
    //投金币数
    private EditText mEtInputCoinCount;
    //金币合法性提示
    private TextView mValidateTip;
    /**
     * The layout's own tip text and colour, saved so showValidateInfo can restore them after
     * showing the red not-enough warning.
     */
    private CharSequence mDefaultValidateTip;
    private ColorStateList mDefaultValidateTipColor;
    //提交按钮
    private View mSubmitButton;
    //剩余总金币
    private TextView mTvRemainCoinCount;
    //房源接口
    private HouseSourceApi mHouseSourceApi;

    //用户城市code cid
    private String mCityCode;
    /**
     * Sent together with mCityCode on both the coin-info request and the vote submit.
     */
    private String mWorkCityCode;
    //房源code
    private String mHouseCode;
    //提交投票的coin
    private int mCoinNum;
    //提交的httpcall对象
    private HttpCall<Result<VoteResult>> mSubmitHttpCall;
    //用户的投票金币信息
    private VoteCoinInfo mUserVoteInfo;

    /**
     * Set from the "from_webview" extra; when true, coin info comes from extras and performRequest
     * makes no network call.
     */
    private boolean isFromWeb;

    /**
     * Puts only the house code in the intent, so isFromWeb stays false and coin info is loaded
     * from the server; the caller receives the vote status under "data" in onActivityResult with
     * this requestCode.
     */
    public static void startForResult(Activity activity, String houseCode,
                                      int requestCode) {
        Intent intent = new Intent(activity, VoteNiceHouseDialogActivity.class);
        intent.putExtra(KEY_HOUSE_CODE, houseCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_activity_vote_nice_house;
    }

    @Override
    protected void initView(View contentView) {
        mTvConsumeCoinCount = (TextView) findViewById(R.id.tv_consume_coin_count);
        mTvConsumeCoinTitle = (TextView) findViewById(R.id.tv_coin_count_desc);
        mTvCoinAward = (TextView) findViewById(R.id.tv_coin_award);
        mEtInputCoinCount = (EditText) findViewById(R.id.et_input_coin_count);
        mValidateTip = (TextView) findViewById(R.id.tv_validate_tip);
        // Captured before any validation changes the tip, so these hold the layout defaults.
        mDefaultValidateTip = mValidateTip.getText();
        mDefaultValidateTipColor = mValidateTip.getTextColors();
        mSubmitButton = findViewById(R.id.ll_submit_btn);
        mTvRemainCoinCount = (TextView) findViewById(R.id.tv_remain_coin_count);
        mEtInputCoinCount.requestFocus();
        // Creates the API client that getLinkCall and the submit handler both depend on, so it has
        // to run before either.
        initIntentData();
    }

    private void initIntentData() {
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        isFromWeb = getIntent().getBooleanExtra("from_webview", false);
            CityCodeVo vo = CommonMethodRouterUtil.getCityCode();
            // Falls back to an empty string when no city code is available.
            mCityCode = vo != null ? vo.code : "";
            mWorkCityCode = SpInfoUtils.getCurrentWorkCityCode();
            mHouseCode = getIntent().getStringExtra(KEY_HOUSE_CODE);
            if (isFromWeb) {
                //H5过来，金币信息由参数带入
                try {
                    // A missing or non-numeric extra makes Integer.valueOf throw, which the catch
                    // below turns into an error toast and finish; for example "abc" closes the
                    // screen.
                    int remainCoin = Integer.valueOf(getIntent().getStringExtra(KEY_REMAINING_COIN));
                    int hadVoteCoin = Integer.valueOf(getIntent().getStringExtra(KEY_HADVOTE_COIN));

                    if (TextUtils.isEmpty(mHouseCode)) {
                        ToastUtilWrapper.toast(R.string.house_vote_house_code_empty);
                        finish();
                    } else if (remainCoin < 0 || hadVoteCoin < 0) {
                        ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                        finish();
                    } else {
                        // Kept here so performRequest can hand it to fillView without a request.
                        mUserVoteInfo = new VoteCoinInfo(remainCoin, hadVoteCoin);
                    }
                } catch (Exception e) {
                    ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                    finish();
                }
            }

    }

    @Override
    protected HttpCall<Result<VoteCoinInfo>> getLinkCall() {
        AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
        return mHouseSourceApi.getNiceCoinInfo(agentInfoVo.id, mHouseCode, mCityCode, mWorkCityCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Transparent background, no window animation and adjust-resize make the activity look
        // like a dialog that shrinks when the keyboard shows; these window settings are applied
        // before super.onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after the content view is attached, since the helper works on the activity's
        // content.
        ResizableHelper.assistActivity(this);
    }

    @Override
    protected void performRequest() {
        // Web path: switches the progress layout straight to content and fills from the extras
        // parsed in initIntentData.
        if(isFromWeb){
            mProgressLayout.showContent();
            fillView(mUserVoteInfo);
        }else{
            super.performRequest();
        }
    }

    @Override
    protected void fillView(@NonNull VoteCoinInfo voteCoinInfo) {
        // Stored so the validator and the submit check compare against this remainingCoin.
        mUserVoteInfo = voteCoinInfo;
        mTvRemainCoinCount.setText(String.valueOf(mUserVoteInfo.remainingCoin));
        // A negative count hides the consumed row and its title; the web path never reaches here
        // with a negative value because initIntentData rejects it.
        if (voteCoinInfo.hadVoteCoin < 0) {
            mTvConsumeCoinCount.setVisibility(View.GONE);
            mTvConsumeCoinTitle.setVisibility(View.GONE);
        } else {
            mTvConsumeCoinCount.setText(String.valueOf(voteCoinInfo.hadVoteCoin));
            mTvConsumeCoinCount.setVisibility(View.VISIBLE);
            mTvConsumeCoinTitle.setVisibility(View.VISIBLE);
        }
        //弹出键盘
        shoSoftInput();

        // Input checks go through Throttle with a 300 ms interval rather than running directly on
        // every keystroke.
        Throttle.onAfterTextChangedAction(mEtInputCoinCount, 300L,
                new ThrottleObserver<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void onSuccess(TextViewAfterTextChangeEvent problemInfo) {
                        showValidateInfo(problemInfo);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics hook returns 1, the click is not handled further.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                String inputValue = mEtInputCoinCount.getText().toString();
                // Guards against missing coin info and an empty field before parsing.
                if (mUserVoteInfo == null || TextUtils.isEmpty(inputValue)) {
                    ToastUtilWrapper.toast(R.string.house_vote_coin_illegal);
                    return;
                }
                try {
                    // Values that are not whole numbers or overflow int, such as "99999999999",
                    // throw here and get the illegal-amount toast.
                    mCoinNum = Integer.valueOf(inputValue);
                } catch (NumberFormatException e) {
                    ToastUtilWrapper.toast(R.string.house_vote_coin_illegal);
                    return;
                }
                // Valid range is 1 to remainingCoin inclusive; with 50 remaining, "50" passes
                // while "51" and "0" are rejected.
                if (mCoinNum > mUserVoteInfo.remainingCoin || mCoinNum <= 0) {
                    ToastUtilWrapper.toast(R.string.house_vote_coin_illegal);
                    return;
                }

                AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();

                //重复提交，取消 防抖
                if (mSubmitHttpCall != null) {
                    mSubmitHttpCall.cancel();
                }

                // Local to this click, and dismissed as the first step of the response callback.
                final MyProgressBar progressBar = new MyProgressBar(VoteNiceHouseDialogActivity.this);
                progressBar.show();

                mSubmitHttpCall = mHouseSourceApi.submitVotCoinCount(agentInfoVo.id, mHouseCode, mCoinNum, mCityCode, mWorkCityCode);
                mSubmitHttpCall.enqueue(new LinkCallbackAdapter<Result<VoteResult>>(VoteNiceHouseDialogActivity.this) {
                    @Override
                    public void onResponse(Result<VoteResult> result, Response<?> response, Throwable throwable) {
                        progressBar.dismiss();
                        // dataCorrect is read only after super.onResponse has run.
                        super.onResponse(result, response, throwable);
                        if (dataCorrect && ApiDataJudge.isNotNull(result)) {
                            VoteResult data = result.data;
                            // On success the keyboard is hidden and the result carries data.status
                            // under "data"; on failure the server's reason is shown and the dialog
                            // stays open for another try.
                            if (data.isSuccess()) {
                                //提交成功，隐藏键盘
                                hideSoftInput();
                                ToastUtilWrapper.toast(R.string.house_vote_success);
                                Intent intent = new Intent();
                                intent.putExtra("data", data.status);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtilWrapper.toast(result.data.reason);
                            }
                        }
                    }
                });
            }
        });
    }

    private void showValidateInfo(TextViewAfterTextChangeEvent problemInfo) {
        CharSequence contentStr = problemInfo.editable();
        String inputValue = StringUtil.trim(contentStr.toString());
        // Empty input returns early and leaves the tip as it was.
        if (TextUtils.isEmpty(inputValue)) {
            return;
        }
        // Moves the cursor to the end, using the length of the trimmed text.
        mEtInputCoinCount.setSelection(inputValue.length());
        // A negative number is replaced by "0", and mCoinNum is then read back from the field, so
        // it becomes 0.
        if (Integer.valueOf(inputValue) < 0) {
            mEtInputCoinCount.setText("0");
        }
        mCoinNum = Integer.valueOf(mEtInputCoinCount.getText().toString());
        // With 30 remaining, typing 45 shows the red not-enough tip, while 30 restores the default
        // text and colour; submit re-parses the field rather than trusting this mCoinNum.
        if (mCoinNum > mUserVoteInfo.remainingCoin) {
            mValidateTip.setText(UIUtils.getString(R.string.house_vote_coin_not_enough));
            mValidateTip.setTextColor(UIUtils.getColor(R.color.color_ff001f));
        } else {
            mValidateTip.setText(mDefaultValidateTip);
            mValidateTip.setTextColor(mDefaultValidateTipColor);
        }
    }

    /**
     * 显示键盘
     */
    private void shoSoftInput() {
        mEtInputCoinCount.requestFocus();
        mEtInputCoinCount.setCursorVisible(true);
        mEtInputCoinCount.removeCallbacks(null);
        // Shows the keyboard after a 300 ms delay instead of immediately.
        mEtInputCoinCount.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mEtInputCoinCount.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(mEtInputCoinCount, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Moves focus to the parent so the input field loses focus before the keyboard is hidden
        // with the decor view's window token.
        ViewGroup parent = (ViewGroup) mEtInputCoinCount.getParent();
        if (parent != null) {
            parent.requestFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) mEtInputCoinCount.getContext()
                                                                                      .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a submit still pending when the screen is destroyed.
        if (mSubmitHttpCall != null) {
            mSubmitHttpCall.cancel();
        }
    }
}
