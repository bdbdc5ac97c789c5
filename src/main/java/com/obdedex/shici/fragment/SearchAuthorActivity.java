/*
 * Lets the user pick an author for UploadActivity, either by tapping a tag or by typing a name and
 * pressing the keyboard's Go key. Each onResume shows a progress dialog, posts a request for
 * author data, and sends a delayed message that makes the Handler close the dialog after two
 * seconds. A successful response is parsed by queryAuthorList into a flat list of name, authorId
 * and flag triples, which initData turns into Author objects for the FlowTagView. Choosing an
 * author writes the static UploadActivity.author and authorId fields and then finishes the
 * activity, which is how the choice is handed back.
 */
package com.obdedex.shici.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.R;
import com.obdedex.shici.UploadActivity;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.FlowTagView;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索那个作者
 * */
public class SearchAuthorActivity extends Activity {

    private static final String TAG = "SearchAuthorActivity";
    private ImageView ivBack,ivSearch;
    private EditText etSearch;
    private FlowTagView mContainer;
    /**
     * Collects authors toggled on; toggling one off removes it again.
     */
    private List<Author> chooseList = new ArrayList<>();
    private AuthorAdapter adapter;
    /**
     * Authors currently bound to the tag view; cleared and rebuilt by initData and searchResult.
     */
    private List<Author> list = new ArrayList<>();
    private String searchMessage;
    private TextView tvTitle;
    private String searchStr;
    private String listOfAuthor;
    /**
     * Raw, untyped flat list where every author fills three consecutive slots in the order name,
     * authorId, flag.
     */
    private ArrayList authorList = new ArrayList();
    private CustomProgress dialog;

    /**
     * Only message code 2 is handled; it dismisses the progress dialog opened in onResume.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    dialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchauthor);
        ivBack = (ImageView) findViewById(R.id.im_back);
        mContainer = (FlowTagView) findViewById(R.id.container);
        etSearch = (EditText) findViewById(R.id.tv_search);
        ivSearch = (ImageView) findViewById(R.id.im_search);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("选择作者");
        Log.e("onEditorAction", "选择作者=" );
        authorList.clear();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed copy of the typed text kept for the Go action, which reads this field
                // rather than the EditText.
                searchStr = s.toString().trim();
                // When the box is emptied, the search icon is shown again.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ivSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView. OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("SearchAuthorActivity", "onEditorAction=" + actionId);

                // Go stores the typed name as UploadActivity.author, with UploadActivity's "0" for
                // no known author as authorId, and closes. Go is consumed even when nothing is
                // stored.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (!TextUtils.isEmpty(searchStr)) {
                        UploadActivity.author = searchStr;
                        UploadActivity.authorId = "0";
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        list.clear();
        adapter = new AuthorAdapter(this);
        // Integer division gives the number of whole triples; with 6 entries the loop runs twice,
        // reading name and id at indices 0, 1 and then 3, 4. The stored flag is not read; every
        // Author starts unchosen.
        for (int i = 0;i < authorList.size() / 3;i++){
            Author author = new Author(authorList.get(i * 3).toString(),authorList.get(i * 3 + 1).toString(),false);
            list.add(author);
        }
        adapter.setItems(list);
        mContainer.setAdapter(adapter);
        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Author author = (Author) adapter.getItem(position);
                // New Author objects start unchosen, so the first tap on a tag selects it,
                // publishes the author and closes the screen.
                author.setChosen(!author.isChosen());
                if (author.isChosen()) {
                    chooseList.add(author);
                    UploadActivity.author = list.get(position).getName();
                    UploadActivity.authorId = list.get(position).getAuthorId();
                    finish();
                } else {
                    chooseList.remove(author);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds the visible list with only authors whose name contains searchMessage as a
     * case-sensitive substring, then rebinds the adapter and the same selection behaviour.
     */
    private void searchResult() {
        list.clear();
        for (int i = 0;i < authorList.size() / 3;i++){
            if (authorList.get(i * 3).toString().contains(searchMessage)) {
                Author author = new Author(authorList.get(i * 3).toString(), authorList.get(i * 3 + 1).toString(), false);
                list.add(author);
            }
        }
        Log.i(TAG, "size " + list);
        adapter.setItems(list);
        mContainer.setAdapter(adapter);
        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Author author = (Author) adapter.getItem(position);
                Log.i(TAG, "label 点中的是 " + list.get(position).getName());
                author.setChosen(!author.isChosen());
                if (author.isChosen()) {
                    chooseList.add(author);
                    UploadActivity.author = list.get(position).getName();
                    UploadActivity.authorId = list.get(position).getAuthorId();
                    finish();
                } else {
                    chooseList.remove(author);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen repeats the request and rebuilds the
        // list.
        if (dialog != null) {
            dialog.dismiss();
        }
        handler.removeMessages(2);
        dialog = CustomProgress.show(SearchAuthorActivity.this, "正在获取数据", true, null);
        queryAuthor();
        Message message = new Message();
        message.what = 2;
        // The dialog is closed by this 2000 ms timer, not by the network response, so it
        // disappears after two seconds whether or not data has arrived.
        handler.sendMessageDelayed(message,2000);
    }

    /**
     * 展示所有的作者列表
     * */
    private void queryAuthor() {
        getPeriodAuthorSiteStyle();
    }

    private void getPeriodAuthorSiteStyle() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetPriodAuthorSiteStyle");
            // Posts CTAG settings.Poem with the JSON type as SCOBJ; tag(this) links the request to
            // this activity in OkHttpUtils.
            PostRequest postRequest = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Poem", new boolean[0])
                    .params("SCOBJ",jsonObject.toString(), new boolean[0]);
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The list is rebuilt only when the reply carries listOfAuthor; otherwise,
                        // or if parsing throws, the previous tags stay on screen.
                        if (jsonObject.has("listOfAuthor")) {
                            listOfAuthor = jsonObject.optString("listOfAuthor");
                            queryAuthorList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Only the base handling runs; nothing on screen changes, and the timer still
                    // closes the progress dialog.
                    super.onError(call, response, e);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void search(){
        // Swaps in a Go handler that filters the tags through searchResult instead of storing the
        // typed name, replacing the listener set in onCreate.
        etSearch.setOnEditorActionListener(new TextView. OnEditorActionListener() {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event){
                if (actionId == EditorInfo. IME_ACTION_GO) {
                    searchMessage = etSearch.getText().toString();
                    searchResult();
                }
                return false;
            }
        });
    }

    private void queryAuthorList() throws JSONException {
        // listOfAuthor is a JSON array in string form, parsed again here; a malformed value throws
        // to the caller's catch.
        JSONArray array = new JSONArray(listOfAuthor);
        // 每位作者占三项：名字、authorId、是否选中
        authorList.clear();
        for (int i = 0 ;i < array.length();i++){
            JSONObject object = array.getJSONObject(i);
            if (object.has("name")){
                // The list is cleared first and filled in order, so index i * 3 always equals the
                // current size and each add appends; a missing name or authorId becomes an empty
                // string so the triple layout stays aligned.
                authorList.add(i * 3,object.getString("name"));
            } else {
                authorList.add(i * 3,"");
            }

            if (object.has("authorId")){
                authorList.add(i * 3 + 1,object.getString("authorId"));
            } else {
                authorList.add(i * 3 + 1,"");
            }

            // Third slot of each triple is a false placeholder, which keeps the stride at three.
            authorList.add(i * 3 + 2,false);
        }
        // Tags are rebuilt only after the whole array is converted, so initData always sees
        // complete triples.
        initData();
        Log.i(TAG, "user author size " + authorList.size() + " ");
    }

}
