/*
 * Connects a TouGaoActivity to its layout: the list view goes into lvTougao, and a debounced click
 * on im_back calls onViewClicked(). unbind clears both and can run only once; a second call
 * throws.
 */
package com.obdedex.shici.poetrymatch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdedex.shici.R;

public class TouGaoActivity_ViewBinding<T extends TouGaoActivity> implements Unbinder {
  protected T target;

  private View imBackView;

  @UiThread
  public TouGaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lvTougao = Utils.findRequiredViewAsType(source, R.id.lv_tougao, "field 'lvTougao'", ListView.class);
    // This id is bound only for its click, with no field, so just the view reference is kept so
    // that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.im_back, "method 'onViewClicked'");
    imBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvTougao = null;

    imBackView.setOnClickListener(null);
    imBackView = null;

    this.target = null;
  }
}
