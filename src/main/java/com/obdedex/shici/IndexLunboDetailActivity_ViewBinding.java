/*
 * Connects the detail screen's views to its fields and click handler. The constructor looks up the
 * back and right toolbar images, the title text and the web view under the given source view, then
 * assigns them to the target's fields. Both images forward clicks to target.onViewClicked through
 * debouncing listeners. unbind reverses this by nulling the fields and listeners, and it can run
 * only once per binding.
 */
package com.obdedex.shici;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IndexLunboDetailActivity_ViewBinding<T extends IndexLunboDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back button so unbind can detach its click listener later; it stays null until the
   * constructor runs.
   */
  private View view2131755379;

  private View view2131755382;

  @UiThread
  public IndexLunboDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131755379 = view;
    // The back and right images both route to the same onViewClicked method, so that method has to
    // tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onViewClicked'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", ImageView.class);
    view2131755382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so a second call fails here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.webView = null;
    target.toolbarRight = null;

    // Listeners are detached before the stored views are dropped, so a click that arrives later
    // can no longer reach the unbound target.
    view2131755379.setOnClickListener(null);
    view2131755379 = null;
    view2131755382.setOnClickListener(null);
    view2131755382 = null;

    this.target = null;
  }
}
