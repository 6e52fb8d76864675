package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cydetec.alliance.common.template.TemplateInputItemVo;

/**
 * One field of a template form: its view is built from the item (createRootView, then fillView) and
 * added to the parent; it checks itself (showing its own toast) and hands on its key and value.
 */
public abstract class BaseInputContainer {
    protected Context mContext;
    protected TemplateInputItemVo mPaperItem;
    protected ViewGroup mRootView;

    public BaseInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup parent) {
        mContext = context;
        mPaperItem = item;
        mRootView = createRootView(LayoutInflater.from(context), parent);
        fillView(item);
        if (parent != null) {
            parent.addView(mRootView);
        }
    }

    protected abstract ViewGroup createRootView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void fillView(TemplateInputItemVo item);

    public abstract boolean validate();

    /** The item's key and the value to send. */
    public abstract Pair<String, String> getValue();

    public abstract String getDisplayValue();

    public abstract void setEditable(boolean editable);
}
