/*
 * Screen that shows one news item: getIntentData reads the title and image id extras, and initView
 * puts the title in the toolbar, the body text from DataUtil's "content" entry in the content
 * view, and a cover image built from the image id. initView depends on getIntentData having run
 * first.
 */
package com.obdedex.shici.poetrymatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.util.DataUtil;

/**
 * 诗赛新闻详情：标题（extra title）、封面（extra imageId）和正文（DataUtil 中的 content）
 */
public class NewsManuscript extends BaseActivity2 {

    private String title;
    private String imageId;

    @Override
    protected int getLayoutId() {
        return R.layout.news_manuscript_activity;
    }

    @Override
    protected void getIntentData() {
        title = getIntent().getStringExtra("title");
        imageId = getIntent().getStringExtra("imageId");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(DataUtil.instance.getString("content"));
        // A null imageId is concatenated as the text "null"; R.mipmap.image5 is passed to the
        // loader alongside the URL.
        PicassoUtils.loadImageViewHolder(this, "https://media.example/newsCover/" + imageId + ".jpg",
                R.mipmap.image5, (ImageView) findViewById(R.id.iv_cover));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // The back icon behaves like the system back button.
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
