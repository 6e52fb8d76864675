/*
 * A vertical list that hosts one nested ChildRecyclerView, registered through setNestedChild, and
 * hands scrolling and flings back and forth between itself and that child. The nested pre-scroll
 * and pre-fling callbacks let this list take a child's drag or fling in two cases: moving down
 * while this list can still scroll down, or moving up while the child sits at its top. Once this
 * list reaches its bottom, onTouchEvent forwards finger moves to the child and closes a shared
 * AtomicBoolean gate that the layout manager reads, until the finger lifts. A downward fling
 * records its velocity and the pixels this list scrolls; when scrolling goes idle, the part of the
 * fling distance not used up is turned back into a velocity and flung into the child.
 */
package com.cydetec.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.ljlog.protocol.KeLog;
import com.cydetec.recyclerview.utils.UIUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ParentRecyclerView extends NewLoadMoreRecyclerView {

    interface OnNestedChildListener {
        ChildRecyclerView getChildRecyclerView();
    }

    /**
     * The single nested child list; null until setNestedChild is called, and every reader treats
     * null as having no child.
     */
    private ChildRecyclerView mNestedChild;
    /**
     * Gate read by the layout manager's canScrollVertically; onTouchEvent closes it while
     * forwarding drags to the child and opens it again on ACTION_UP or ACTION_CANCEL.
     */
    private AtomicBoolean mCanScrollVertically;
    private int mMaxDistance = 0;
    private FlingHelper mFlingHelper;
    /**
     * Velocity of the last accepted downward fling of this list, else 0; dispatchChildFling uses
     * it and then clears it.
     */
    private int mVelocity = 0;
    /**
     * 0f means no previous y is known, so onTouchEvent seeds it from the current event.
     */
    private Float mLastY = 0f;
    /**
     * Pixels this list has scrolled since the current fling began, summed from onScrolled.
     */
    private int mTotalY = 0;
    /**
     * Set by fling so the next onScrolled restarts mTotalY from zero and pixels from earlier drags
     * don't count against the fling.
     */
    private boolean isStartFling = false;
    private boolean isPointerMoveUp = false;
    private boolean isTouchDowned = false;
    private float mLastPointerY = 0;

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction);
    }

    public ParentRecyclerView(Context context) {
        super(context);
        init();
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mFlingHelper = new FlingHelper(getContext());
        mMaxDistance = mFlingHelper.getVelocityByDistance(UIUtils.getScreenHeight(getContext()) * 4);
        mCanScrollVertically = new AtomicBoolean(true);
        // Idle state triggers the hand-off of any leftover fling to the child; onScrolled keeps
        // the pixel count that the hand-off subtracts.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchChildFling();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(isStartFling){
                    mTotalY = 0;
                    isStartFling = false;
                }
                mTotalY += dy;
            }
        });
        setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void addDisappearingView(View child) {
                try {
                    super.addDisappearingView(child);
                } catch (Throwable tr) {
                    KeLog.release(tr);
                }
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            // With a child present, vertical scrolling is allowed only while the gate is open and
            // the child is at its top, so this list stays put while the child is scrolled.
            @Override
            public boolean canScrollVertically() {
                ChildRecyclerView nestedChildRecyclerView = getNestedChildRecyclerView();
                if (nestedChildRecyclerView == null) {
                    return mCanScrollVertically.get();
                }
                return mCanScrollVertically.get() && nestedChildRecyclerView.isScrollTop();
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable tr) {
                    KeLog.release(tr);
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // A failed scroll is logged and reported as 0 pixels scrolled.
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable tr) {
                    KeLog.release(tr);
                    return 0;
                }
            }
        });
    }

    public boolean isChildRecyclerViewCanScrollUp() {
        ChildRecyclerView nestedChildRecyclerView = getNestedChildRecyclerView();
        return nestedChildRecyclerView != null && !nestedChildRecyclerView.isScrollTop();
    }

    /**
     * Only a ChildRecyclerView target starts nested scrolling here; other descendants get no
     * nested handling.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, /*SCROLL_AXIS_*/int axes) {
        if (target instanceof ChildRecyclerView) {
            return true;
        }
        return false;
    }

    /**
     * True when this list cannot scroll further down, i.e. it sits at its bottom.
     */
    private boolean canScroll() {
        return !canScrollVertically(1);
    }

    /**
     * Example: a child drag of dy = 30 while this list can still scroll down makes this list
     * scroll 30 and reports all 30 consumed, so the child moves none; dy = -30 with the child at
     * its top scrolls this list up instead. In every other case the child keeps the whole dy.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        ChildRecyclerView nestedChildRecyclerView = getNestedChildRecyclerView();
        boolean hiding = dy > 0 && !canScroll();
        boolean showing = dy < 0 && nestedChildRecyclerView != null && nestedChildRecyclerView.isScrollTop();
        if (hiding || showing) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    private void childFling(int velocityY) {
        ChildRecyclerView nestedChildRecyclerView = getNestedChildRecyclerView();
        if (nestedChildRecyclerView != null) {
            nestedChildRecyclerView.fling(0, velocityY);
        }
    }

    /**
     * Returns true when this list took the fling itself, under the same two cases as
     * onNestedPreScroll, so the child does not also fling.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        ChildRecyclerView nestedChildRecyclerView = getNestedChildRecyclerView();
        boolean hiding = velocityY > 0 && !canScroll();
        boolean showing = velocityY < 0 && nestedChildRecyclerView != null && nestedChildRecyclerView.isScrollTop();
        boolean hasFling = false;
        if (hiding || showing) {
            fling(0, (int) velocityY);
            hasFling = true;
        }
        return hasFling;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return true;
    }

    /**
     * True when the first completely visible item has an index above 0 or the child is not at its
     * top; with any layout manager that isn't a LinearLayoutManager it stays true.
     */
    public boolean isRequestInterceptEvent() {
        boolean isRequest = true;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // 判断第一个item不是completely visible.
            boolean isFirstItemGtStartT = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() > 0;
            ChildRecyclerView nestedChildRecyclerView = getNestedChildRecyclerView();
            if (nestedChildRecyclerView != null) {
                // 子RecyclerView不在顶部
                isRequest = isFirstItemGtStartT || !nestedChildRecyclerView.isScrollTop();
            } else {
                isRequest = isFirstItemGtStartT;
            }
        }
        return isRequest;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时重置速度并停止滚动
            mVelocity = 0;
            // mVelocity is cleared first, so the idle state that stopScroll brings about finds no
            // velocity and starts no child fling.
            stopScroll();
            isTouchDowned = true;
            mLastPointerY = e.getY();
        }
        // Clearing mLastY on every non-move event makes the next onTouchEvent reseed it, so the
        // first move of a gesture is not measured from a stale y.
        if (e != null && e.getAction() != MotionEvent.ACTION_MOVE) {
            mLastY = 0f;
        }
        if (e != null && e.getAction() == MotionEvent.ACTION_MOVE) {
            isPointerMoveUp = e.getY() < mLastPointerY;
            mLastPointerY = e.getY();
        }
        try {
            return super.dispatchTouchEvent(e);
        } catch (Throwable tr) {
            KeLog.release(tr);
        }
        return false;
    }


    /**
     * Only an accepted downward fling arms the hand-off; an upward or rejected fling clears
     * mVelocity.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean fling = super.fling(velocityX, velocityY);
        if (fling && velocityY > 0) {
            isStartFling = true;
            mVelocity = velocityY;
        } else {
            mVelocity = 0;
        }
        return fling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A real y of exactly 0 also counts as unseeded and is taken as the new start.
        if(mLastY == 0f){
            mLastY = e.getY();
        }
        // At the bottom, finger movement is forwarded to the child. Moving from y 500 to y 480
        // gives dy = 20, which scrolls the child 20px down. This list's own vertical scrolling
        // stays off until ACTION_UP or ACTION_CANCEL.
        if (canScroll()) {
            ChildRecyclerView nestedChildRecyclerView = getNestedChildRecyclerView();
            if (nestedChildRecyclerView != null) {
                int dy = (int) (mLastY - e.getY());
                mCanScrollVertically.set(false);
                nestedChildRecyclerView.scrollBy(0, dy);
            }
        }
        // The gate opens only at the end of the gesture, so this list stays still for the rest of
        // the drag once forwarding has begun.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            mCanScrollVertically.set(true);
        }
        mLastY = e.getY();

        try {
            return super.onTouchEvent(e);
        } catch (Throwable tr) {
            KeLog.release(tr);
        }
        return false;
    }

    /**
     * Example: a fling whose spline distance is 3000 px, with this list scrolling 1200 px before
     * it hits bottom, flings the child with the velocity for 1800 px. If this list is not at its
     * bottom, or the distance does not exceed mTotalY, nothing is flung; both counters are cleared
     * either way.
     */
    private void dispatchChildFling() {
        if (canScroll() && mVelocity != 0) {
            double distance = mFlingHelper.getSplineFlingDistance(mVelocity);
            if (distance > mTotalY) {
                childFling(mFlingHelper.getVelocityByDistance(distance - mTotalY));
            }
        }
        mTotalY = 0;
        mVelocity = 0;
    }

    public ChildRecyclerView getNestedChildRecyclerView() {
        return mNestedChild;
    }

    /**
     * True when the first visible item is not the item view holding the child; false with a layout
     * manager that isn't a LinearLayoutManager.
     */
    public boolean isNestedChild() {
        boolean isNested = false;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // 判断第一个可见item不是子RecyclerView所在的View.
            View childView = layoutManager.findViewByPosition(((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
            isNested = childView != getChildRecyclerViewParentView();
        }
        return isNested;
    }

    /**
     * Walks up from the child to the ancestor whose parent is this list, i.e. the item view that
     * contains it; returns null when there is no child or the walk never meets this list.
     */
    private View getChildRecyclerViewParentView() {
        ChildRecyclerView nestedChild = mNestedChild;
        if (nestedChild == null) {
            return null;
        }
        ViewParent parent = nestedChild.getParent();
        while (parent != null && parent.getParent() != this) {
            parent  = parent.getParent();
        }
        return parent instanceof View ? (View) parent : null;
    }

    /**
     * No check is made; passing null detaches the child, and all the hand-off logic then acts as
     * if no child exists.
     */
    public void setNestedChild(ChildRecyclerView child) {
        mNestedChild = child;
    }
}
