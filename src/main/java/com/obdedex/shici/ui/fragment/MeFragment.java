/*
 * Shows the user's profile page: avatar, nickname, rank title, coin balance and a messages badge,
 * plus rows that open other screens. onCreateView inflates the layout and wires the click
 * listeners. onActivityCreated then gets the activity-scoped UserViewModel and subscribes to its
 * LiveData, and each observer turns a raw value into view state. Every onResume calls refreshData
 * on the view model, and that call is what pushes new values through those observers. onClick
 * routes taps by view id and lets most destinations open only when isLogin() returns true.
 */
package com.obdedex.shici.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseFragment;
import com.obdedex.shici.repository.AuthorRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.app.DocumentShowActivity;
import com.obdedex.shici.ui.app.SettingsActivity;
import com.obdedex.shici.ui.author.AuthorHomepageActivity;
import com.obdedex.shici.ui.match.MatchMyEntriesActivity;
import com.obdedex.shici.ui.me.MyCollectionActivity;
import com.obdedex.shici.ui.me.UserInfoDetailActivity;
import com.obdedex.shici.view.RoundImageView;
import com.obdedex.shici.viewmodel.UserViewModel;

/**
 * 我的首页
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";
    private static final int REQUEST_CODE_LOGIN = 1001;

    /**
     * Rank titles indexed by rank minus one. The rank observer clamps rank to 1..16, so every
     * index stays inside these sixteen entries.
     */
    private static final String[] RANK_LEVEL = {"白丁", "童生", "秀才", "举人", "进士", "探花", "榜眼", "状元",
                                                "诗杰", "诗狂", "诗豪", "诗宗", "诗魔", "诗佛", "诗圣", "诗仙"};
    private RoundImageView mUserIconIv;
    private TextView mNickNameTv;
    private TextView mUserRankTv;
    private ImageView mUserCoinsIv;
    private TextView mUserCoinsTv;
    private TextView mMessagesReminder;
    private TextView mFriendsReminder;

    /**
     * Obtained from the host activity, so it is the same UserViewModel instance that other
     * fragments of that activity get. It is null until onActivityCreated runs.
     */
    private UserViewModel mViewModel;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_main_me, container, false);

        initView(rootView);

        return rootView;
    }

    /**
     * Caches the views the observers write to and registers this fragment as the click handler for
     * each tappable view. onClick dispatches on exactly these ids.
     */
    private void initView(View rootView) {
        mUserIconIv = rootView.findViewById(R.id.me_user_icon_iv);
        mUserIconIv.setOnClickListener(this);
        mNickNameTv = rootView.findViewById(R.id.me_nick_name_tv);
        mNickNameTv.setOnClickListener(this);
        mUserRankTv = rootView.findViewById(R.id.me_user_rank_tv);
        mUserCoinsTv = rootView.findViewById(R.id.me_coins_tv);
        mUserCoinsTv.setOnClickListener(this);
        mUserCoinsIv = rootView.findViewById(R.id.me_coins_iv);
        mUserCoinsIv.setOnClickListener(this);
        mMessagesReminder = rootView.findViewById(R.id.me_messages_remind);

        rootView.findViewById(R.id.me_user_rename_iv).setOnClickListener(this);
        rootView.findViewById(R.id.me_share_app_iv).setOnClickListener(this);

        rootView.findViewById(R.id.me_home_row).setOnClickListener(this);
        rootView.findViewById(R.id.me_entries_row).setOnClickListener(this);
        rootView.findViewById(R.id.me_collection_row).setOnClickListener(this);
        rootView.findViewById(R.id.me_messages_row).setOnClickListener(this);
        rootView.findViewById(R.id.me_settings_row).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(getActivity()).get(UserViewModel.class);
        // Observers are registered only once the view model exists. The views they write to were
        // already bound in onCreateView, which runs before this callback.
        initViewData();
    }

    private void initViewData() {
        // 用户头像
        mViewModel.getUserIconPath().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A non-empty value is parsed as a URI and shown directly. An empty or null value
                // falls back to the default avatar.
                if (!TextUtils.isEmpty(s)) {
                    Uri avUri = Uri.parse(s);
                    mUserIconIv.setImageURI(avUri);
                } else {
                    mUserIconIv.setImageResource(R.mipmap.me_user_default_icon);
                }
            }
        });
        // This observer and the path observer write to the same image view, so the avatar shown
        // comes from whichever of the two values was delivered last.
        mViewModel.getUserIconUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // getContext() is null once the fragment is detached, and Glide needs a context.
                // That case and an empty URL both show the default avatar.
                if (getContext() == null || TextUtils.isEmpty(url)) {
                    mUserIconIv.setImageResource(R.mipmap.me_user_default_icon);
                    return;
                }
                // 增加缓存标识，动态更新eTag
                UserInfoRepository userRepository = UserInfoRepository.getInstance(getContext());
                int userId = userRepository.getUserId();
                // The avatar signature for the current user id becomes Glide's cache signature.
                // When the signature changes, the same URL is treated as a new image and reloaded
                // rather than served from cache, and error() shows the default avatar if loading
                // fails.
                String eTag = AuthorRepository.getInstance(getContext()).getAvatarSignature(userId);
                Glide.with(getContext()).load(url).signature(new ObjectKey(eTag))
                        .error(R.mipmap.me_user_default_icon)
                        .centerCrop()
                        .into(mUserIconIv);
            }
        });
        // 用户昵称
        mViewModel.getUserNickName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty or null nickname shows the default name string instead.
                if (TextUtils.isEmpty(s)) {
                    mNickNameTv.setText(R.string.me_default_name);
                }else {
                    mNickNameTv.setText(s);
                }
            }
        });
        // 用户等级
        mViewModel.getUserRank().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer rank) {
                // Clamping maps out-of-range ranks to the ends of the table. Rank 0 shows
                // RANK_LEVEL[0] and rank 20 shows RANK_LEVEL[15], so the array index can never go
                // out of bounds.
                if (rank < 1) {
                    rank = 1;
                }
                if (rank > 16) {
                    rank = 16;
                }
                // The chosen title is inserted into the me_rank format string.
                mUserRankTv.setText(String.format(getResources().getString(R.string.me_rank), RANK_LEVEL[rank - 1]));
            }
        });
        // 用户积分
        mViewModel.getUserCoins().observe(this,new Observer<Long>() {
            @Override
            public void onChanged(Long totalCoins) {
                // Splits the total into three units: 1000 of the smallest make one 银, and 10 银
                // make one 金. Example: 12345 leaves 345钱, then 12 leaves 2银, then 1金 remains,
                // giving the text 1金2银345钱 with the gold icon.
                long coinsLeft = totalCoins % 1000;
                // The icon starts as copper and is overwritten by silver and then gold as each
                // higher unit is non-zero. The icon therefore reflects the largest unit present.
                mUserCoinsIv.setImageResource(R.mipmap.me_coins_copper);
                String coinsCount = "";
                // Zero parts are left out of the text, so a total of 2000 gives just 2银.
                if (coinsLeft > 0) {
                    coinsCount = coinsLeft + "钱";
                }

                totalCoins = totalCoins / 1000;
                coinsLeft = totalCoins % 10;
                if (coinsLeft > 0) {
                    mUserCoinsIv.setImageResource(R.mipmap.me_coins_silver);
                    coinsCount = coinsLeft + "银" + coinsCount;
                }

                totalCoins = totalCoins / 10;
                if (totalCoins > 0) {
                    mUserCoinsIv.setImageResource(R.mipmap.me_coins_gold);
                    coinsCount = totalCoins + "金" + coinsCount;
                }
                // Only a total with every unit at zero, such as 0, leaves the text empty, so 0钱 is
                // shown in that case.
                if (TextUtils.isEmpty(coinsCount)) {
                    coinsCount = "0钱";
                }
                mUserCoinsTv.setText(coinsCount);
            }
        });
        mViewModel.getMessagesReminder().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer num) {
                // The badge is visible only for a positive count. Zero or a negative count hides
                // it and releases its layout space.
                if (num > 0) {
                    mMessagesReminder.setVisibility(View.VISIBLE);
                } else {
                    mMessagesReminder.setVisibility(View.GONE);
                }
            }
        });
        mViewModel.getFriendsReminder().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer num) {
                if (num > 0) {
                    mFriendsReminder.setVisibility(View.VISIBLE);
                } else {
                    mFriendsReminder.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData runs each time the fragment resumes, so the observers above receive current
        // values whenever the screen becomes visible again. The null check skips the refresh if
        // the view model has not been obtained yet.
        if (mViewModel != null) {
            // 刷新数据
            mViewModel.refreshData(getContext());
        }

    }

    @Override
    public void onClick(View v) {
        // The avatar, nickname and rename icon share one path to the detail screen. The coins and
        // settings targets open without a login check, while the other destinations act only when
        // isLogin() returns true.
        switch (v.getId()) {
            case R.id.me_user_icon_iv:
            case R.id.me_nick_name_tv:
            case R.id.me_user_rename_iv:
                if (isLogin()) {
                    showUserDetail();
                }
                break;
            // Share currently only writes a log line.
            case R.id.me_share_app_iv:
                Log.i(TAG, "click share");
                break;
            case R.id.me_coins_tv:
            case R.id.me_coins_iv:
                DocumentShowActivity.showCoinsInstruction(getContext());
                break;
            case R.id.me_entries_row:
                if (isLogin()) {
                    // The entries screen receives the user id and login id as extras named userId
                    // and loginId. Both are read from UserInfoRepository at click time.
                    Intent entryIntent = new Intent(getContext(),   MatchMyEntriesActivity.class);
                    UserInfoRepository userRepository = UserInfoRepository.getInstance(getContext());
                    entryIntent.putExtra("userId", userRepository.getUserId());
                    entryIntent.putExtra("loginId", userRepository.getLoginId());
                    startActivity(entryIntent);
                }
                break;
            case R.id.me_home_row:
                if (isLogin()) {
                    UserInfoRepository userRepository = UserInfoRepository.getInstance(getContext());
                    int userId = userRepository.getUserId();
                    // Opens the author homepage for the current user's own id.
                    AuthorHomepageActivity.start(getContext(), userId);
                }
                break;
            case R.id.me_collection_row:
                if (isLogin()) {
                    Intent intent = new Intent(getContext(), MyCollectionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.me_focus_row:
                if (isLogin()) {
                    Log.i(TAG, "show my focus");
                }
                break;
            case R.id.me_messages_row:
                if (isLogin()) {
                    // Messages only shows the function-not-available toast after the login check.
                    showToast(R.string.app_function_not_available);
                }
                break;
            case R.id.me_settings_row:
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                startActivityWithAnim(intent, getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_CODE_LOGIN is logged. Every other result is ignored, and no
        // view is updated here.
        if (requestCode == REQUEST_CODE_LOGIN && Activity.RESULT_OK == resultCode) {
            Log.i(TAG, "登录成功！");
        }
    }

    /**
     * 用户信息详情界面
     */
    private void showUserDetail() {
        Intent intent = new Intent(getContext(), UserInfoDetailActivity.class);
        startActivity(intent);
    }
}
