/*
 * Takes a search query from the keyboard, checks it, and asks the activity-scoped SearchViewModel
 * to run it, with results shown on five tabbed SearchPagerFragment pages. initData gets the
 * ViewModel, initView finds the views, and initEvent wires the keyboard search action, the cancel
 * button, the pager adapter and an observer on the search status. The loading dialog opened in
 * search is dismissed when a status other than null or NONE arrives. On success, the pager jumps
 * to the first tab the ViewModel reports as non-empty.
 */
package com.obdedex.shici.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.ui.fragment.SearchPagerFragment;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.viewmodel.SearchViewModel;

public class SearchActivity extends BaseActivity {

  private static final String TAG = "SearchActivity";
  private EditText mInputTextEt;
  private TextView mCancelTv;
  private TabLayout mTabLayout;
  private ViewPager mResultViewPager;

  private SearchViewModel mSearchViewModel;
  private TabPagerAdapter mTabPagerAdapter;

  /**
   * Creates each tab's fragment on first request and then returns the cached one. The index passed
   * to newInstance equals the position, which follows the tabTitles order: city, user, poet, site,
   * poem.
   */
  public class TabPagerAdapter extends FragmentPagerAdapter {
    private int[] tabTitles = {
            R.string.home_search_type_city, R.string.home_search_type_user, R.string.home_search_type_poet,
            R.string.home_search_type_site, R.string.home_search_type_poem
    };

    private SearchPagerFragment fragmentCity = null;
    private SearchPagerFragment fragmentUser = null;
    private SearchPagerFragment fragmentPoet = null;
    private SearchPagerFragment fragmentSite = null;
    private SearchPagerFragment fragmentPoem = null;

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0:
          if (fragmentCity == null) {
            fragmentCity = SearchPagerFragment.newInstance(0);
          }
          return fragmentCity;
        case 1:
          if (fragmentUser == null) {
            fragmentUser = SearchPagerFragment.newInstance(1);
          }
          return fragmentUser;
        case 2:
          if (fragmentPoet == null) {
            fragmentPoet = SearchPagerFragment.newInstance(2);
          }
          return fragmentPoet;
        case 3:
          if (fragmentSite == null) {
            fragmentSite = SearchPagerFragment.newInstance(3);
          }
          return fragmentSite;
        case 4:
          if (fragmentPoem == null) {
            fragmentPoem = SearchPagerFragment.newInstance(4);
          }
          return fragmentPoem;
        default:
          return SearchPagerFragment.newInstance(position + 1);
      }
    }

    @Override
    public int getCount() {
      // Five, one page per title.
      return tabTitles == null ? 0 : tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Out-of-range positions get an empty title instead of an array index error.
      if (tabTitles != null && position >= 0 && position < tabTitles.length) {
        return getString(tabTitles[position]);
      }
      return "";
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_home_search;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initData() {
    mSearchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

  }

  @Override
  protected void initView() {
    mInputTextEt = findViewById(R.id.home_search_input_et);
    mCancelTv = findViewById(R.id.home_search_cancel_tv);
    mTabLayout = findViewById(R.id.home_search_tab_layout);
    mResultViewPager = findViewById(R.id.home_search_result_vp);
  }

  @Override
  protected void initEvent() {
    mInputTextEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the keyboard's search action with non-empty text. Every other case returns
        // false, so the editor falls back to its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (mInputTextEt != null && mInputTextEt.getText().length() > 0) {
            hideKeyboard(mInputTextEt);
            search(mInputTextEt.getText().toString());
            return true;
          }
        }
        return false;
      }
    });
    mCancelTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideKeyboard(mCancelTv);
        finishWithAnim();
      }
    });

    mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    mResultViewPager.setAdapter(mTabPagerAdapter);
    mTabLayout.setupWithViewPager(mResultViewPager);

    mSearchViewModel.getSearchStatus().observe(this, new Observer<ResponseStatus>() {
      @Override
      public void onChanged(ResponseStatus responseStatus) {
        // Null and NONE are ignored, so the loading dialog stays open until a real result arrives.
        if (responseStatus != null && responseStatus != ResponseStatus.NONE) {
          dismissLoadingDialog();
          if (responseStatus == ResponseStatus.SUCCESS) {
            // A negative index means no tab has results, and then the pager stays where it is.
            int index = mSearchViewModel.firstNotEmpty();
            if (index >= 0) {
              mResultViewPager.setCurrentItem(index);
            }
          } else if (responseStatus == ResponseStatus.NETWORK_ERROR) {
            showToast(R.string.app_error_network);
          } else {
            showToast(R.string.app_error_unknown);
          }
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    if (mSearchViewModel != null) {
      // Resets the status to null, which the observer above ignores.
      mSearchViewModel.getSearchStatus().setValue(null);
    }
    super.onDestroy();
  }

  private void hideKeyboard(View v) {
    // Uses the passed view's context and window token, so any view attached to this window will
    // work.
    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
    }
  }

  /**
   * Checks run in order: an empty key, then a one-character key that StringUtils.isPunctuation
   * rejects (longer keys skip this test), then any emoji. Only a key that passes all three opens
   * the loading dialog and reaches the ViewModel. For example, "," is stopped at the punctuation
   * check.
   */
  private void search(String key) {
    Log.i(TAG, "Search:" + key);
    if (TextUtils.isEmpty(key)) {
      showToast(R.string.home_search_error_empty);
    } else if (key.length() == 1 && StringUtils.isPunctuation(key)) {
      showToast(R.string.home_search_error_punctuation);
    } else if (StringUtils.containsEmoji(key)) {
      showToast(R.string.home_search_error_emoji);
    } else {
      showLoadingDialog();
      mSearchViewModel.search(key);
    }
  }
}
