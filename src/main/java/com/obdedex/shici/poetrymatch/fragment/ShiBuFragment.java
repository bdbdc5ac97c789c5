/*
 * Shows one section's entry groups for an expert match as a list, then reports the list's measured
 * height to the host activity. newInstance packs the poetry name, match id and section label into
 * arguments, and onCreate reads them back. onCreateView attaches an adapter over the shared list,
 * finds this page's ViewPager position and starts the request. When the response arrives, the list
 * is refilled in place, the adapter is notified, and reportHeight measures the list and calls
 * changeData with that position and height.
 */
package com.obdedex.shici.poetrymatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.poetrymatch.adapter.PoemEntriesAdapter;
import com.obdedex.shici.poetrymatch.model.ContributorAddressIdModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专家赛的一个分部（诗部/词部/联部）的作品号列表；列表高度变化后告知所在 Activity，用来调整 ViewPager 的高度
 */
public class ShiBuFragment extends Fragment {

    /** 所在 Activity 实现：item 为本页在 ViewPager 中的位置 */
    public interface ChangeHeightListener {
        /**
         * Called after each successful load. item is the page index found in onCreateView, and
         * height is the list's full measured height in pixels.
         */
        void changeData(int item, int height);
    }

    /**
     * Indexed by label minus one, so label "1" picks the first title. The strings must equal the
     * pager's page titles exactly, or the position lookup finds nothing.
     */
    private static final String[] SECTION_NAMES = {"诗部", "词部", "联部"};

    private String poetryName;
    private String matchId;
    private String label;
    /**
     * Page position passed to changeData. It stays 0 when the view was not inflated into a
     * ViewPager or when no page title matches.
     */
    private int item;
    private ListViewForScrollView listView;
    private PoemEntriesAdapter adapter;
    /**
     * Handed to the adapter by reference, so a refill must change this same list and then notify
     * the adapter.
     */
    private final List<ContributorAddressIdModel.ListOfManuscriptBeanX> list = new ArrayList<>();

    /**
     * @param label 1:诗部 2:词部 3:联部
     */
    public static ShiBuFragment newInstance(String poetryName, String matchId, String label) {
        ShiBuFragment fragment = new ShiBuFragment();
        // Values travel in the arguments bundle so onCreate can read them back when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString("poetryName", poetryName);
        args.putString("matchId", matchId);
        args.putString("label", label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when arguments were set, as newInstance does.
        poetryName = getArguments().getString("poetryName");
        matchId = getArguments().getString("matchId");
        label = getArguments().getString("label");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shibu_fragment, container, false);
        listView = (ListViewForScrollView) view.findViewById(R.id.lv_entries);
        adapter = new PoemEntriesAdapter(getActivity(), poetryName, label, list);
        listView.setAdapter(adapter);
        //本页在 ViewPager 中的位置：标题与本分部相同的那一页
        if (container instanceof ViewPager && ((ViewPager) container).getAdapter() != null) {
            PagerAdapter pagerAdapter = ((ViewPager) container).getAdapter();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (SECTION_NAMES[Integer.parseInt(label) - 1].equals(pagerAdapter.getPageTitle(i))) {
                    item = i;
                }
            }
        }
        // Starts only after the adapter exists, because the callback refreshes it.
        getEntries();
        return view;
    }

    //获取本分部的作品号
    private void getEntries() {
        JSONObject scobjJson = new JSONObject();
        try {
            scobjJson.put("type", "GetZJClassifyManuscript");
            scobjJson.put("matchId", matchId);
            scobjJson.put("lable", label);
            // Tagged with this fragment, so cancelling by this tag reaches the call.
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Manuscript")
                    .params("SCOBJ", scobjJson.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            ContributorAddressIdModel model = new Gson().fromJson(s.trim(), ContributorAddressIdModel.class);
                            // A null getView() means the view is gone, so the response is dropped
                            // instead of filling a detached list. A null model or null list leaves
                            // the old rows in place.
                            if (model != null && model.getListOfManuscript() != null && getView() != null) {
                                list.clear();
                                list.addAll(model.getListOfManuscript());
                                adapter.notifyDataSetChanged();
                                // Must follow notifyDataSetChanged so the measurement counts the
                                // new rows.
                                reportHeight();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //列表按内容量出高度后告知 Activity
    private void reportHeight() {
        // A host that does not implement the interface gets no height updates.
        if (!(getActivity() instanceof ChangeHeightListener)) {
            return;
        }
        // Width is set EXACTLY to the list's current width, or to the screen width when the list
        // has not been laid out yet (width 0). Height is UNSPECIFIED so every row is measured. For
        // example, on a 1080 px screen before layout the width spec is 1080 EXACTLY.
        listView.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth()
                        : getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ((ChangeHeightListener) getActivity()).changeData(item, listView.getMeasuredHeight());
    }
}
