/*
 * Holds the child views of one public clue row and fills them from a ClueItemVo. It is built
 * around an existing row view or inflates the layout itself, then looks up its child views once.
 * setData writes the text fields, chooses the level tag style from the level code and remembers
 * the clue id, which the call icon's click hands to the registered listener.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class PublicClueViewHolder {

    /**
     * Returned by getRootView, so a holder that inflated its own layout can give that view to its
     * caller.
     */
    View mRootView;
    private TextView mTvClueName;
    private TextView mTvClueLevel;
    //居住区域
    private TextView mTvClueRegion;
    //需求
    private TextView mTvClueDemand;
    //来源
    private TextView mTvClueSource;
    /**
     * Replaced on every setData and read only when the call icon is clicked, so a reused row
     * reports the clue it currently shows.
     */
    private String mClueId;
    private ImageView mIvClueCall;

    public void setInnerClickListener(OnInnerClickListener listener) {
        mListener = listener;
    }

    /**
     * Read at click time, so it may be set or changed after the click handler is attached.
     */
    private OnInnerClickListener mListener;

    public PublicClueViewHolder(Context context) {
        // Inflated with no parent, so the caller must add getRootView to its own container.
        mRootView = LayoutInflater.from(context).inflate(R.layout.cu_item_public_clue, null);
        initView();
    }

    public PublicClueViewHolder(View rootView) {
        mRootView = rootView;
        initView();
    }

    private void initView() {
        // With no root view, no child views are looked up and no click handler is attached.
        if (mRootView == null) {
            return;
        }
        mTvClueName = (TextView) mRootView.findViewById(R.id.tv_clue_name);
        mTvClueLevel = (TextView) mRootView.findViewById(R.id.tv_clue_level);
        mTvClueDemand = (TextView) mRootView.findViewById(R.id.tv_clue_demand);

        mTvClueRegion = (TextView) mRootView.findViewById(R.id.tv_clue_region);
        mTvClueSource = (TextView) mRootView.findViewById(R.id.tv_clue_source);
        mIvClueCall = (ImageView) mRootView.findViewById(R.id.iv_clue_call);

        mIvClueCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is taken as handled and the
                // listener is not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mListener != null) {
                    mListener.onClickPhone(mClueId);
                }
            }
        });
    }

    public void setData(ClueItemVo clueItemVo) {
        mClueId = clueItemVo.clueId;
        mTvClueName.setText(clueItemVo.clueName);
        mTvClueDemand.setText(clueItemVo.demand);
        // An empty district intention shows the default region text instead of a blank.
        mTvClueRegion.setText(TextUtils.isEmpty(clueItemVo.districtIntention) ? UIUtils.getString(R.string.cu_clue_item_dist_default) : clueItemVo.districtIntention);
        mTvClueSource.setText(clueItemVo.clueTypeName);
        // Level codes map to styles: empty hides the tag, "0" uses the A style, "1" and "2" share
        // the B style, and any other code such as "3" hides it; the shown text is always
        // clueLevelName, not the code.
        if (TextUtils.isEmpty(clueItemVo.clueLevelCode)) {
            mTvClueLevel.setVisibility(View.GONE);
        } else if ("0".equals(clueItemVo.clueLevelCode)) {
            mTvClueLevel.setVisibility(View.VISIBLE);
            setALevelTag(clueItemVo);
        } else if ("1".equals(clueItemVo.clueLevelCode) || "2".equals(clueItemVo.clueLevelCode)) {
            mTvClueLevel.setVisibility(View.VISIBLE);
            setBLevelTag(clueItemVo);//B的和C的都是用这种字体形式
        } else {
            mTvClueLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the style and text; setData makes the tag visible before calling it.
     */
    public void setALevelTag(ClueItemVo clueItemVo) {
        mTvClueLevel.setBackgroundResource(R.drawable.cu_bg_clue_level_a);
        mTvClueLevel.setTextColor(UIUtils.getColor(R.color.color_ffa000));
        mTvClueLevel.setText(clueItemVo.clueLevelName);
    }

    public void setBLevelTag(ClueItemVo clueItemVo) {
        mTvClueLevel.setBackgroundResource(R.drawable.cu_bg_clue_level_b);
        mTvClueLevel.setTextColor(UIUtils.getColor(R.color.color_9297a6));
        mTvClueLevel.setText(clueItemVo.clueLevelName);
    }

    public View getRootView() {
        return mRootView;
    }

    public interface OnInnerClickListener {
        void onClickPhone(String clueId);
    }
}
