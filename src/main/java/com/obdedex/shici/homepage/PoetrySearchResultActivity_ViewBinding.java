/*
 * Binds the activity's views from the inflated layout and routes clicks on the sort row to
 * onViewClicked. Each lookup fails if the view is missing or has the wrong type. unbind clears the
 * fields and the click listener, and a second call throws.
 */
package com.obdedex.shici.homepage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.obdedex.shici.R;

public class PoetrySearchResultActivity_ViewBinding<T extends PoetrySearchResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set on the sort row.
   */
  private View view2131296711;

  @UiThread
  public PoetrySearchResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.eyRecyclerview = Utils.findRequiredViewAsType(source, R.id.ey_recyclerview, "field 'eyRecyclerview'", EasyRecyclerView.class);
    // A single lookup serves both the llSort field and the click binding, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    view2131296711 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two sort
    // popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.title = null;
    target.eyRecyclerview = null;
    target.llSort = null;

    view2131296711.setOnClickListener(null);
    view2131296711 = null;

    this.target = null;
  }
}
