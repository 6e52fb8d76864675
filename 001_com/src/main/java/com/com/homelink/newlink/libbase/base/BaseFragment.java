package com.com.homelink.newlink.libbase.base;

/**
 * The base fragment of this library is the new-house plug-in's base fragment (plug-in context,
 * themed inflater, progress bar); this name joins the two.
 */
public class BaseFragment extends com.torneza.newlink.libbase.base.BaseFragment {
}
