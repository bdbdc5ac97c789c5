/*
 * Abstract base whose subclasses must implement all five hooks. onCreate registers the activity
 * with the application when it is a BaseApp and binds ButterKnife views to the layout. onDestroy
 * unbinds and unregisters before the framework teardown. mactivity gives subclasses a typed
 * reference to this activity.
 */
package com.obdedex.shici.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 旧版 Activity 基类（ButterKnife 绑定视图）
 * onCreate 中依次调用：setContentView(getLayoutId()) → ButterKnife.bind → getIntentData → initView → initData → initEvent
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    protected AppCompatActivity mactivity;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mactivity = this;
        if (getApplication() instanceof BaseApp) {
            ((BaseApp) getApplication()).addActivity(this);
        }
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife finds the annotated views in the
        // layout that was just set.
        unbinder = ButterKnife.bind(this);
        getIntentData();
        initView();
        // initView runs before initData here, the reverse of BaseActivity.
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            // Releases the view references ButterKnife set, so they no longer point into the
            // destroyed layout.
            unbinder.unbind();
        }
        if (getApplication() instanceof BaseApp) {
            ((BaseApp) getApplication()).removeActivity(this);
        }
        super.onDestroy();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 读取启动时传入的数据，在initView之前调用
     */
    protected abstract void getIntentData();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 带动画跳转
     */
    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
