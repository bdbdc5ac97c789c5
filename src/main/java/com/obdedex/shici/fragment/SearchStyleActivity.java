/*
 * Lets the user type a theme for a poem being uploaded. Pressing the keyboard's Go action writes
 * the trimmed text into the static UploadActivity.style and closes the screen. The back icon
 * closes it without changing anything.
 */
package com.obdedex.shici.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdedex.shici.R;
import com.obdedex.shici.UploadActivity;

/**
 * 为上传的诗词选择题材：输入题材后按“前往”写入 UploadActivity.style 并关闭（同 SearchAuthorActivity 选择作者）
 */
public class SearchStyleActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchstyle);
        ((TextView) findViewById(R.id.tv_title)).setText("选择题材");
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText etSearch = (EditText) findViewById(R.id.tv_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is consumed. Returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String style = etSearch.getText().toString().trim();
                    // Blank or space-only input, such as "  ", trims to "", so style is left
                    // unchanged and the screen stays open. The action is still reported as
                    // handled.
                    if (!"".equals(style)) {
                        UploadActivity.style = style;
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
