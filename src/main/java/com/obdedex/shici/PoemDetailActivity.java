/*
 * Shows one poem's details, fetched from the server by the id passed in the intent, and lets a
 * logged-in user share a screenshot of the screen. onCreate posts a GetPoemByPoemId request; the
 * response's listofPoem string is parsed by parsePoemsList into a flat list with 16 fields per
 * poem, and the first poem's fields fill the views. Tapping share shows a progress dialog, and 2
 * seconds later the handler takes a screenshot, dismisses the dialog and opens the share dialog
 * with that image. A completed share posts an UpdateUserRankCopper request. imagePath is set by
 * screenshot and read by showShared, so the two must run in that order.
 */
package com.obdedex.shici;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.net.AppContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class PoemDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PoemDetailActivity";
    private ImageView ivSite, ivBack, ivShare;
    private TextView tvTitle, tvAuthor, tvPoem, tvVersion, tvCreateBg, tvComment, tvAddress;
    private int poem_id;
    private String poemListJsonStr;
    private Intent intent;
    /**
     * Flat list: poem i field k sits at i * 16 + k, with k in order title, author, period, poem,
     * location, site, imageID, id, description, prelude, style, friendCircleID, category,
     * authorDescription, region, siteId.
     */
    private ArrayList<String> mPoemInfoList = new ArrayList<>();
    /**
     * Stays null until screenshot builds the file path; showShared hands it to the share dialog.
     */
    private String imagePath;
    private Dialog dialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    screenshot();
                    dialog.dismiss();
                    showShared();   //分享功能
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poem_detail_old);
        ivSite = (ImageView) findViewById(R.id.im_poem);
        ivBack = (ImageView) findViewById(R.id.im_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAuthor = (TextView) findViewById(R.id.tv_author);
        tvPoem = (TextView) findViewById(R.id.tv_poem);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvCreateBg = (TextView) findViewById(R.id.tv_create_bg);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        ivShare = (ImageView) findViewById(R.id.im_share);
        tvAddress = (TextView) findViewById(R.id.tv_local);
        intent = getIntent();
        // Defaults to 0 when the extra is missing, and 0 is then sent as the id.
        poem_id = intent.getIntExtra("poemid", 0);
        Log.i(TAG, "诗词详解界面 poem id:" + poem_id);
        getPoemByPoemId();
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    /*通过poem id 获取诗词信息*/
    private void getPoemByPoemId() {
        // The request is a JSON object sent as the SCOBJ form field, with CTAG choosing the server
        // handler.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetPoemByPoemId");
            jsonObject.put("id", poem_id);
            jsonObject.put("userID", MainActivity.m_uId);
            OkHttpUtils.post(AppContent.url)//
                    .tag(this)//
                    .params("CTAG", "settings.Poem", new boolean[0])//
                    .params("SCOBJ", jsonObject.toString(), new boolean[0])//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // optString yields an empty string when the key is absent; new
                                // JSONArray("") then throws JSONException, which is caught here
                                // and leaves the views unfilled.
                                poemListJsonStr = jsonObject.optString("listofPoem");
                                parsePoemsList();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Failures go only to the base callback; the views keep their layout
                            // defaults.
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void parsePoemsList() throws JSONException {
        // Cleared first, so each add at i * 16 + k lands exactly at the list's current size and
        // works as an append.
        mPoemInfoList.clear();
        JSONArray jsonArray = new JSONArray(poemListJsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.has("title")) {
                // Each poem adds all 16 slots in order; for the second poem (i = 1) the title is
                // at 16 and siteId at 31.
                mPoemInfoList.add(i * 16, jsonObject.getString("title"));
            } else {
                // Missing keys store an empty string so later offsets stay aligned.
                mPoemInfoList.add(i * 16, "");
            }
            if (jsonObject.has("author")) {
                mPoemInfoList.add(i * 16 + 1, jsonObject.getString("author"));
            } else {
                mPoemInfoList.add(i * 16 + 1, "");
            }
            if (jsonObject.has("period")) {
                mPoemInfoList.add(i * 16 + 2, jsonObject.getString("period"));
            } else {
                mPoemInfoList.add(i * 16 + 2, "");
            }
            if (jsonObject.has("poem")) {
                mPoemInfoList.add(i * 16 + 3, jsonObject.getString("poem"));
            } else {
                mPoemInfoList.add(i * 16 + 3, "");
            }
            if (jsonObject.has("location")) {
                mPoemInfoList.add(i * 16 + 4, jsonObject.getString("location"));
            } else {
                mPoemInfoList.add(i * 16 + 4, "");
            }
            if (jsonObject.has("site")) {
                mPoemInfoList.add(i * 16 + 5, jsonObject.getString("site"));
            } else {
                mPoemInfoList.add(i * 16 + 5, "");
            }
            if (jsonObject.has("imageID")) {
                mPoemInfoList.add(i * 16 + 6, jsonObject.getString("imageID"));
            } else {
                mPoemInfoList.add(i * 16 + 6, "");
            }
            if (jsonObject.has("id")) {
                mPoemInfoList.add(i * 16 + 7, jsonObject.getString("id"));
            } else {
                mPoemInfoList.add(i * 16 + 7, "");
            }
            if (jsonObject.has("description")) {
                mPoemInfoList.add(i * 16 + 8, jsonObject.getString("description"));
            } else {
                mPoemInfoList.add(i * 16 + 8, "");
            }
            if (jsonObject.has("prelude")) {
                mPoemInfoList.add(i * 16 + 9, jsonObject.getString("prelude"));
            } else {
                mPoemInfoList.add(i * 16 + 9, "");
            }
            if (jsonObject.has("style")) {
                mPoemInfoList.add(i * 16 + 10, jsonObject.getString("style"));
            } else {
                mPoemInfoList.add(i * 16 + 10, "");
            }
            if (jsonObject.has("friendCircleID")) {
                mPoemInfoList.add(i * 16 + 11, jsonObject.getString("friendCircleID"));
            } else {
                mPoemInfoList.add(i * 16 + 11, "");
            }
            if (jsonObject.has("category")) {
                mPoemInfoList.add(i * 16 + 12, jsonObject.getString("category"));
            } else {
                mPoemInfoList.add(i * 16 + 12, "");
            }
            if (jsonObject.has("authorDescription")) {
                mPoemInfoList.add(i * 16 + 13, jsonObject.getString("authorDescription"));
            } else {
                mPoemInfoList.add(i * 16 + 13, "");
            }
            if (jsonObject.has("region")) {
                mPoemInfoList.add(i * 16 + 14, jsonObject.getString("region"));
            } else {
                mPoemInfoList.add(i * 16 + 14, "");
            }
            if (jsonObject.has("siteId")) {
                mPoemInfoList.add(i * 16 + 15, jsonObject.getString("siteId"));
            } else {
                mPoemInfoList.add(i * 16 + 15, "");
            }
        }
        // An empty array leaves the views unchanged.
        if (mPoemInfoList.isEmpty()) {
            return;
        }

        // Only the first poem (indices 0 to 15) is shown; the picture URL uses imageID at index 6,
        // with currentcity as the placeholder.
        PicassoUtils.loadImageViewHolder(this, "https://media.example/cityOrProvincePicture/cityPoemPic/" + mPoemInfoList.get(6) + ".jpg", R.mipmap.currentcity, ivSite);
        tvTitle.setText(mPoemInfoList.get(0));
        // Shows the period, a middle dot and a space, then the author.
        tvAuthor.setText(mPoemInfoList.get(2) + "·" + " " + mPoemInfoList.get(1));
        tvPoem.setText(mPoemInfoList.get(3));
        // Only a friendCircleID of "1" sets this text; otherwise tvComment keeps its layout text.
        if (mPoemInfoList.get(11).equals("1")) {
            tvComment.setText("待补");
        }
        // Index 8 (description) fills the creation-background view and index 13
        // (authorDescription) fills tvVersion.
        tvCreateBg.setText(mPoemInfoList.get(8));
        tvVersion.setText(mPoemInfoList.get(13));
        tvAddress.setText(mPoemInfoList.get(4));
        tvAddress.setBackgroundResource(R.drawable.journey_item_bg);
        // An empty location gets the alternate background; this overrides the one set just above.
        if (mPoemInfoList.get(4).equals("")) {
            tvAddress.setBackgroundResource(R.drawable.journey_item_bg2);
        } else {
            tvAddress.setBackgroundResource(R.drawable.journey_item_bg);
        }
        /*点击标签 , 传递地址值到AddressShowActivity界面*/
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes location, site, imageID and siteId to AddressShowActivity under the keys
                // that screen reads.
                intent = new Intent(PoemDetailActivity.this, AddressShowActivity.class);
                intent.putExtra("adress", mPoemInfoList.get(4));
                intent.putExtra("site", mPoemInfoList.get(5));
                intent.putExtra("imageID", mPoemInfoList.get(6));
                intent.putExtra("SiteID", mPoemInfoList.get(15));
                startActivity(intent);
            }
        });
    }

    /*分享诗词时加铜钱*/
    public void addValueByShare() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "UpdateUserRankCopper");
            jsonObject.put("userId", MainActivity.m_uId);
            /*（2 -->诗词分享）*/
            jsonObject.put("operateType", 2);
            OkHttpUtils.post(AppContent.url)//
                    .tag(this)//
                    .params("CTAG", "settings.Ranking", new boolean[0])//
                    .params("SCOBJ", jsonObject.toString(), new boolean[0])//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_share:
                /*判断是否登录，如果已经登录，就可以分享，分享可获取积分，如果未登录，不能分享也不能添加积分*/
                if (MainActivity.username.equals(" ")) {
                    startActivity(new Intent(PoemDetailActivity.this, LoginActivity.class));
                } else {
                    // The dialog stays up until the handler receives message 2 two seconds later.
                    dialog = CustomProgress.show(PoemDetailActivity.this, "正在操作", true, null);
                    Message msgg = new Message();
                    msgg.what = 2;
                    handler.sendMessageDelayed(msgg, 2000);
                }
                break;
            default:
                break;
        }
    }

    private void showShared() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Uses whatever path screenshot last set; it is null if the screen could not be captured.
        oks.setImagePath(imagePath);//确保SDcard下面存在此张图片
        oks.setSite(getString(R.string.app_name));
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platForm, int action, HashMap<String, Object> res) {
                Log.i(TAG, "platform:" + platForm.getName());
                addValueByShare();
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        oks.show(this);
    }

    /*截取屏幕*/
    private void screenshot() {
        // The back and share icons are hidden so they are not captured, then shown again at the
        // end.
        ivBack.setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);
        View dView = this.getWindow().getDecorView();
        // The decor view's drawing cache holds the whole window as a bitmap; getDrawingCache may
        // return null, in which case nothing is written.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bm = dView.getDrawingCache();
        if (bm != null) {
            try {
                // Always the same screenshot.png at the root of external storage, so each share
                // overwrites the previous capture.
                imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                File imageFile = new File(imagePath);
                FileOutputStream fos = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value 100 has no effect.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "imagePath" + imagePath);
        ivBack.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
    }

}
