/*
 * Calls the subclass's lazyLoad once, as soon as the fragment has both had its activity created
 * and been marked visible to the user, whichever of the two comes last.
 */
package com.obdedex.shici.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {

    private boolean isPrepared;

    /**
     * Once set, this stays true for the fragment's lifetime, so later visibility changes never
     * load again.
     */
    private boolean isLazyLoaded;

    protected abstract void  lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&isPrepared&&!isLazyLoaded){
            lazyLoad();
            isLazyLoaded=true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared=true;
        if(getUserVisibleHint()){
            lazyLoad();
            isLazyLoaded=true;
        }
    }

}
