/*
 * Calls lazyLoad when the fragment becomes visible, either from onActivityCreated if the hint is
 * already true or from setUserVisibleHint, marking isLoadCompleted afterwards.
 */
package com.obdedex.shici.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean isViewCreated;
    protected boolean isLoadCompleted;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing in this class sets isViewCreated, so this path loads only once a subclass sets
        // it true.
        if (isVisibleToUser && isViewCreated && !isLoadCompleted) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }

    protected abstract void lazyLoad();
}
