/*
 * Shows the marks recorded on one user: the user's mobile and name, tag counts, and two tabs of
 * mark records, one taken from the response's self list and the other from its others list.
 * getLinkCall reads the "id" extra into mUcId and loads the detail. fillView stores the result,
 * then builds the tags, the list for the current tab and the bottom buttons. The tab listener
 * changes mTabListId and reloads the adapter through getUserMarkList. The bottom buttons either
 * open MarkUserTypeActivity or, after a confirm dialog, call cancelMark, which posts
 * VocationNotifyEvent and reloads on success. onDestroy cancels a cancel request that is still
 * pending.
 */
package com.cydetec.link.platform.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.adapter.VocationListAdapter;
import com.cydetec.link.platform.message.model.UserMarkDetailVo;
import com.cydetec.link.platform.message.model.UserMarkItem;
import com.cydetec.link.platform.message.model.UserMarkTagItem;
import com.cydetec.link.platform.message.view.FlowLayout;
import com.cydetec.link.platform.message.view.TagAdapter;
import com.cydetec.link.platform.message.view.TagFlowLayout;
import com.cydetec.link.platform.self.event.VocationNotifyEvent;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route("lianjiaatom://platform/userMark")
public class UserMarkDetailActivity extends PluginBaseLinkActivity<UserMarkDetailVo> implements View.OnClickListener {

    /**
     * The user number goes in as a String under "id", and getLinkCall reads it back under the same
     * key.
     */
    public static void startActivity(Context context, String ucNo) {
        Intent intent = new Intent(context, UserMarkDetailActivity.class);
        intent.putExtra("id", ucNo);
        context.startActivity(intent);
    }

    /**
     * A new intent that reaches this existing screen triggers a reload instead of opening a second
     * screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vocation_agent_detail;
    }

    @Override
    protected HttpCall<Result<UserMarkDetailVo>> getLinkCall() {
        // mUcId is stored here so that cancelMark and MarkUserTypeActivity use the same user id
        // that was loaded.
        mUcId = getIntent().getStringExtra("id");
        return ((MessageApi) ServiceGenerator.createService(MessageApi.class)).getUserMarkDetail(mUcId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is null until a cancel has been started; only the latest one is held.
        if (mCancelMarkCall != null) {
            mCancelMarkCall.cancel();
        }
    }

    private ListView mLvMarkList;
    private VocationListAdapter mAdapter;
    private Button mBtnLeft;
    private Button mBtnRight;
    /**
     * Holds the view id of the selected tab, and getUserMarkList uses it to choose between the
     * self and others lists.
     */
    private int mTabListId;
    private String mUcId;
    private TextView mTabSelf;
    private TextView mTabOther;
    private View.OnClickListener mTabClickListener;
    private TagFlowLayout mFlTagsLayout;
    private TextView mTvUserInfo;
    private LinearLayout mLlNoDataContainer;
    private MarkTagAdapter mMarkTagAdapter;
    private UserMarkDetailVo mUserMarkDetailVo;
    private HttpCall<Result> mCancelMarkCall;

    @Override
    protected void initView(View root) {
        mLlNoDataContainer = (LinearLayout) findViewById(R.id.ll_no_data);
        mFlTagsLayout = (TagFlowLayout) findViewById(R.id.fl_mark_tags);
        mTvUserInfo = (TextView) findViewById(R.id.tv_user_info);
        mTabSelf = (TextView) findViewById(R.id.btn_positive_list);
        mTabOther = (TextView) findViewById(R.id.btn_negative_list);
        mTabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // Each tab's view id decides both its text colour and the list it shows.
                mTabListId = view.getId();
                int id = view.getId();
                if (id == R.id.btn_positive_list) {
                    mTabOther.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                    mTabSelf.setTextColor(UIUtils.getColor(R.color.main_color));
                } else if (id == R.id.btn_negative_list) {
                    mTabSelf.setTextColor(UIUtils.getColor(R.color.new_deep_black));
                    mTabOther.setTextColor(UIUtils.getColor(R.color.main_color));
                }
                // The self tab passes mode 0 to the adapter and the other tab passes mode 1.
                mAdapter.setDatas(mTabListId == mTabSelf.getId() ? 0 : 1, getUserMarkList());
                // The no-data view is shown only when the list for the newly chosen tab is empty.
                mLlNoDataContainer.setVisibility(getUserMarkList().size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
                // Scrolls back to the first row so the new list does not keep the old scroll
                // position.
                mLvMarkList.setSelection(0);
            }
        };
        mTabSelf.setOnClickListener(mTabClickListener);
        mTabOther.setOnClickListener(mTabClickListener);
        mLvMarkList = (ListView) findViewById(R.id.list);
        mAdapter = new VocationListAdapter(this);
        // The self tab is selected by default before any data arrives, so the first fillView shows
        // the self list.
        mTabListId = mTabSelf.getId();
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnLeft.setOnClickListener(this);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    protected void fillView(@NonNull UserMarkDetailVo data) {
        mUserMarkDetailVo = data;
        mTvUserInfo.setText(getString(R.string.mark_info, data.mobile, data.name));
        //tags
        mMarkTagAdapter = new MarkTagAdapter(data.tags);
        mFlTagsLayout.setAdapter(mMarkTagAdapter);
        //mark list
        mLlNoDataContainer.setVisibility(getUserMarkList().size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.setDatas(mTabListId == mTabSelf.getId() ? 0 : 1, getUserMarkList());
        mLvMarkList.setAdapter(mAdapter);
        //bottom btn
        initBottomBtn(mUserMarkDetailVo.selfStatus, mUserMarkDetailVo.otherStatus);
    }

    /**
     * Sets the labels from both statuses. Unmarked by self with other abnormal shows abnormal and
     * normal buttons. Unmarked by self otherwise shows only the abnormal button. Self abnormal, or
     * self normal with other abnormal, shows continue and cancel. Every remaining case shows only
     * cancel.
     */
    private void initBottomBtn(int selfStatus, int otherStatus) {
        if (selfStatus == NON_STATUS) {
            if (otherStatus == ABNORMAL_STATUS) {
                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnLeft.setText(R.string.mark_abnormal_btn);
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnRight.setText(R.string.mark_normal_btn);
            } else {
                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnLeft.setText(R.string.mark_abnormal_btn);
                mBtnRight.setVisibility(View.GONE);
            }
        } else if (selfStatus == ABNORMAL_STATUS || (selfStatus == NORMAL_STATUS && otherStatus == ABNORMAL_STATUS)) {
            mBtnLeft.setVisibility(View.VISIBLE);
            mBtnLeft.setText(R.string.mark_continue_btn);
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText(R.string.mark_cancel_btn);
        } else {
            mBtnLeft.setVisibility(View.GONE);
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText(R.string.mark_cancel_btn);
        }
    }

    /**
     * Returns an empty list before data loads or when the tab id matches neither tab; otherwise it
     * returns the response's own list for the selected tab.
     */
    private List<UserMarkItem> getUserMarkList() {
        if (mUserMarkDetailVo == null) {
            return new ArrayList<>();
        } else if (mTabListId == mTabSelf.getId()) {
            return mUserMarkDetailVo.self;
        } else if (mTabListId == mTabOther.getId()) {
            return mUserMarkDetailVo.others;
        }
        return new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.btn_left) {
            // The left button passes status 0 when the user is not yet marked, otherwise the
            // current self status. It reads mUserMarkDetailVo, which fillView sets when it
            // configures these buttons.
            MarkUserTypeActivity.startActivity(this, mUserMarkDetailVo.selfStatus == NON_STATUS ? 0 : mUserMarkDetailVo.selfStatus, mUcId, mUserMarkDetailVo.mobile, mUserMarkDetailVo.name);
        } else if (id == R.id.btn_right) {
            // When the user is not yet marked, the right button starts a normal mark; otherwise it
            // asks to confirm a cancel.
            if (mUserMarkDetailVo.selfStatus == NON_STATUS) {
                MarkUserTypeActivity.startActivity(this, NORMAL_STATUS, mUcId, mUserMarkDetailVo.mobile, mUserMarkDetailVo.name);
            } else {
                showCancelMarkDialog();
            }
        }
    }

    private void showCancelMarkDialog() {
        final MyAlertDialog cancelMarkDialog = new MyAlertDialog(this);
        // The positive button only closes the dialog; the cancel request runs from the negative
        // button.
        cancelMarkDialog.setIcon(R.drawable.icon_alert_prompt).setMessage(R.string.mark_cancel_tips).setPositiveButton(R.string.mark_cancel_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i))
                    return;
                cancelMarkDialog.dismiss();
            }
        }).setNegativeButton(R.string.mark_cancel_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i))
                    return;
                executeCancelMark();
                cancelMarkDialog.dismiss();
            }
        }).show();

    }

    private void executeCancelMark() {
        mCancelMarkCall = ((MessageApi) ServiceGenerator.createService(MessageApi.class)).cancelMark(mUcId);
        mCancelMarkCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result data, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(data, rawResponse, throwable);
                // dataCorrect is read after super.onResponse, so the success steps run only when
                // the response was judged correct.
                if (dataCorrect) {
                    // The event lets other listeners update. The refresh then reloads this screen
                    // so the buttons reflect the removed mark.
                    PluginEventBusUtil.post(new VocationNotifyEvent());
                    ToastUtilWrapper.toast(R.string.cancel_success);
                    UserMarkDetailActivity.this.onRefresh();
                }
            }
        });
    }

    /**
     * Status codes compared with selfStatus and otherStatus. The value 0 is also passed as the
     * mark type when the user is unmarked.
     */
    private static final int ABNORMAL_STATUS = 0;
    private static final int NORMAL_STATUS = 1;
    private static final int NON_STATUS = 2;

    class MarkTagAdapter extends TagAdapter<UserMarkTagItem> {
        public MarkTagAdapter(List<UserMarkTagItem> datas) {
            super(datas);
        }

        /**
         * One field is shared by every getView call and ends up holding the tag view inflated
         * last.
         */
        TextView mTvTagContent;

        @Override
        public View getView(FlowLayout parent, int position, UserMarkTagItem item) {
            View root = LayoutInflater.from(UserMarkDetailActivity.this).inflate(R.layout.view_mark_tag, parent, false);
            mTvTagContent = root.findViewById(R.id.tv_mark_tag_content);
            // Tag name and count are joined with two spaces, for example name "A" and count 3 give
            // "A  3".
            mTvTagContent.setText(item.name + "  " + item.count);
            return root;
        }
    }

}
