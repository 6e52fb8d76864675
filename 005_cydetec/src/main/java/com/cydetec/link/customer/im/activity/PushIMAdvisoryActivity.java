package com.cydetec.link.customer.im.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.NestedListView;
import com.cydetec.common.ui.view.MyScrollView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.im.adapter.IMAdivisoryAdapter;
import com.cydetec.link.customer.im.model.IMAdvisoryData;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * 描述：消息推送地址选中了进入这里
 */
@Route("lianjiaatom://customer/pushImAdvisory")
public class PushIMAdvisoryActivity extends PluginBaseLinkActivity<IMAdvisoryData> implements View.OnClickListener {


    private LinearLayout mLayoutContainer;

    private MyScrollView mScrollView;

    private EditText mEditTextAnswer;

    private TextView mTextViewNumber;

    private TextView mTvNote;

    private FrameLayout mLayoutHouseCard;

    private NestedListView mListView;

    private TextView mTvSend;

    private IMAdvisoryData mIMAdvisoryData;

    private String mConvId;

    private HttpCall<Result> mSendHttpCall;

    private LinearLayout mLayoutName;

    private View mDivider;

    private Timer mTimer;

    private boolean mIsOnClickSend;

    public static final int MAX_LEGNTH = 30;
    /**
     * Seconds before the reply window expires. It is overridden by the server's timeout field,
     * e.g. 150 becomes a 150000 ms Timer delay.
     */
    public long mTimeOut = 150;// 时间默认150秒

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_im_adivisory;
    }

    @Override
    protected HttpCall<Result<IMAdvisoryData>> getLinkCall() {
        HttpCall loadCall = null;

        // Without a conversation id no detail request is built and null is returned.
        if (!TextUtils.isEmpty(mConvId)) {
            loadCall = ((CustomerApi) ServiceGenerator.createService(CustomerApi.class)).getPushIMAdvisoryDetail(mConvId);
        }

        return loadCall;
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Run once the content view is set, so the helper works on the inflated layout.
        ResizableHelper.assistActivity(PushIMAdvisoryActivity.this);
    }


    @Override
    protected void initView(View rootView) {
        mConvId = (getIntent() == null) ? "" : getIntent().getStringExtra("convId");

        if (TextUtils.isEmpty(mConvId)) {

            ToastUtilWrapper.toast(this, UIUtils.getString(R.string.cu_im_advisory_no_content));
            finish();
        }
        mLayoutContainer = (LinearLayout) findViewById(R.id.ll_container);
        mScrollView = (MyScrollView) findViewById(R.id.sl_container);
        mEditTextAnswer = (EditText) findViewById(R.id.et_answer);
        mTextViewNumber = (TextView) findViewById(R.id.tv_answer_number);
        mTvNote = (TextView) findViewById(R.id.tv_note);
        mLayoutHouseCard = (FrameLayout) findViewById(R.id.fl_house);
        mListView = (NestedListView) findViewById(R.id.listView);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mTvSend.setOnClickListener(this);
        mLayoutName = (LinearLayout) findViewById(R.id.ll_name);
        mDivider = findViewById(R.id.divider);

        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollPosition(int position) {

            }

            @Override
            public void onScroll(int position) {
                // Any scroll away from the top hides the soft keyboard.
                if (position > 0) {
                    UIUtils.hideInputWindow(PushIMAdvisoryActivity.this);
                }
            }

            @Override
            public void onScrollBottom() {

            }

            @Override
            public void onTouchEvent(MotionEvent event) {

            }
        });

        addLayoutListener();
    }


    @Override
    protected void fillView(@NonNull IMAdvisoryData data) {
        initData(data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    private void initData(IMAdvisoryData advisoryData) {
        mIMAdvisoryData = advisoryData;

        // Shows the starting counter, e.g. "0/30", before any typing. The watcher below keeps it
        // current.
        mTextViewNumber.setText(mEditTextAnswer.getText().length() + "/" + MAX_LEGNTH);

        if (!TextUtils.isEmpty(mIMAdvisoryData.name)) {
            mLayoutName.setVisibility(View.VISIBLE);
            mTvNote.setText(mIMAdvisoryData.name);
        } else {
            mLayoutName.setVisibility(View.GONE);
        }

        // The length filter stops input at MAX_LEGNTH characters, so the counter never exceeds
        // "30/30".
        mEditTextAnswer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEGNTH)});
        mEditTextAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTextViewNumber.setText(editable.length() + "/" + MAX_LEGNTH);
            }
        });

        if (mIMAdvisoryData.housecard != null && !TextUtils.isEmpty(mIMAdvisoryData.housecard.houseID)) {

            mDivider.setVisibility(View.VISIBLE);
            mLayoutHouseCard.setVisibility(View.VISIBLE);
            HouseCardHelper.showHouseCardAndNotClick(mLayoutHouseCard, mIMAdvisoryData.housecard);

        } else {
            mDivider.setVisibility(View.GONE);
            mLayoutHouseCard.setVisibility(View.GONE);
        }
        if (mIMAdvisoryData.messagelist != null && mIMAdvisoryData.messagelist.size() > 0) {
            IMAdivisoryAdapter adapter = new IMAdivisoryAdapter(PushIMAdvisoryActivity.this);
            adapter.setDatas(mIMAdvisoryData.messagelist);
            mListView.setAdapter(adapter);
        }
        if (!TextUtils.isEmpty(mIMAdvisoryData.timeout)){
            // The timeout string is read as whole seconds.
            mTimeOut = Long.parseLong(mIMAdvisoryData.timeout);
        }
        setTimer();
    }


    /**
     * One-shot timer. TimerTask runs on a background thread, so all view work is posted through
     * runOnUiThread.
     */
    private void setTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mEditTextAnswer.getText().length() > 0) {
                            // If the user has typed but not sent, the send button is greyed out
                            // and made unclickable instead of closing the page. If a send was
                            // already tapped, the timer is only cancelled.
                            if (!mIsOnClickSend) {
                                ToastUtilWrapper.toast(PushIMAdvisoryActivity.this, UIUtils.getString(R.string.cu_im_advisory_input_note));
                                mTvSend.setBackgroundColor(UIUtils.getColor(R.color.gray));
                                mTvSend.setClickable(false);
                            } else {
                                mTimer.cancel();
                            }
                        } else {
                            // If nothing was typed when time runs out, the page closes after a
                            // toast.
                            ToastUtilWrapper.toast(PushIMAdvisoryActivity.this, UIUtils.getString(R.string.cu_im_advisory_input_note));
                            finish();
                        }

                    }
                });

            }
        }, mTimeOut * 1000);
    }

    private void addLayoutListener() {
        mLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();

                        mLayoutContainer
                                .getWindowVisibleDisplayFrame(r);

                        int screenHeight = UIUtils.getScreenHeight();

                        // A visible frame ending more than 100 above the screen bottom is treated
                        // as the keyboard being shown. The scroll then goes to the bottom to keep
                        // the input in view; otherwise it returns to the top.
                        int heightDifference = screenHeight - r.bottom;

                        if (heightDifference > 100) {

                            mScrollView.smoothScrollTo(0, UIUtils.getScreenHeight());

                        } else {
                            mScrollView.scrollTo(0, 0);

                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics hook means the click is consumed and ignored here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_send) {
            onSend();
        }
    }

    private void onSend() {

        if (mEditTextAnswer.getText().length() <= 0) {
            ToastUtilWrapper.toast(this, UIUtils.getString(R.string.cu_im_advisory_null));
            return;
        }

        // Set before the request, so an expiring timer no longer disables the button once a send
        // has started.
        mIsOnClickSend = true;
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();

        AgentInfoVo agentInfoVo = CommonMethodRouterUtil.getAgentInfo();
        // Sending needs the agent's id. Without one the page closes after a toast.
        if (agentInfoVo != null && !TextUtils.isEmpty(agentInfoVo.id)) {
            mSendHttpCall = ((CustomerApi) ServiceGenerator.createService(CustomerApi.class)).sendPushIMAdvisoryMessage(mConvId, agentInfoVo.id, mIMAdvisoryData.userId, mEditTextAnswer.getText().toString());
            mSendHttpCall.enqueue(new LinkCallbackAdapter<Result>(this) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable e) {
                    super.onResponse(result, response, e);
                    progressBar.dismiss();
                    // On failure the progress bar is dismissed and the page stays open, so the
                    // user can retry.
                    if (!this.dataCorrect) {
                        mIsOnClickSend = false;
                        return;
                    }
                    ToastUtilWrapper.toast(PushIMAdvisoryActivity.this, UIUtils.getString(R.string.cu_im_advisory_send_success));
                    finish();
                }
            });
        } else {
            progressBar.dismiss();
            ToastUtilWrapper.toast(this, UIUtils.getString(R.string.cu_im_advisory_no_content));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending send and the timer, so neither callback acts on this activity after
        // it is destroyed.
        if (mSendHttpCall != null) {
            mSendHttpCall.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
