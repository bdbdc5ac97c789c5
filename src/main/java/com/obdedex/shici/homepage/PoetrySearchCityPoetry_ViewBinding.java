/*
 * Generated ButterKnife binder for PoetrySearchCityPoetry. It fills the activity's view fields
 * from source by id and routes toolbar_back clicks to the no-argument onViewClicked. unbind, which
 * is allowed once, nulls those fields and removes that listener. The sort row and the list get
 * their listeners in the activity itself, not here.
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

public class PoetrySearchCityPoetry_ViewBinding<T extends PoetrySearchCityPoetry> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can detach the back-arrow listener.
     */
    private View view2131297128;

    @UiThread
    public PoetrySearchCityPoetry_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        view2131297128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is dropped here because the target method takes no arguments.
                target.onViewClicked();
            }
        });
        // The TextView with id toolbar_title is stored in the field named cityName.
        target.cityName = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'cityName'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
        target.poetryEarecyclerview = Utils.findRequiredViewAsType(source, R.id.poetry_earecyclerview, "field 'poetryEarecyclerview'", EasyRecyclerView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of running into null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.toolbarBack = null;
        target.cityName = null;
        target.toolbarRight = null;
        target.title = null;
        target.poetryEarecyclerview = null;
        target.tvText = null;
        target.llSort = null;

        // Removing the listener breaks the reference from the view to the captured target.
        view2131297128.setOnClickListener(null);
        view2131297128 = null;

        this.target = null;
    }
}
