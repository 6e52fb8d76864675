/*
 * Stand-in for the plug-in framework's fragment base. Every part is built into the app here, so it
 * is a plain support Fragment.
 */
package com.cydetec.i.f;

public class LoaderFragmentSupport extends android.support.v4.app.Fragment {
}
