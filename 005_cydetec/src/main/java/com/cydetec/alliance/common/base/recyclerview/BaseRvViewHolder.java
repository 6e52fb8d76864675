/*
 * RecyclerView ViewHolder that caches child views by id and offers chained setters for common
 * properties. getView first looks in the SparseArray, then falls back to findViewById on the item
 * view and stores the result. Each setter resolves its view through getView and returns this, so
 * calls can be chained. Instances come from the constructor or from factories, one of which
 * inflates a layout against the parent.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;

public class BaseRvViewHolder extends RecyclerView.ViewHolder {
    // 按 id 缓存已查找过的子 View
    private SparseArray<View> mViews;
    /**
     * Root item view; getView searches below it.
     */
    private View mConvertView;

    public BaseRvViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static BaseRvViewHolder createViewHolder(View itemView) {
        return new BaseRvViewHolder(itemView);
    }

    public static BaseRvViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent only
        // provides layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseRvViewHolder(itemView);
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入views
     */
    public <T extends View> T getView(int viewId) {
        // A null result from findViewById is stored too, so an id that is absent is searched again
        // on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: a view of the wrong type fails with ClassCastException where the
        // caller assigns it.
        return (T) view;
    }

    /**
     * 获取view
     */
    public View getConvertView() {
        return mConvertView;
    }

    //设置Text
    public BaseRvViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    //设置Text颜色
    public BaseRvViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    //设置Text颜色
    public BaseRvViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        // The colour resource is resolved through UIUtils before it is applied.
        int color = UIUtils.getColor(colorRes);
        tv.setTextColor(color);
        return this;
    }

    //设置图片
    public BaseRvViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    //设置图片
    public BaseRvViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    //设置图片
    public BaseRvViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }

    //设置背景颜色
    public BaseRvViewHolder setBackgroundColor(int viewId, int color) {
        View vw = getView(viewId);
        vw.setBackgroundColor(color);
        return this;
    }


    //设置背景
    public BaseRvViewHolder setBackgroundRes(int viewId, int colorId) {
        View vw = getView(viewId);
        vw.setBackgroundResource(colorId);
        return this;
    }

    public BaseRvViewHolder setVisible(int viewId, boolean visible) {
        View v = getView(viewId);
        // false means GONE, not INVISIBLE, so the view gives up its space in the layout.
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    //设置View的Tag
    public BaseRvViewHolder setTag(int viewId, Object tag) {
        View v = getView(viewId);
        v.setTag(tag);
        return this;
    }

    public BaseRvViewHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // View.setTag(int, Object) requires an app resource id as key and throws
        // IllegalArgumentException for others.
        view.setTag(key, tag);
        return this;
    }

    //设置CheckBox的选择状态
    public BaseRvViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, or the cast throws ClassCastException.
        Checkable v = (Checkable) getView(viewId);
        v.setChecked(checked);
        return this;
    }

    //设置点击监听
    public BaseRvViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseRvViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        // The type parameter is inferred as View here, so any view id works.
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public BaseRvViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
