/*
 * Holds one potential-customer row's views and fills them from a PotentialClueVo: name, contacted
 * time with HTML markup, tags, a call button and a chat button. Tapping call opens the dialer and
 * then sends a request recording the click; the request handle is kept so onDestroy can cancel it.
 * The holder can wrap an existing row view or inflate its own layout.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PotentialClueVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

public class ClueViewHolder {
    View mRootView;
    private TextView mTvName;
    private TextView mTvContactedTime;
    private TagLayout mLayoutTag;
    private ImageView mIvCall;
    private ImageView mIvChat;
    private Context mContext;

    /**
     * Only the latest request is kept; a second click replaces the reference, so onDestroy cancels
     * only the most recent one.
     */
    private HttpCall<Result> mRecordRetentionCall;

    public ClueViewHolder(View rootView, Context context) {
        this.mRootView = rootView;
        this.mContext = context;
        initView();
    }

    /**
     * Inflates the row with no parent; this constructor does not assign mContext.
     */
    public ClueViewHolder(Context context){
        mRootView = LayoutInflater.from(context).inflate(R.layout.cu_clue_item, null);
        initView();
    }

    private void initView() {
        // With no root view every view field stays null.
        if (mRootView == null) {
            return;
        }
        mTvName = (TextView) mRootView.findViewById(R.id.tv_name);
        mLayoutTag = (TagLayout) mRootView.findViewById(R.id.ll_tags_container);
        mTvContactedTime = (TextView) mRootView.findViewById(R.id.tv_contacted_time);
        mIvCall = (ImageView) mRootView.findViewById(R.id.iv_call);
        mIvChat = (ImageView) mRootView.findViewById(R.id.iv_chat_btn);
    }

    public void setData(final PotentialClueVo vo) {
        mTvName.setText(vo.name);
        // Html.fromHtml yields a Spanned; TextUtils.concat keeps its spans, so the markup styling
        // is shown.
        mTvContactedTime.setText(TextUtils.concat(UIUtils.getString(R.string.cu_contacted_time), Html.fromHtml(vo.contactedTime)));

        //如果能打电话则显示拔号按钮，不能就不显示
        mIvCall.setVisibility(TextUtils.isEmpty(vo.phone) ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE keeps the button's space so the row layout doesn't shift when there is no
        // phone.
        mIvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here, before any dialing or
                // chat action.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                ContactUtil.goToCall(LibConfig.getContext(), vo.phone);
                // The click is recorded after the dialer is opened, and the response is ignored.
                recordClickPhone(vo);
            }
        });

        // Listeners are set again on every bind so they capture the current item, not the one a
        // recycled row showed before.
        mIvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (!TextUtils.isEmpty(vo.ucid)) {
                //跳转到聊天界面
                    CommonMethodRouterUtil.goToChat(vo.ucid);
                } else {
                    //ucid 为空时给出提示
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        });

        setTags(vo.tags);
    }

    /**
     * 记录潜客点击电话
     */
    private void recordClickPhone(PotentialClueVo vo) {
        // customerType is sent as its string form.
        mRecordRetentionCall = ServiceGenerator.createService(CustomerApi.class)
                .recordRotentialClickPhone(vo.id, String.valueOf(vo.customerType));
        mRecordRetentionCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {

            }
        });
    }

    /**
     * Removes existing tag views before adding, so rebinding a recycled row doesn't pile up tags;
     * a null or empty list hides the layout.
     */
    public static void setTags(TagLayout layout,List<TagItemVo> tags) {
        if (CollectionUtil.isEmpty(tags)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            for (TagItemVo tag : tags) {
                layout.addView(new TagColorView(layout.getContext(), tag));
            }
        }
    }

    private void setTags(List<TagItemVo> tags) {
       setTags(mLayoutTag,tags);
    }

    public View getRootView() {
        return mRootView;
    }

    public void onDestroy() {
        // Cancels only a call that exists and is not already cancelled.
        if(mRecordRetentionCall != null && !mRecordRetentionCall.isCanceled()) {
            mRecordRetentionCall.cancel();
        }
    }
}
