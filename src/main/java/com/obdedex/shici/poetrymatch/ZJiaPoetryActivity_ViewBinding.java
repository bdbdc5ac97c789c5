/*
 * Binds the list, back button and title views of ZJiaPoetryActivity by their layout ids and routes
 * back-button taps to onViewClicked through a debouncing listener. unbind nulls those fields,
 * removes the listener and may be called only once.
 */
package com.obdedex.shici.poetrymatch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.obdedex.shici.R;

public class ZJiaPoetryActivity_ViewBinding<T extends ZJiaPoetryActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back-button view so unbind can remove the click listener set on it.
   */
  private View view2131297128;

  @UiThread
  public ZJiaPoetryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.eyRecyclerview = Utils.findRequiredViewAsType(source, R.id.ey_recyclerview, "field 'eyRecyclerview'", EasyRecyclerView.class);
    // The required-view lookup throws when the layout has no view with this id, so a missing
    // toolbar_back fails at bind time.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131297128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eyRecyclerview = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;

    view2131297128.setOnClickListener(null);
    view2131297128 = null;

    this.target = null;
  }
}
