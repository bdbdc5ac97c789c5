/*
 * Generated ButterKnife binder for PoetrySearchActivity2. The constructor looks up each view in
 * source by id, casts it, and writes it into the activity's package-visible fields. It also wires
 * the libaizuji and toolbar_back views to onViewClicked. unbind reverses all of this once: it
 * nulls every field and detaches both listeners, so the views no longer reference the activity.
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

public class PoetrySearchActivity2_ViewBinding<T extends PoetrySearchActivity2> implements Unbinder {
    /**
     * Activity being bound. It is set to null by unbind, and that null is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Kept so that unbind can remove the click listener installed on libaizuji.
     */
    private View view2131296635;

    /**
     * Kept so that unbind can remove the click listener installed on toolbar_back.
     */
    private View view2131297128;

    @UiThread
    public PoetrySearchActivity2_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception if the id is missing from the layout or
        // the view is not of the given class; the quoted text names the field in that message.
        target.ll_poet = Utils.findRequiredViewAsType(source, R.id.ll_poet, "field 'll_poet'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.libaizuji, "field 'libaizuji' and method 'onViewClicked'");
        target.libaizuji = Utils.castView(view, R.id.libaizuji, "field 'libaizuji'", LinearLayout.class);
        view2131296635 = view;
        // ButterKnife's debouncing listener passes the clicked view on to onViewClicked, which
        // switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_recyclerview = Utils.findRequiredViewAsType(source, R.id.ll_recyclerview, "field 'll_recyclerview'", LinearLayout.class);
        target.ey_recyclerview = Utils.findRequiredViewAsType(source, R.id.ey_recyclerview, "field 'ey_recyclerview'", EasyRecyclerView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        view2131297128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tv_poet_footprint = Utils.findRequiredViewAsType(source, R.id.tv_poet_footprint, "field 'tv_poet_footprint'", TextView.class);
        target.tv_poet_friendCircle = Utils.findRequiredViewAsType(source, R.id.tv_poet_friendCircle, "field 'tv_poet_friendCircle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind is rejected here rather than failing later on a null field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ll_poet = null;
        target.libaizuji = null;
        target.ll_recyclerview = null;
        target.ey_recyclerview = null;
        target.ivIcon = null;
        target.name = null;
        target.tvIntroduce = null;
        target.llShare = null;
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.tv_poet_footprint = null;
        target.tv_poet_friendCircle = null;

        // The listeners capture target, so they are detached before the view references are
        // dropped; otherwise the view tree would keep the activity reachable.
        view2131296635.setOnClickListener(null);
        view2131296635 = null;
        view2131297128.setOnClickListener(null);
        view2131297128 = null;

        this.target = null;
    }
}
