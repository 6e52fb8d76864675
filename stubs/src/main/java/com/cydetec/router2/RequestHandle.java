/*
 * Stand-in for the router library's handle chain link; EMPTY ends a chain and handles nothing.
 */
package com.cydetec.router2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface RequestHandle {

    void setNext(RequestHandle handle);

    Intent getIntent(Context context);

    Object getFragment(Context context);

    boolean navigate(Context context);

    boolean navigate(android.support.v4.app.Fragment fragment);

    boolean navigate(android.app.Fragment fragment);

    Object call();

    Bundle ipc(Context context);

    RequestHandle EMPTY = new RequestHandle() {
        @Override public void setNext(RequestHandle handle) { }
        @Override public Intent getIntent(Context context) { return null; }
        @Override public Object getFragment(Context context) { return null; }
        @Override public boolean navigate(Context context) { return false; }
        @Override public boolean navigate(android.support.v4.app.Fragment fragment) { return false; }
        @Override public boolean navigate(android.app.Fragment fragment) { return false; }
        @Override public Object call() { return null; }
        @Override public Bundle ipc(Context context) { return null; }
    };
}
