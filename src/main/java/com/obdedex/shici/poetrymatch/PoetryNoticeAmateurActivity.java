/*
 * Shows one poetry match: its notices, a paged list of manuscripts ranked by praise, and the
 * entries for one category, with a button that leads to submitting in a category. getIntentData
 * fills the match fields from Intent extras. initData stores a per-user submitted flag for each
 * category in ShardPrefUtils, sets up the adapters and starts the network loads. Every load is a
 * POST to AppContent.url with a CTAG name and an SCOBJ JSON string, parsed with Gson into a model.
 * startNum pages the ranked list, label picks the category whose entries are listed, and two flags
 * decide whether the submission button opens the category dialog.
 */
package com.obdedex.shici.poetrymatch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.LoginActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.MyListview2;
import com.obdedex.shici.UserView.XExpandableListView;
import com.obdedex.shici.base.BaseFragmentActivity;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.poetrymatch.adapter.MatchNoticeAdapter;
import com.obdedex.shici.poetrymatch.adapter.PoemEntriesAdapter;
import com.obdedex.shici.poetrymatch.adapter.PoemHotEntriesAdapter;
import com.obdedex.shici.poetrymatch.model.AddPraiseModel;
import com.obdedex.shici.poetrymatch.model.ContributorAddressIdModel;
import com.obdedex.shici.poetrymatch.model.MatchNoticeModel;
import com.obdedex.shici.poetrymatch.model.PoetryListModel;
import com.obdedex.shici.util.CustomDigitalClock;
import com.obdedex.shici.util.DateUtil;
import com.obdedex.shici.util.ShardPrefUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetryNoticeAmateurActivity extends BaseFragmentActivity {
    private static final String TAG = "PoetryNoticeAmateur";
    /**
     * Connect timeout in milliseconds, 30 seconds, applied only to the category entries request in
     * getContributorAddressId.
     */
    private static final int CONNECT_TIME_OUT = 30000;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_shibu)
    TextView tvShibu;
    @BindView(R.id.line_shibu)
    View lineShibu;
    @BindView(R.id.ll_shibu)
    LinearLayout llShibu;
    @BindView(R.id.tv_cibu)
    TextView tvCibu;
    @BindView(R.id.line_cibu)
    View lineCibu;
    @BindView(R.id.ll_cibu)
    LinearLayout llCibu;
    @BindView(R.id.tv_lianbu)
    TextView tvLianbu;
    @BindView(R.id.line_lianbu)
    View lineLianbu;
    @BindView(R.id.ll_lianbu)
    LinearLayout llLianbu;
    @BindView(R.id.tv_tougao_time)
    TextView tvTouGaoTime;
    @BindView(R.id.mylist2)
    MyListview2 lvMatchNotice;
    @BindView(R.id.listview)
    MyListview2 lvMatchPoemEntries;
    @BindView(R.id.expandable_list)
    XExpandableListView expandableList;
    @BindView(R.id.CustomDigitalClock)
    CustomDigitalClock CustomDigitalClock;
    @BindView(R.id.bt_submission)
    Button btSubmission;
    private CustomProgress mLoadingDialog;
    private MatchNoticeAdapter matchNoticeAdapter;
    /**
     * Lists contributorAddressIdModelList for the category in label; its label is kept in step
     * with the tabs.
     */
    private PoemEntriesAdapter poemEntriesAdapter;//投稿作品
    private PoemHotEntriesAdapter poemHotEntriesAdapter;
    private AddPraiseModel addPraiseModel;
    private PoetryListModel poetryListModel;
    private MatchNoticeModel matchNoticeModel;
    private ContributorAddressIdModel contributorAddressIdModel;
    /**
     * Raw Intent extras; any missing extra stays null, and toolbar and time texts built from a
     * null show the word null.
     */
    private String poetryName, matchId, content, contributeBeginTime, contributeEndTime;
    /**
     * Category settings for the first category. A category counts as closed only when both min and
     * max are exactly "0", so a null value leaves it open; a status other than "0" means already
     * submitted.
     */
    private String sMinContribute, sMaxContribute, sSubmissionStatus;
    String imei;
    /**
     * Same min, max and status triple for the second category.
     */
    private String cMinContribute, cMaxContribute, cSubmissionStatus;
    /**
     * Same triple for the third category.
     */
    private String dlMinContribute, dlMaxContribute, dlSubmissionStatus;

    /**
     * Backs the expandable ranked list; a fresh load clears it and a load-more appends to it.
     */
    private ArrayList<PoetryListModel.ListOfManuscriptBean> poemHotList = new ArrayList<>();
    private ArrayList<MatchNoticeModel.ListOfMatchBean> mMatchNoticeList = new ArrayList<>();
    /**
     * Offset sent as startNum to the ranked list request; grows by 10 per load-more and goes back
     * to 0 before each fresh load.
     */
    private int startNum = 0;
    /**
     * Becomes false once the flags for all three categories are non-"0"; nothing in this class
     * sets it back to true.
     */
    private boolean isCanSubmit = true;
    /**
     * Becomes false when the contribution end time has passed, which blocks submitting before any
     * other check.
     */
    private boolean isCanSubmit2 = true;
    /**
     * Current category, "1", "2" or "3" as in getContributorAddressId; starts at "1" to match the
     * first tab and the adapter.
     */
    private String label = "1";

    /**
     * Request callbacks post to this handler, which closes the loading dialog in both cases and
     * shows a failure toast only for the error message; it is created with the no-argument
     * constructor, so it uses the Looper of the thread that builds the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_GET_CONTRIBUTOR_SUCCESS:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }

                    break;
                case MSG_GET_CONTRIBUTOR_ERROR:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    Toast.makeText(PoetryNoticeAmateurActivity.this, "获取失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Compile-time constants, so the switch above can use them even though they are declared after
     * it.
     */
    private static final int MSG_GET_CONTRIBUTOR_SUCCESS = 1001;
    private static final int MSG_GET_CONTRIBUTOR_ERROR = 1002;
    /**
     * Handed by reference to poemEntriesAdapter in initData, so getContributorAddressId clears and
     * refills this same list object, then tells that adapter to redraw.
     */
    private ArrayList<ContributorAddressIdModel.ListOfManuscriptBeanX> contributorAddressIdModelList = new ArrayList<>();

    @Override
    protected void initView() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(poetryName);
        // Shows the contribution window as begin and end times from the extras.
        tvTouGaoTime.setText("投稿时间：" + contributeBeginTime + "至" + contributeEndTime);
        expandableList.setVisibility(View.VISIBLE);
        // Enables pull-up loading; pull-down refresh only stops its own indicator and loads
        // nothing.
        expandableList.setPullLoadEnable(true);
        expandableList.setXListViewListener(new XExpandableListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                expandableList.stopRefresh();

            }

            @Override
            public void onLoadMore() {
                Log.i(TAG, "onLoadMore");
                // Moves to the next page of 10 before loading, e.g. 0 becomes 10, then 20;
                // getPoetryList(true) appends the result instead of replacing the list.
                startNum = startNum + 10;
                getPoetryList(true);
            }
        });
        // Collects a title for each category that is open, i.e. not "0" for both min and max.
        ArrayList<String> arrayListTiltle = new ArrayList<>();
        if (!("0".equals(sMinContribute) && "0".equals(sMaxContribute))) {
            arrayListTiltle.add("诗部");
        }

        if (!("0".equals(cMinContribute) && "0".equals(cMaxContribute))) {
            arrayListTiltle.add("词部");
        }

        if (!("0".equals(dlMinContribute) && "0".equals(dlMaxContribute))) {
            arrayListTiltle.add("联部");
        }
    }

    /**
     * Turns the end date into an absolute clock end time: the current time plus whatever
     * DateUtil.daojishi returns for the last second of that day (contributeEndTime followed by
     * 23:59:59).
     */
    private long getRandomTime() {
        String shuchuDate = contributeEndTime + " 23:59:59";
        return System.currentTimeMillis() + DateUtil.daojishi(shuchuDate);
    }

    @Override
    protected void initData() {
        // Starts with label "1", matching the default label field and the first tab.
        poemEntriesAdapter = new PoemEntriesAdapter(mactivity, poetryName, "1", contributorAddressIdModelList);
        lvMatchPoemEntries.setAdapter(poemEntriesAdapter);
        String data = DateUtil.CompareTime(contributeEndTime);
        Log.i(TAG, "da==" + data);
        // A CompareTime result containing that character is taken to mean the end time has passed:
        // submitting is blocked and the countdown is hidden, though its end time is still set
        // below.
        if (data.contains("超")) {
            isCanSubmit2 = false;
            CustomDigitalClock.setVisibility(View.GONE);
        }
        CustomDigitalClock.setEndTime(getRandomTime());
        CustomDigitalClock.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void remainFiveMinutes() {

            }

            @Override
            public void timeEnd() {
            }
        });
        // Copies each category's status into preferences under the key user id + matchId + suffix,
        // e.g. user "u7" and match "42" give "u742shibu_submissionStatus"; any status other than
        // "0", null included, is stored as "1", and these writes replace what the key held before.
        if (!"0".equals(sSubmissionStatus)) {
            ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "1");
        } else {
            ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "0");
        }

        if (!"0".equals(cSubmissionStatus)) {
            ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "1");
        } else {
            ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "0");
        }

        if (!"0".equals(dlSubmissionStatus)) {
            ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "1");
        } else {
            ShardPrefUtils.addString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "0");
        }

        // Reads the three flags back with "0" as default; only when all three are non-"0" is
        // submitting marked done.
        if (!"0".equals(ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "0")) &&
                !"0".equals(ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "0")) &&
                !"0".equals(ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "0"))) {
            isCanSubmit = false;
        }
        matchNoticeAdapter = new MatchNoticeAdapter(this, mMatchNoticeList);
        lvMatchNotice.setAdapter(matchNoticeAdapter);
        poemHotEntriesAdapter = new PoemHotEntriesAdapter(this, poemHotList);
        expandableList.setAdapter(poemHotEntriesAdapter);

        // Offset back to the first page before the initial ranked list load.
        startNum = 0;
        // imei is filled only when READ_PHONE_STATE is granted; otherwise it stays null, and
        // logged-out ranked list and like requests then carry a null userId, which JSONObject.put
        // drops from the JSON.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(mactivity, "必须获取该权限才能正常使用：READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        } else {
            imei = ((TelephonyManager) mactivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        // Starts the two independent loads: the first page of the ranked list and the match
        // notices.
        getPoetryList(false);
        viewPoetryNotice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume==" + ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, matchId + "shibu_submissionStatus", "0") + "||" +
                ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, matchId + "cibu_submissionStatus", "0"));
        // Checks the per-user flags again on every resume, so flags written while another screen
        // was in front can block submitting here.
        if (!"0".equals(ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "0")) &&
                !"0".equals(ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "0")) &&
                !"0".equals(ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "0"))) {
            isCanSubmit = false;
        }
        // Reloads the ranked list from the first page and the entries of whichever category tab is
        // selected.
        startNum = 0;
        getPoetryList(false);
        getContributorAddressId(label);
    }

    @Override
    protected void initEvent() {
        // Indexes poemHotList by the group position i, one manuscript per group; the child
        // position is not used. The "lable" extra joins the two labels with "#", e.g. "a" and "b"
        // give "a#b".
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long id) {
                Intent intent = new Intent(PoetryNoticeAmateurActivity.this, PoemCommentActivity.class);
                PoetryListModel.ListOfManuscriptBean bean1 = poemHotList.get(i);
                intent.putExtra("id", bean1.getId());
                intent.putExtra("userId", bean1.getUserId());
                intent.putExtra("title", bean1.getTitle());
                intent.putExtra("name", bean1.getName());
                intent.putExtra("content", bean1.getContent());
                intent.putExtra("praiseStatus", bean1.getPraiseStatus());
                intent.putExtra("collectionStatus", bean1.getCollectionStatus());
                intent.putExtra("praiseCount", bean1.getPraiseCount());
                intent.putExtra("poetryName", poetryName);
                intent.putExtra("lable", bean1.getLable()+"#"+bean1.getMatchLable());
                startActivityWithAnim(intent);
                return true;
            }
        });

        // Opens the notice at the clicked row; positions map one-to-one onto mMatchNoticeList.
        lvMatchNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PoetryNoticeAmateurActivity.this, PoetryContentActivity.class);
                intent.putExtra("content", mMatchNoticeList.get(i).getContent());
                intent.putExtra("id", mMatchNoticeList.get(i).getId());
                intent.putExtra("title", mMatchNoticeList.get(i).getTitle());
                startActivity(intent);
            }
        });
        poemHotEntriesAdapter.setOnclickListener(new PoemHotEntriesAdapter.OnClickListener() {
            @Override
            public void onClickLike(int position) {
                // An empty m_uId means logged out, so the like goes out with imei as the user id;
                // either way a like is sent only when praiseStatus is "0", otherwise a toast.
                if ("".equals(ShardPrefUtils.getString(mactivity, "m_uId", ""))) {
                    if ("0".equals(poemHotList.get(position).getPraiseStatus())) {
                        dianzang(imei, poemHotList.get(position).getId());//未登录时用imei点赞
                    } else {
                        showToast("一天只能点一次！");
                    }
                } else {
                    if ("0".equals(poemHotList.get(position).getPraiseStatus())) {
                        dianzang(ShardPrefUtils.getString(mactivity, "m_uId", ""), poemHotList.get(position).getId());//点赞
                    } else {
                        showToast("一天只能点一次！");
                    }
                }


            }
        });
    }

    @Override
    protected void getIntentData() {
        // Extra keys use lowercase prefixes such as "sminContribute"; showSelectDialog passes them
        // on under the same keys.
        poetryName = getIntent().getStringExtra("poetryName");
        matchId = getIntent().getStringExtra("matchId");
        content = getIntent().getStringExtra("content");
        contributeBeginTime = getIntent().getStringExtra("contributeBeginTime");
        contributeEndTime = getIntent().getStringExtra("contributeEndTime");

        sMinContribute = getIntent().getStringExtra("sminContribute");
        sMaxContribute = getIntent().getStringExtra("smaxContribute");
        sSubmissionStatus = getIntent().getStringExtra("ssubmissionStatus");

        cMinContribute = getIntent().getStringExtra("cminContribute");
        cMaxContribute = getIntent().getStringExtra("cmaxContribute");
        cSubmissionStatus = getIntent().getStringExtra("csubmissionStatus");

        dlMinContribute = getIntent().getStringExtra("dlminContribute");
        dlMaxContribute = getIntent().getStringExtra("dlmaxContribute");
        dlSubmissionStatus = getIntent().getStringExtra("dlsubmissionStatus");
        Log.i(TAG, "matchId=" + matchId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poetry_notice_amateur;
    }


    /**
     * Tab clicks set label, highlight only the chosen tab and show only its underline, point the
     * entries adapter at the label and refetch that category; the back icon and the submission
     * button are handled here too.
     */
    @OnClick({R.id.ll_shibu, R.id.toolbar_back, R.id.bt_submission, R.id.ll_cibu, R.id.ll_lianbu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.ll_shibu://诗部栏
                label = "1";
                tvShibu.setTextColor(getResources().getColor(R.color.poetry_bule));
                lineShibu.setVisibility(View.VISIBLE);
                tvCibu.setTextColor(getResources().getColor(R.color.textColor1));
                lineCibu.setVisibility(View.GONE);
                tvLianbu.setTextColor(getResources().getColor(R.color.textColor1));
                lineLianbu.setVisibility(View.GONE);
                poemEntriesAdapter.setLabel(label);
                getContributorAddressId(label);
                break;
            case R.id.ll_cibu://词部栏
                label = "2";
                tvShibu.setTextColor(getResources().getColor(R.color.textColor1));
                lineShibu.setVisibility(View.GONE);
                tvCibu.setTextColor(getResources().getColor(R.color.poetry_bule));
                lineCibu.setVisibility(View.VISIBLE);
                tvLianbu.setTextColor(getResources().getColor(R.color.textColor1));
                lineLianbu.setVisibility(View.GONE);
                poemEntriesAdapter.setLabel(label);
                getContributorAddressId(label);
                break;
            case R.id.ll_lianbu:
                label = "3";
                tvShibu.setTextColor(getResources().getColor(R.color.textColor1));
                lineShibu.setVisibility(View.GONE);
                tvCibu.setTextColor(getResources().getColor(R.color.textColor1));
                lineCibu.setVisibility(View.GONE);
                tvLianbu.setTextColor(getResources().getColor(R.color.poetry_bule));
                lineLianbu.setVisibility(View.VISIBLE);
                poemEntriesAdapter.setLabel(label);
                getContributorAddressId(label);
                break;
            case R.id.bt_submission://匹配主题投稿
                // Checks run in order: the time window, then whether all categories are flagged,
                // then login; a logged-out user is sent to LoginActivity instead of the dialog.
                if (isCanSubmit2) {
                    if (isCanSubmit) {
                        if (!"".equals(ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, "m_uId", ""))) {
                            showSelectDialog();
                        } else {
                            Intent intent = new Intent(PoetryNoticeAmateurActivity.this, LoginActivity.class);
                            startActivityWithAnim(intent);
                        }
                    } else {
                        showToast("您已投稿啦~");
                    }
                } else {
                    showToast("投稿时间已结束~");
                }


                break;

        }
    }

    /**
     * 选择投稿类别
     */
    private void showSelectDialog() {
        // Inflated with a null parent because the layout becomes the dialog window's whole
        // content.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mactivity)
                .inflate(R.layout.select_dialog_layout, null);
        final AlertDialog builder = new AlertDialog.Builder(mactivity).create();
        // show() comes before setContentView because AlertDialog installs its own layout while it
        // is first shown, which would replace content set earlier.
        builder.show();
        // A ColorDrawable with no color is transparent, so only the inflated layout's own
        // background is visible.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable());
        builder.getWindow().setContentView(linearLayout);
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        //点击事件
        Button btn1 = (Button) linearLayout.findViewById(R.id.shici);
        final Button btn2 = (Button) linearLayout.findViewById(R.id.ci);
        final Button btn3 = (Button) linearLayout.findViewById(R.id.dl);
        ImageView iv_disappear = (ImageView) linearLayout.findViewById(R.id.dialog_disappear);
        // Hides the button of each category that is closed, i.e. "0" for both min and max.
        if ("0".equals(sMinContribute) && "0".equals(sMaxContribute)) {
            btn1.setVisibility(View.GONE);
        }
        if ("0".equals(cMinContribute) && "0".equals(cMaxContribute)) {
            btn2.setVisibility(View.GONE);
        }
        if ("0".equals(dlMinContribute) && "0".equals(dlMaxContribute)) {
            btn3.setVisibility(View.GONE);
        }
        // One Intent is shared by all three buttons; each click overwrites witch_model before
        // starting, so the last clicked category is the one sent.
        final Intent intent = new Intent(PoetryNoticeAmateurActivity.this, SubmissionActivity.class);
        intent.putExtra("matchId", matchId);
        intent.putExtra("content", content);

        intent.putExtra("sminContribute", sMinContribute);
        intent.putExtra("smaxContribute", sMaxContribute);
        intent.putExtra("cminContribute", cMinContribute);
        intent.putExtra("cmaxContribute", cMaxContribute);
        intent.putExtra("ssubmissionStatus", sSubmissionStatus);
        intent.putExtra("csubmissionStatus", cSubmissionStatus);
        intent.putExtra("dlminContribute", dlMinContribute);
        intent.putExtra("dlmaxContribute", dlMaxContribute);
        intent.putExtra("dlsubmissionStatus", dlSubmissionStatus);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the per-user flag written in initData; if the category is already flagged
                // the dialog stays open and only a toast appears.
                if (!"0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "0"))) {
                    showToast("已投过诗部！");
                } else {
                    intent.putExtra("witch_model", "poetry");
                    startActivityWithAnim(intent);
                    builder.dismiss();
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check for the second category with its own flag key and witch_model value.
                if (!"0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "0"))) {
                    showToast("已投过词部！");
                } else {
                    intent.putExtra("witch_model", "ci");
                    startActivityWithAnim(intent);
                    builder.dismiss();
                }
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check for the third category; its witch_model value is "blend".
                if (!"0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "0"))) {
                    showToast("已投过联部！");
                } else {
                    intent.putExtra("witch_model", "blend");
                    startActivityWithAnim(intent);
                    builder.dismiss();
                }
            }
        });

        //关闭
        iv_disappear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }

    /**
     * 赛事通知
     */
    private void viewPoetryNotice() {

        // Asks the match service for this match's notices; the response is parsed into
        // MatchNoticeModel.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "GetMatchNotice");
            object.put("matchId", matchId);
            PostRequest request = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Match", new boolean[0])
                    .params("SCOBJ", object.toString(), new boolean[0]);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    Log.i(TAG, "onSuccess = " + json);
                    matchNoticeModel = new Gson().fromJson(json.trim(), MatchNoticeModel.class);
                    if (matchNoticeModel != null) {
                        if (matchNoticeModel.getListOfMatch() != null) {
                            // Replaces the notices only when the response has at least one; a null
                            // or empty list keeps what is already shown.
                            if (matchNoticeModel.getListOfMatch().size() > 0) {
                                if (!(null == mMatchNoticeList || mMatchNoticeList.isEmpty())) {
                                    mMatchNoticeList.clear();
                                }

                                mMatchNoticeList.addAll(matchNoticeModel.getListOfMatch());
                                matchNoticeAdapter.getUpdate(mMatchNoticeList);
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "onError = " + e.getMessage());

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page of manuscripts for the match from offset startNum. When isLoadMore is true
     * the page is appended and the load-more indicator stops; otherwise the list is cleared first.
     * The user id is m_uId, or imei when logged out, so the server can report this user's
     * praiseStatus per item.
     */
    private void getPoetryList(final boolean isLoadMore) {
        String userId;
        if ("".equals(ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, "m_uId", ""))) {
            userId = imei;
        } else {
            userId = ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, "m_uId", "");
        }

        JSONObject object = new JSONObject();
        try {
            object.put("type", "GetManuscriptByMatchIOrderByPraice");
            object.put("matchId", matchId);
            object.put("startNum", startNum);
            object.put("userId", userId);
            PostRequest request = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", object.toString(), new boolean[0]);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    if (isLoadMore) {
                        expandableList.stopLoadMore();
                    } else {
                        // Cleared as soon as the response arrives, before parsing.
                        poemHotList.clear();
                    }
                    poetryListModel = new Gson().fromJson(json.trim(), PoetryListModel.class);
                    // Stops if the bound list view has become null, so nothing below touches it.
                    if (expandableList == null) {
                        return;
                    }
                    if (poetryListModel != null) {
                        if (poetryListModel.getListOfManuscript() != null) {
                            // The adapter gets the full list and group 0 is expanded only when the
                            // page had items; an empty page leaves the adapter unchanged.
                            if (poetryListModel.getListOfManuscript().size() > 0) {
                                poemHotList.addAll(poetryListModel.getListOfManuscript());
                                Log.i(TAG, "poetry list Been=" + poemHotList.size());
                                poemHotEntriesAdapter.resetListData(poemHotList);//更新
                                expandableList.expandGroup(0);
                            }
                        }
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "onError = " + e.getMessage());
                    // Load-more failures stop the indicator; startNum is not changed here.
                    if (isLoadMore) {
                        expandableList.stopLoadMore();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */
    private void dianzang(String uid, String mId) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "AddPraise");
            object.put("manuscriptId", mId);
            object.put("logonId", ShardPrefUtils.getString(PoetryNoticeAmateurActivity.this, "loginId", "0"));
            object.put("userId", uid);
            PostRequest request = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", object.toString(), new boolean[0]);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    Log.i(TAG, "dianzang onSuccess=" + json);
                    addPraiseModel = new Gson().fromJson(json.trim(), AddPraiseModel.class);
                    if (addPraiseModel != null) {
                        if (addPraiseModel.getStatus().equals("-1")) {
                            showToast("暂未开启点赞功能~");
                        } else if (addPraiseModel.getStatus().equals("-2")) {
                            showToast("已经点过赞了~");
                        }
                    }
                    // Offset back to 0 so the reload replaces the whole list and shows the new
                    // like count and praiseStatus.
                    startNum = 0;
                    getPoetryList(false);//点赞后更新数据
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "dianzang onError=" + e.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取作品地址byid
     * lable 1:诗部 2:词部 3:联部
     */
    private void getContributorAddressId(String lable) {
        Log.i(TAG, "getContributorAddressId start");

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        // Not cancelable by the user; only the success or error message to the handler closes it.
        mLoadingDialog = CustomProgress.show(this, "正在获取数据", false, null);
        JSONObject scobjJson = new JSONObject();
        try {
            scobjJson.put("type", "GetZJClassifyManuscript");
            scobjJson.put("matchId", matchId);
            scobjJson.put("lable", lable);//1:诗部 2:词部 3:联部
            PostRequest request = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .connTimeOut(CONNECT_TIME_OUT)
                    .params("CTAG", "settings.Manuscript", new boolean[0])
                    .params("SCOBJ", scobjJson.toString(), new boolean[0]);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    Log.i(TAG, "getContributorAddressId onSuccess");
                    // Sent before parsing, so the dialog closes even if the body holds no list.
                    handler.sendEmptyMessage(MSG_GET_CONTRIBUTOR_SUCCESS);
                    contributorAddressIdModel = new Gson().fromJson(json.trim(), ContributorAddressIdModel.class);
                    // Cleared on every success, so a category with no entries ends up with an
                    // empty list instead of the previous category's entries.
                    contributorAddressIdModelList.clear();
                    if (contributorAddressIdModel != null) {
                        if (contributorAddressIdModel.getListOfManuscript() != null) {
                            if (contributorAddressIdModel.getListOfManuscript().size() > 0) {
                                contributorAddressIdModelList.addAll(contributorAddressIdModel.getListOfManuscript());
                            }
                        }
                    }
                    // Redraws from the shared list object, which the adapter received at
                    // construction.
                    poemEntriesAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.w(TAG, "getContributorAddressId onError");
                    // Closes the dialog and shows the failure toast through the handler.
                    handler.sendEmptyMessage(MSG_GET_CONTRIBUTOR_ERROR);
                }
            });
        } catch (JSONException e) {
            // A failure while building or sending the request also goes to the error message, so
            // the dialog opened above never stays up.
            e.printStackTrace();
            Log.w(TAG, "getContributorAddressId JSONException");
            handler.sendEmptyMessage(MSG_GET_CONTRIBUTOR_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "getContributorAddressId Exception");
            handler.sendEmptyMessage(MSG_GET_CONTRIBUTOR_ERROR);
        }
    }
}
