/*
 * Connects CityListActivity's list and index view fields and its back button to their views, and
 * undoes this in unbind.
 */
package com.torneza.newlink.fjh.activity.selectcity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.view.indexview.IndexView;
import com.torneza.newlink.manager.R;

public class CityListActivity_ViewBinding implements Unbinder {
  private CityListActivity target;

  private View view7f0c0042;

  @UiThread
  public CityListActivity_ViewBinding(CityListActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityListActivity_ViewBinding(final CityListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, and the error message names
    // the field.
    target.mLvCityList = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'mLvCityList'", ListView.class);
    target.mIndexView = Utils.findRequiredViewAsType(source, R.id.index_view, "field 'mIndexView'", IndexView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    view7f0c0042 = view;
    // Back clicks go through a debouncing listener before they reach onBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvCityList = null;
    target.mIndexView = null;

    view7f0c0042.setOnClickListener(null);
    view7f0c0042 = null;
  }
}
