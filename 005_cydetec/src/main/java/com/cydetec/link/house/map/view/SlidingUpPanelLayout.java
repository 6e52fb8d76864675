/*
 * Lays out two children at fixed positions set by the panel state. The first child fills the
 * layout. The second is measured at the layout's full size, and its top depends on the state: 0
 * when expanded, height minus panel height when collapsed, height times one minus the anchor point
 * when anchored, and height when hidden. setPanelState is the one path that changes the state: it
 * tells listeners of the move into DRAGGING, the slide offset of the target and the move out of
 * DRAGGING, then requests the layout that puts the panel at its new top. Touch only picks a state
 * from the direction of a finished drag on the panel, and the panel does not follow the finger in
 * between.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the main content (first child) fills it and the sliding panel (second
 * child) rises from the bottom over it. Collapsed, the panel shows its lowest panel-height pixels;
 * expanded, it covers the layout; hidden, it is below it. A change of state passes through DRAGGING,
 * as a slide does, and listeners hear each step. With touch enabled, dragging the panel up expands
 * it and dragging it down collapses it.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }
    }

    /**
     * Listeners in the order they were added; addPanelSlideListener skips null and duplicates.
     */
    private final List<PanelSlideListener> mListeners = new ArrayList<>();
    private PanelState mState = PanelState.COLLAPSED;
    private int mPanelHeight;
    private int mShadowHeight;
    private boolean mTouchEnabled = true;
    /**
     * The fraction of the height that the anchored panel covers; setAnchorPoint keeps it in (0, 1]
     * and ignores any other value.
     */
    private float mAnchorPoint = 1.0f;
    /**
     * Where the current gesture went down, and whether that was on the panel. Both touch methods
     * set these on ACTION_DOWN, and interception and ACTION_UP read them.
     */
    private float mDownY;
    private boolean mDownOnPanel;
    private final int mTouchSlop;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        mListeners.remove(listener);
    }

    public void setPanelHeight(int height) {
        mPanelHeight = height;
        requestLayout();
    }

    public int getPanelHeight() {
        return mPanelHeight;
    }

    public void setShadowHeight(int height) {
        mShadowHeight = height;
    }

    public int getShadowHeight() {
        return mShadowHeight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        // Touch needs a second child as well as the flag, because without one there is no panel to
        // drag.
        return mTouchEnabled && getPanel() != null;
    }

    public void setAnchorPoint(float anchorPoint) {
        if (anchorPoint > 0 && anchorPoint <= 1) {
            mAnchorPoint = anchorPoint;
        }
    }

    public PanelState getPanelState() {
        return mState;
    }

    /** Moves the panel to a state (DRAGGING itself cannot be asked for); listeners hear the slide. */
    public void setPanelState(PanelState state) {
        // Asking for the current state does nothing, so no listener hears of a change that did not
        // happen.
        if (state == null || state == PanelState.DRAGGING || state == mState) {
            return;
        }
        PanelState previous = mState;
        // Listeners always see previous to DRAGGING, one slide at the target's offset, then
        // DRAGGING to the target. For example, COLLAPSED to EXPANDED gives (COLLAPSED, DRAGGING),
        // slide 1, then (DRAGGING, EXPANDED).
        setStateInternal(PanelState.DRAGGING, previous);
        dispatchSlide(offsetOf(state));
        setStateInternal(state, PanelState.DRAGGING);
        requestLayout();
    }

    private void setStateInternal(PanelState state, PanelState previous) {
        mState = state;
        View panel = getPanel();
        // Iterating a copy lets a listener add or remove listeners inside its callback without a
        // ConcurrentModificationException on mListeners.
        for (PanelSlideListener l : new ArrayList<>(mListeners)) {
            l.onPanelStateChanged(panel, previous, state);
        }
    }

    private void dispatchSlide(float offset) {
        View panel = getPanel();
        for (PanelSlideListener l : new ArrayList<>(mListeners)) {
            l.onPanelSlide(panel, offset);
        }
    }

    /** 0 collapsed, 1 expanded, the anchor point anchored, below 0 hidden. */
    private float offsetOf(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                // An anchor point of 0.6 gives offset 0.6; COLLAPSED and DRAGGING fall through to
                // 0.
                return mAnchorPoint;
            case HIDDEN:
                return -1f;
            default:
                return 0f;
        }
    }

    private View getPanel() {
        // Null when there are fewer than two children; the listener dispatches then pass a null
        // panel.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean isOverPanel(float y) {
        View panel = getPanel();
        // A press counts as on the panel only at or below the panel's current top, and never while
        // the panel is hidden or not visible.
        return panel != null && panel.getVisibility() == VISIBLE && mState != PanelState.HIDDEN
                && y >= panel.getTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child that is not GONE is measured at exactly the layout's own size, whatever
            // the spec's mode, so the panel is as tall as the layout.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View main = getChildCount() > 0 ? getChildAt(0) : null;
        if (main != null && main.getVisibility() != GONE) {
            main.layout(0, 0, width, height);
        }
        View panel = getPanel();
        if (panel != null && panel.getVisibility() != GONE) {
            int top;
            switch (mState) {
                case EXPANDED:
                    top = 0;
                    break;
                case ANCHORED:
                    // With a height of 1000 and an anchor of 0.6, the top is 400, so the panel
                    // covers the lower 60%.
                    top = (int) (height * (1 - mAnchorPoint));
                    break;
                case HIDDEN:
                    top = height;
                    break;
                default:
                    // Collapsed and DRAGGING: a height of 1000 and a panel height of 120 give a
                    // top of 880. The min keeps a panel height larger than the layout from pushing
                    // the top above 0.
                    top = height - Math.min(mPanelHeight, height);
                    break;
            }
            // The panel keeps the full height at every top, so in every state but EXPANDED part of
            // it lies below the layout's bottom.
            panel.layout(0, top, width, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isTouchEnabled()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDownOnPanel = isOverPanel(mDownY);
            // The down itself is never taken, so the children still get it. Only a later move past
            // the touch slop, in a gesture that began on the panel, is intercepted.
            return false;
        }
        return mDownOnPanel && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - mDownY) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isTouchEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownOnPanel = isOverPanel(mDownY);
                // Returning true on a down over the panel keeps the rest of the gesture coming
                // here; elsewhere the layout declines it.
                return mDownOnPanel;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                // Only the net distance at lift counts. With a slop of 20, moving from y 800 to
                // 700 (dy −100) expands the panel, moving to 900 collapses it, and staying within
                // ±20 keeps the state.
                if (dy < -mTouchSlop) {
                    setPanelState(PanelState.EXPANDED);
                } else if (dy > mTouchSlop) {
                    setPanelState(PanelState.COLLAPSED);
                }
                return true;
            default:
                return true;
        }
    }
}
