/*
 * Binds MatchFragment's toolbarTitle, recyclerView and title fields by looking up their ids in the
 * source view. unbind nulls those fields and drops the target, so the binding can be cleared only
 * once.
 */
package com.obdedex.shici.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.obdedex.shici.R;

public class MatchFragment_ViewBinding<T extends MatchFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MatchFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires a view with this id and type; the quoted field name goes into the
        // error raised when one is missing.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarTitle = null;
        target.recyclerView = null;
        target.title = null;

        this.target = null;
    }
}
