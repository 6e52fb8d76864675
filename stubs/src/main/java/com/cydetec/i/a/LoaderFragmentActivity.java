/*
 * Stand-in for the plug-in framework's activity base. The real one swaps in the plug-in's
 * resources and class loader; every part is built into the app here, so it is a plain
 * support FragmentActivity.
 */
package com.cydetec.i.a;

public class LoaderFragmentActivity extends android.support.v4.app.FragmentActivity {
}
