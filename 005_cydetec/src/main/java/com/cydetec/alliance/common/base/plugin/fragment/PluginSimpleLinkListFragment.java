package com.cydetec.alliance.common.base.plugin.fragment;

import com.cydetec.alliance.common.model.ListVo;

/**
 * A paged plug-in list fragment whose pages are plain ListVo replies.
 */
public abstract class PluginSimpleLinkListFragment<T> extends PluginSimpleLinkCustomListFragment<T, ListVo<T>> {
}
