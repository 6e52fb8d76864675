/*
 * Turns one set of app-wide lifecycle events into calls on a list of Inserter objects, so add-ons
 * such as a watermark can hook into every screen. The manager is a single shared instance. After
 * init receives the Application, it starts the lifecycle SDK and registers one callback. That
 * callback forwards each activity, fragment, Flutter and H5 event to the inserters in the order
 * they were added. The same callback records the last created or resumed Activity in a weak
 * reference. Watermark queries go to the first WaterMarkInserter in the list, and the list can
 * change at any time because it is read again on every event.
 */
package com.cydetec.alliance.lib.ui.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.lib.ui.global.inserter.Inserter;
import com.cydetec.alliance.lib.ui.global.inserter.WaterMarkInserter;
import com.cydetec.alliance.lib.ui.watermark.WaterMarkConfig;
import com.cydetec.alliance.lifecycle.api.LifecycleManager;
import com.cydetec.alliance.lifecycle.callbacks.UniLifecycleConfigCallback;
import com.cydetec.base.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * UIGlobalManager 全局界面装饰器，统一处理界面和界面生命周期之间的全局界面逻辑
 * 通过实现 {@link Inserter }，代理 Activity、Fragment、H5、Flutter 的生命周期
 * 支持水印等扩展功能
 */
public final class UIGlobalManager {

    // application
    private volatile Application mApplicationContext = null;

    // current activity
    private WeakReference<Activity> sCurrentActivityWeakRef;

    // inserter ArrayList
    private ArrayList<Inserter> mInserters = new ArrayList<>();

    /**
     * Private so that the holder class below creates the only instance.
     */
    private UIGlobalManager() {
    }

    /**
     * The JVM initializes this nested class only on the first getInstance call, and class
     * initialization runs once, so the instance is built lazily without explicit locking.
     */
    private static class UIGlobalManagerHolder {
        private static final UIGlobalManager mInstance = new UIGlobalManager();
    }

    public static UIGlobalManager getInstance() {
        return UIGlobalManagerHolder.mInstance;
    }

    /**
     * 获取第一个{@link WaterMarkInserter}，没有则返回null
     */
    private WaterMarkInserter getWaterInserter() {
        // Returns early when no inserters are registered, so watermark queries fall back to their
        // defaults.
        if (CollectionUtils.isEmpty(mInserters)) {
            return null;
        }
        // Scans the list in the order inserters were added and stops at the first match. If two
        // WaterMarkInserters are added, only the earlier one answers getWaterMarkConfig and
        // isShowWaterMark.
        for (Inserter inserter : mInserters) {
            if (inserter instanceof WaterMarkInserter) {
                return (WaterMarkInserter) inserter;
            }
        }
        return null;
    }

    /**
     * 清空当前配置
     */
    @SuppressWarnings("WeakerAccess")
    public void clearConfig() {
        // Empties the list in place. The callback registered in init keeps using this same list
        // object, so it sees no inserters until new ones are added through inserter().
        if (mInserters != null && mInserters.size() != 0) {
            mInserters.clear();
        }
    }

    /**
     * 获取当前app Application
     *
     * @return application maybe null
     */
    public Application getApplicationContext() {
        // Stays null until init has been called.
        return mApplicationContext;
    }

    /**
     * 获取当前顶层Activity
     *
     * @return activity maybe null
     */
    @SuppressWarnings("WeakerAccess")
    public Activity getCurrentActivity() {
        // The reference is null until some activity has been created or resumed, and get() returns
        // null once that activity has been garbage collected.
        if (sCurrentActivityWeakRef == null || sCurrentActivityWeakRef.get() == null) {
            return null;
        }
        return sCurrentActivityWeakRef.get();
    }

    public WaterMarkConfig getWaterMarkConfig() {
        // Returns null when no WaterMarkInserter is registered; otherwise the config comes from
        // the first one found.
        if (getWaterInserter() != null){
            return getWaterInserter().getWaterMarkConfig();
        }
        return null;
    }

    /**
     * 数据初始化
     *
     * @param application 当前上下文
     */
    public void init(Application application) {
        // Stored before the SDK is initialized, so getApplicationContext returns this application
        // from this point on.
        mApplicationContext = application;
        LifecycleManager.getInstance().initLifeCycleSdk(application);
        // Every override below follows the same pattern. It returns at once when the list is
        // empty, and otherwise passes its arguments unchanged to each inserter in the order they
        // were added. To add a new event type, extend both this callback and Inserter.
        LifecycleManager.getInstance().registerUniLifecycleCallback(new UniLifecycleConfigCallback() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set before the inserters run, so an inserter that calls getCurrentActivity
                // inside onActivityCreated already gets the new activity.
                sCurrentActivityWeakRef = new WeakReference<>(activity);
                // The emptiness check comes after the reference update, so the current activity is
                // tracked even when no inserters are registered.
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The current-activity reference is not touched here. getCurrentActivity can keep
                // returning this activity until another one is created or resumed, or until the
                // garbage collector clears it.
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onActivityDestroyed(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // outState is the same Bundle the platform saves. Inserters see it in turn, so a
                // later inserter can read what an earlier one wrote.
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Also updated on resume, so going back to an earlier screen makes it current
                // again. For example, A starts B, then B finishes and A resumes:
                // getCurrentActivity now returns A, even though B was created last.
                sCurrentActivityWeakRef = new WeakReference<>(activity);
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onActivityResumed(activity);
                }
            }

            // No current fragment is recorded; fragment events are only forwarded.
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment fragment, Context context) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentAttached(fm, fragment, context);
                }
            }

            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentCreated(fm, fragment, savedInstanceState);
                }
            }

            // Passes the fragment's root view to each inserter, so view-level additions can be
            // made on each fragment's own view.
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View v, Bundle savedInstanceState) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentViewCreated(fm, fragment, v, savedInstanceState);
                }
            }

            @Override
            public void onFragmentActivityCreated(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentActivityCreated(fragmentManager, fragment, savedInstanceState);
                }
            }

            @Override
            public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentResumed(fragmentManager, fragment);
                }
            }

            @Override
            public void onFragmentPaused(FragmentManager fragmentManager, Fragment fragment) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentPaused(fragmentManager, fragment);
                }
            }

            @Override
            public void onFragmentStopped(FragmentManager fragmentManager, Fragment fragment) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentStopped(fragmentManager, fragment);
                }
            }

            @Override
            public void onFragmentStarted(FragmentManager fragmentManager, Fragment fragment) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentStarted(fragmentManager, fragment);
                }
            }

            @Override
            public void onFragmentViewDestroyed(FragmentManager fragmentManager, Fragment fragment) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentViewDestroyed(fragmentManager, fragment);
                }
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentDestroyed(fragmentManager, fragment);
                }
            }

            @Override
            public void onFragmentDetached(FragmentManager fragmentManager, Fragment fragment) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentDetached(fragmentManager, fragment);
                }
            }

            @Override
            public void onFragmentSaveInstanceState(FragmentManager fragmentManager, Fragment fragment, Bundle outState) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentSaveInstanceState(fragmentManager, fragment, outState);
                }
            }

            // Pre-created and pre-attached events are forwarded the same way as the other fragment
            // events, so inserters can act before the fragment's own onCreate or onAttach logic.
            @Override
            public void onFragmentPreCreated(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentPreCreated(fragmentManager, fragment, savedInstanceState);
                }
            }

            @Override
            public void onFragmentPreAttached(FragmentManager fragmentManager, Fragment fragment, Context context) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentPreAttached(fragmentManager, fragment, context);
                }
            }

            // This event carries only the fragment's name and two flags, not the Fragment object.
            // Inserters therefore have to match fragments by name here.
            @Override
            public void onFragmentUserVisibleHint(boolean isVisible, String fragmentName, boolean isLazyLoad) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFragmentUserVisibleHint(isVisible, fragmentName, isLazyLoad);
                }
            }

            // Flutter pages are identified only by the page name string, and each show call is
            // forwarded on its own.
            @Override
            public void onFlutterShow(String pageName) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFlutterShow(pageName);
                }
            }

            // Flutter pages have no Activity or View arguments, so inserters must work out where
            // the page is shown from pageName and their own state.
            @Override
            public void onFlutterHide(String pageName) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onFlutterHide(pageName);
                }
            }

            // H5 show and hide events are forwarded like the Flutter ones, identified only by the
            // page name.
            @Override
            public void onH5Show(String pageName) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onH5Show(pageName);
                }
            }

            @Override
            public void onH5Hide(String pageName) {
                if (CollectionUtils.isEmpty(mInserters)){
                    return;
                }
                for (Inserter inserter : mInserters) {
                    inserter.onH5Hide(pageName);
                }
            }
        });
    }

    /**
     * 添加Inserter，null 忽略
     */
    public void inserter(Inserter inserter) {
        // A null inserter is ignored. Duplicates are not checked, so an inserter added twice
        // receives every event twice.
        if (inserter == null) {
            return;
        }
        // Inserters can be added before or after init. The callback reads this list on each event,
        // so a new inserter receives events from the next one onward.
        mInserters.add(inserter);
    }

    /**
     * 是否显示水印
     */
    public boolean isShowWaterMark() {
        // Returns false when no WaterMarkInserter is registered; otherwise it returns the first
        // one's isShowWaterMark answer.
        if (getWaterInserter() != null){
            return getWaterInserter().isShowWaterMark();
        }
        return false;
    }

}
