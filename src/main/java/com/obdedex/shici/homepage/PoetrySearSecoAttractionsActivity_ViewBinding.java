/*
 * Connects the activity's annotated fields to views looked up by id in the given root view, and
 * routes toolbar back clicks to onViewClicked. unbind reverses this: it nulls every bound field,
 * removes the click listener and drops the target, so a second unbind throws.
 */
package com.obdedex.shici.homepage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.obdedex.shici.R;

public class PoetrySearSecoAttractionsActivity_ViewBinding<T extends PoetrySearSecoAttractionsActivity> implements Unbinder {
  protected T target;

  private View toolbarBackView;

  @UiThread
  public PoetrySearSecoAttractionsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    target.gvGridview = Utils.findRequiredViewAsType(source, R.id.gv_gridview, "field 'gvGridview'", GridView.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    View view;
    // toolbar_back is both a bound field and a click target, so the raw view is kept in
    // toolbarBackView for removing its listener later.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.ey_recyclerview = Utils.findRequiredViewAsType(source, R.id.ey_recyclerview, "field 'ey_recyclerview'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this guard makes a second call fail with
    // IllegalStateException instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.cityName = null;
    target.gvGridview = null;
    target.llSort = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.title = null;
    target.ey_recyclerview = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
