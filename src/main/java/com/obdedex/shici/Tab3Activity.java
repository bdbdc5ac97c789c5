/*
 * Shows the poems of one classification, chosen by the "index" extra into
 * MainFragment.sClassificationArrayList. onCreate asks for audio-related permissions, starts the
 * classification request and loads a header image through HomepageDataManager. The request's
 * callback parses the poems into flat eleven-field slots in mPoemList, and showPoem rebuilds them
 * as DuShuSheng objects for PoetryItemAdapter. When the classification id is "2", the activity
 * works as an audio album. The header shows "音频专辑" and rows show a play icon. A tap stores the
 * poem's audio id in sAudioId and in the "audio" preferences, then opens PlayPoemAudioActivity.
 */
package com.obdedex.shici;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Interface.PermissionInterface;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.adapter.DuShuSheng;
import com.obdedex.shici.fragment.MainFragment;
import com.obdedex.shici.manager.HomepageDataManager;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类==>节气、经典诗词APP、国学教育APP、传唱之美 等分类的诗
 */
public class Tab3Activity extends BaseActivity {
    private static final String TAG = "Tab3Activity";
    private ImageView imBack;

    /**
     * Position in MainFragment.sClassificationArrayList. The header, the request body, the click
     * setup and every row's play icon all read it, so that list must already be filled when this
     * activity starts.
     */
    private int index;// 标记
    private String imageId;

    private ListViewForScrollView listView;
    private TextView tvCityName;
    private TextView tvCityCoverPoem;
    private ImageView imShowCurrentCity;

    /**
     * Flat list with eleven strings per poem, in this order: title, author, period, site,
     * category, subjectGroup, audioID, level, id, friendCircleID and content. Poem i starts at
     * index i*11.
     */
    private ArrayList<String> mPoemList = new ArrayList<>();

    private ArrayList<DuShuSheng> duShuShengList = new ArrayList<>();
    /**
     * Static, so the value outlives this activity and other classes can read it; it is set on each
     * row tap in the audio classification.
     */
    public static String sAudioId;
    private DuShuSheng dushusheng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.poetry);

        imBack = (ImageView) findViewById(R.id.im_back);// 返回
        imShowCurrentCity = (ImageView) findViewById(R.id.im_showcurrentcity);
        tvCityName = (TextView) findViewById(R.id.tv_cityname);
        tvCityCoverPoem = (TextView) findViewById(R.id.tv_cityCoverPoem);
        listView = (ListViewForScrollView) findViewById(R.id.list);
        listView.setFocusable(false);// 去掉ListView焦点

        //接收MainFragment传递来的参数：每个分类的索引值
        Intent intent = getIntent();
        // Without the extra, index 0 selects the first classification.
        index = intent.getIntExtra("index", 0);
        imageId = intent.getStringExtra("imageId");

        // queryListOfPoem inserts at i*11, which equals appending only when mPoemList starts
        // empty.
        mPoemList.clear();
        duShuShengList.clear();

        //获取权限
        requestRuntimePermission(new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.VIBRATE,
                        Manifest.permission.WAKE_LOCK}
                , new PermissionInterface() {
                    @Override
                    public void requestPermissionsSuccess() {

                    }

                    @Override
                    public void requestPermissionsFail(List<String> denyPers) {
                        for (String permission : denyPers) {
                            Toast.makeText(Tab3Activity.this, "必须获取该权限才能正常使用：" + permission, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public String[] getPermissions() {
                        // Returns no permissions and request code 0; the permissions actually
                        // requested are the array passed above.
                        return new String[0];
                    }

                    @Override
                    public int getPermissionsRequestCode() {
                        return 0;
                    }
                }
        );

        // 根据CODE分类去请求各地的诗或者分类 ==》节气、经典诗词APP、国学教育APP、传唱之美 等
        getPoemListByRegionID();

        // Header image address is a fixed base path plus the imageId extra plus ".jpg", cached
        // under code 1002. The listener sets a local file URI on the view, or logs a warning when
        // the view or file path is null.
        String imgUrl = "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/mingrenguju/" + imageId + ".jpg";
        HomepageDataManager.getInstance(this).imageCache(imgUrl, 1002,
                new HomepageDataManager.ImageFileListener() {
                    @Override
                    public void onGetImageFile(String imageUrl, String fileUrl) {
                        if (Tab3Activity.this.imShowCurrentCity != null && fileUrl != null) {
                            Tab3Activity.this.imShowCurrentCity.setImageURI(Uri.parse(fileUrl));
                        } else {
                            Log.w(TAG, "图片加载失败了");
                        }
                    }
                });

        // get(index) throws IndexOutOfBoundsException if index is past the end of the shared
        // classification list.
        tvCityName.setText(MainFragment.sClassificationArrayList.get(index).getName());

        // Id "2" marks the audio classification. The same test in showPoem and getView enables the
        // click handler and play icons.
        if (MainFragment.sClassificationArrayList.get(index).getId().equals("2")) {
            tvCityCoverPoem.setVisibility(View.VISIBLE);
            tvCityCoverPoem.setText("音频专辑");
        } else {
            tvCityCoverPoem.setVisibility(View.GONE);
            tvCityCoverPoem.setText("");
        }

        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 根据CODE分类去请求各地的诗或者分类 ==》节气、经典诗词APP、国学教育APP、传唱之美 等
     */
    private void getPoemListByRegionID() {
        // The body carries type GetPoemByClassification and the selected classification's id. It
        // is sent as SCOBJ with CTAG "settings.Poem"; the reply arrives asynchronously.
        final JSONObject jsonObject = new JSONObject();
        String ctag = "settings.Poem";

        try {
            jsonObject.put("type", "GetPoemByClassification");
            jsonObject.put("classificationId", MainFragment.sClassificationArrayList.get(index).getId());

            PostRequest request = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", ctag, new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]);

            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The key is matched exactly as "listofPoem". If it is absent nothing is
                        // parsed and the list stays empty.
                        if (jsonObject.has("listofPoem")) {
                            String listofPoem = jsonObject.optString("listofPoem");

                            // A JSONException thrown while parsing is caught below and only
                            // printed.
                            queryListOfPoem(listofPoem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Only the base handling runs; the screen keeps its header with an empty list.
                    super.onError(call, response, e);

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析当前分类下的所有诗
     *
     * @param s 返回的json串
     * @throws JSONException
     */
    private void queryListOfPoem(String s) throws JSONException {
        JSONArray array = new JSONArray(s);

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);

            // Every field falls back to an empty string, so each poem takes exactly eleven slots.
            // For example, poem 1 puts its title at 11 and its content at 21.
            if (object.has("title")) {
                mPoemList.add(i * 11, object.getString("title"));//标题
            } else {
                mPoemList.add(i * 11, "");
            }

            if (object.has("author")) {
                mPoemList.add(i * 11 + 1, object.getString("author"));//作者
            } else {
                mPoemList.add(i * 11 + 1, "");
            }

            if (object.has("period")) {
                mPoemList.add(i * 11 + 2, object.getString("period"));//时间
            } else {
                mPoemList.add(i * 11 + 2, "");
            }

            if (object.has("site")) {
                mPoemList.add(i * 11 + 3, object.getString("site"));//地点
            } else {
                mPoemList.add(i * 11 + 3, "");
            }

            if (object.has("category")) {
                mPoemList.add(i * 11 + 4, object.getString("category"));//分类
            } else {
                mPoemList.add(i * 11 + 4, "");
            }

            if (object.has("subjectGroup")) {
                mPoemList.add(i * 11 + 5, object.getString("subjectGroup"));//主题
            } else {
                mPoemList.add(i * 11 + 5, "");
            }

            if (object.has("audioID")) {
                mPoemList.add(i * 11 + 6, object.getString("audioID"));//音频
            } else {
                mPoemList.add(i * 11 + 6, "");
            }

            if (object.has("level")) {
                mPoemList.add(i * 11 + 7, object.getString("level"));//等级
            } else {
                mPoemList.add(i * 11 + 7, "");
            }

            if (object.has("id")) {
                mPoemList.add(i * 11 + 8, object.getString("id"));//ID
            } else {
                mPoemList.add(i * 11 + 8, "");
            }

            if (object.has("friendCircleID")) {
                mPoemList.add(i * 11 + 9, object.getString("friendCircleID"));//辰友圈编号
            } else {
                mPoemList.add(i * 11 + 9, "");
            }

            if (object.has("content")) {
                mPoemList.add(i * 11 + 10, object.getString("content"));//内容
            } else {
                mPoemList.add(i * 11 + 10, "");
            }
        }
        // Runs inside the network callback right after parsing, so the list appears only once the
        // response is in.
        showPoem();
    }

    /**
     * 显示该分类的诗
     */
    private void showPoem() {
        // Replaces the field with a fresh list; the adapter reads the field on each call, so it
        // always sees this list.
        duShuShengList = new ArrayList<DuShuSheng>();

        // size/11 counts the poems; 33 entries give 3 poems. Constructor arguments follow the same
        // slot order as the parser.
        for (int i = 0; i < mPoemList.size() / 11; i++) {
            dushusheng = new DuShuSheng(mPoemList.get(i * 11), mPoemList.get(i * 11 + 1), mPoemList.get(i * 11 + 2),
                    mPoemList.get(i * 11 + 3), mPoemList.get(i * 11 + 4), mPoemList.get(i * 11 + 5),
                    mPoemList.get(i * 11 + 6), mPoemList.get(i * 11 + 7), mPoemList.get(i * 11 + 8),
                    mPoemList.get(i * 11 + 9), mPoemList.get(i * 11 + 10));

            duShuShengList.add(dushusheng);
        }
        PoetryItemAdapter adapter = new PoetryItemAdapter(this);
        listView.setAdapter(adapter);

        //诗点击事件在这儿实现
        if (MainFragment.sClassificationArrayList.get(index).getId().equals("2")) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Tab3Activity.this, PlayPoemAudioActivity.class);
                    // position indexes duShuShengList, because getCount returns that list's size.
                    sAudioId = duShuShengList.get(position).getAudioID();
                    // Written before startActivity, so the stored value matches sAudioId when the
                    // player opens.
                    saveCurrentAudio();
                    Log.i(TAG, "audio  " + sAudioId);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 储存当前播放的音频Id
     */
    private void saveCurrentAudio() {
        // commit writes synchronously to the private "audio" file under key "audioId"; its boolean
        // result is ignored.
        SharedPreferences sharedPreferences = getSharedPreferences("audio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("audioId", sAudioId);
        editor.commit();
    }


    /**
     * Caches the four row views found once per inflated qianjiashi_item layout, so recycled rows
     * skip findViewById.
     */
    private class ViewHolder {
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvContent;
        private ImageView ivPlay;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivPlay = (ImageView) view.findViewById(R.id.im_play);
        }
    }


    private class PoetryItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return duShuShengList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not a DuShuSheng.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private LayoutInflater mInflater = null;//布局装载器对象

        private PoetryItemAdapter(Context context) {
            // 根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when none is offered for recycling; otherwise the holder is
            // taken from the recycled view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.qianjiashi_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Visibility is set in both branches, because a recycled row may still show the
            // previous state.
            if (MainFragment.sClassificationArrayList.get(index).getId().equals("2")) {
                viewHolder.ivPlay.setVisibility(View.VISIBLE);
                viewHolder.ivPlay.setImageResource(R.mipmap.music_play);
            } else {
                viewHolder.ivPlay.setVisibility(View.GONE);
            }

            //标题
            viewHolder.tvTitle.setText(duShuShengList.get(position).getTitle());

            //朝代·作者
            viewHolder.tvAuthor.setText(duShuShengList.get(position).getPeriod() + "·" + duShuShengList.get(position).getAuthor());

            //内容
            viewHolder.tvContent.setText(duShuShengList.get(position).getContent());

            return convertView;
        }
    }

}
