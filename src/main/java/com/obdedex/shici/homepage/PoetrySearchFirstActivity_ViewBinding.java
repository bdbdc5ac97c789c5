/*
 * Generated ButterKnife binder for PoetrySearchFirstActivity. It looks up eighteen views in source
 * by id and writes each into a field of the activity. It routes clicks on toolbar_back and
 * btn_sure to onViewClicked, passing the clicked view. unbind may run only once: it nulls all
 * eighteen fields and detaches both listeners so the views stop referencing the activity.
 */
package com.obdedex.shici.homepage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.MyListview2;

public class PoetrySearchFirstActivity_ViewBinding<T extends PoetrySearchFirstActivity> implements Unbinder {
    protected T target;

    /**
     * Untyped toolbar_back view, kept so that unbind can clear its listener.
     */
    private View view2131297128;

    /**
     * Untyped btn_sure view, kept for the same reason.
     */
    private View view2131296349;

    @UiThread
    public PoetrySearchFirstActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Views that need a listener are fetched untyped first and then cast. The untyped
        // reference is kept for unbind, and the cast one goes into the field.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        view2131297128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // btn_sure shares the handler with the back arrow; the clicked view passed in is the only
        // thing that distinguishes the two calls.
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
        target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
        view2131296349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_city = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'll_city'", LinearLayout.class);
        target.citysRecyclerview = Utils.findRequiredViewAsType(source, R.id.citys_recyclerview, "field 'citysRecyclerview'", EasyRecyclerView.class);
        target.llJingdain = Utils.findRequiredViewAsType(source, R.id.ll_jingdain, "field 'llJingdain'", LinearLayout.class);
        target.jindianRecyclerview = Utils.findRequiredViewAsType(source, R.id.jindian_recyclerview, "field 'jindianRecyclerview'", EasyRecyclerView.class);
        target.llPoetor = Utils.findRequiredViewAsType(source, R.id.ll_poetor, "field 'llPoetor'", LinearLayout.class);
        // The ids named like recycler views here are bound as MyListview2, so the lookup fails
        // with an exception if the layout's view is not that class.
        target.poetMyListview2 = Utils.findRequiredViewAsType(source, R.id.poet_recyclerview, "field 'poetMyListview2'", MyListview2.class);
        target.llPoetry = Utils.findRequiredViewAsType(source, R.id.ll_poetry, "field 'llPoetry'", LinearLayout.class);
        target.poetryMyListview2 = Utils.findRequiredViewAsType(source, R.id.poetry_recyclerview, "field 'poetryMyListview2'", MyListview2.class);
        // scroview_first_result and scrollView are two separate ScrollView fields, bound from
        // different ids.
        target.scroview_first_result = Utils.findRequiredViewAsType(source, R.id.scroview_first_result, "field 'scroview_first_result'", ScrollView.class);
        target.eyMyListview2 = Utils.findRequiredViewAsType(source, R.id.ey_recyclerview2, "field 'eyMyListview2'", MyListview2.class);
        target.eyMyListview3 = Utils.findRequiredViewAsType(source, R.id.ey_recyclerview3, "field 'eyMyListview3'", MyListview2.class);
        target.eyMyListview4 = Utils.findRequiredViewAsType(source, R.id.ey_recyclerview4, "field 'eyMyListview4'", MyListview2.class);
        target.eyMyListview5 = Utils.findRequiredViewAsType(source, R.id.ey_recyclerview5, "field 'eyMyListview5'", MyListview2.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // These direct assignments require the activity's fields to be visible within the package,
        // because this class writes them itself.
        target.eyScenicThreeButton = Utils.findRequiredViewAsType(source, R.id.ey_scenic_three_button, "field 'eyScenicThreeButton'", EasyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.toolbarBack = null;
        target.etSearch = null;
        target.btnSure = null;
        target.ll_city = null;
        target.citysRecyclerview = null;
        target.llJingdain = null;
        target.jindianRecyclerview = null;
        target.llPoetor = null;
        target.poetMyListview2 = null;
        target.llPoetry = null;
        target.poetryMyListview2 = null;
        target.scroview_first_result = null;
        target.eyMyListview2 = null;
        target.eyMyListview3 = null;
        target.eyMyListview4 = null;
        target.eyMyListview5 = null;
        target.scrollView = null;
        target.eyScenicThreeButton = null;

        // Both listeners capture target, so they are detached before the view references are
        // dropped.
        view2131297128.setOnClickListener(null);
        view2131297128 = null;
        view2131296349.setOnClickListener(null);
        view2131296349 = null;

        this.target = null;
    }
}
