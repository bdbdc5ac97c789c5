package com.obdedex.shici.base;

/**
 * 旧版带 Fragment 的 Activity 基类：即 BaseActivity2（AppCompatActivity 也是 FragmentActivity，mactivity 可取 getSupportFragmentManager）
 */
public abstract class BaseFragmentActivity extends BaseActivity2 {
}
