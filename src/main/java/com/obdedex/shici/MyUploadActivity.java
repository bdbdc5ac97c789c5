/*
 * Shows one uploaded poem read-only. The poem comes from the static
 * ShareActivity.sUserUploadPoemList at the index passed in the launching intent. That list must
 * already be filled and must contain the index when this screen opens; the index defaults to 0.
 * Title, period, author, content, site and style are each copied once into their text views, and
 * the back image closes the screen.
 */
package com.obdedex.shici;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MyUploadActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle,tvDynasty,tvAuthor,tvContent,tvLocal,tvTheme;
    private int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myupload);
        ivBack = (ImageView) findViewById(R.id.im_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDynasty = (TextView) findViewById(R.id.tv_chaodai);
        tvAuthor = (TextView) findViewById(R.id.tv_author);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvLocal = (TextView) findViewById(R.id.tv_local);
        tvTheme = (TextView) findViewById(R.id.tv_tneme);
        // With no index extra the first upload is shown; an index outside the list makes the get
        // calls below throw.
        index = getIntent().getIntExtra("index", 0);
        tvTitle.setText(ShareActivity.sUserUploadPoemList.get(index).getTitle());
        tvDynasty.setText(ShareActivity.sUserUploadPoemList.get(index).getPeriod());
        tvAuthor.setText(ShareActivity.sUserUploadPoemList.get(index).getAuthor());
        tvContent.setText(ShareActivity.sUserUploadPoemList.get(index).getContent());
        tvLocal.setText(ShareActivity.sUserUploadPoemList.get(index).getSite());
        // Style text goes into the view with id tv_tneme.
        tvTheme.setText(ShareActivity.sUserUploadPoemList.get(index).getStyle());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
