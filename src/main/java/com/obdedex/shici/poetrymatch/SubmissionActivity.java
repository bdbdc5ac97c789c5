/*
 * Lets a user enter contact details and one or more poem, ci or couplet drafts for a match, then
 * posts them all in one request. The mode extra ("poetry", "ci" or "blend") picks the title, the
 * draft type and which min/max limits apply. Drafts are JSONObjects in jsonObjectList, which also
 * backs the list adapter. Each add or edit re-splits that list by lable into shiList, ciList and
 * dlList. Those per-type counts drive the max check when the editor opens and the min check before
 * submitting. On a successful response, per-type status flags are saved, TouGaoActivity is started
 * and this screen finishes.
 */
package com.obdedex.shici.poetrymatch;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.MyListview2;
import com.obdedex.shici.adapter.AddPoetryAdapter;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.util.DataUtil;
import com.obdedex.shici.utils.EventUtil;
import com.obdedex.shici.util.ShardPrefUtils;
import com.obdedex.shici.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 投稿界面
 */
public class SubmissionActivity extends BaseActivity2 {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_poetName)
    EditText etPoetName;//投稿人姓名
    @BindView(R.id.et_poetPhone)
    EditText etPoetPhone;//投稿人电话
    @BindView(R.id.et_poetEmail)
    EditText etPoetEmail;//投稿人邮箱
    @BindView(R.id.btn_confirm)
    Button btnConfirm;//确认投稿
    @BindView(R.id.tv_notes)
    TextView tvNotes;//投稿须知
    @BindView(R.id.im_more)
    ImageView imMore;//开关按钮
    @BindView(R.id.tv_submission_notes)
    TextView tvSubmissionNotes;//标题
    @BindView(R.id.tv_add)
    TextView tv_add;//添加新的投稿

    @BindView(R.id.et_poetry_name)
    EditText etPoetryName;//题目
    @BindView(R.id.et_poetry_content)
    EditText etPoetryContent;//输入的古诗内容

    @BindView(R.id.includeEdit)
    LinearLayout includeEdit;//添加古诗的集合布局

    @BindView(R.id.cbox_poetry)
    CheckBox cboxPoetry;//古诗
    @BindView(R.id.cbox_words)
    CheckBox cboxWords;//词
    @BindView(R.id.iv_addnew_poetry)
    ImageView ivAddnewPoetry;//投本古诗

    @BindView(R.id.btn_complete)
    TextView btnComplete;//新的投稿：添加完成

    @BindView(R.id.iv_isopenfanti)
    CheckBox ivIsopenfanti;//开启繁体字

    @BindView(R.id.lv_add)
    MyListview2 lv_add;
    /**
     * Built over jsonObjectList in initData. After that list changes, the code calls
     * notifyDataSetChanged so the rows refresh.
     */
    private AddPoetryAdapter adapter;
    /**
     * Mode string from the intent. Only "blend", "poetry" and "ci" are handled; any other value
     * leaves lable at 0 and skips every mode-specific branch.
     */
    private String witch_model;
    private String content;
    /**
     * Min and max counts arrive as strings and are parsed with Integer.valueOf when checked, so
     * they must hold decimal integers. showTitle also compares min to max with equals.
     */
    private String sminContribute, smaxContribute;//首诗的投稿信息
    private String cminContribute, cmaxContribute;//词的投稿信息
    private String dlminContribute, dlmaxContribute;//断联的信息
    /**
     * Written into each draft and used by updateShiOrCiList to sort it. It is fixed at 3 in blend
     * mode and otherwise set by the checkboxes.
     */
    private int lable = 0;//投稿的类型,0未选择,1为诗，2为词，3为联
    /**
     * Index of the draft being edited. It is only read when isAddOrEdit is false.
     */
    private int mposition;//记录点击条目的position
    private String matchId;//活动ID
    /**
     * Every draft in entry order, whatever its type. This is the list sent as listOfManuscript.
     */
    private List<JSONObject> jsonObjectList = new ArrayList<>();
    /**
     * Rebuilt from jsonObjectList on every updateShiOrCiList call, so their sizes are only current
     * after that runs.
     */
    private List<JSONObject> shiList = new ArrayList<>();
    private List<JSONObject> ciList = new ArrayList<>();
    private List<JSONObject> dlList = new ArrayList<>();
    private String ssubmissionStatus;
    private String csubmissionStatus;
    private String dlsubmissionStatus;
    /**
     * Chooses what btn_complete does: true appends a new draft, false overwrites the one at
     * mposition. gettv_addStatus sets it true when the editor opens for a new draft; tapping an
     * existing row sets it false.
     */
    private boolean isAddOrEdit = false;//true新增的
    /**
     * Mirrors the traditional-characters checkbox. When true, title and content pass through
     * change() before being stored.
     */
    private boolean isToFanti = false;
    /**
     * Keeps the last submitted name, phone and email so initData can prefill them next time.
     */
    private DataUtil dataUtil = DataUtil.instance;


    @Override
    protected void getIntentData() {
        // All extras are read as strings, and any that are absent stay null. The chosen mode's
        // min/max are later parsed or compared, so the caller must supply those.
        witch_model = getIntent().getStringExtra("witch_model");
        matchId = getIntent().getStringExtra("matchId");
        content = getIntent().getStringExtra("content");
        sminContribute = getIntent().getStringExtra("sminContribute");
        smaxContribute = getIntent().getStringExtra("smaxContribute");
        cminContribute = getIntent().getStringExtra("cminContribute");
        cmaxContribute = getIntent().getStringExtra("cmaxContribute");
        ssubmissionStatus = getIntent().getStringExtra("ssubmissionStatus");
        csubmissionStatus = getIntent().getStringExtra("csubmissionStatus");
        dlminContribute = getIntent().getStringExtra("dlminContribute");
        dlmaxContribute = getIntent().getStringExtra("dlmaxContribute");
        dlsubmissionStatus = getIntent().getStringExtra("dlsubmissionStatus");

    }

    @Override
    protected void initView() {
        toolbarBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        tvSubmissionNotes.setText("投稿须知");
        // Each mode sets its title, fixes or hides the type checkboxes and reads a per-match
        // status flag from shared preferences. A stored value other than "0" means that section
        // was already submitted, and the add prompt says so.
        if ("blend".equals(witch_model)) {
            showTitle(dlminContribute, dlmaxContribute, "副联");
            cboxPoetry.setVisibility(View.GONE);
            cboxWords.setVisibility(View.GONE);
            // Couplets have no type choice, so lable is fixed here and both checkboxes are hidden.
            lable = 3;
            if ("0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId+"dl_submissionStatus", "0"))) {
                tv_add.setText("请投联部");
            } else {
                includeEdit.setClickable(false);
                tv_add.setText("联已投过");
            }
        } else if ("poetry".equals(witch_model)) {
            showTitle(sminContribute, smaxContribute, "首诗");
            lable = 1;
            if ("0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId+"shibu_submissionStatus", "0"))) {
                tv_add.setText("请投诗部");
            } else {
                cboxPoetry.setVisibility(View.GONE);
                tv_add.setText("诗部已投过稿");
            }
        } else if ("ci".equals(witch_model)) {
            showTitle(cminContribute, cmaxContribute, "首词");
            lable = 2;
            if ("0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId+"cibu_submissionStatus", "0"))) {
                tv_add.setText("请投词部");
            } else {
                cboxWords.setVisibility(View.GONE);
                tv_add.setText("词部已投过稿");
            }
        }
        toolbarBack.setVisibility(View.VISIBLE);
        // Collapses the notes to maxLine lines before the text is set. MyTurnListener animates
        // between this height and the full text height.
        tvNotes.setHeight(tvNotes.getLineHeight() * maxLine);
        tvNotes.setText(content);
        // The line count is only known after the TextView is laid out, so the check runs in a
        // posted Runnable. The expand arrow appears only when the notes need more than maxLine
        // lines.
        tvNotes.post(new Runnable() {
            @Override
            public void run() {
                imMore.setVisibility(tvNotes.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
            }
        });
        adapter = new AddPoetryAdapter(mactivity, jsonObjectList);
        lv_add.setAdapter(adapter);
        // Prefills contact fields with whatever the last successful validation stored.
        etPoetName.setText(dataUtil.getString("PoetName"));
        etPoetPhone.setText(dataUtil.getString("PoetPhone"));
        etPoetEmail.setText(dataUtil.getString("PoetEmail"));
    }

    /**
     * Builds the toolbar title from the count range. For example, min "2" and max "2" give
     * "投(2)首诗", while min "1" and max "3" give "投(1~3)首诗". min must be non-null because equals is
     * called on it.
     */
    private void showTitle(String min, String max, String type) {
        if (min.equals(max)) {
            toolbarTitle.setText("投(" + min + ")" + type);
        } else {
            toolbarTitle.setText("投(" + min + "~" + max + ")" + type);
        }
    }

    /**
     * Lines shown while the notes are collapsed; also the threshold for showing imMore.
     */
    int maxLine = 3;

    @Override
    protected void initEvent() {
        imMore.setOnClickListener(new MyTurnListener());
        // The poem and ci boxes act as a pair. Checking one sets lable, unchecks the other, and
        // makes the checked box unclickable so tapping it again cannot turn it off. An uncheck
        // fires the listener with false, which changes nothing.
        cboxPoetry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lable = 1;
                    cboxWords.setChecked(false);
                    cboxWords.setClickable(true);
                    cboxPoetry.setClickable(false);
                }
            }
        });
        cboxWords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lable = 2;
                    cboxPoetry.setClickable(true);
                    cboxWords.setClickable(false);
                    cboxPoetry.setChecked(false);
                }
            }
        });
        //开启繁体字切换
        ivIsopenfanti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isToFanti = true;
                } else {
                    isToFanti = false;
                }
            }
        });
        //点击已投稿的条目触发的事件
        adapter.getAddPoetryAdapterClickListener(new AddPoetryAdapter.AddPoetryAdapterClickListener() {
            @Override
            public void onClickPoetry(int postion) {
                // Tapping a saved row loads it into the editor for editing rather than adding.
                EditFortv_addStatus(postion);
            }
        });
    }


    @OnClick({R.id.toolbar_back, R.id.iv_addnew_poetry, R.id.btn_confirm, R.id.btn_complete, R.id.includeEdit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.btn_complete:
                // These warnings only show toasts and do not return. The combined check further
                // down decides whether the draft is stored.
                if (!"blend".equals(witch_model) && (lable == 0)) {
                    showToast("请选择诗词类型！");
                }
                if ("".equals(etPoetryName.getText().toString().trim())) {
                    Toast.makeText(mactivity, "题目不能为空", Toast.LENGTH_SHORT).show();
                }
                if ("".equals(etPoetryContent.getText().toString().trim())) {
                    Toast.makeText(mactivity, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                // In blend mode lable is already 3, so only the title and content need to be
                // non-blank.
                if ((lable != 0) && !"".equals(etPoetryName.getText().toString().trim()) && !"".equals(etPoetryContent.getText().toString().trim())) {
                    try {
                        if (isAddOrEdit) {
                            // New draft: built fresh and tagged with matchId and the user id
                            // stored under m_uId.
                            JSONObject json = new JSONObject();
                            String title;
                            String content;
                            if (isToFanti) {
                                title = change(etPoetryName.getText().toString().trim());
                                content = change(etPoetryContent.getText().toString().trim());
                            } else {
                                title = etPoetryName.getText().toString().trim();
                                content = etPoetryContent.getText().toString().trim();
                            }
                            json.put("title", title);
                            json.put("content", content);
                            json.put("lable", lable);
                            json.put("matchId", matchId);
                            json.put("userId",ShardPrefUtils.getString(this,"m_uId",""));
                            jsonObjectList.add(json);
                        } else {
                            String title;
                            String content;
                            if (isToFanti) {
                                title = change(etPoetryName.getText().toString().trim());
                                content = change(etPoetryContent.getText().toString().trim());
                            } else {
                                title = etPoetryName.getText().toString().trim();
                                content = etPoetryContent.getText().toString().trim();
                            }
                            // Edit: overwrites fields of the existing object in place, so the
                            // adapter row and the later upload both see the change. The userId set
                            // when the draft was added is kept.
                            jsonObjectList.get(mposition).put("title", title);
                            jsonObjectList.get(mposition).put("content", content);
                            jsonObjectList.get(mposition).put("lable", lable);
                            jsonObjectList.get(mposition).put("matchId", matchId);
                        }
                        // Re-splits by type and re-runs the capacity check so the counts include
                        // this draft. Any editor visibility set by gettv_addStatus is overridden
                        // by the GONE below, while isAddOrEdit keeps the value it sets.
                        updateShiOrCiList();
                        gettv_addStatus();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Resets the editor for the next draft. Unchecking both boxes leaves lable at
                    // its last value, because the listeners ignore unchecks.
                    cboxPoetry.setChecked(false);
                    cboxWords.setChecked(false);
                    etPoetryName.setText("");
                    etPoetryContent.setText("");
                    adapter.notifyDataSetChanged();
                    includeEdit.setVisibility(View.GONE);
                }

                break;
            case R.id.iv_addnew_poetry://添加新的
                // Makes both type boxes tappable again, refreshes the per-type lists, and opens
                // the editor only if the current mode's section is below its max.
                cboxPoetry.setClickable(true);
                cboxWords.setClickable(true);
                updateShiOrCiList();
                gettv_addStatus();
                break;
            case R.id.btn_confirm://确认投稿
                // Validation and submission run only when EventUtil.isFastDoubleClick() returns
                // true; otherwise the tap is ignored.
                if (EventUtil.isFastDoubleClick()) {//防止多次点击
                    if ("".equals(etPoetName.getText().toString().trim())) {
                        showToast("姓名不能为空");
                        return;
                    }
                    if (!StringUtils.isMobileNumber(null, etPoetPhone.getText().toString().trim())) {
                        showToast("请输入正确的手机号码！");
                        return;
                    }
                    if (!isEmail(etPoetEmail.getText().toString().trim())) {
                        showToast("请输入正确的邮箱号吗！");
                        return;
                    }
                    if (jsonObjectList.size() == 0) {
                        showToast("请添加投稿再提交");
                        return;
                    }
                    // Contact details are saved before the per-mode minimum check, so they persist
                    // even if that check then refuses the submission.
                    dataUtil.addString("PoetName", etPoetName.getText().toString().trim());
                    dataUtil.addString("PoetPhone", etPoetPhone.getText().toString().trim());
                    dataUtil.addString("PoetEmail", etPoetEmail.getText().toString().trim());

                    if ("blend".equals(witch_model)) {
                        //如果断联大于0，并且小于最小要求，提示至少提交几联
                        if (dlList.size() > 0 && (dlList.size() < Integer.valueOf(dlminContribute))) {
                            showToast("至少提交" + dlminContribute + "副联");
                            return;
                        } else {
                            submitPoetry();
                        }
                    } else if ("poetry".equals(witch_model)) {
                        // Poem and ci modes refuse any count below the minimum. For example,
                        // sminContribute "2" with a single poem draft shows the toast.
                        if (shiList.size() < Integer.valueOf(sminContribute)) {
                            showToast("至少提交" + sminContribute + "首诗");
                            return;
                        } else {
                            submitPoetry();
                        }
                    } else if ("ci".equals(witch_model)) {
                        if (ciList.size() < Integer.valueOf(cminContribute)) {
                            showToast("至少提交" + cminContribute + "首词");
                            return;
                        } else {
                            btnConfirm.setClickable(false);
                            submitPoetry();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 条目被点击时触发的事件
     */
    private void EditFortv_addStatus(int postion) {
        // Remembers the row index, loads its title and content into the editor, and switches
        // btn_complete to edit mode. The type checkboxes are not set from the draft, so lable
        // keeps its current value and is written back on save.
        mposition = postion;
        try {
            etPoetryName.setText(jsonObjectList.get(postion).getString("title") + "");
            etPoetryContent.setText(jsonObjectList.get(postion).getString("content") + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isAddOrEdit = false;
        includeEdit.setVisibility(View.VISIBLE);
    }

    /**
     * 按类型将jsonObjectList分到诗、词、联列表
     */
    private void updateShiOrCiList() {
        try {
            shiList.clear();
            ciList.clear();
            dlList.clear();
            // Items are routed by their stored lable compared as a string: "1" goes to poems, "2"
            // to ci, and everything else, including 3, to couplets. org.json's getString returns
            // the stored int in text form. A JSONException stops the loop partway and leaves the
            // lists partly filled.
            for (int i = 0; i < jsonObjectList.size(); i++) {
                if ("1".equals(jsonObjectList.get(i).getString("lable").toString())) {
                    shiList.add(jsonObjectList.get(i));
                } else if ("2".equals(jsonObjectList.get(i).getString("lable").toString())) {
                    ciList.add(jsonObjectList.get(i));
                } else {
                    dlList.add(jsonObjectList.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 增加提交活动，对编辑框进行修改
     */
    private void gettv_addStatus() {
        // Opens the editor for a new draft only when the mode's status flag is "0" and the type
        // count is below its max. For example, with smaxContribute "3", two poems open the editor
        // and three show the limit message. The lists must first be rebuilt by updateShiOrCiList.
        if ("poetry".equals(witch_model)) {//首诗
            if ("0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(this, "m_uId", "") + matchId + "shibu_submissionStatus", "0"))) {
                if (shiList.size() < Integer.valueOf(smaxContribute)) {
                    includeEdit.setVisibility(View.VISIBLE);
                    isAddOrEdit = true;
                } else {
                    tv_add.setText("诗部数量已达上限!");
                }
            } else {
                tv_add.setText("诗部已投过!");
            }
        } else if ("ci".equals(witch_model)) {//首词
            if ("0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(this, "m_uId", "") + matchId + "cibu_submissionStatus", "0"))) {
                if (ciList.size() < Integer.valueOf(cmaxContribute)) {
                    includeEdit.setVisibility(View.VISIBLE);
                    isAddOrEdit = true;
                } else {
                    tv_add.setText("词部数量已达上限");
                }
            } else {
                tv_add.setText("词部已投过!");
            }
        } else if ("blend".equals(witch_model)) {//断联
            if ("0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(this, "m_uId", "") + matchId + "dl_submissionStatus", "0"))) {
                if (dlList.size() < Integer.valueOf(dlmaxContribute)) {
                    includeEdit.setVisibility(View.VISIBLE);
                    isAddOrEdit = true;
                } else {
                    // Couplet mode also makes the editor container unclickable once it is full or
                    // already submitted.
                    includeEdit.setClickable(false);
                    tv_add.setText("联数量已达上限，请确认投稿!");
                }
            } else {
                includeEdit.setClickable(false);
                tv_add.setText("联已投过!");
            }
        }

    }

    /**
     * Converts simplified characters to traditional with JChineseConvertor. If getting the
     * converter throws IOException, the input is returned unchanged.
     */
    private String change(String str) {
        try {
            str = JChineseConvertor.getInstance().s2t(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 投稿请求
     */
    private void submitPoetry() {
        // Disables confirm until the request ends. onSuccess, onError and the JSONException path
        // each enable it again.
        btnConfirm.setClickable(false);
        // Request body: type AddManuscript, the three contact fields, and every draft in
        // jsonObjectList. It is sent as the SCOBJ form field alongside CTAG settings.Manuscript.
        final JSONObject json = new JSONObject();
        JSONArray listofManuscript = new JSONArray();
        try {
            json.put("type", "AddManuscript");
            json.put("name", etPoetName.getText().toString().trim());
            json.put("phone", etPoetPhone.getText().toString().trim());
            json.put("email", etPoetEmail.getText().toString().trim());
            for (int i = 0; i < jsonObjectList.size(); i++) {
                listofManuscript.put(i, jsonObjectList.get(i));
            }
            json.put("listOfManuscript", listofManuscript);
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript")
                    .params("SCOBJ", json.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            btnConfirm.setClickable(true);
                            try {
                                JSONObject jsonObject = new JSONObject(s.trim());
                                // A response status of "0" means success. Any other value only
                                // shows a failure toast and keeps the drafts, so the user can send
                                // again.
                                if ("0".equals(jsonObject.getString("status"))) {
                                    showToast("投稿成功");
                                    etPoetName.setText("");
                                    etPoetPhone.setText("");
                                    etPoetEmail.setText("");
                                    jsonObjectList.clear();
                                    // A flag is stored for each type present among the sent
                                    // drafts, keyed by user id, matchId and section name. These
                                    // lists still hold the split made at the last add or edit.
                                    if (shiList.size() > 0) {
                                        ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "1");
                                    }
                                    if (ciList.size() > 0) {
                                        ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "1");
                                    }
                                    if (dlList.size() > 0) {
                                        ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "1");
                                    }

                                    // Opens TouGaoActivity with this class name as witchClass,
                                    // then finishes so that back does not return to the emptied
                                    // form.
                                    Intent intent = new Intent(mactivity, TouGaoActivity.class);
                                    intent.putExtra("witchClass", "SubmissionActivity");
                                    startActivity(intent);
                                    shiList.clear();
                                    ciList.clear();
                                    dlList.clear();
                                    finish();
                                } else {
                                    showToast("投稿失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Network or HTTP failure: logs the message and enables confirm again,
                            // keeping the drafts.
                            super.onError(call, response, e);
                            Log.e("s", "onError=" + e.getMessage());
                            btnConfirm.setClickable(true);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            // Building the request body failed before anything was sent, so confirm is enabled
            // again.
            btnConfirm.setClickable(true);
        }
    }

    /**
     * 邮箱验证的正则表达式
     */
    public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    /**
     * 判断字符串是否是邮箱地址
     */
    public static boolean isEmail(String str) {
        return Pattern.matches(REGEX_EMAIL, str);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submission;
    }

    /**
     * Toggles the notes between maxLine lines and the full text, rotating the arrow 180 degrees
     * and animating the height over 200 ms. isExpand starts false, so the first tap expands.
     */
    private class MyTurnListener implements View.OnClickListener {
        boolean isExpand;

        @Override
        public void onClick(View v) {
            isExpand = !isExpand;
            tvNotes.clearAnimation();
            // The height is read after clearAnimation, so a tap mid-animation starts from wherever
            // the last frame left the TextView.
            final int startHight = tvNotes.getHeight();
            final int endHight;
            // endHight is a delta, not a target. With line height 40, 8 lines and a collapsed
            // start of 120, it is 320 - 120 = 200, so the height grows from 120 to 320. Collapsing
            // from there gives 120 - 320 = -200.
            if (isExpand) {
                //文本高度(总行数*单行高度) - textView开始高度
                endHight = tvNotes.getLineHeight() * tvNotes.getLineCount() - startHight;
                RotateAnimation animation = new RotateAnimation(0, 180,
                        RotateAnimation.RESTART, 0.5f,
                        RotateAnimation.RESTART, 0.5f);
                animation.setDuration(200);
                // setFillAfter keeps the arrow in its rotated position after the rotation ends.
                animation.setFillAfter(true);
                imMore.startAnimation(animation);
            } else {
                endHight = tvNotes.getLineHeight() * maxLine - startHight;
                RotateAnimation animation = new RotateAnimation(180, 0,
                        RotateAnimation.RESTART, 0.5f,
                        RotateAnimation.RESTART, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                imMore.startAnimation(animation);
            }

            // Each frame calls setHeight, so the TextView's laid-out height changes and the views
            // below it move with it.
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    tvNotes.setHeight((int) (startHight + endHight * interpolatedTime));
                }
            };
            animation.setDuration(200);
            tvNotes.startAnimation(animation);
        }
    }
}
