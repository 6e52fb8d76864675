package com.torneza.newlink.libbase.config;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Wraps one FragmentManager. Every add, replace, show, hide and remove commits right away.
 */
public class FragmentHelp {
    private FragmentManager mFragmentManager;

    private FragmentHelp(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }

    public static FragmentHelp newInstance(FragmentManager mFragmentManager) {
        return new FragmentHelp(mFragmentManager);
    }

    public FragmentTransaction beginTransaction(){
        return mFragmentManager.beginTransaction();
    }

    /**
     * 判断Fragment是否存在
     *
     * @param fragmentTag
     */
    public boolean checkFragmentExist(@NonNull String fragmentTag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null)
            return true;

        return false;
    }

    /**
     * 判断Fragment是否存在
     *
     * @param className
     */
    public boolean checkFragmentExist(@NonNull Class className) {
        // Matches the default tag that the add and replace overloads give when the fragment has no
        // tag of its own, e.g. class HomeFragment is found under "HomeFragment".
        return checkFragmentExist(className.getSimpleName());
    }

    /**
     * 回退栈顶Fragment
     */
    public static void popBackStack(FragmentManager manager) {
        // popBackStack is asynchronous, so the top entry is removed on the manager's next pass,
        // not before this returns.
        manager.popBackStack();
    }

    /**
     * 获取一个fragment 根据 tag
     *
     * @param fragmentTag
     */
    public Fragment getRestoreFragment(@NonNull String fragmentTag) {

        return mFragmentManager.findFragmentByTag(fragmentTag);
    }

    /**
     * 获取一个fragment 根据 className
     *
     * @param clsName 以类的简单名作为tag
     */
    public <T extends Fragment> T getRestoreFragment(@NonNull Class<T> clsName) {
        // Unchecked cast: if a fragment of another class was added under this simple name, the
        // caller gets a ClassCastException when it assigns the result.
        return (T) mFragmentManager.findFragmentByTag(clsName.getSimpleName());
    }

    /**
     * 添加一个Fragment， 不添加到回退栈
     *
     * @param containerViewId 容器ID
     * @param fragment        需要添加的Fragment
     */
    public void addFragment(@IdRes int containerViewId, Fragment fragment) {
        addFragment(containerViewId, fragment, false);
    }

    /**
     * 添加一个Fragment， 添加，并指定是否加到stack中
     *
     * @param containerViewId 容器ID
     * @param fragment        需要添加的Fragment
     */
    public void addFragment(@IdRes int containerViewId, Fragment fragment, boolean isAddToBackStack) {
        addFragment(containerViewId, fragment, isAddToBackStack, beginTransaction());
    }

    /**
     * 添加一个Fragment，使用传入的transaction，tag 为空时使用类的简单名
     *
     * @param containerViewId 容器ID
     * @param fragment        需要添加的Fragment
     */
    public void addFragment(@IdRes int containerViewId, Fragment fragment, boolean isAddToBackStack, FragmentTransaction transaction) {
        // getTag() is null for a fragment that has not been added yet, so this usually falls back
        // to the class's simple name. Blank or whitespace-only tags fall back too.
        String tag = fragment.getTag();
        if (tag == null || "".equals(tag.trim())) {
            // Two instances of one class then share a tag and findFragmentByTag finds only one, so
            // use the tagged overload when adding several.
            tag = fragment.getClass().getSimpleName();
        }
        addFragment(containerViewId, fragment, isAddToBackStack, transaction, tag);
    }

    /**
     * 添加一个Fragment，处理加载多个指定tag 的Fragment
     *
     * @param containerViewId 容器ID
     * @param fragment        需要添加的Fragment
     * @param tag             fragment tag 不能为空 必须唯一
     */
    public void addFragment(@IdRes int containerViewId, Fragment fragment, boolean isAddToBackStack, @NonNull String tag) {
        addFragment(containerViewId, fragment, isAddToBackStack, beginTransaction(), tag);
    }

    /**
     * 添加一个Fragment，处理加载多个指定tag 的Fragment
     *
     * @param containerViewId 容器ID
     * @param fragment        需要添加的Fragment
     * @param tag             fragment tag 不能为空 必须唯一
     */
    public void addFragment(@IdRes int containerViewId, Fragment fragment, boolean isAddToBackStack, FragmentTransaction transaction, @NonNull String tag) {
        // The passed transaction is committed here, so the caller must not commit it again; a
        // second commit throws IllegalStateException.
        transaction.add(containerViewId, fragment, tag);
        // The back-stack entry has no name, so it can only be popped in order, e.g. by
        // popBackStack.
        if (isAddToBackStack) transaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw after onSaveInstanceState. The change is then
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 移除 Fragment
     * 必须要移除的Fragment已经在页面中，否则此调用不兼容
     */
    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示 Fragment
     * 必须要显示的Fragment已在页面中，否则此调用不兼容
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏 Fragment
     * 必须要隐藏的Fragment已在页面中，否则此调用不兼容
     */
    public void hideFragment(Fragment fragment) {
        FragmentTransaction ft = beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 替换一个Fragment， 不添加到回退栈
     *
     * @param containerViewId 容器ID
     * @param fragment        需要添加的Fragment
     */
    public void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        replaceFragment(containerViewId, fragment, false);
    }

    /**
     * 替换一个Fragment， 添加，并指定是否加到stack中
     *
     * @param containerViewId 容器ID
     * @param fragment        需要添加的Fragment
     */
    public void replaceFragment(@IdRes int containerViewId, Fragment fragment, boolean isAddToBackStack) {
        replaceFragment(containerViewId, fragment, isAddToBackStack, beginTransaction());
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment, boolean isAddToBackStack, FragmentTransaction transaction) {
        String tag = fragment.getTag();
        if (tag == null || "".equals(tag.trim())) {
            // Same default-tag rule as addFragment, so the Class-based lookups find replaced
            // fragments too.
            tag = fragment.getClass().getSimpleName();
        }
        replaceFragment(containerViewId, fragment, isAddToBackStack, transaction, tag);
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment, @NonNull String tag, boolean isAddToBackStack) {
        replaceFragment(containerViewId, fragment, isAddToBackStack, beginTransaction(), tag);
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment, boolean isAddToBackStack, FragmentTransaction transaction, @NonNull String tag) {
        // replace removes every fragment currently in the container before adding this one.
        transaction.replace(containerViewId, fragment, tag);
        if (isAddToBackStack) transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
