/*
 * Base fragment that calls its subclass hooks in lifecycle order: getIntentData in onCreate,
 * initView then initData in onCreateView, initEvent in onActivityCreated, and lazyFetchData once
 * the view exists and the user-visible hint is true. The inflated root view is kept in bootView
 * and reused if the view is recreated. ButterKnife bindings are made on each onCreateView and
 * released in onDestroyView. The flags isViewPrepared and hasFetchData are shared by
 * setUserVisibleHint and onViewCreated, so whichever of the two comes last starts the fetch.
 */
package com.obdedex.shici.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdedex.shici.GApp;

public abstract class BaseFragment2 extends Fragment {
    private static final String TAG = "BaseFragment2";
    protected View bootView;

    protected Context mContext;
    protected Unbinder unbinder;

    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    private boolean hasFetchData; // 标识已经触发过懒加载数据

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // On the first attach mContext is still null, so the hosting activity is used; only when
        // the same instance attaches again does the passed context replace it.
        if(this.mContext != null){
            this.mContext = context;
        }else{
            this.mContext = getActivity();
        }

    }

    /*重写生命周期方法*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        getIntentData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // bootView survives onDestroyView, so a recreated view reuses the same tree. It must first
        // be detached from its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if(bootView==null){
            bootView = inflater.inflate(getLayoutId(), container, false);
        }
        ViewGroup parent = (ViewGroup) bootView.getParent();
        if(parent!=null){
            parent.removeView(bootView);
        }
        unbinder = ButterKnife.bind(this, bootView);
        initView(inflater);
        initData();
        return bootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns; if the hint was already true before the view existed,
        // this is the call that starts the fetch.
        isViewPrepared = true;
        lazyFetchDataIfViewPrepared();
        Log.d(TAG, "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder!= null) unbinder.unbind();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flags are cleared only here, so a view destroyed and recreated within the same
        // instance does not fetch again.
        isViewPrepared = false;
        hasFetchData=false;
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    /*加载数据*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            lazyFetchDataIfViewPrepared();
        }
    }

    protected void lazyFetchDataIfViewPrepared() {
        // All three conditions must hold. For example, a hint of true while the view is not yet
        // prepared does nothing, and the later onViewCreated call fetches; hasFetchData then
        // blocks any further fetch.
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            hasFetchData = true;
            lazyFetchData();
        }
    }

    /*实际需要用到的方法*/
    protected void getIntentData() {

    }

    /**
     * 获取布局文件
     * @return 布局资源 id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    protected void initView(LayoutInflater inflater) {

    }

    /**
     * 初始化事件
     */
    protected void initEvent() {

    }

    /*****************************************************************************
     * 初始化数据
     * 如果你的项目中需要判断用户登录状态，且每个Fragment页面都要判断，这里可以加一层判断，如果用户没有登录，就不加载数据，显示登录按钮，
     * 点击登录，再加载数据
     ***************************************************************************/
    protected void initData() {

    }
    /**
     * Fragment 单独加载数据
     */
    protected void lazyFetchData() {}

    /*实际使用需要用到的方法*/
    /**
     * 更加友好的弹出Toast
     * @param message 提示文字
     */
    public void showToast(String message) {
        GApp.showToast(mContext,message);
    }

    /**
     * 带动画跳转
     * @param intent
     * @param activity
     */
    public void startActivityWithAnim(Intent intent, Activity activity) {
        startActivity(intent);
        // Called after startActivity so the fade animations apply to that transition; the activity
        // argument must not be null.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


}
