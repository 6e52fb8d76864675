package com.cydetec.alliance.common.base;

import com.cydetec.alliance.common.model.ListVo;

/**
 * A paged list fragment whose pages are plain ListVo replies.
 */
public abstract class BaseLinkListFragment<T> extends BaseLinkCustomListFragment<T, ListVo<T>> {
}
