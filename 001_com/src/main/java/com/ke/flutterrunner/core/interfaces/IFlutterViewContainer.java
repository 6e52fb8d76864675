package com.ke.flutterrunner.core.interfaces;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Map;

/** An activity or fragment that shows a Flutter page; uniqueId names it to the Dart side. */
public interface IFlutterViewContainer {

    String uniqueId();

    Activity getContainerActivity();

    Fragment getContainerFragment();

    /** Closes the page; result travels back to the page that opened it. */
    void finishContainer(Map<String, Object> result);
}
