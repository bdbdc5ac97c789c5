/*
 * Binds an activity's toolbar, submission button, list, tabs, pager, time label and clock to the
 * activity's fields, looking each one up by resource ID in the given root view. Clicks on the back
 * icon and the submit button both go to the activity's single onViewClicked handler. The
 * constructor must run before the activity touches these fields. unbind() clears the fields and
 * listeners and may be called only once.
 */
package com.obdedex.shici.poetrymatch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdedex.shici.R;
import com.obdedex.shici.UserView.CustomViewPager;
import com.obdedex.shici.UserView.MyListview2;
import com.obdedex.shici.util.CustomDigitalClock;

public class PoetryNoticeExpertActivity_ViewBinding<T extends PoetryNoticeExpertActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener it attached.
   */
  private View toolbarBackView;

  private View btSubmissionView;

  @UiThread
  public PoetryNoticeExpertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view throws, and the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Repeated clicks in quick succession are dropped, so onViewClicked must tell the two buttons
    // apart by the clicked view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_submission, "field 'btSubmission' and method 'onViewClicked'");
    target.btSubmission = Utils.castView(view, R.id.bt_submission, "field 'btSubmission'", Button.class);
    btSubmissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Finds and casts in one step, failing if the view is absent or of another type.
    target.mMatchListView = Utils.findRequiredViewAsType(source, R.id.mylist2, "field 'mMatchListView'", MyListview2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", CustomViewPager.class);
    target.tvTouGaoTime = Utils.findRequiredViewAsType(source, R.id.tv_tougao_time, "field 'tvTouGaoTime'", TextView.class);
    target.customDigitalClock = Utils.findRequiredViewAsType(source, R.id.CustomDigitalClock, "field 'customDigitalClock'", CustomDigitalClock.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.btSubmission = null;
    target.mMatchListView = null;
    target.tabLayout = null;
    target.vpPager = null;
    target.tvTouGaoTime = null;
    target.customDigitalClock = null;

    // Removing the listeners drops their anonymous-class references to the activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    btSubmissionView.setOnClickListener(null);
    btSubmissionView = null;

    // Cleared last, so a repeat call hits the check above.
    this.target = null;
  }
}
