/*
 * Shows one tab of search results, chosen by a pager type passed in through the fragment
 * arguments. All tabs observe a single search status in an activity-scoped SearchViewModel. On
 * success, each tab pulls its own list by pager type and shows either the results or an empty
 * hint. Tapping a result opens the screen for that result's type. The pager type must be read in
 * onCreate before onCreateView, since view setup uses it.
 */
package com.obdedex.shici.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.SearchResultAdapter;
import com.obdedex.shici.base.BaseFragment;
import com.obdedex.shici.bean.SearchResultBean;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.ui.author.AuthorHomepageActivity;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.city.AncientPoetDetailActivity;
import com.obdedex.shici.ui.city.PoemDetailActivity;
import com.obdedex.shici.ui.city.SceneryDetailActivity;
import com.obdedex.shici.ui.city.SceneryListActivity;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.RecyclerViewDivider;
import com.obdedex.shici.viewmodel.SearchViewModel;

import java.util.ArrayList;

public class SearchPagerFragment extends BaseFragment implements OnItemClickListener {
    private static final String TAG = "SearchPagerFragment";
    private static final String PAGER_TYPE = "PagerType";
    private int mPagerType;
    private RecyclerView mSearchResultRv;
    private TextView mEmptyHint;
    private ArrayList<SearchResultBean> mSearchResultList = new ArrayList<>();
    private SearchResultAdapter mSearchResultAdapter;
    private SearchViewModel mSearchViewModel;
    private View rootView;
    /**
     * Storing the type in the arguments Bundle, rather than a field, lets it be restored when the
     * system recreates the fragment.
     */
    public static SearchPagerFragment newInstance(int param) {
        Bundle args = new Bundle();
        args.putInt(PAGER_TYPE, param);
        SearchPagerFragment fragment = new SearchPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no arguments were set, mPagerType stays 0 and the tab behaves as the city tab.
            mPagerType = getArguments().getInt(PAGER_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, so the adapter and divider are only set up on
        // the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_pager, container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            mSearchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
            mSearchViewModel.getSearchStatus().observe(this, new Observer<ResponseStatus>() {
                @Override
                public void onChanged(ResponseStatus responseStatus) {
                    // Only SUCCESS is handled; any other status leaves the tab showing whatever it
                    // showed before.
                    if (responseStatus == ResponseStatus.SUCCESS) {
                        // The same status change reaches every tab, and each one reads only the
                        // list for its own mPagerType, so a search that finds poems but no cities
                        // shows results in the poem tab and the empty hint in the city tab.
                        if (ListUtils.size(mSearchViewModel.getSearchResultList(mPagerType)) > 0) {
                            mEmptyHint.setVisibility(View.INVISIBLE);
                            mSearchResultRv.setVisibility(View.VISIBLE);
                            mSearchResultList.clear();
                            mSearchResultList.addAll(mSearchViewModel.getSearchResultList(mPagerType));
                            mSearchResultAdapter.notifyDataSetChanged();
                            // Scroll to top
                            mSearchResultRv.scrollToPosition(0);
                        } else {
                            Log.w(TAG, "搜索结果为空");
                            // Empty hint
                            mSearchResultRv.setVisibility(View.INVISIBLE);
                            mEmptyHint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    private void initView(View view) {
        // Empty views
        mEmptyHint = view.findViewById(R.id.search_pager_empty);

        // RecyclerView
        mSearchResultRv = view.findViewById(R.id.search_pager_list);
        // Pager types: 0 city, 1 user, 2 poet, 3 site, 4 poem
        switch (mPagerType) {
            // Every branch builds the same adapter and listener; only the log line differs, so
            // each pager type currently renders alike.
            case 0:
                mSearchResultAdapter = new SearchResultAdapter(mSearchResultList);
                mSearchResultAdapter.setOnItemClickListener(this);
                Log.i(TAG, "TYPE CITY");
                break;

            case 1:
                mSearchResultAdapter = new SearchResultAdapter(mSearchResultList);
                mSearchResultAdapter.setOnItemClickListener(this);
                Log.i(TAG, "TYPE USER");
                break;

            case 2:
                mSearchResultAdapter = new SearchResultAdapter(mSearchResultList);
                mSearchResultAdapter.setOnItemClickListener(this);
                Log.i(TAG, "TYPE POET");
                break;

            case 3:
                mSearchResultAdapter = new SearchResultAdapter(mSearchResultList);
                mSearchResultAdapter.setOnItemClickListener(this);
                Log.i(TAG, "TYPE SITE");
                break;

            case 4:
                mSearchResultAdapter = new SearchResultAdapter(mSearchResultList);
                mSearchResultAdapter.setOnItemClickListener(this);
                Log.i(TAG, "TYPE POEM");
                break;

            default:
                mSearchResultAdapter = new SearchResultAdapter(mSearchResultList);
                mSearchResultAdapter.setOnItemClickListener(this);
                break;
        }
        mSearchResultRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchResultRv.setAdapter(mSearchResultAdapter);
        // Because rootView is cached, this runs once per fragment instance, so dividers are not
        // added twice.
        mSearchResultRv.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 2,
                getResources().getColor(R.color.app_divider_bg)));
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The click is ignored if the position no longer falls inside the current list.
        if (ListUtils.inBounds(mSearchResultList, position)) {
            SearchResultBean resultBean = mSearchResultList.get(position);
            // Result types: 0 city, 1 user, 2 poet, 3 site, 4 poem, 5 opus
            switch (resultBean.getType()) {
                case 0:
                    // City results open the scenery list by region, passing the region type as the
                    // CITY constant's string form together with the result's uuid and display
                    // text.
                    Intent intent = new Intent(getContext(), SceneryListActivity.class);
                    intent.putExtra("RegionType", CityConstants.RegionType.CITY.toString());
                    intent.putExtra("RegionId", resultBean.getUuid());
                    intent.putExtra("RegionName", resultBean.getText());
                    startActivity(intent);
                    break;

                case 1:
                    AuthorHomepageActivity.start(getContext(), resultBean.getUuid());
                    break;

                case 2:
                    AncientPoetDetailActivity.start(getContext(), resultBean.getUuid());
                    break;

                case 3:
                    SceneryDetailActivity.start(getContext(), resultBean.getUuid(), resultBean.getRegion());
                    break;

                case 4:
                    PoemDetailActivity.start(getContext(), resultBean.getUuid());
                    break;

                case 5:
                    // Unlike the other targets, the opus screen takes its id as a String, so the
                    // uuid is converted here.
                    OpusDetailActivity.start(getContext(), String.valueOf(resultBean.getUuid()));
                    break;

                default:
                    break;
            }
        }
    }
}
