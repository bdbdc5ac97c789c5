/*
 * Connects a SubmissionActivity to the views in its layout. The constructor looks up each required
 * id under the source view, checks its type and stores it in the matching target field. Five of
 * those views also get a click listener that forwards to the target's onViewClicked(View). Those
 * five views are kept in private fields so that unbind can later detach their listeners and clear
 * every reference to the activity. A binding can be unbound only once.
 */
package com.obdedex.shici.poetrymatch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdedex.shici.R;
import com.obdedex.shici.UserView.MyListview2;

/**
 * The type parameter lets the same binding serve SubmissionActivity or any subclass of it, with
 * target typed to match.
 */
public class SubmissionActivity_ViewBinding<T extends SubmissionActivity> implements Unbinder {
  protected T target;

  /**
   * Views that were given a click listener are held here, so unbind can remove those listeners
   * without looking the views up again.
   */
  private View toolbarBackView;

  private View tvSubmissionNotesView;

  private View btnCompleteView;

  private View btnConfirmView;

  private View ivAddnewPoetryView;

  @UiThread
  public SubmissionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception thrown when the id is missing or the
    // view has the wrong type. That lookup happens here, during construction, rather than at first
    // use.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops a click that arrives while an earlier click from any debounced
    // view is still being handled, which guards against double submission from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners pass the clicked view, so onViewClicked must tell the back arrow,
        // notes link, complete, confirm and add buttons apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submission_notes, "field 'tvSubmissionNotes' and method 'onViewClicked'");
    target.tvSubmissionNotes = Utils.castView(view, R.id.tv_submission_notes, "field 'tvSubmissionNotes'", TextView.class);
    tvSubmissionNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    target.lv_add = Utils.findRequiredViewAsType(source, R.id.lv_add, "field 'lv_add'", MyListview2.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.cboxPoetry = Utils.findRequiredViewAsType(source, R.id.cbox_poetry, "field 'cboxPoetry'", CheckBox.class);
    target.cboxWords = Utils.findRequiredViewAsType(source, R.id.cbox_words, "field 'cboxWords'", CheckBox.class);
    target.etPoetryName = Utils.findRequiredViewAsType(source, R.id.et_poetry_name, "field 'etPoetryName'", EditText.class);
    target.etPoetryContent = Utils.findRequiredViewAsType(source, R.id.et_poetry_content, "field 'etPoetryContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    // The view is only checked against TextView, so the layout may use a Button or any other
    // TextView subclass for this id.
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", TextView.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPoetName = Utils.findRequiredViewAsType(source, R.id.et_poetName, "field 'etPoetName'", EditText.class);
    target.etPoetPhone = Utils.findRequiredViewAsType(source, R.id.et_poetPhone, "field 'etPoetPhone'", EditText.class);
    target.etPoetEmail = Utils.findRequiredViewAsType(source, R.id.et_poetEmail, "field 'etPoetEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_addnew_poetry, "field 'ivAddnewPoetry' and method 'onViewClicked'");
    target.ivAddnewPoetry = Utils.castView(view, R.id.iv_addnew_poetry, "field 'ivAddnewPoetry'", ImageView.class);
    ivAddnewPoetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.includeEdit = Utils.findRequiredViewAsType(source, R.id.includeEdit, "field 'includeEdit'", LinearLayout.class);
    // The cast requires the element with this id to be a CheckBox or a subclass of it. Any other
    // view type fails at bind time.
    target.ivIsopenfanti = Utils.findRequiredViewAsType(source, R.id.iv_isopenfanti, "field 'ivIsopenfanti'", CheckBox.class);
    target.imMore = Utils.findRequiredViewAsType(source, R.id.im_more, "field 'imMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here because target was cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the activity release the view hierarchy. Code in the activity that
    // runs after unbind will see null in these fields.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.tvSubmissionNotes = null;
    target.tvNotes = null;
    target.lv_add = null;
    target.tv_add = null;
    target.cboxPoetry = null;
    target.cboxWords = null;
    target.etPoetryName = null;
    target.etPoetryContent = null;
    target.btnComplete = null;
    target.etPoetName = null;
    target.etPoetPhone = null;
    target.etPoetEmail = null;
    target.btnConfirm = null;
    target.ivAddnewPoetry = null;
    target.includeEdit = null;
    target.ivIsopenfanti = null;
    target.imMore = null;

    // Each listener captures target, so detaching them stops the views from keeping the activity
    // alive. This must happen before the fields are nulled, or the views could no longer be
    // reached.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvSubmissionNotesView.setOnClickListener(null);
    tvSubmissionNotesView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivAddnewPoetryView.setOnClickListener(null);
    ivAddnewPoetryView = null;

    this.target = null;
  }
}
