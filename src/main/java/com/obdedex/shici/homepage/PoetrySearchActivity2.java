/*
 * Shows a detail screen in one of two modes chosen by the "which_type" extra: a poet panel when it
 * equals "poet", otherwise a city panel with a cover image and a horizontal strip of three
 * entries. getIntentData fills the mode and the id and name fields. initView uses them to choose
 * which container is visible and to fill the texts. initData builds the strip and its adapter, and
 * initEvent attaches click handlers to that adapter, so initData must run before initEvent. Strip
 * positions 0 and 2 open other screens with cityId or cityName, and the footprint panel opens a
 * travel list with periodId and poet_name.
 */
package com.obdedex.shici.homepage;

import android.content.Intent;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.obdedex.shici.HotCityPoemsActivity;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.CharacterParser;
import com.obdedex.shici.adapter.PoetrySearchActivity2Adapter;
import com.obdedex.shici.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class PoetrySearchActivity2 extends BaseActivity2 {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ey_recyclerview)
    EasyRecyclerView ey_recyclerview;
    @BindView(R.id.ll_poet)
    LinearLayout ll_poet;
    @BindView(R.id.ll_recyclerview)
    LinearLayout ll_recyclerview;
    private PoetrySearchActivity2Adapter activity2Adapter;
    @BindView(R.id.tv_poet_footprint)
    TextView tv_poet_footprint;
    @BindView(R.id.tv_poet_friendCircle)
    TextView tv_poet_friendCircle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.libaizuji)
    LinearLayout libaizuji;
    /**
     * Mode switch read from the intent; any value other than "poet", including null, selects the
     * city mode.
     */
    private String which_type;
    private String poet_name;
    private String cityName;
    private String cityCoverPoem;
    private String periodId;
    private String cityId;

    @Override
    protected int getLayoutId() {
        return R.layout.poetrysearch_activity2_layout;
    }

    @Override
    protected void initView() {
        // The literal comes first so that a null which_type falls through to the city branch
        // instead of throwing.
        if ("poet".equals(which_type)) {
            this.ll_poet.setVisibility(View.VISIBLE);
            this.ll_recyclerview.setVisibility(View.GONE);
            this.toolbarTitle.setText(poet_name);
            this.name.setText(poet_name);
            // Both panel labels are the poet name followed by a fixed suffix, so a null name would
            // show as the text "null" plus the suffix.
            this.tv_poet_footprint.setText(poet_name + "游迹");
            this.tv_poet_friendCircle.setText(poet_name + "朋友圈");
        } else {
            this.ll_poet.setVisibility(View.GONE);
            this.ll_recyclerview.setVisibility(View.VISIBLE);
            this.toolbarTitle.setText(cityName);
            this.name.setText(cityName);
            this.tvIntroduce.setText(cityCoverPoem);
            // The city name is converted by CharacterParser, and the result becomes the file name
            // in the image URL; R.mipmap.image5 is passed to PicassoUtils along with it.
            CharacterParser chart=new CharacterParser();
            String input=chart.getSellingWithPolyphone(cityName);
            PicassoUtils.loadImageViewHolder(mactivity, "https://images.example/cityOrProvincePicture/" + input + ".jpg", R.mipmap.image5, ivIcon);

        }
    }

    @Override
    protected void initData() {
        this.toolbarBack.setVisibility(View.VISIBLE);

        // Three labels, each cityName plus a suffix (scenic spots, poets, poems). Their order
        // fixes the positions that initEvent switches on: 0, 1 and 2.
        List<String> empty = new ArrayList<>();
        empty.add(cityName + "景点");
        empty.add(cityName + "诗人");
        empty.add(cityName + "诗词");
        activity2Adapter = new PoetrySearchActivity2Adapter(this);
        ey_recyclerview.setAdapter(activity2Adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
        ey_recyclerview.setLayoutManager(layoutManager);
        // Puts a 10-pixel left gap before every strip entry except the first; see
        // SpaceItemDecoration.
        ey_recyclerview.addItemDecoration(new SpaceItemDecoration(10));
        // Clearing before addAll keeps the strip at exactly three entries if this method runs
        // again.
        activity2Adapter.clear();
        activity2Adapter.addAll(empty);
    }

    @Override
    protected void initEvent() {
        // This listener and the one installed for @OnClick both end in onBackPressed, so the back
        // arrow behaves the same whichever of them is installed last.
        this.toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity2Adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions follow the label order from initData. Position 0 passes both cityId
                // and cityName and starts with startActivityWithAnim. Position 2 passes only
                // cityName, under the "title" key, and uses plain startActivity.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(mactivity, PoetrySearSecoAttractionsActivity.class);
                        intent.putExtra("cityId", cityId);
                        intent.putExtra("cityName", cityName);
                        startActivityWithAnim(intent);
                        break;
                    case 1:

                        break;
                    case 2:
                        Intent intent2 = new Intent(mactivity, HotCityPoemsActivity.class);
                        intent2.putExtra("title", cityName);
                        startActivity(intent2);


                        break;
                }
            }
        });
    }

    @Override
    protected void getIntentData() {
        // Only the extras for the current mode are read, so the fields of the other mode stay
        // null. In city mode the name comes from the "Name" extra.
        which_type = getIntent().getStringExtra("which_type");
        if ("poet".equals(which_type)) {
            poet_name = getIntent().getStringExtra("poet_name");
            periodId = getIntent().getStringExtra("periodId");
        } else {
            cityId = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("Name");
            cityCoverPoem = getIntent().getStringExtra("cityCoverPoem");
        }

    }

    /**
     * Spaces the strip entries apart by widening the left offset of each item; offsets are in
     * pixels.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // every item except the first gets a left gap
            if (parent.getChildPosition(view) != 0) {
                outRect.left = space;
            }
        }
    }

    /**
     * Handles the footprint panel and the back arrow. periodId and poet_name are forwarded as they
     * are, so both are null if the screen was opened in city mode.
     */
    @OnClick({R.id.libaizuji, R.id.toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.libaizuji://游迹
                Intent intent = new Intent(mactivity, TravelsListActivity.class);
                intent.putExtra("periodId",periodId);
                intent.putExtra("poet_name",poet_name);
                startActivityWithAnim(intent);
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }
}
