/*
 * Builds a bottom bar from an inflated layout that has a left container for buttons with an icon
 * above the text and a right container for text buttons. Callers add buttons in code. Every left
 * button is followed by a thin divider, and every right button is inserted at the front of its
 * container with layout weight 1. A right button with no background of its own is coloured by
 * whether the right container was empty when it was created. The first one added therefore takes
 * the right colour and later ones take the left colour. removeAllBtn empties both containers.
 */
package com.cydetec.alliance.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

public class BottomBtnsLayout extends FrameLayout {
    ViewGroup mLeftLayout;
    ViewGroup mRightLayout;
    /**
     * These hold colour resource ids, not colour values; getColor resolves them when a right
     * button is created.
     */
    private int mRightButtonColor = R.color.main_color;
    private int mLeftButtonColor = R.color.sub_color;

    public BottomBtnsLayout(Context context) {
        super(context);
        initView(context);
    }

    public BottomBtnsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomBtnsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.bottom_btns_layout, this, true);

        mLeftLayout = (ViewGroup) findViewById(R.id.ll_left);
        mRightLayout = (ViewGroup) findViewById(R.id.ll_right);
    }

    /****************** 对外接口 *******************/

    public void addLeftBtn(@DrawableRes int iconId, @StringRes int textId, OnClickListener listener) {
        // -1 is passed as the view id when none is given.
        addLeftBtn(iconId, textId, -1, listener);
    }

    public void addLeftBtn(@DrawableRes int iconId, @StringRes int textId, @IdRes int id, OnClickListener listener) {
        View inflate = createLeftView(id, iconId, textId);
        inflate.setOnClickListener(listener);
        mLeftLayout.addView(inflate);
        // A divider follows every left button, including the last one.
        mLeftLayout.addView(createDiv());
    }

    public void addRightBtn(@StringRes int textId, OnClickListener listener) {
        addRightBtn(textId, -1, listener);
    }

    public void addRightBtn(String text, OnClickListener listener) {
        addRightBtn(text, -1, listener);
    }

    public void addRightBtn(@StringRes int textId, @IdRes int id, OnClickListener listener) {
        View inflate = createRightView(id, textId);
        inflate.setOnClickListener(listener);
        // Index 0 puts each new button before the ones already added, so the first-added button
        // ends up last. Adding Submit and then Cancel gives [Cancel, Submit].
        mRightLayout.addView(inflate, 0);
    }

    public void addRightBtn(String text, @IdRes int id, OnClickListener listener) {
        View inflate = createRightView(id, text, -1, -1);
        inflate.setOnClickListener(listener);
        mRightLayout.addView(inflate, 0);
    }

    public void addRightBtn(@StringRes int textId, @IdRes int id, @DrawableRes int bgId, @ColorRes int textColorId, OnClickListener listener) {
        View inflate = createRightView(id, textId, bgId, textColorId);
        inflate.setOnClickListener(listener);
        mRightLayout.addView(inflate, 0);
    }

    public void removeAllBtn() {
        mLeftLayout.removeAllViews();
        mRightLayout.removeAllViews();
    }

    /**************** 辅助 *********************/

    private View createDiv() {
        View div = new View(getContext());
        div.setLayoutParams(new ViewGroup.LayoutParams(UIUtils.dip2px(getContext(), 0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        div.setBackgroundColor(getResources().getColor(R.color.main_divider));
        return div;
    }

    private View createLeftView(@IdRes int id, @DrawableRes int iconId, @StringRes int textId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView inflate = (TextView) inflater.inflate(R.layout.bottom_view_left, this, false);

        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set to
        // its minimum size first. The icon sits above the text.
        Drawable drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        inflate.setCompoundDrawables(null, drawable, null, null);

        inflate.setText(textId);
        inflate.setId(id);
        return inflate;
    }

    private View createRightView(@IdRes int id, @StringRes int textId) {
        return createRightView(id, textId, -1, -1);
    }

    private View createRightView(@IdRes int id, @StringRes int textId, @DrawableRes int bgId, @ColorRes int textColor) {
        // The string resource is turned into plain text with toString, which drops any styling in
        // it.
        return createRightView(id, getContext().getResources().getText(textId).toString(), bgId, textColor);
    }

    @SuppressLint("ResourceType")
    private View createRightView(@IdRes int id, String text, @DrawableRes int bgId, @ColorRes int textColor) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView inflate = (TextView) inflater.inflate(R.layout.bottom_view_right, this, false);
        // Inflating against this FrameLayout gives FrameLayout params. Their width and height are
        // copied into LinearLayout params so that weight 1 lets the right buttons share the row's
        // free space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(inflate.getLayoutParams());
        layoutParams.weight = 1;
        inflate.setLayoutParams(layoutParams);
        inflate.setText(text);
        inflate.setId(id);
        // A positive bgId takes priority. Otherwise the child count is read before this view is
        // inserted: 0 means this is the first right button and it gets mRightButtonColor, while
        // any later one gets mLeftButtonColor. After removeAllBtn, the next right button counts as
        // the first again.
        if (bgId > 0) {
            inflate.setBackgroundResource(bgId);
        } else if (mRightLayout.getChildCount() == 0) {
            inflate.setBackgroundColor(getResources().getColor(mRightButtonColor));
        } else {
            inflate.setBackgroundColor(getResources().getColor(mLeftButtonColor));
        }
        // -1 keeps the text colour from the inflated layout; 0 or above is looked up as a colour
        // resource.
        if (textColor >= 0) {
            inflate.setTextColor(getResources().getColor(textColor));
        }
        return inflate;
    }

    /**
     * The arguments are left first, then right. Only buttons created after this call use the new
     * colours.
     */
    public void setBottomButtonColor(int left, int right) {
        mRightButtonColor = right;
        mLeftButtonColor = left;
    }

}
