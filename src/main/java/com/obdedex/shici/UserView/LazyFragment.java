/*
 * Runs a subclass's lazyLoad once the fragment is visible, from either a visibility change or
 * activity creation, and uses two flags to decide whether loading may happen.
 */
package com.obdedex.shici.UserView;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {

    //标识fragment视图已经初始化完毕
    protected boolean isViewCreated;
    //标识fragment已经加载完毕
    protected boolean isLoadCompleted;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading needs all three conditions, and isLoadCompleted is set afterwards so that later
        // visibility toggles do not load again.
        if (isVisibleToUser&& isViewCreated && !isLoadCompleted) {
            lazyLoad();
            isLoadCompleted = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its activity is created, since no later
        // visibility change would trigger the load.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoadCompleted=true;
        }
    }

    protected abstract void lazyLoad();
}
