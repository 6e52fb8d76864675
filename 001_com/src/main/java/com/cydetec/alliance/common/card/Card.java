/*
 * Base for one item in a card list. attach links the card to a context, a CardAdapter and its
 * CardInfo; decidePosition records its index; bindView and unbindView track the view holders
 * showing it. Subclasses create the holder and fill it in setupCard. Binding is reference-counted,
 * so the card stays active until each bind is matched by an unbind. Scroll visibility reports are
 * de-duplicated before reaching onScrollDisplayChanged, and updateSelf and removeSelf pass the
 * card's info back to the adapter.
 */
package com.cydetec.alliance.common.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class Card<T extends CardInfo, VH extends CardViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private CardAdapter mCardAdapter;
    private T mCardInfo;
    /**
     * Counts holders that are bound and not yet unbound; mCurrentBindVH keeps the most recently
     * bound one.
     */
    private int mBindCount;
    VH mCurrentBindVH;
    private int mPosition;
    private boolean mIsDisplay;
    private boolean mIsActive;
    public static final String TAG = "KeCard";
    public static final int KEY_VIEW_TAG_ONLYSETUPONCE = 0x02011FFB;

    void attach(Context context, CardAdapter cardAdapter, T cardInfo) {
        mContext = context;
        mCardAdapter = cardAdapter;
        mCardInfo = cardInfo;
    }

    void decidePosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public T getCardInfo() {
        return mCardInfo;
    }

    public boolean isActive() {
        return mIsActive;
    }

    void bindView(VH holder) {
        mCurrentBindVH = holder;
        mIsActive = true;
        // Counted so that a rebind before the matching unbind keeps the card active. For example,
        // bind, bind, unbind leaves the count at 1 and mIsActive true.
        mBindCount++;
    }

    void unbindView(VH holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 3463, new Class[]{CardViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unbinding more often than binding is reported through CustomerErrorUtil and then thrown,
        // so the count never goes below zero.
        if (mBindCount <= 0) {
            RuntimeException runtimeException = new RuntimeException("unbindView state error");
            CustomerErrorUtil.simpleUpload("UnbindViewStateError", TAG, "unbindView state error", runtimeException);
            throw runtimeException;
        }
        mBindCount--;
        // Only the last unbind clears the holder and the active flag.
        if (mBindCount == 0) {
            mCurrentBindVH = null;
            mIsActive = false;
        }
    }

    protected View createCardView(Context context, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent}, this, changeQuickRedirect, false, 3464, new Class[]{Context.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The default view comes from getLayoutResId(), which returns 0 here, so a subclass
        // overrides either that method or this one.
        return inflate(context, getLayoutResId(), parent);
    }

    private View inflate(Context context, int layoutResId, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layoutResId), parent}, this, changeQuickRedirect, false, 3465, new Class[]{Context.class, Integer.TYPE, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // With attachToRoot false, the parent only supplies layout params and the caller adds the
        // view.
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    public void onCardViewAttachedToWindow(VH holder) {
    }

    public void onCardViewDetachedFromWindow(VH holder) {

    }

    public void setupItemView(Context context, VH holder, T cardInfo, int position) {
        if (PatchProxy.proxy(new Object[]{context, holder, cardInfo, new Integer(position)}, this, changeQuickRedirect, false, 3466, new Class[]{Context.class, CardViewHolder.class, CardInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Context and position are not passed on; setupCard receives only the holder and the info.
        setupCard(holder, cardInfo);
    }

    public void updateSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3467, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // updateSelf and removeSelf both use the adapter stored by attach, so attach must run
        // before either one.
        mCardAdapter.updateCard(mCardInfo);
    }

    public void removeSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mCardAdapter.removeCard(mCardInfo);
    }

    public Context getContext() {
        return mContext;
    }

    void notifyScrollDisplayChanged(boolean display) {
        if (PatchProxy.proxy(new Object[]{new Byte(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3469, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.d(TAG, "notifyScrollDisplayChanged() called with: display = [" + display + "]    pos = " + mPosition);
        // Only real changes get through. mIsDisplay starts false, so an initial false report is
        // ignored and the first true report fires.
        if (display == mIsDisplay) {
            return;
        }
        mIsDisplay = display;
        // The holder is null when no holder is currently bound.
        onScrollDisplayChanged(mIsDisplay, mCurrentBindVH);
    }

    public void onScrollDisplayChanged(boolean display, VH holder) {
        if (PatchProxy.proxy(new Object[]{new Byte(display ? (byte) 1 : (byte) 0), holder}, this, changeQuickRedirect, false, 3470, new Class[]{Boolean.TYPE, CardViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.d(TAG, "onScrollDisplayChanged() called with: display = [" + display + "]    pos = " + mPosition);
    }

    protected boolean onlySetupViewOnce() {
        return false;
    }

    /**
     * By default every info is accepted and no replacement card is supplied.
     */
    public boolean validateCardInfo(T cardInfo) {
        return true;
    }

    public CardInfo invalidDataCard(T cardInfo) {
        return null;
    }

    public void onHiddenChanged(boolean hidden) {

    }

    public int getLayoutResId() {
        return 0;
    }

    public abstract VH onCreateCardViewHolder(View view);

    protected abstract void setupCard(VH holder, T cardInfo);

    protected void onPageLifecycleChange(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
    }
}
