/*
 * Carries out IntentListener's navigation requests with the Context given to the constructor:
 * starting activities, opening images, web pages, dialer, SMS, installer and app store, and
 * running fragment transactions. Methods that finish the current screen cast the context to
 * Activity, so that context must be an Activity. Calls to system apps set FLAG_ACTIVITY_NEW_TASK,
 * and most of them catch the exception thrown when no app can handle the intent and show a toast.
 * Each fragment method commits its own transaction with commitAllowingStateLoss.
 */
package com.torneza.newlink.libcore.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.callback.IntentListener;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.StringUtil;

import java.io.File;

/**
 * 意图工厂（目前只适用于Activity调用）
 *
 */
public class IntentFactory implements IntentListener {

    /**
     * Used for every startActivity call and, in the finish-after methods, cast to Activity.
     */
    private Context context;

    public IntentFactory(Context context){
        this.context = context;
    }

    @Override
    public void goToPhoto(File file) {

    }

    @Override
    public void goToGallery() {

    }

    @Override
    public void goToCropImage(String imagePath, Uri output, int requestCode) {

    }

    /**
     * 点击查看大图
     */
    @Override
    public void goToView(String path) {
        // Empty paths and missing files are ignored without feedback.
        if (StringUtil.isEmpty(path))
            return;
        File file = new File(path);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "image/*");
            context.startActivity(intent);
        }
    }

    /**
     * 通过自定义view查看大图
     */
    @Override
    public void goToView(String path, Class<?> cls) {
        if (StringUtil.isEmpty(path))
            return;
        File file = new File(path);
        if (file.exists()) {
            // The target activity gets the path under the "imagePath" extra and loads the image
            // itself.
            Intent intent = new Intent(context, cls);
            intent.putExtra("imagePath", path);
            context.startActivity(intent);
        }
    }

    @Override
    public void goToOthers(Class<?> mClass) {
        goToOthers(mClass, null);
    }

    @Override
    public void goToOthersForResult(Class<?> mClass, Bundle bundle, int requestCode) {

    }

    @Override
    public void goToOthersF(Class<?> mClass) {
        // Starts the new screen first, then finishes the current Activity.
        goToOthers(mClass);
        ((Activity)context).finish();
    }

    @Override
    public void backForResult(Class<?> mClass, Bundle bundle, int requestCode) {

    }

    @Override
    public void goToOthers(Class<?> mClass, Bundle bundle) {
        Intent intent = new Intent(context, mClass);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void goToOthersF(Class<?> mClass, Bundle bundle) {
        goToOthers(mClass, bundle);
        ((Activity)context).finish();
    }

    @Override
    public void upToHome(Class<?> mClass, Bundle bundle) {
        Intent intent = new Intent(context, mClass);
        // CLEAR_TOP brings an existing instance of mClass to the top by removing the activities
        // above it; the current Activity is finished as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    @Override
    public void upToHome(Class<?> mClass) {
        upToHome(mClass, null);
    }

    @Override
    public void homeAction() {
        // Opens the launcher, sending the app to the background without finishing anything.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

    @Override
    public void goToWeb(String url) {
        // Errors such as a null url are caught and only logged, with no toast.
        try{
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    @Override
    public void goToCall(String phone) {
        if (StringUtil.isEmpty(phone))
            return;
        try {
            Uri uri = Uri.parse("tel:" + phone);
            if (uri != null) {
                // ACTION_CALL dials at once rather than opening the dialer; the catch turns a
                // failed start into a toast.
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, R.string.no_tele_service);
        }
    }

    @Override
    public void goToSms(String sms_body) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Sets only the SMS MIME type with no recipient, so the user chooses one in the
            // messaging app.
            intent.setType("vnd.android-dir/mms-sms");
            intent.putExtra("sms_body", StringUtil.trim(sms_body));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, R.string.no_sms_service);
        }
    }

    @Override
    public void goToSms(String number, String sms_body) {
        try {
            // The number is trimmed and put into a smsto: Uri, so the messaging app opens
            // addressed to that number.
            Uri uri = Uri.parse("smsto:" + StringUtil.trim(number));
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", StringUtil.trim(sms_body));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, R.string.no_sms_service);
        }
    }

    @Override
    public void installApp(File file) {
        // A null or missing file is ignored.
        if(file == null || !file.exists())
            return;
        Intent it = new Intent();
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        // The APK MIME type makes the system package installer handle the file.
        it.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        context.startActivity(it);
    }

    @Override
    public void goToGradingApp() {
        try {
            // Uses this app's own package name, so the store opens this app's page; the catch
            // shows a toast when no store app is installed.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, R.string.no_grading_service);
        }
    }

    @Override
    public void addFragment(FragmentTransaction transaction, int resId, Fragment targetFragment, boolean addToBackStack) {
        transaction.add(resId, targetFragment);
        // Passing null as the name adds an unnamed back-stack entry, so Back undoes this add.
        if (addToBackStack){
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the commit happen even after the host has saved its state,
        // at the cost of losing this change if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void addFragment(int resId, Fragment targetFragment, boolean addToBackStack) {
        // Each one-argument fragment method gets its transaction from getFragmentTransaction and
        // hands it to the overload that takes a transaction.
        addFragment(getFragmentTransaction(), resId, targetFragment, addToBackStack);
    }

    @Override
    public void removeFragment(FragmentTransaction transaction, Fragment targetFragment) {
        transaction.remove(targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void removeFragment(Fragment targetFragment) {
        removeFragment(getFragmentTransaction(), targetFragment);
    }

    @Override
    public void showFragment(FragmentTransaction transaction, Fragment targetFragment) {
        transaction.show(targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showFragment(Fragment targetFragment) {
        showFragment(getFragmentTransaction(), targetFragment);
    }

    @Override
    public void hideFragment(FragmentTransaction transaction, Fragment targetFragment) {
        transaction.hide(targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void hideFragment(Fragment targetFragment) {
        hideFragment(getFragmentTransaction(), targetFragment);
    }

    @Override
    public void attachFragment(FragmentTransaction transaction, Fragment targetFragment) {
        transaction.attach(targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void attachFragment(Fragment targetFragment) {
        attachFragment(getFragmentTransaction(), targetFragment);
    }

    @Override
    public void detachFragment(FragmentTransaction transaction, Fragment targetFragment) {
        transaction.detach(targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void detachFragment(Fragment targetFragment) {
        detachFragment(getFragmentTransaction(), targetFragment);
    }

    @Override
    public void replaceFragment(FragmentTransaction transaction, int resId, Fragment targetFragment, boolean addToBackStack) {
        transaction.replace(resId, targetFragment);
        if (addToBackStack){
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public FragmentTransaction getFragmentTransaction() {
        return null;
    }

    @Override
    public void replaceFragment(int resId, Fragment targetFragment, boolean addToBackStack) {
        replaceFragment(getFragmentTransaction(), resId, targetFragment, addToBackStack);
    }
}
