/*
 * Shows one expert match notice: its title, submission period, a countdown to the deadline, one
 * tab per offered section, and a list of notice items fetched from the server. initView and
 * initData read fields filled from the launching intent by getIntentData, so that method must run
 * first. initData copies each section's submission status into shared preferences under a key
 * built from the user id and match id. The submit button, the section dialog and onResume read
 * those flags back to decide whether submitting is still allowed. Tapping a list item opens its
 * content, and fragments report their heights through changeData so the pager can resize.
 */
package com.obdedex.shici.poetrymatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.LoginActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.CustomViewPager;
import com.obdedex.shici.UserView.MyListview2;
import com.obdedex.shici.base.BaseFragmentActivity;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.poetrymatch.adapter.MatchNoticeAdapter;
import com.obdedex.shici.poetrymatch.adapter.ZIjaSaiViewPageAdapter;
import com.obdedex.shici.poetrymatch.fragment.ShiBuFragment;
import com.obdedex.shici.poetrymatch.model.MatchNoticeModel;
import com.obdedex.shici.util.CustomDigitalClock;
import com.obdedex.shici.util.DateUtil;
import com.obdedex.shici.util.ShardPrefUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetryNoticeExpertActivity extends BaseFragmentActivity implements ShiBuFragment.ChangeHeightListener {

    private static final java.lang.String TAG = "PoetryNoticeExpert";
    /**
     * All strings below come from intent extras and may be null if the launcher left one out.
     * Comparisons use "0".equals(x), so a null value counts as not zero.
     */
    private String matchId;
    private String poetryName;
    private String content;
    private String contributeBeginTime;
    private String contributeEndTime;
    private String sMinContribute;
    private String sMaxContribute;
    private String cMinContribute;
    private String cMaxContribute;
    private String sSubmissionStatus;
    private String cSubmissionStatus;
    private String dlMinContribute;
    private String dlMaxContribute;
    private String dlSubmissionStatus;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_pager)
    CustomViewPager vpPager;
    @BindView(R.id.mylist2)
    MyListview2 mMatchListView;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_tougao_time)
    TextView tvTouGaoTime;
    @BindView(R.id.bt_submission)
    Button btSubmission;
    @BindView(R.id.CustomDigitalClock)
    CustomDigitalClock customDigitalClock;

    /**
     * Backing list shared with matchNoticeAdapter; it is refilled in place, so the adapter keeps
     * the same list object.
     */
    private ArrayList<MatchNoticeModel.ListOfMatchBean> mMatchList = new ArrayList<MatchNoticeModel.ListOfMatchBean>();
    private ZIjaSaiViewPageAdapter zIjaSaiViewPageAdapter;
    /**
     * Tab titles in display order, one entry per offered section, so it holds zero to three
     * entries.
     */
    private ArrayList<java.lang.String> title = new ArrayList<>();
    private MatchNoticeAdapter matchNoticeAdapter;
    private MatchNoticeModel matchNoticeModel;

    /**
     * Becomes false once all three stored section flags are non-zero; this class never sets it
     * back to true.
     */
    private boolean isCanSubmit = true;
    /**
     * Set to false when the deadline check in initData reports the time is over; the submit button
     * then refuses.
     */
    private boolean isValidTime = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poetry_notice_expert;
    }

    @Override
    protected void initView() {

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(poetryName);

        // A null time prints as "null" through string concatenation.
        tvTouGaoTime.setText("投稿时间：" + contributeBeginTime + "至" + contributeEndTime);

        // A section gets a tab when either its minimum or its maximum is something other than "0".
        // For example, min "0" and max "3" adds the tab; only both being "0" leaves it out. A null
        // value also counts as offered.
        if (!"0".equals(sMinContribute) || !"0".equals(sMaxContribute)) {
            title.add("诗部");
        }
        if (!"0".equals(cMinContribute) || !"0".equals(cMaxContribute)) {
            title.add("词部");
        }
        if (!"0".equals(dlMinContribute) || !"0".equals(dlMaxContribute)) {
            title.add("联部");
        }

        zIjaSaiViewPageAdapter = new ZIjaSaiViewPageAdapter(this, title, mactivity.getSupportFragmentManager());
        zIjaSaiViewPageAdapter.setMatchId(matchId);
        zIjaSaiViewPageAdapter.setPoetryName(poetryName);

        vpPager.setAdapter(zIjaSaiViewPageAdapter);
        // A limit of three keeps every page alive, since this method adds at most three tabs.
        vpPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(vpPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Sizes the pager for the first page; later pages are resized from onPageSelected.
        vpPager.resetHeight(0);

    }

    // Countdown end: now plus the time left until the submission deadline
    private long getRandomTime() {
        long startTime = System.currentTimeMillis();
        long[] times = {432000, 500, 200, 640, 120, 300, 450, 100, 1000, 1540, 2500};
        // " 00:00:00" is appended to contributeEndTime before DateUtil.daojishi is called. The
        // result is added to currentTimeMillis, so it is used as a millisecond offset.
        long endTime = startTime + DateUtil.daojishi(contributeEndTime + " 00:00:00");
        return endTime;
    }


    @Override
    protected void initData() {
        // When the result of DateUtil.CompareTime contains "超", the deadline is treated as past:
        // submitting is blocked and the clock is hidden. The end time and listener below are still
        // set on the hidden clock.
        if (DateUtil.CompareTime(contributeEndTime).contains("超")) {
            isValidTime = false;
            customDigitalClock.setVisibility(View.GONE);
        }
        customDigitalClock.setEndTime(getRandomTime());
        // Both callbacks are empty, so reaching the end or the five-minute mark changes nothing
        // here.
        customDigitalClock.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {

            }

            @Override
            public void remainFiveMinutes() {

            }
        });

        // Each section's status is copied into preferences under user id + match id + suffix; for
        // example, user "7" and match "12" give "712shibu_submissionStatus". Any value other than
        // "0", including null, is stored as "1". With no user logged in, the key starts with the
        // match id alone.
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
        // Submitting is blocked only when all three stored flags are non-zero, including flags for
        // sections that are not offered; a single "0" keeps it allowed. Missing keys default to
        // "0".
        if (!"0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "0")) &&
                !"0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "0")) &&
                !"0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "0")))
            isCanSubmit = false;

        // The adapter is attached before the request starts, so onSuccess can push results into
        // it.
        matchNoticeAdapter = new MatchNoticeAdapter(this, mMatchList);
        mMatchListView.setAdapter(matchNoticeAdapter);
        viewPoetryNotice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on return because the flags are read from preferences each time; this can
        // only turn isCanSubmit off, never back on.
        if (!"0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "0")) &&
                !"0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "0")) &&
                !"0".equals(ShardPrefUtils.getString(this, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "0")))
            isCanSubmit = false;

    }

    @Override
    protected void initEvent() {
        // Each page selection resizes the pager to that page; the other callbacks only log.
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled=" + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected=" + position);
                vpPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageSelected=" + state);

            }
        });


        mMatchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the tapped item with its content, id and title; position indexes
                // mMatchList directly.
                Intent intent = new Intent(PoetryNoticeExpertActivity.this, PoetryContentActivity.class);
                intent.putExtra("content", mMatchList.get(position).getContent());
                intent.putExtra("id", mMatchList.get(position).getId());
                intent.putExtra("title", mMatchList.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getIntentData() {
        // Extra keys are all lower case (for example "sminContribute"), while the fields use camel
        // case. showSelectDialog passes them on under the same keys.
        poetryName = getIntent().getStringExtra("poetryName");
        matchId = getIntent().getStringExtra("matchId");
        content = getIntent().getStringExtra("content");
        contributeBeginTime = getIntent().getStringExtra("contributeBeginTime");
        contributeEndTime = getIntent().getStringExtra("contributeEndTime");
        sMinContribute = getIntent().getStringExtra("sminContribute");
        sMaxContribute = getIntent().getStringExtra("smaxContribute");
        cMinContribute = getIntent().getStringExtra("cminContribute");
        cMaxContribute = getIntent().getStringExtra("cmaxContribute");
        sSubmissionStatus = getIntent().getStringExtra("ssubmissionStatus");
        cSubmissionStatus = getIntent().getStringExtra("csubmissionStatus");
        dlMinContribute = getIntent().getStringExtra("dlminContribute");
        dlMaxContribute = getIntent().getStringExtra("dlmaxContribute");
        dlSubmissionStatus = getIntent().getStringExtra("dlsubmissionStatus");
        Log.i(TAG, matchId + "|" + sSubmissionStatus + "|" + cSubmissionStatus);
    }


    /**
     * Checks run in order: the deadline, then whether any section is still open, then login. Only
     * a logged-in user with open sections and time left sees the section dialog.
     */
    @OnClick({R.id.toolbar_back, R.id.bt_submission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.bt_submission:
                if (isValidTime) {
                    if (isCanSubmit) {
                        // Logged in means the stored m_uId is non-empty; otherwise the login
                        // screen opens instead.
                        if (!"".equals(ShardPrefUtils.getString(this, "m_uId", ""))) {//登录后
                            showSelectDialog();
                        } else {//未登录前
                            startActivityWithAnim(new Intent(this, LoginActivity.class));
                        }

                    } else {
                        showToast("您已投稿啦~");
                    }
                } else {
                    showToast("投稿时间已结束~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog with one button per offered section. Each button launches SubmissionActivity
     * with the match data and a section marker, but only if that section's stored flag is still
     * "0".
     */
    private void showSelectDialog() {
        LinearLayout customView = (LinearLayout) LayoutInflater.from(mactivity).inflate(R.layout.select_dialog_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(mactivity).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown; replacing it afterwards makes the custom layout stick. The no-argument
        // ColorDrawable gives the window a transparent background.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(customView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Button shiButton = (Button) customView.findViewById(R.id.shici);
        Button ciButton = (Button) customView.findViewById(R.id.ci);
        Button dlButton = (Button) customView.findViewById(R.id.dl);
        // A button is hidden only when both limits are "0", the reverse of the tab rule in
        // initView, so the buttons match the tabs.
        if ("0".equals(sMinContribute) && "0".equals(sMaxContribute))
            shiButton.setVisibility(View.GONE);
        if ("0".equals(cMinContribute) && "0".equals(cMaxContribute))
            ciButton.setVisibility(View.GONE);
        if ("0".equals(dlMinContribute) && "0".equals(dlMaxContribute))
            dlButton.setVisibility(View.GONE);
        ImageView mImgBack = (ImageView) customView.findViewById(R.id.dialog_disappear);

        // All three buttons share one intent, and each click sets witch_model just before
        // starting, so the value always matches the button pressed.
        final Intent intent = new Intent(this, SubmissionActivity.class);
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
        shiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read from preferences at click time rather than from
                // sSubmissionStatus, so a value saved since initData is honored.
                if ("0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "shibu_submissionStatus", "0"))) {
                    intent.putExtra("witch_model", "poetry");
                    startActivityWithAnim(intent);
                    dialog.dismiss();
                } else {
                    showToast("已投过诗部！");
                }
            }
        });
        ciButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "cibu_submissionStatus", "0"))) {
                    intent.putExtra("witch_model", "ci");
                    startActivityWithAnim(intent);
                    dialog.dismiss();
                } else {
                    showToast("已投过词部！");
                }
            }
        });
        dlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(ShardPrefUtils.getString(mactivity, ShardPrefUtils.getString(mactivity, "m_uId", "") + matchId + "dl_submissionStatus", "0"))) {
                    // The lian section is sent as "blend".
                    intent.putExtra("witch_model", "blend");
                    startActivityWithAnim(intent);
                    dialog.dismiss();
                } else {
                    showToast("已投过联部！");
                }
            }
        });
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Posts CTAG "settings.Match" and an SCOBJ JSON body of type "GetMatchNotice" with the match
     * id to AppContent.url. The request is tagged with this activity.
     */
    private void viewPoetryNotice() {
        final JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("type", "GetMatchNotice");
            jsonData.put("matchId", matchId);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Match")
                    .params("SCOBJ", jsonData.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(java.lang.String s, Call call, Response response) {
                            Log.i(TAG, "onSuccess=" + s);
                            // Surrounding whitespace is trimmed before Gson parses the reply;
                            // malformed JSON makes fromJson throw.
                            matchNoticeModel = new Gson().fromJson(s.trim(),
                                    MatchNoticeModel.class);
                            // A null model or list leaves the current items as they are, and so
                            // does an empty list below; only a non-empty reply replaces them.
                            if (matchNoticeModel == null || matchNoticeModel.getListOfMatch() == null) {
                                return;
                            }
                            if (matchNoticeModel.getListOfMatch().size() > 0) {
                                mMatchList.clear();
                                mMatchList.addAll(matchNoticeModel.getListOfMatch());
                                matchNoticeAdapter.getUpdate(mMatchList);
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Errors are only logged; the list keeps whatever it already showed.
                            super.onError(call, response, e);
                            Log.w(TAG, "onError=" + e.getMessage());

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by ShiBuFragment through ChangeHeightListener with a page index and a height; the
     * pager records them through addHeight.
     */
    @Override
    public void changeData(int item, int height) {
        vpPager.addHeight(item, height);
    }
}
