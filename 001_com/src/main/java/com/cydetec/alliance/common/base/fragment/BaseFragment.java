/*
 * Base for fragments that inflate their layout through a plugin-aware inflater, cache view lookups
 * and run a lazy load once per created view. Subclasses supply getLayoutResId and initView.
 * onCreateView inflates the layout, onViewCreated calls initView and then tries the lazy load, and
 * setUserVisibleHint tries it again whenever visibility changes. onDestroyView resets the per-view
 * flags and the lookup cache so a recreated view starts fresh. onDestroy passes getTaskTag() to
 * MainThreadHandler.cancelAllRunnables. In each method, a PatchProxy result reported as supported
 * replaces the method body.
 */
package com.cydetec.alliance.common.base.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.LeakCanaryUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache of findViewById results keyed by resource id. The weak references keep the cache from
     * holding a discarded view alive.
     */
    private SparseArray<WeakReference<View>> views;
    /**
     * True from onDestroyView until the next onViewCreated and reported by isDestroyed, so it
     * tracks the view rather than the fragment.
     */
    private boolean mIsViewDestroyed;
    private boolean mCreated;
    /**
     * isViewCreated and isFirstVisiable gate the lazy load. They are set in onViewCreated and
     * tryLazyLoad respectively, and both are cleared in onDestroyView.
     */
    private boolean isViewCreated;
    private boolean isFirstVisiable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3352, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The cache is created here, so findViewById depends on onCreate having run.
        views = new SparseArray<>();
        mCreated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3353, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        return getPluginLayoutInflater().inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3354, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mIsViewDestroyed = false;
        mCreated = true;
        initView(view);
        // Set only after initView, so onLazyLoad always sees an initialised view.
        isViewCreated = true;
        tryLazyLoad();
    }


    public <T extends View> T findViewById(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 3355, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // A hit returns the cached view directly. A miss searches the current root view and caches
        // only non-null results, so an id missing from the layout is searched again on every call.
        WeakReference<View> viewWeakReference = views.get(resId);
        if (viewWeakReference != null) {
            return (T) viewWeakReference.get();
        }
        View view = getView();
        // Before onCreateView, or after the view is gone, there is no hierarchy to search.
        if (view == null) {
            return null;
        }
        View target = view.findViewById(resId);
        if (target != null) {
            views.put(resId, new WeakReference<>(target));
        }
        return (T) target;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3356, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a view created while hidden. For example, a page created with the hint false
        // loads only when the hint later turns true.
        tryLazyLoad();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetach();
        mCreated = false;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3358, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mIsViewDestroyed = true;
        super.onDestroyView();
        isViewCreated = false;
        // Clearing these lets the next view of the same fragment trigger onLazyLoad again.
        isFirstVisiable = false;
        // Drops lookups tied to the old view hierarchy.
        views.clear();
    }

    public boolean isDestroyed() {
        return mIsViewDestroyed;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LeakCanaryUtil.watch(this);
        // Overriding getTaskTag changes which tag is cancelled here.
        MainThreadHandler.cancelAllRunnables(getTaskTag());
    }

    private void tryLazyLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (canLazyLoad()) {
            // Marked before onLazyLoad, so a visibility change raised during the load finds
            // isFirstVisiable true and cannot start a second load.
            isFirstVisiable = true;
            onLazyLoad();
        }
    }

    boolean canLazyLoad() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3361, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // All four conditions must hold: the subclass opted in, the view exists, no load has run
        // for this view, and the fragment is visible to the user.
        return enableLazyLoad() && isViewCreated && !isFirstVisiable && getUserVisibleHint();
    }

    public void onLazyLoad() {
    }

    /**
     * Off by default; a subclass returns true here to receive onLazyLoad.
     */
    public boolean enableLazyLoad() {
        return false;
    }

    public LayoutInflater getPluginLayoutInflater() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3362, new Class[0], LayoutInflater.class);
        if (result.isSupported) {
            return (LayoutInflater) result.result;
        }
        // Prefers the context from LibConfig and falls back to the host activity's inflater when
        // that context is null.
        Context context = getPluginContext();
        if (context != null) {
            return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return getActivity().getLayoutInflater();
    }

    public AssetManager getAssets() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3363, new Class[0], AssetManager.class);
        if (result.isSupported) {
            return (AssetManager) result.result;
        }
        // Uses the same precedence as getPluginLayoutInflater: the LibConfig context first, then
        // the activity.
        Context context = getPluginContext();
        if (context != null) {
            return context.getAssets();
        }
        return getActivity().getAssets();
    }

    public Context getPluginContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3364, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return LibConfig.getContext();
    }

    public Object getTaskTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3365, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Class name plus the hash code in hex. For example, a com.x.HomeFragment whose hashCode()
        // is 28 gives "com.x.HomeFragment@1c".
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    public abstract int getLayoutResId();

    public abstract void initView(View rootView);
}
