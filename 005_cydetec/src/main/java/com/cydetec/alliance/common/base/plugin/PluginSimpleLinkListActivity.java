package com.cydetec.alliance.common.base.plugin;

import com.cydetec.alliance.common.model.ListVo;

/**
 * A paged list screen whose pages are plain ListVo replies.
 */
public abstract class PluginSimpleLinkListActivity<T> extends PluginBaseLinkListActivity<T, ListVo<T>> {
}
