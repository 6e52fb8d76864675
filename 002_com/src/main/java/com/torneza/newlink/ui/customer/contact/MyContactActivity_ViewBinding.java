/*
 * Connects MyContactActivity's five view fields to their layout ids and sends back-button clicks
 * to onClickBack, and unbind undoes it. The single-argument constructor searches the activity
 * window's decor view for them.
 */
package com.torneza.newlink.ui.customer.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.view.SearchView;
import com.torneza.newlink.libcore.view.indexview.IndexView;
import com.cydetec.common.ui.view.StateView;

public class MyContactActivity_ViewBinding implements Unbinder {
  private MyContactActivity target;

  private View btnBackView;

  @UiThread
  public MyContactActivity_ViewBinding(MyContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyContactActivity_ViewBinding(final MyContactActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field that failed.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mLvContact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'mLvContact'", ListView.class);
    target.mIndexView = Utils.findRequiredViewAsType(source, R.id.index_view, "field 'mIndexView'", IndexView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    btnBackView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap calls onClickBack
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MyContactActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mLvContact = null;
    target.mIndexView = null;
    target.mStateView = null;
    target.mContainer = null;

    // Removing the listener stops the back view from keeping a reference to the activity after
    // unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
