/*
 * Connects a PoetryNoticeAmateurActivity to the views of its inflated layout, and later undoes
 * that link. The constructor looks up each required view by id in source, casts it to the field's
 * type and stores it on target. Five of those views (toolbarBack, btSubmission, llShibu, llCibu,
 * llLianbu) also get a debounced click listener that forwards to target.onViewClicked. unbind must
 * then be called once: it nulls every field, detaches those five listeners and drops target, so a
 * second call fails.
 */
package com.obdedex.shici.poetrymatch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdedex.shici.R;
import com.obdedex.shici.UserView.MyListview2;
import com.obdedex.shici.UserView.XExpandableListView;
import com.obdedex.shici.util.CustomDigitalClock;

public class PoetryNoticeAmateurActivity_ViewBinding<T extends PoetryNoticeAmateurActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The five view fields keep the clickable views, so unbind can remove their listeners without
   * looking them up again.
   */
  private View view2131297128;

  private View view2131296329;

  private View view2131296710;

  private View view2131296688;

  private View view2131296694;

  /**
   * Must run on the UI thread after the layout is inflated into source. findRequiredView throws if
   * an id is absent, so every listed id must exist in that layout. A view of the wrong widget
   * class fails in castView.
   */
  @UiThread
  public PoetryNoticeAmateurActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    view2131297128 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_submission, "field 'btSubmission' and method 'onViewClicked'");
    target.btSubmission = Utils.castView(view, R.id.bt_submission, "field 'btSubmission'", Button.class);
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandable_list, "field 'expandableList'", XExpandableListView.class);
    target.lvMatchNotice = Utils.findRequiredViewAsType(source, R.id.mylist2, "field 'lvMatchNotice'", MyListview2.class);
    target.tvTouGaoTime = Utils.findRequiredViewAsType(source, R.id.tv_tougao_time, "field 'tvTouGaoTime'", TextView.class);
    target.CustomDigitalClock = Utils.findRequiredViewAsType(source, R.id.CustomDigitalClock, "field 'CustomDigitalClock'", CustomDigitalClock.class);
    target.tvShibu = Utils.findRequiredViewAsType(source, R.id.tv_shibu, "field 'tvShibu'", TextView.class);
    // The line views are stored as plain View, since no cast is requested for them.
    target.lineShibu = Utils.findRequiredView(source, R.id.line_shibu, "field 'lineShibu'");
    view = Utils.findRequiredView(source, R.id.ll_shibu, "field 'llShibu' and method 'onViewClicked'");
    target.llShibu = Utils.castView(view, R.id.ll_shibu, "field 'llShibu'", LinearLayout.class);
    view2131296710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCibu = Utils.findRequiredViewAsType(source, R.id.tv_cibu, "field 'tvCibu'", TextView.class);
    target.lineCibu = Utils.findRequiredView(source, R.id.line_cibu, "field 'lineCibu'");
    view = Utils.findRequiredView(source, R.id.ll_cibu, "field 'llCibu' and method 'onViewClicked'");
    target.llCibu = Utils.castView(view, R.id.ll_cibu, "field 'llCibu'", LinearLayout.class);
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLianbu = Utils.findRequiredViewAsType(source, R.id.tv_lianbu, "field 'tvLianbu'", TextView.class);
    target.lineLianbu = Utils.findRequiredView(source, R.id.line_lianbu, "field 'lineLianbu'");
    view = Utils.findRequiredView(source, R.id.ll_lianbu, "field 'llLianbu' and method 'onViewClicked'");
    target.llLianbu = Utils.castView(view, R.id.ll_lianbu, "field 'llLianbu'", LinearLayout.class);
    view2131296694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvMatchPoemEntries = Utils.findRequiredViewAsType(source, R.id.listview, "field 'lvMatchPoemEntries'", MyListview2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or a call after this object was cleared, stops here with an exception instead
    // of touching fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its view references once unbinding is done.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.btSubmission = null;
    target.expandableList = null;
    target.lvMatchNotice = null;
    target.tvTouGaoTime = null;
    target.CustomDigitalClock = null;
    target.tvShibu = null;
    target.lineShibu = null;
    target.llShibu = null;
    target.tvCibu = null;
    target.lineCibu = null;
    target.llCibu = null;
    target.tvLianbu = null;
    target.lineLianbu = null;
    target.llLianbu = null;
    target.lvMatchPoemEntries = null;

    // Listeners are cleared before the references are dropped, because each anonymous listener
    // holds target and would otherwise keep it reachable from the view.
    view2131297128.setOnClickListener(null);
    view2131297128 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296710.setOnClickListener(null);
    view2131296710 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296694.setOnClickListener(null);
    view2131296694 = null;

    // Cleared last, so the null check at the top catches any later unbind.
    this.target = null;
  }
}
