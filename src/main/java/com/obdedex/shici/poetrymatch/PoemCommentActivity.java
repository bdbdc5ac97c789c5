/*
 * Shows one poetry entry (title, author, body) handed over in the launching Intent, lists its
 * comments in an expandable list whose groups are top-level comments and whose children are
 * replies, and lets the user comment, reply, praise, collect and share. initView and initData read
 * fields that getIntentData fills, and initEvent registers a listener on the adapter that initData
 * creates, so these hooks depend on running in that order. Every server call posts a JSON object
 * as the SCOBJ parameter, with CTAG "settings.Manuscript", to AppContent.url. The callbacks refill
 * the shared listOfManuscriptBeen and update the bound views. Expanding a group loads that
 * comment's replies into the group's child list.
 */
package com.obdedex.shici.poetrymatch;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.LoginActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.XExpandableListView;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.poetrymatch.adapter.PoemCommentAdapter;
import com.obdedex.shici.poetrymatch.model.CommentListModel;
import com.obdedex.shici.poetrymatch.model.PaimingModel;
import com.obdedex.shici.poetrymatch.model.SubCommentListModel;
import com.obdedex.shici.utils.EventUtil;
import com.obdedex.shici.util.ShardPrefUtils;
import com.obdedex.shici.view.BaseSelectPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single manuscript and its comment threads; the views below are injected by
 * ButterKnife from activity_poem_comment and stay null until binding has run.
 */
public class PoemCommentActivity extends BaseActivity2 {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    ImageView toolbarRight;
    @BindView(R.id.tv_poetryName)
    TextView tvPoetryName;
    @BindView(R.id.tv_poetName)
    TextView tvPoetName;
    @BindView(R.id.paiming)
    TextView paiming;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.tv_poetryBody)
    TextView tvPoetryBody;
    @BindView(R.id.tv_pinglunSize)
    TextView tvPinglunSize;
    @BindView(R.id.el_pinglunList)
    XExpandableListView elPinglunList;
    @BindView(R.id.iv_pinglun)
    ImageView ivPinglun;
    @BindView(R.id.iv_dianzan)
    ImageView ivDianzan;
    @BindView(R.id.shoucang)
    ImageView shoucang;
    @BindView(R.id.tv_praiseNum)
    TextView tvPraiseNum;
    @BindView(R.id.iv_reFresh)
    ImageView ivReFresh;


    /**
     * Single log tag used by every request callback and by the share callback.
     */
    private static final String TAG = "poemCommentAdapter";
    /**
     * Rebuilt on every call to popWiw, so the send handler always dismisses the panel that was
     * opened last.
     */
    private BaseSelectPopupWindow popWiw;
    /**
     * Manuscript id sent as manuscriptId in the comment, ranking, praise and collection requests
     * and appended to the share links.
     */
    private String id;
    private String poetryName;
    private String title;
    private String name;
    private String content;
    /**
     * These defaults stand until getIntentData copies the extras over them; after a successful
     * praise, praiseCount is parsed as an integer.
     */
    private String praiseCount = "0";
    /**
     * Praise state: "0" means not yet praised, "-1" means praising is disabled, and "1" or "-2"
     * mean already praised today, as the click handler and the praise response branch on it.
     */
    private String praiseStatus = "0";
    /**
     * Only "0" counts as not collected; every other value, including unexpected ones, shows the
     * collected icon.
     */
    private String collectionStatus = "1";
    /**
     * Section code: "0" is the whole collection, and "1", "2" and "3" choose the title suffix and
     * section names; it is sent with the ranking request.
     */
    private String label = "0";
    /**
     * Section name placed before the ranking number text; it stays empty when label is "0".
     */
    private String labelName = "";
    /**
     * Short section name used in the share title and site name; it stays empty when label is "0".
     */
    private String labelName2 = "";
    /**
     * "1" marks practice mode, which hides the praise and ranking controls in initView.
     */
    private String matchLabel = "2";

    private PoemCommentAdapter poemCommentAdapter;
    /**
     * The adapter receives this same list instance, so responses clear and refill it in place
     * instead of replacing it, and the adapter sees the change after notifyDataSetChanged.
     */
    private ArrayList<CommentListModel.ListOfManuscriptBean> listOfManuscriptBeen = new ArrayList<>();
    /**
     * Last parsed top-level comment response; it is overwritten on every successful
     * getCommentList.
     */
    private CommentListModel commentListModel;
    /**
     * Last parsed reply response; it is overwritten on every successful getSubCommentList.
     */
    private SubCommentListModel subCommentListModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poem_comment;
    }

    @Override
    protected void initView() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarRight.setVisibility(View.VISIBLE);
        elPinglunList.setVisibility(View.VISIBLE);
        // The footer's pull-to-load stays off, so onLoadMore is only reached if something enables
        // it again.
        elPinglunList.setPullLoadEnable(false);
        //练习模式
        if ("1".equals(matchLabel)) {
            // GONE removes the praise views from the layout, while INVISIBLE keeps the ranking and
            // refresh views' space so the row does not shift.
            ivDianzan.setVisibility(View.GONE);
            tvPraiseNum.setVisibility(View.GONE);
            paiming.setVisibility(View.INVISIBLE);
            ivReFresh.setVisibility(View.INVISIBLE);
        }
        // Only an exact "0" shows the grey icon; "1", "-1", "-2" and anything else show the active
        // one.
        if ("0".equals(praiseStatus)) {
            ivDianzan.setImageResource(R.mipmap.point_grey);
        } else {
            ivDianzan.setImageResource(R.mipmap.point);
        }
        tvPraiseNum.setText(praiseCount);
        Log.i(TAG, "collectionStatus=" + collectionStatus);
        // isshoucang is set to match the icon here, because the collection click handler flips
        // both based on this flag.
        if ("0".equals(collectionStatus)) {
            shoucang.setImageResource(R.mipmap.souchang_grey);
            isshoucang = false;
        } else {
            shoucang.setImageResource(R.mipmap.souchang);
            isshoucang = true;
        }
    }

    @Override
    protected void initData() {
        // These texts come straight from the Intent extras read in getIntentData.
        tvPoetryName.setText(title);
        tvPoetName.setText(name);
        tvPoetryBody.setText(content);
        /**label编号
         *                         表示：
         *                         0诗词   1诗部 ；2词部 ； 3联部
         */
        if (!"0".equals(label)) {
            if ("1".equals(label)) {
                toolbarTitle.setText(poetryName + "(诗)");
                labelName = "诗部";
                labelName2 = "诗";
            } else if ("2".equals(label)) {
                toolbarTitle.setText(poetryName + "(词)");
                labelName = "词部";
                labelName2 = "词";
            } else if ("3".equals(label)) {
                toolbarTitle.setText(poetryName + "(联)");
                labelName = "联部";
                labelName2 = "联";
            }
        } else {
            toolbarTitle.setText(poetryName);
        }
        // The adapter is created here, before initEvent attaches its click listener.
        poemCommentAdapter = new PoemCommentAdapter(this, listOfManuscriptBeen);
        elPinglunList.setAdapter(poemCommentAdapter);
        getCommentList(false);//获取诗词的评论列表
        getpaiming();//获取诗的人气排名

    }

    @Override
    protected void initEvent() {
        // Pull-to-refresh only stops the header animation and reloads nothing; load-more refetches
        // with true, so the footer stops once the response or error arrives.
        elPinglunList.setXListViewListener(new XExpandableListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                elPinglunList.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                getCommentList(true);
            }
        });


        // An empty stored m_uId means no signed-in user. A group click then opens the login
        // screen; otherwise it opens the reply panel aimed at that comment's author, passing the
        // comment id and the group position so the new reply reloads into the same group.
        poemCommentAdapter.setClickListener(new PoemCommentAdapter.ClickListener() {
            @Override
            public void onGroupClick(int groupposition) {
                //点击评论条目，弹出填写面板

                if ("".equals(ShardPrefUtils.getString(mactivity, "m_uId", ""))) {
                    startActivity(new Intent(mactivity, LoginActivity.class));
                } else {
                    popWiw(1, listOfManuscriptBeen.get(groupposition).getNickName(),
                            listOfManuscriptBeen.get(groupposition).getLogonId(),
                            listOfManuscriptBeen.get(groupposition).getUserId(),
                            listOfManuscriptBeen.get(groupposition).getId(), groupposition);
                }

            }

            // Unlike a group click, a signed-in-less child click only shows a toast. A reply to
            // one's own reply is refused by comparing the stored m_uId with the child's userId.
            // The target fields come from the child, but the id passed is the parent comment's id,
            // so the reply is filed under the same group.
            @Override
            public void onChildClick(int groupposition, int childposition) {
                //点击对评论的评论，弹出填写面板
                if ("".equals(ShardPrefUtils.getString(mactivity, "m_uId", ""))) {
                    showToast("请先登录再评论");
                } else {
                    if (ShardPrefUtils.getString(mactivity, "m_uId", "")
                            .equals(listOfManuscriptBeen.get(groupposition).getChildList().get(childposition).getUserId())) {
                        showToast("不能评价自己哦");
                    } else {
                        popWiw(1,
                                listOfManuscriptBeen.get(groupposition).getChildList().get(childposition).getNickName(),
                                listOfManuscriptBeen.get(groupposition).getChildList().get(childposition).getLogonId(),
                                listOfManuscriptBeen.get(groupposition).getChildList().get(childposition).getUserId()
                                , listOfManuscriptBeen.get(groupposition).getId(), groupposition);
                    }

                }
            }
        });

        // The listener fires when a collapsed group is expanded, including through
        // getCommentList's expandGroup loop, so loading the comment list sends one reply request
        // for each newly expanded comment.
        elPinglunList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                getSubCommentList(listOfManuscriptBeen.get(i).getId(), i);
            }
        });
    }

    @Override
    protected void getIntentData() {
        //获取诗词的id号
        id = getIntent().getStringExtra("id");
        poetryName = getIntent().getStringExtra("poetryName");//流派名称
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        content = getIntent().getStringExtra("content");
        praiseCount = getIntent().getStringExtra("praiseCount");
        praiseStatus = getIntent().getStringExtra("praiseStatus");
        collectionStatus = getIntent().getStringExtra("collectionStatus");
        String lable = getIntent().getStringExtra("lable");
        //lable 形如 label#matchLabel，或只有 matchLabel
        if (lable.contains("#")) {
            String[] strs = lable.split("#");
            label = strs[0];
            matchLabel = strs[1];
        } else {
            matchLabel = lable;
        }
    }


    /**
     * True while the entry counts as collected; set in initView and flipped by the collection
     * click.
     */
    private boolean isshoucang = true;

    @OnClick({R.id.toolbar_back, R.id.iv_pinglun, R.id.iv_dianzan, R.id.toolbar_right, R.id.shoucang, R.id.iv_reFresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            // A new top-level comment needs a signed-in user. Mode 0 ignores the target fields, so
            // they are passed empty.
            case R.id.iv_pinglun:
                if ("".equals(ShardPrefUtils.getString(this, "m_uId", ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    popWiw(0, "", "", "", "", 0);
                }
                break;
            // For "0" the icon turns active before the request; dianzang then stores the server's
            // status in praiseStatus, so later clicks take the toast branches.
            case R.id.iv_dianzan:
                if ("0".equals(praiseStatus)) {
                    ivDianzan.setImageResource(R.mipmap.point);
                    dianzang();
                } else if ("-1".equals(praiseStatus)) {
                    ivDianzan.setImageResource(R.mipmap.point_grey);
                    showToast("暂未开启点赞功能~");
                } else if ("-2".equals(praiseStatus) || "1".equals(praiseStatus)) {
                    showToast("一天只能点一次！");
                }

                break;
            case R.id.toolbar_right:
                showShareDialog();
                break;
            // Both branches flip the flag and icon at once without waiting for the response, and
            // both send the same AddUserManuscript request.
            case R.id.shoucang:
                if ("".equals(ShardPrefUtils.getString(this, "m_uId", ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (isshoucang) {//收藏
                        isshoucang = false;
                        shoucang.setImageResource(R.mipmap.souchang_grey);
                        shoucang();
                    } else {
                        shoucang();
                        isshoucang = true;
                        shoucang.setImageResource(R.mipmap.souchang);
                    }
                }
                break;
            // The ranking request runs only when EventUtil.isFastDoubleClick returns true, while
            // the toast appears on every click.
            case R.id.iv_reFresh:
                if (EventUtil.isFastDoubleClick()) {//过滤避免双击
                    getpaiming();
                }
                showToast("正在刷新人气排名...");
                break;
        }
    }


    /**
     * 评论填写面板
     *
     * @param i 0代表弹出评论面板(对诗词评论)，1代表弹出评论面板(对评论进行评论)
     */
    private void popWiw(int i, String toCommentNickName, String toCommentLogonId, String toCommentUserId, String id, int grouppotion) {
        // A fresh popup is inflated from edit_data each time, and that layout must contain
        // btn_send and edt_content.
        popWiw = new BaseSelectPopupWindow(mactivity, R.layout.edit_data);
        popWiw.setInputMethodMode(BaseSelectPopupWindow.INPUT_METHOD_NEEDED);
        popWiw.setFocusable(true);
        //键盘弹出时调整布局大小
        popWiw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWiw.setShowTitle(false);
        InputMethodManager imm = (InputMethodManager) mactivity.getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so a keyboard that is already showing would be
        // hidden rather than shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//键盘自动弹出

        final Button send = (Button) popWiw.getContentView().findViewById(R.id.btn_send);
        final EditText edt = (EditText) popWiw.getContentView().findViewById(R.id.edt_content);
        // A single-line text class makes the keyboard offer the Send action set on the next line
        // instead of inserting a newline.
        edt.setInputType(InputType.TYPE_CLASS_TEXT);
        edt.setImeOptions(EditorInfo.IME_ACTION_SEND);

        // Send is enabled whenever the field holds any text; whitespace-only text enables it, but
        // the click handler's trim check then submits nothing.
        edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                if (TextUtils.isEmpty(edt.getText())) {
                    send.setEnabled(false);
                } else {
                    send.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Both the Send action and a hardware Enter go through performClick, so they get the same
        // empty check and dispatch as a tap; returning true consumes the event.
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //响应软键盘的发送键或回车键，event可能为空
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    send.performClick();
                    return true;
                }
                return false;
            }
        });

        // Mode 0 posts a comment on the manuscript, and any other mode posts a reply to the given
        // comment id. The panel closes only after a non-blank submit, so a blank tap leaves it
        // open.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edt.getText().toString().trim())) {
                    String content = edt.getText().toString().trim();
                    Log.i(TAG, "提交内容=" + content);
                    if (i == 0) {
                        addComment(content);
                    } else {
                        pinglunForUser(content, toCommentNickName, toCommentLogonId, toCommentUserId, id, grouppotion);
                    }
                    popWiw.dismiss();
                }
            }
        });
        // The anchor view only supplies the window; the panel sits at the bottom centre of the
        // screen.
        popWiw.showAtLocation(ivPinglun, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 添加诗词评论
     */
    private void addComment(String content) {
        // JSONException can only come from the put calls. If one is thrown, no request is sent and
        // nothing is reloaded.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "AddManuscriptComment");
            jsonObject.put("manuscriptId", id);
            jsonObject.put("comment", content);
            jsonObject.put("userId", ShardPrefUtils.getString(this, "m_uId", ""));
            // Success and failure both reload the whole comment list, so the list shows the
            // server's state either way.
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    getCommentList(false);//添加诗词评论成功，继续获取评论列表
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "AddManuscriptComment onError=" + e.getMessage());
                    getCommentList(false);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stays null until the first ranking response, which is why the share dialog checks it before
     * reading the number.
     */
    private PaimingModel paimingModel;

    /**
     * 获取某部分，某一首诗词的排名
     */
    private void getpaiming() {
        // The ranking request sends the section code under the key "lable" together with the
        // manuscript id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetManuscriptNumber");
            jsonObject.put("lable", label);
            jsonObject.put("manuscriptId", id);
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Log.i(TAG, "getpaiming=" + s);
                    // The views are null-checked because the response can arrive after the bound
                    // views have been cleared. Example: labelName "诗部" and addressNumber 12 give
                    // "诗部排号：12号"; with label "0" the text is just "排号：12号".
                    paimingModel = new Gson().fromJson(s.trim(), PaimingModel.class);
                    if (paimingModel != null) {
                        if (number != null) {
                            number.setText(labelName + "排号：" + paimingModel.getAddressNumber() + "号");
                        }

                        if (paiming != null) {
                            paiming.setText("人气排名：" + paimingModel.getPraiseNumber());
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, " GetManuscriptNumber onError=" + e.getMessage());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 对评论的评论
     */
    private void pinglunForUser(String content, String toCommentNickName, String toCommentLogonId, String toCommentUserId, String id, int position) {
        // The id parameter here is the parent comment's id and hides the field of the same name,
        // so manuscriptCommentId and the reload both use the comment, not the manuscript.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "AddAgainComment");
            jsonObject.put("manuscriptCommentId", id);
            jsonObject.put("comment", content);
            jsonObject.put("toCommentNickName", toCommentNickName);
            jsonObject.put("toCommentLogonId", toCommentLogonId);
            jsonObject.put("toCommentUserId", toCommentUserId);
            jsonObject.put("userId", ShardPrefUtils.getString(this, "m_uId", ""));
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]).execute(new StringCallback() {
                // On success and on error alike, only the replies of the group at this position
                // are refetched, not the top-level list.
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    getSubCommentList(id, position);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "AddAgainComment onError=" + e.getMessage());
                    getSubCommentList(id, position);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 点赞
     */
    private void dianzang() {
        // The praise request sends the stored loginId along with m_uId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "AddPraise");
            jsonObject.put("manuscriptId", id);
            jsonObject.put("logonId", ShardPrefUtils.getString(this, "loginId", ""));
            jsonObject.put("userId", ShardPrefUtils.getString(this, "m_uId", ""));
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(s.trim());
                        String status = jsonObject1.getString("status");//0成功，-1未开启点赞功能，-2当天不能再赞
                        Log.i(TAG, "jsjsjsjs=" + status);
                        // The server's status replaces praiseStatus whatever its value, so the
                        // next click follows the new state. Example: praiseCount "5" and status
                        // "0" show 6.
                        praiseStatus = status;
                        if ("0".equals(status)) {
                            int allPraiseNum = Integer.valueOf(praiseCount) + 1;
                            if (tvPraiseNum != null) {
                                tvPraiseNum.setText(String.valueOf(allPraiseNum));
                            }
                        } else if ("-1".equals(status)) {
                            if (ivDianzan != null) {
                                ivDianzan.setImageResource(R.mipmap.point_grey);
                            }
                            showToast("暂未开启点赞功能~");
                        } else if ("-2".equals(status)) {
                            showToast("一天只能点一次！");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "AddPraise onError=" + e.getMessage());

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏诗词
     */
    private void shoucang() {
        // The collection request sends only the user and manuscript ids; its response is just
        // logged and never changes the icon or flag.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "AddUserManuscript");
            jsonObject.put("userId", ShardPrefUtils.getString(this, "m_uId", ""));
            jsonObject.put("manuscriptId", id);
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Log.i(TAG, "AddUserManuscript onSuccess:" + s);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "AddUserManuscript onError=" + e.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取该诗词评论列表
     */
    private void getCommentList(boolean topOrfool) {
        // topOrfool is true only when called from onLoadMore, and then the footer is stopped on
        // both success and error.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetManuscriptCommentByManuscriptID");
            jsonObject.put("manuscriptId", id);
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    if (topOrfool) {
                        if (elPinglunList != null) {
                            elPinglunList.stopLoadMore();
                        }
                    }

                    commentListModel = new Gson().fromJson(s.trim(), CommentListModel.class);
                    if (elPinglunList != null && listOfManuscriptBeen != null) {
                        if (commentListModel != null) {
                            if (commentListModel.getListOfManuscript() != null) {
                                // An empty or missing list leaves the previous comments and count
                                // unchanged. Otherwise the list is replaced, every group is
                                // expanded (which triggers reply loading), and the count shows the
                                // number of top-level comments.
                                if (commentListModel.getListOfManuscript().size() > 0) {
                                    listOfManuscriptBeen.clear();//每次获取都要先清空，否则会出现数据重复
                                    listOfManuscriptBeen.addAll(commentListModel.getListOfManuscript());
                                    for (int i = 0; i < listOfManuscriptBeen.size(); i++) {
                                        elPinglunList.expandGroup(i);
                                    }
                                    if (poemCommentAdapter != null) {
                                        poemCommentAdapter.notifyDataSetChanged();
                                    }
                                    if (tvPinglunSize != null) {
                                        tvPinglunSize.setText(listOfManuscriptBeen.size() + "");
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "GetManuscriptCommentByManuscriptID onError=" + e.getMessage());
                    if (topOrfool) {
                        if (elPinglunList != null) {
                            elPinglunList.stopLoadMore();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对评论的评论
     */
    private void getSubCommentList(String suCommentId, int position) {
        // The replies replace the childList of the comment at position in the current list. An
        // empty reply list leaves the existing children as they are.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetAgainComment");
            jsonObject.put("manuscriptCommentId", suCommentId);
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    subCommentListModel = new Gson().fromJson(s.trim(), SubCommentListModel.class);
                    if (listOfManuscriptBeen != null && subCommentListModel != null) {
                        if (subCommentListModel.getListOfManuscript() != null) {
                            if (subCommentListModel.getListOfManuscript().size() > 0) {
                                listOfManuscriptBeen.get(position).setChildList(subCommentListModel.getListOfManuscript());
                                if (poemCommentAdapter != null) {
                                    poemCommentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "GetAgainComment onError=" + e.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享诗词
     */
    private void showShareDialog() {

        // The share panel is built from the entry's own fields, and the title, text and site links
        // all carry the manuscript id.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //排名尚未获取到时不显示排号
        String addressNumber = paimingModel == null ? "" : String.valueOf(paimingModel.getAddressNumber());
        // Example: poetryName "P", labelName2 "诗" and ranking 12 give the title "P(诗)" followed by
        // a line reading "排号：12号".
        oks.setTitle(poetryName + "(" + labelName2 + ")\n排号：" + addressNumber + "号");
        oks.setTitleUrl("http://poem.example/poemHtml/PoetryInfo_1.html?id=" + id);
        oks.setText(title + "\n" + name + "\n" + content);
        oks.setUrl("http://poem.example/poemHtml/PoetryInfo_1.html?id=" + id);
        oks.setImageUrl("https://assets.example/app_icon.png");//缩略图

        oks.setSite(poetryName + "(" + labelName2 + ")");
        oks.setComment(" ");
        oks.setSiteUrl("http://poem.example/poemHtml/PoetryInfo_1.html?id=" + id);
        // 分享结果回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String name = platform.getName();
                Log.i(TAG, "platform name:" + name);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        oks.show(mactivity);
    }
}
