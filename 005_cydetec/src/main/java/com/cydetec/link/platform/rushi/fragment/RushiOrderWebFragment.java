package com.cydetec.link.platform.rushi.fragment;

import com.cydetec.link.platform.web.CommonWebViewFragment;

/**
 * The web page of a rushi (photographer) order, opened by RushiOrderWebView: the common web page
 * with its url.
 */
public class RushiOrderWebFragment extends CommonWebViewFragment {
}
