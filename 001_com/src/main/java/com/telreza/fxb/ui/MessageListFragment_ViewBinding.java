/*
 * The constructor looks up R.id.search_view in the given root view and assigns it to the
 * fragment's field. The lookup throws if the view is missing or is of another type. unbind clears
 * both the field and the kept target.
 */
package com.telreza.fxb.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telreza.fxb.R;
import com.torneza.newlink.libcore.view.SearchView;

/**
 * The binding ButterKnife's annotation processor makes for MessageListFragment's @BindView
 * (ButterKnife.bind finds it by name): R.id.search_view into mSearchView.
 */
public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  @UiThread
  public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
    this.target = target;
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListFragment target = this.target;
    // Because target is nulled below, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mSearchView = null;
  }
}
