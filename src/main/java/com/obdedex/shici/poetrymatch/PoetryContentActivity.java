/*
 * Screen that shows an announcement: getIntentData reads the title and content extras, and
 * initView puts them in the toolbar title and the body text; initView relies on getIntentData
 * running first.
 */
package com.obdedex.shici.poetrymatch;

import android.view.View;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity2;

/**
 * 诗赛公告详情：标题和正文（extra：title、content、id）
 */
public class PoetryContentActivity extends BaseActivity2 {

    private String title;
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_content_activity;
    }

    @Override
    protected void getIntentData() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }

    /**
     * Nothing to fetch, because everything shown comes from the intent.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // The back icon acts like the system back button.
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
