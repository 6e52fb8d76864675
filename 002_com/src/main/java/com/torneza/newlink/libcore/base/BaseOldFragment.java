/*
 * Base fragment that resolves a plug-in context and themed inflater and forwards fragment and
 * navigation calls to a FragmentIntentFactory. It also owns a CompositeSubscription that is
 * cleared on destroy. onAttach stores the host activity and the shared-preferences instance.
 * onCreate then builds the themed inflater, the intent factory and a loading bar, and marks a
 * BaseOldActivity host as holding a fragment. The forwarding methods need that factory, so they
 * only work from onCreate on, and activity results are unpacked into a Bundle as in
 * BaseOldActivity.
 */
package com.torneza.newlink.libcore.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libcore.callback.IntentListener;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.FragmentIntentFactory;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.i.f.LoaderFragmentSupport;

import java.io.File;

import rx.subscriptions.CompositeSubscription;

/**
 * class descript：所有Fragment的基类
 *
 */
public class BaseOldFragment extends LoaderFragmentSupport implements View.OnClickListener, IntentListener {
    //设置相关信息
    public BaseSharedPreferences sharedPreferencesFactory;
    /**
     * Set in onAttach before super.onAttach runs, so it is available to everything from onCreate
     * on.
     */
    protected Activity mActivity;
    protected Handler handler = new Handler();
    /**
     * Null until onCreate; getPluginLayoutInflater falls back to the activity's inflater while it
     * is.
     */
    protected LayoutInflater mPluginThemeWrappedInflater;
    /**
     * Subclasses add their Rx subscriptions here; onDestroy clears them.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    @Nullable
    protected BaseOldActivity baseActivity;
    /**
     * Built in onCreate; every forwarding method below dereferences it, so calling them before
     * onCreate throws a NullPointerException.
     */
    private IntentListener intentFactory;//跳转
    /**
     * Created in onCreate from the host activity.
     */
    public MyProgressBar mProgressBar;

    /**
     * Prefers the context held by LibConfig and falls back to the host activity, which is null
     * when the fragment is not attached and LibConfig has no context.
     */
    public Context getPluginContext() {
        Context context = LibConfig.getContext();
        return context != null ? context : getActivity();
    }

    /** The inflater of the plug-in's themed context (made in onCreate), or the activity's before that. */
    public LayoutInflater getPluginLayoutInflater() {
        return mPluginThemeWrappedInflater != null ? mPluginThemeWrappedInflater : LayoutInflater.from(getActivity());
    }

    /** The resources of the plug-in's context. */
    public android.content.res.Resources getPluginResources() {
        return getPluginContext().getResources();
    }

    /**
     * Read from LibConfig on each call rather than cached.
     */
    public String getPluginName() {
        return LibConfig.getPluginName();
    }


    @Override
    public void onAttach(Activity activity) {
        sharedPreferencesFactory = BaseSharedPreferences.getInstance();
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取带有皮肤信息的LayoutInflater
        mPluginThemeWrappedInflater = ThemeHelper.getPluginThemeWrappedInflater(getPluginContext());

        // Created from this fragment after the themed inflater, so fragment and navigation calls
        // are routed through it from here on.
        intentFactory = new FragmentIntentFactory(this);
        baseActivity = getBaseActivity();
        //activity包含Fragment时设置为true
        if (null != baseActivity) {
            // The flag is only set to true here, and only on a BaseOldActivity host.
            baseActivity.mIsHasFragment = true;
        }

        // Built with getActivity(), which is non-null while the fragment is being created, rather
        // than with the plug-in context.
        mProgressBar = new MyProgressBar(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only forwards to the superclass; subclasses supply their own view by overriding this
        // method.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 根据id查找控件
     *
     * @param id
     * @return
     */
    public static <T extends View> T findViewById(View view, int id) {
        // Static and given the root view, so it works inside onCreateView before getView() is
        // available; the unchecked cast means a wrong target type fails at the caller's
        // assignment.
        return (T) view.findViewById(id);
    }

    /**
     * 获取fragment事务
     *
     * @return
     */
    public FragmentTransaction getFragmentTransaction() {
        // From here the fragment helpers forward to intentFactory with their arguments unchanged.
        return intentFactory.getFragmentTransaction();
    }

    @Override
    public void addFragment(FragmentTransaction ft, int resId, Fragment fT, boolean addBackStack) {
        intentFactory.addFragment(ft, resId, fT, addBackStack);
    }

    @Override
    public void removeFragment(FragmentTransaction ft, Fragment fragment) {
        intentFactory.removeFragment(ft, fragment);
    }

    @Override
    public void replaceFragment(FragmentTransaction ft, int resId, Fragment fragment, boolean addBackStack) {
        intentFactory.replaceFragment(ft, resId, fragment, addBackStack);
    }

    @Override
    public void showFragment(FragmentTransaction ft, Fragment fragment) {
        intentFactory.showFragment(ft, fragment);
    }

    @Override
    public void hideFragment(FragmentTransaction ft, Fragment fragment) {
        intentFactory.hideFragment(ft, fragment);
    }

    @Override
    public void attachFragment(FragmentTransaction ft, Fragment fragment) {
        intentFactory.attachFragment(ft, fragment);
    }

    @Override
    public void detachFragment(FragmentTransaction ft, Fragment fragment) {
        intentFactory.detachFragment(ft, fragment);
    }

    @Override
    public void addFragment(int resId, Fragment fT, boolean addBackStack) {
        intentFactory.addFragment(resId, fT, addBackStack);
    }

    @Override
    public void removeFragment(Fragment fragment) {
        intentFactory.removeFragment(fragment);
    }

    @Override
    public void showFragment(Fragment fragment) {
        intentFactory.showFragment(fragment);
    }

    @Override
    public void hideFragment(Fragment fragment) {
        intentFactory.hideFragment(fragment);
    }

    @Override
    public void attachFragment(Fragment fragment) {
        intentFactory.attachFragment(fragment);
    }

    @Override
    public void detachFragment(Fragment fragment) {
        intentFactory.detachFragment(fragment);
    }


    @Override
    public void replaceFragment(int resId, Fragment fragment, boolean addBackStack) {
        intentFactory.replaceFragment(resId, fragment, addBackStack);
    }

    /**
     * 通过childFragmentManager替换子Fragment
     *
     * @param resId
     * @param fragment
     * @param addBackStack
     */
    public void replaceChildFragment(int resId, Fragment fragment, boolean addBackStack) {
        // Uses the child FragmentManager, so the replacement lives inside this fragment's own view
        // hierarchy rather than the activity's.
        FragmentTransaction mFT = getChildFragmentManager().beginTransaction();
        mFT.replace(resId, fragment);
        if (addBackStack) {
            // An unnamed back-stack entry lets the back key undo this replace.
            mFT.addToBackStack(null);
        }
        // commitAllowingStateLoss does not throw after the state has been saved, but a change made
        // then can be lost if the activity is recreated.
        mFT.commitAllowingStateLoss();
    }

    /**
     * 图片处理
     */
    @Override
    public void goToCropImage(String imgPath, Uri croppedImgPath, int size) {
        // The navigation, media and install actions below also forward to intentFactory with their
        // arguments unchanged.
        intentFactory.goToCropImage(imgPath, croppedImgPath, size);
    }

    /**
     * 跳转
     */

    @Override
    public void goToView(String url) {

        intentFactory.goToView(url);

    }

    @Override
    public void goToView(String url, Class<?> cls) {
        intentFactory.goToView(url, cls);

    }

    @Override
    public void goToOthers(Class<?> cls) {
        intentFactory.goToOthers(cls);
    }

    @Override
    public void goToOthersF(Class<?> cls) {
        intentFactory.goToOthersF(cls);
    }

    public void goToOthers(Class<?> cls, Bundle bundle) {
        intentFactory.goToOthers(cls, bundle);
    }

    @Override
    public void goToOthersF(Class<?> cls, Bundle bundle) {
        intentFactory.goToOthersF(cls, bundle);
    }

    @Override
    public void goToOthersForResult(Class<?> cls, Bundle bundle, int requestCode) {
        intentFactory.goToOthersForResult(cls, bundle, requestCode);
    }

    /**
     * 带参数回退
     */
    @Override
    public void backForResult(Class<?> cls, Bundle bundle, int requestCode) {
        intentFactory.backForResult(cls, bundle, requestCode);
    }

    /**
     * 跳到主界面(将某个界面上提最上层)
     */
    @Override
    public void upToHome(Class<?> cls, Bundle bundle) {
        intentFactory.upToHome(cls, bundle);
    }

    @Override
    public void upToHome(Class<?> cls) {
        intentFactory.upToHome(cls);
    }

    /**
     * 跳到主界面
     */
    @Override
    public void homeAction() {
        intentFactory.homeAction();
    }

    /**
     * 跳转网址浏览
     */

    @Override
    public void goToWeb(String url) {
        intentFactory.goToWeb(url);
    }

    /**
     * 打电话
     */
    @Override
    public void goToCall(String str) {
        intentFactory.goToCall(str);
    }

    /**
     * 发短信
     */
    @Override
    public void goToSms(String str) {
        intentFactory.goToSms(str);
    }

    @Override
    public void goToSms(String str, String content) {
        intentFactory.goToSms(str, content);
    }

    @Override
    public void installApp(File apk) {
        intentFactory.installApp(apk);
    }

    public void goToGradingApp() {

        intentFactory.goToGradingApp();
    }

    /**
     * 拍照
     */
    @Override
    public void goToPhoto(File tempImg) {
        intentFactory.goToPhoto(tempImg);
    }

    /**
     * 打开相册
     */

    @Override
    public void goToGallery() {
        intentFactory.goToGallery();
    }

    /**
     * 带参数回退
     */
    protected void onActivityResult(int requestCode, int resultCode, Bundle extras) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // extras is null if no Intent came back or it had no extras; super receives the original
        // Intent before the Bundle hook runs with the same codes.
        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
        }
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, extras);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes everything held but keeps the composite usable; the check skips it
        // when the composite is already unsubscribed or holds nothing.
        if (!mCompositeSubscription.isUnsubscribed() && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
        super.onDestroy();
    }

    @Nullable
    public BaseOldActivity getBaseActivity() {
        // Its one use is the host's mIsHasFragment flag. Most hosts (register, find password,
        // customer entering, the home's tabs) stand on the plug-in's libbase BaseActivity, not on
        // BaseOldActivity: they have no such flag and get null, as a detached fragment does.
        return getActivity() instanceof BaseOldActivity ? (BaseOldActivity) getActivity() : null;
    }

    /**
     * Null-safe, but unlike the activity's version it takes exactly one call.
     */
    public void cancelCall(HttpCall call) {
        if (call != null) {
            call.cancel();
        }
    }
}
