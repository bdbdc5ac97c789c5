/*
 * Shows the freeze-account screen, whose back icon just finishes the activity.
 */
package com.obdedex.shici;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 设置中的“冻结账号”界面
 */
public class FreezeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freeze);
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to the one below it.
                finish();
            }
        });
    }
}
