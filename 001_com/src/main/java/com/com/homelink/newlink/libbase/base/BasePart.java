/*
 * Reusable view pieces mounted into a parent LinearLayout by tag. query finds an existing part
 * among the parent's children, or creates a new one by reflection. bindData then adds, updates or
 * removes the part's view depending on isValid. A LinkedHashMap stored on the parent records, per
 * tag, whether that part is shown, and keeps the order in which tags were first bound, so a part
 * that reappears goes back into its earlier slot. Call query, then bindData; the view is built
 * lazily on the first valid bind.
 */
package com.com.homelink.newlink.libbase.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torneza.newlink.libcore.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按tag挂载到父LinearLayout中的可复用视图片段
 * <p>
 * 泛型T为数据类型
 */
public abstract class BasePart<T> {
    private LayoutInflater mInflate;
    private ViewGroup mParent;
    private Context mContext;
    private String tag;
    private View mView;
    private T mData;


    /**
     * 查询Part的方法
     */
    public static <D extends BasePart> D query(LinearLayout parent, Class<D> clazz) {
        return query(parent, clazz, null);
    }

    public static <D extends BasePart> D query(LinearLayout parent, Class<D> clazz, String tag) {
        // A null or empty tag falls back to the class's simple name, so two parts of one class
        // need distinct tags to coexist.
        tag = TextUtils.isEmpty(tag) ? clazz.getSimpleName() : tag;

        // Only parts whose view is currently a child are found, so a part that was never bound
        // with valid data, or was removed, is recreated on the next query.
        BasePart targetPart = findPartByTag(parent, tag);

        if (targetPart == null) {
            targetPart = createPart(clazz);
            targetPart.mParent = parent;
            targetPart.mContext = parent.getContext();
            targetPart.mInflate = LayoutInflater.from(targetPart.mContext);
            targetPart.tag = tag;
        }

        return (D) targetPart;
    }

    /**
     * 绑定数据
     */
    public void bindData(T o) {
        mData = o;

        // The map is shared by every part in this parent and keeps each tag's first-insertion
        // order even when its value flips.
        LinkedHashMap<String, Boolean> mStateMap = (LinkedHashMap) mParent.getTag(R.id.part_state);

        if (mStateMap == null) {
            mStateMap = new LinkedHashMap<>();
            mParent.setTag(R.id.part_state, mStateMap);
        }

        if (isValid(o)) {
            if (mView == null) {
                mView = onCreateView();
                ButterKnife.bind(this, mView);
                mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        onDestroyView();
                    }
                });
                mView.setTag(R.id.part_cache, this);

                init(mView);

                // A tag seen before goes back to its earlier slot. For example, with the map
                // {A:true, B:false, C:true}, B turning valid gives position 1, between A and C.
                if (!mStateMap.containsKey(tag)) {
                    mParent.addView(mView);
                } else {
                    mParent.addView(mView, findAddPosition(mStateMap, tag));
                }
                mStateMap.put(tag, true);
            }

            onBindData(o);
        } else {
            if (mView != null) {
                mParent.removeView(mView);
                mView = null;
            }
            mStateMap.put(tag, false);
        }
    }

    protected final View inflate(@LayoutRes int resource) {
        return mInflate.inflate(resource, mParent, false);
    }

    protected void onDestroyView() {
    }

    private static <D extends BasePart> D createPart(Class<D> clazz) {
        try {
            // Needs a public no-argument constructor; any reflection failure is rethrown as a
            // RuntimeException.
            return clazz.getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts the shown parts that come before the tag in insertion order; that count is the child
     * index to insert at.
     */
    private int findAddPosition(LinkedHashMap<String, Boolean> hashMap, String tag) {
        int position = 0;
        for (Map.Entry<String, Boolean> entry : hashMap.entrySet()) {
            if (entry.getKey().equals(tag)) break;

            if (entry.getValue())
                ++position;
        }
        return position;
    }

    private static BasePart findPartByTag(ViewGroup viewGroup, String tag) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            BasePart basePart = (BasePart) view.getTag(R.id.part_cache);
            if (basePart != null && basePart.tag.equals(tag))
                return basePart;
        }
        return null;
    }


    public T getData() {
        return mData;
    }

    protected Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflate() {
        return mInflate;
    }

    protected View getView() {
        return mView;
    }

    protected ViewGroup getParent() {
        return mParent;
    }

    protected abstract void init(View view);

    protected abstract boolean isValid(T o);

    protected abstract View onCreateView();

    protected abstract void onBindData(T o);

}
