/*
 * Connects a PoemCommentActivity to its layout: the constructor looks up each required view under
 * source, assigns it to the activity's field, and gives six clickable views a debouncing listener
 * that forwards to the activity's single onViewClicked. unbind undoes all of it by nulling the
 * fields, removing the listeners and dropping the target, and it may run only once after
 * construction.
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

import com.obdedex.shici.R;
import com.obdedex.shici.UserView.XExpandableListView;

/**
 * T lets the binding serve PoemCommentActivity or a subclass; the fields it writes must be
 * non-private there.
 */
public class PoemCommentActivity_ViewBinding<T extends PoemCommentActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listeners; the fields of target hold the same views.
   */
  private View toolbarBackView;
  private View toolbarRightView;
  private View ivPinglunView;
  private View ivDianzanView;
  private View shoucangView;
  private View ivReFreshView;

  @UiThread
  public PoemCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the quoted text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores a click that arrives before it re-enables, so a double tap
    // triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call this same handler with the clicked view, so any branching has to
        // be done on that view.
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one step; it is used for views that need no click handling.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onViewClicked'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", ImageView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPoetryName = Utils.findRequiredViewAsType(source, R.id.tv_poetryName, "field 'tvPoetryName'", TextView.class);
    target.tvPoetName = Utils.findRequiredViewAsType(source, R.id.tv_poetName, "field 'tvPoetName'", TextView.class);
    target.paiming = Utils.findRequiredViewAsType(source, R.id.paiming, "field 'paiming'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.tvPoetryBody = Utils.findRequiredViewAsType(source, R.id.tv_poetryBody, "field 'tvPoetryBody'", TextView.class);
    target.tvPinglunSize = Utils.findRequiredViewAsType(source, R.id.tv_pinglunSize, "field 'tvPinglunSize'", TextView.class);
    // Cast to the app's XExpandableListView, so the layout must use that class for this id.
    target.elPinglunList = Utils.findRequiredViewAsType(source, R.id.el_pinglunList, "field 'elPinglunList'", XExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.iv_pinglun, "field 'ivPinglun' and method 'onViewClicked'");
    target.ivPinglun = Utils.castView(view, R.id.iv_pinglun, "field 'ivPinglun'", ImageView.class);
    ivPinglunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dianzan, "field 'ivDianzan' and method 'onViewClicked'");
    target.ivDianzan = Utils.castView(view, R.id.iv_dianzan, "field 'ivDianzan'", ImageView.class);
    ivDianzanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shoucang, "field 'shoucang' and method 'onViewClicked'");
    target.shoucang = Utils.castView(view, R.id.shoucang, "field 'shoucang'", ImageView.class);
    shoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praiseNum, "field 'tvPraiseNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_reFresh, "field 'ivReFresh' and method 'onViewClicked'");
    target.ivReFresh = Utils.castView(view, R.id.iv_reFresh, "field 'ivReFresh'", ImageView.class);
    ivReFreshView = view;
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
    // A second call fails fast instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity stop holding views after teardown.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.tvPoetryName = null;
    target.tvPoetName = null;
    target.paiming = null;
    target.number = null;
    target.tvPoetryBody = null;
    target.tvPinglunSize = null;
    target.elPinglunList = null;
    target.ivPinglun = null;
    target.ivDianzan = null;
    target.shoucang = null;
    target.tvPraiseNum = null;
    target.ivReFresh = null;

    // Each listener is removed before its reference is nulled; swapping the two lines would throw
    // a NullPointerException.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    ivPinglunView.setOnClickListener(null);
    ivPinglunView = null;
    ivDianzanView.setOnClickListener(null);
    ivDianzanView = null;
    shoucangView.setOnClickListener(null);
    shoucangView = null;
    ivReFreshView.setOnClickListener(null);
    ivReFreshView = null;

    // Cleared last so that the guard above trips on any later call.
    this.target = null;
  }
}
