/*
 * Shows a vertical list of matches and opens a match's web page on tap. mMatchList is the only
 * backing list: MatchViewModel emissions clear and refill it, and the adapter is then notified.
 * onResume asks for a refresh with the cached userId. userId and loginId are first read from
 * UserInfoRepository and then replaced by UserViewModel updates. Both ids go with the match id to
 * PoetryMatchWebActivity.
 */
package com.obdedex.shici.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.MatchListAdapter;
import com.obdedex.shici.base.BaseFragment;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.PoetryMatchModel;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.match.PoetryMatchWebActivity;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.viewmodel.MatchViewModel;
import com.obdedex.shici.viewmodel.UserViewModel;

import java.util.ArrayList;

public class MatchFragment extends BaseFragment implements OnItemClickListener {

    private MatchViewModel mMatchViewModel;
    private UserViewModel mUserViewModel;
    private MatchListAdapter mMatchAdapter;
    private RecyclerView mMatchRecyclerView;

    /**
     * Created once and shared with the adapter. It is only cleared and refilled, never reassigned,
     * so the adapter's reference stays valid.
     */
    private ArrayList<PoetryMatchModel.PoetryMatchBean> mMatchList = new ArrayList<>();

    public static MatchFragment newInstance(){
        return new MatchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_match, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        // 赛事列表
        mMatchRecyclerView = view.findViewById(R.id.match_list_rv);
        // Without a context the adapter is never created; the list observer checks mMatchAdapter
        // for null for that reason.
        if (getContext() == null)
            return;

        mMatchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMatchAdapter = new MatchListAdapter(getContext(), mMatchList);
        mMatchRecyclerView.setAdapter(mMatchAdapter);
        mMatchAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMatchViewModel = ViewModelProviders.of(this).get(MatchViewModel.class);
        // Scoped to the host activity, so any caller using that activity gets the same user state.
        mUserViewModel = ViewModelProviders.of(getActivity()).get(UserViewModel.class);

        initViewData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. userId is 0 if neither the repository nor the observer has set it
        // yet.
        mMatchViewModel.refreshMatchList(userId);
    }

    private int userId;
    private String loginId;

    private void initViewData() {
        // 用户状态改变
        mUserViewModel.getUserId().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                userId = integer;
            }
        });
        mUserViewModel.getLoginId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loginId = s;
            }
        });

        // Observe data change
        // 赛事列表刷新
        mMatchViewModel.getMatchList().observe(this, new Observer<ArrayList<PoetryMatchModel.PoetryMatchBean>>() {
            @Override
            public void onChanged(ArrayList<PoetryMatchModel.PoetryMatchBean> poetryMatchBeans) {
                // A null emission keeps the list that is already shown.
                if (poetryMatchBeans == null ){
                    return;
                }
                if (mMatchList != null){
                    mMatchList.clear();
                    mMatchList.addAll(poetryMatchBeans);
                }
                if (mMatchAdapter != null){
                    mMatchAdapter.notifyDataSetChanged();
                }
            }
        });

        // Runs from onActivityCreated, before the fragment is started, while LiveData observers
        // only receive values from onStart. The repository values therefore apply first, and any
        // value the user LiveData holds replaces them on start.
        if (getContext() == null)
            return;
        userId = UserInfoRepository.getInstance(getContext()).getUserId();
        loginId = UserInfoRepository.getInstance(getContext()).getLoginId();
    }

    @Override
    public void onItemClick(View view, int position) {
        // 打开赛事详情
        if (ListUtils.inBounds(mMatchList, position)){
            PoetryMatchModel.PoetryMatchBean bean = mMatchList.get(position);
            Intent intent = new Intent(getActivity(), PoetryMatchWebActivity.class);
            intent.putExtra("matchId", bean.getId());
            intent.putExtra("userId", userId);
            intent.putExtra("loginId", loginId);
            startActivityWithAnim(intent, getActivity());
        }
    }
}
