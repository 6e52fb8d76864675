/*
 * Shows the FAQ filter menus in two lists backed by FAQsDialogListAdapter, as wide as the screen
 * and pinned to the top. onCreate fills the left list from mMenus, highlights mFilter1Index and
 * shows that entry's sub-menus on the right. A left click changes mFilter1Index and refills the
 * right list through showSubMenus. Every click goes to the listener through report before the
 * dialog closes or updates.
 */
package com.cydetec.link.platform.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.adapter.FAQsDialogListAdapter;
import com.cydetec.link.platform.message.model.FAQsMenuVo;

import java.util.List;

/**
 * The two-level filter of the FAQ screen: first-level menus on the left, the sub-menus of the
 * chosen one on the right. Each click is reported to the listener; a first-level entry without
 * sub-menus and any sub-menu entry are final choices and close the dialog.
 */
public class FAQsMenuDialog extends Dialog {
    private final List<FAQsMenuVo> mMenus;
    /**
     * mFilter1Index follows left clicks, while mFilter2Index is used once, as the starting
     * highlight on the right.
     */
    private int mFilter1Index;
    private final int mFilter2Index;
    private OnItemClickListener<FAQsMenuVo> mListener;
    private FAQsDialogListAdapter mLeftAdapter;
    private FAQsDialogListAdapter mRightAdapter;

    public FAQsMenuDialog(Context context, List<FAQsMenuVo> menus, int filter1Index, int filter2Index) {
        super(context);
        mMenus = menus;
        mFilter1Index = filter1Index;
        mFilter2Index = filter2Index;
    }

    public void setDialogItemClickListener(OnItemClickListener<FAQsMenuVo> listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_dialog_faqs_menu);
        ListView left = (ListView) findViewById(R.id.lv_menu_left);
        ListView right = (ListView) findViewById(R.id.lv_menu_right);

        mLeftAdapter = new FAQsDialogListAdapter(getContext(), true, new OnItemClickListener<FAQsMenuVo>() {
            @Override
            public void onItemClick(int position, FAQsMenuVo vo, View view) {
                mFilter1Index = position;
                report(position, vo, view);
                if (vo.next == null) {
                    dismiss();
                } else {
                    // A new first-level choice resets the right-side highlight to its first
                    // sub-menu.
                    showSubMenus(0);
                }
            }
        });
        mRightAdapter = new FAQsDialogListAdapter(getContext(), false, new OnItemClickListener<FAQsMenuVo>() {
            @Override
            public void onItemClick(int position, FAQsMenuVo vo, View view) {
                report(position, vo, view);
                dismiss();
            }
        });
        left.setAdapter(mLeftAdapter);
        right.setAdapter(mRightAdapter);
        // An out-of-range starting index falls back to 0, so mMenus.get in showSubMenus stays in
        // range whenever mMenus is non-empty.
        if (mFilter1Index < 0 || mFilter1Index >= mMenus.size()) {
            mFilter1Index = 0;
        }
        mLeftAdapter.setDatas(mMenus);
        mLeftAdapter.setCurrentPosition(mFilter1Index);
        showSubMenus(mFilter2Index);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
        }
    }

    /** The sub-menus of the chosen first-level entry (none when it has none). */
    private void showSubMenus(int selected) {
        // With an empty mMenus the right adapter is given null as its data.
        List<FAQsMenuVo> next = mMenus.isEmpty() ? null : mMenus.get(mFilter1Index).next;
        mRightAdapter.setCurrentPosition(selected);
        mRightAdapter.setDatas(next);
        mLeftAdapter.notifyDataSetChanged();
    }

    private void report(int position, FAQsMenuVo vo, View view) {
        if (mListener != null) {
            mListener.onItemClick(position, vo, view);
        }
    }
}
