/*
 * Base row for the demand input form: constructing a subclass inflates its layout into this
 * LinearLayout and calls initView, and bindData later stores the item and calls initData.
 * checkInput returns null when the row's input is acceptable and a message to show otherwise.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.link.customer.input.model.CustomerInputItemInfo;

public abstract class AbsItemView extends LinearLayout {
    public Context mContext;
    protected CustomerInputItemInfo mData;
    /**
     * 需求类型
     */
    public int mDemandType;

    public AbsItemView(Context context) {
        super(context);
        init(context);
    }

    public AbsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // A layout id of 0 skips both inflation and initView.
        if (getLayoutResId() == 0) {
            return;
        }

        View all = LayoutInflater.from(mContext).inflate(getLayoutResId(), this);
        // initView runs inside the super constructor, before subclass field initializers, so a
        // subclass field assigned there must have no explicit initializer or that initializer
        // would overwrite it.
        initView(all);
    }

    public void bindData(CustomerInputItemInfo data) {
        mData = data;
        initData();
    }

    protected abstract String checkInput();

    /**
     * 设置当前item的layout id
     *
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化view相关
     *
     * @param viewRoot
     */
    protected abstract void initView(View viewRoot);

    /**
     * 初始化数据，在bindData中调用
     */
    protected abstract void initData();

    public void setDemandType(int demandType) {
        this.mDemandType = demandType;
    }
}
