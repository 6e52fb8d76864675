/*
 * Full-screen, dimmed overlay that lists config groups and their children in a RecyclerView.
 * Picking a child goes to Callback.onItemSelected. A press outside the list goes to
 * OnDismissListener. dismiss() removes the overlay from its parent and reports onToggle(false).
 * The layout and adapter are built in the constructor, while the callback and listener are read
 * only when events occur, so they can be set afterwards.
 */
package com.cydetec.link.house.communitydynamic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.adapter.HouseCommunityDynamicConfigAdapter;
import com.cydetec.link.house.communitydynamic.bean.HouseCommunityDynamicConfigVo;

import java.util.List;

/**
 * Lint is suppressed because only this programmatic constructor exists, so the view cannot be
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class HouseCommunityDynamicConfigMenu extends LinearLayout {
    private Callback callback;
    private List<HouseCommunityDynamicConfigVo.Group> items;
    private OnDismissListener onDismissListener;
    private HouseCommunityDynamicConfigVo.Group.Children selectedChildren;

    /**
     * items and selectedChildren must be assigned before initView, which builds the adapter from
     * them.
     */
    public HouseCommunityDynamicConfigMenu(Context context, List<HouseCommunityDynamicConfigVo.Group> items, HouseCommunityDynamicConfigVo.Group.Children selectedChildren) {
        super(context);
        this.items = items;
        this.selectedChildren = selectedChildren;
        initView();
    }

    private void initView() {
        // Matches the parent so the dim overlay covers it and receives touches outside the list.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(getContext()).inflate(R.layout.house_community_dynamic_config_layout, this, true);
        final RecyclerView groupRecyclerView = findViewById(R.id.house_community_dynamic_config_group_rv);

        HouseCommunityDynamicConfigAdapter adapter = new HouseCommunityDynamicConfigAdapter(getContext(), items, selectedChildren);
        // Reads the callback field at click time, so a callback set after construction is still
        // used.
        adapter.setCallback(new HouseCommunityDynamicConfigAdapter.Callback() {
            @Override
            public void onItemClick(HouseCommunityDynamicConfigVo.Group group, HouseCommunityDynamicConfigVo.Group.Children children) {
                if (callback != null) {
                    callback.onItemSelected(group, children);
                }
            }
        });
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        groupRecyclerView.setAdapter(adapter);

        // Semi-transparent black (alpha 0x99) dims the content underneath.
        setBackgroundColor(Color.parseColor("#99000000"));
        // Reused on every touch instead of allocating a new Rect.
        final Rect rect = new Rect();
        // 点击列表区域之外时关闭菜单
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float touchX = event.getRawX();
                float touchY = event.getRawY();
                // Raw touch coordinates are tested against the list's global visible rect; points
                // on the edges count as inside.
                groupRecyclerView.getGlobalVisibleRect(rect);
                boolean belongGroupRv = rect.left <= touchX && rect.right >= touchX
                        && rect.top <= touchY && rect.bottom >= touchY;
                // Only a press outside the list is consumed and reported; all other events return
                // false.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && !belongGroupRv) {
                    if (onDismissListener != null) {
                        // The menu does not remove itself here; the listener must call dismiss()
                        // or remove it.
                        onDismissListener.onDismiss(HouseCommunityDynamicConfigMenu.this);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (callback != null) {
            // Reported after removal; nothing in this class reports onToggle(true).
            callback.onToggle(false);
        }
    }

    public interface OnDismissListener {

        void onDismiss(HouseCommunityDynamicConfigMenu menu);
    }

    public interface Callback {
        void onToggle(boolean isUp);

        void onItemSelected(HouseCommunityDynamicConfigVo.Group group, HouseCommunityDynamicConfigVo.Group.Children children);
    }
}
