// Stand-in for rainbow.library.CycleGalleryViewPager (a third-party banner pager no registry
// serves): a plain ViewPager that tells whether the user drags it and steps to the next page,
// wrapping to the first after the last.
package rainbow.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CycleGalleryViewPager extends ViewPager {
    private boolean mDragging;

    public CycleGalleryViewPager(Context context) {
        super(context);
    }

    public CycleGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            mDragging = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isBeingDraging() {
        return mDragging;
    }

    public void setNextItem() {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
    }
}
