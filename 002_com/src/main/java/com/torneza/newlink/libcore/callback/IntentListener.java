/*
 * Declares the navigation actions that the old base screens call without touching Intents or
 * fragment managers themselves. These cover photos, gallery and crop, starting screens with or
 * without a Bundle or a result code, going up to home, web, phone, SMS, installing an app file,
 * and fragment changes. Every fragment change comes in two forms: one takes a FragmentTransaction
 * that the caller holds, and one does without.
 */
package com.torneza.newlink.libcore.callback;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.io.File;

/**
 * Navigation of the old base screens: other screens, web, phone, messages, fragments.
 * IntentFactory implements it; ActivityIntentFactory and FragmentIntentFactory give the fragment
 * manager.
 */
public interface IntentListener {
    void goToPhoto(File file);
    void goToGallery();
    void goToCropImage(String imagePath, Uri output, int requestCode);
    void goToView(String path);
    void goToView(String path, Class<?> cls);
    void goToOthers(Class<?> mClass);
    void goToOthersForResult(Class<?> mClass, Bundle bundle, int requestCode);
    void goToOthersF(Class<?> mClass);
    void backForResult(Class<?> mClass, Bundle bundle, int requestCode);
    void goToOthers(Class<?> mClass, Bundle bundle);
    void goToOthersF(Class<?> mClass, Bundle bundle);
    void upToHome(Class<?> mClass, Bundle bundle);
    void upToHome(Class<?> mClass);
    void homeAction();
    void goToWeb(String url);
    void goToCall(String phone);
    void goToSms(String sms_body);
    void goToSms(String number, String sms_body);
    void installApp(File file);
    void goToGradingApp();
    /**
     * With the forms that take a transaction, a caller can group several fragment changes in one
     * transaction obtained from getFragmentTransaction.
     */
    void addFragment(FragmentTransaction transaction, int resId, Fragment targetFragment, boolean addToBackStack);
    void addFragment(int resId, Fragment targetFragment, boolean addToBackStack);
    void removeFragment(FragmentTransaction transaction, Fragment targetFragment);
    void removeFragment(Fragment targetFragment);
    void showFragment(FragmentTransaction transaction, Fragment targetFragment);
    void showFragment(Fragment targetFragment);
    void hideFragment(FragmentTransaction transaction, Fragment targetFragment);
    void hideFragment(Fragment targetFragment);
    void attachFragment(FragmentTransaction transaction, Fragment targetFragment);
    void attachFragment(Fragment targetFragment);
    void detachFragment(FragmentTransaction transaction, Fragment targetFragment);
    void detachFragment(Fragment targetFragment);
    void replaceFragment(FragmentTransaction transaction, int resId, Fragment targetFragment, boolean addToBackStack);
    /**
     * Both shown implementations call beginTransaction each time, so every call gives a new
     * transaction. A caller that wants several steps together must keep the transaction it got.
     */
    FragmentTransaction getFragmentTransaction();
    void replaceFragment(int resId, Fragment targetFragment, boolean addToBackStack);
}
