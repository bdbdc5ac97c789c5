package com.obdedex.shici.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {

    private boolean isPrepared;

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
        if(getUserVisibleHint()){
            lazyLoad();
            isPrepared=true;
        }
    }

}
