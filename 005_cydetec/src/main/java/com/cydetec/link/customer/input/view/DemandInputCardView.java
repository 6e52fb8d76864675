/*
 * Collapsible card that groups one demand's input rows. setData builds one row view per item
 * through ItemViewFactory into the container. The header and the delete button pass the card's
 * demand type to an ICardViewListener. Only changeFold and changeUnfold change the fold state, so
 * a listener that wants a header click to toggle the card must call switchUnfoldOrFold itself.
 * Before submission, getIncompleteHint asks each row's checkInput for its first problem.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.DemandInputCardInfo;
import com.cydetec.link.customer.input.util.ItemViewFactory;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 需求卡片样式
 */

public class DemandInputCardView extends LinearLayout {

    private Context mContext;
    private View mView;
    private DemandInputCardInfo mData;
    private ICardViewListener mListener;
    private TextView mTitle;
    private ImageView mFoldArrow;
    private LinearLayout mContainer;
    private View mDeleteBtn;
    private View mBottomDivider;
    private boolean mIsUnfold = false;
    private LayoutInflater mInflater;
    @Deprecated
    private TextView mStatus;// 废弃--不需要该状态了

    /**
     * Callbacks carry only the demand type, so a host holding several cards can find the right one
     * with isDemandType.
     */
    public interface ICardViewListener {
        void onClickUnfold(int demandType);
        void onClickDelete(int demandType);
    }

    public DemandInputCardView(Context context) {
        super(context);
        init(context);
    }

    public DemandInputCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DemandInputCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // Inflating with this as root attaches the layout's children to the card itself, and the
        // lookups below search that tree.
        mView = LayoutInflater.from(mContext).inflate(R.layout.cu_layout_demand_input_card,this);
        View header = mView.findViewById(R.id.ll_title);
        mDeleteBtn = mView.findViewById(R.id.ll_delete);
        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        mStatus = (TextView) mView.findViewById(R.id.tv_status);
        mFoldArrow= (ImageView) mView.findViewById(R.id.iv_fold);
        mContainer = (LinearLayout) mView.findViewById(R.id.ll_container);
        mBottomDivider = mView.findViewById(R.id.divider_bottom);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed here and the listener
                // is not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clicks before setData, or with no listener set, do nothing.
                if(mListener != null && mData != null){
                    mListener.onClickUnfold(mData.type);
                }
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if(mListener != null && mData != null){
                    mListener.onClickDelete(mData.type);
                }
            }
        });
    }

    public void setListener(ICardViewListener listener) {
        mListener = listener;
    }

    /**
     * Appends rows to whatever the container already holds and does not remove rows from an
     * earlier call. A null card, or one with no items, is ignored and leaves the previous data in
     * place.
     */
    public void setData(DemandInputCardInfo data){
        if(data == null || CollectionUtil.isEmpty(data.items)){
            return;
        }
        mData = data;
        mTitle.setText(data.name);
        for(int i=0;i<data.items.size();i++){
            // The factory gets the card type along with the item. A null result skips that item,
            // so an item's index and its child index can differ.
            AbsItemView itemView = ItemViewFactory.getItemView(mContext,data.items.get(i),data.type);
            if(itemView != null){
                //显示、隐藏分割线特殊处理
                if(itemView instanceof SubTitleView){
                    // A sub-title's divider is hidden when it is the first item or follows an item
                    // of type 52; for example, items [sub-title, other, sub-title], where other's
                    // type is not 52, hide the first divider and show the second.
                    if(i ==0 || data.items.get(i-1).type == 52){
                        ((SubTitleView)itemView).setDividerVisible(false);
                    }else{
                        ((SubTitleView)itemView).setDividerVisible(true);
                    }
                }
                mContainer.addView(itemView);
            }
        }

    }

    public DemandInputCardInfo getData() {
        return mData;
    }

    public boolean isDemandType(int demtype){
        return mData != null ? (mData.type == demtype) : false;
    }

    /**
     * Toggles on the mIsUnfold flag, which starts false, rather than on the container's current
     * visibility.
     */
    public void switchUnfoldOrFold(){
        if(mIsUnfold){
            changeFold();
        }else{
            changeUnfold();
        }
    }

    public void changeUnfold(){
        mIsUnfold = true;
        mContainer.setVisibility(VISIBLE);
        mBottomDivider.setVisibility(VISIBLE);
        //箭头旋转
        mFoldArrow.setRotation(180);
    }

    public void changeFold(){
        mIsUnfold = false;
        mContainer.setVisibility(GONE);
        mBottomDivider.setVisibility(GONE);
        //箭头旋转
        mFoldArrow.setRotation(0);
    }

    /**
     * Forwards the city, area and business selection to every BusinessChoiceView row; other rows
     * are left untouched.
     */
    public void refreshBusinessArea(String cityEn, String areaEn, String businessEn, List<String> businesses) {
        if(mContainer == null){
            return;
        }
        int count = mContainer.getChildCount();
        for(int i=0;i<count;i++) {
            View view = mContainer.getChildAt(i);
            if (view instanceof BusinessChoiceView) {
                ((BusinessChoiceView)view).refreshView(cityEn,areaEn,businessEn,businesses);
            }
        }
    }

    /**
     * Needs data stored by setData; unlike isDemandType, it has no null check.
     */
    public int getDemandType() {
        return mData.type;
    }

    /**
     * 遍历控件，检查填写完整性
     * @return
     */
    public String getIncompleteHint() {
        // Missing data yields the card name, or an empty prefix when there is none, followed by a
        // fixed message saying the backend data is abnormal and cannot be submitted.
        if(mData == null || CollectionUtil.isEmpty(mData.items)){
            return (mData != null && mData.name != null ? mData.name : "") + "的后台数据异常，无法提交";
        }
        int count = mContainer.getChildCount();
        //第一个为标题，不检测
        for(int i=1;i<mContainer.getChildCount();i++) {
            View view = mContainer.getChildAt(i);
            if ((view instanceof AbsItemView) == false) {
                continue;
            }
            String hint = ((AbsItemView)view).checkInput();
            // Stops at the first row that reports a problem and prefixes its message with the card
            // name, so only one hint is shown at a time; null means every checked row passed.
            if(TextUtils.isEmpty(hint) == false){
                return mData.name + "中的" + hint;
            }
        }
        return null;
    }
}
