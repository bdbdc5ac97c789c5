/*
 * Shows a list of scenery spots where each row holds a horizontal ViewPager of poems for that
 * spot, a page counter and a location label. onBindViewHolder builds a fresh PoemItemPagerAdapter
 * for each row from the spot's poem list. The row holder keeps the poem count so its page listener
 * can redraw the counter. Clicks on the location label, on a poem page and on a page's star all go
 * to one OnItemClickListener that the outer adapter holds weakly, and each reports the row
 * position and the page index. The star also changes the poem's collection status in place when
 * the user is logged in.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.bean.SceneryPoemBean;
import com.obdedex.shici.model.city.CitySceneryPoemModel;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.ListUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SceneryPoemListAdapter extends RecyclerView.Adapter<SceneryPoemListAdapter.CityPoemHolder> {

    private static final String TAG = "SceneryPoemListAdapter";

    /**
     * Set in the constructor to the application context, so the adapter holds no reference to the
     * context passed in. Each pager adapter also inflates its pages with it.
     */
    private Context context;
    private List<CitySceneryPoemModel.PoemSceneryItem> sceneryList;
    /**
     * Held weakly, so the listener can be collected once the caller drops its own reference. Every
     * click path checks get() for null and then does nothing.
     */
    private WeakReference<OnItemClickListener> clickListener;

    public interface OnItemClickListener {
        /**
         * pos is the row index in sceneryList, and vpPos is the poem page index within that row.
         */
        void onItemClick(View itemView, int pos, int vpPos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        clickListener = new WeakReference<>(onItemClickListener);
    }

    public SceneryPoemListAdapter(Context context, List<CitySceneryPoemModel.PoemSceneryItem> sceneryList) {
        this.context = context.getApplicationContext();
        this.sceneryList = sceneryList;
    }

    @NonNull
    @Override
    public CityPoemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_scenery_poem_item, parent, false);

        return new CityPoemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CityPoemHolder holder, int position) {
        holder.viewPager.setFocusable(false);
        // A new pager adapter is made on every bind and captures this row's position, so page
        // clicks can report which row they belong to.
        PoemItemPagerAdapter adapter = new PoemItemPagerAdapter(context, sceneryList.get(position).getPoemList(), position);
        holder.viewPager.setAdapter(adapter);

        // Kept on the holder because onPageSelected needs it to redraw the counter. A row of 3
        // poems starts with the label "1/3", while a single poem hides the label; INVISIBLE keeps
        // its space.
        holder.vpCount = sceneryList.get(position).getPoemList().size();
        if (holder.vpCount == 1) {
            holder.vpNumber.setVisibility(View.INVISIBLE);
        } else {
            holder.vpNumber.setVisibility(View.VISIBLE);
            holder.vpNumber.setText("1/" + holder.vpCount);
        }

        // The text is set in both branches as site name, one space, then location name. The label
        // only shows when the location name is non-empty.
        if (TextUtils.isEmpty(sceneryList.get(position).getSite().getLocationName())) {
            holder.location.setVisibility(View.INVISIBLE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
        }
        holder.location.setText(sceneryList.get(position).getSite().getSiteName() + " " + sceneryList.get(position).getSite().getLocationName());
    }

    @Override
    public int getItemCount() {
        return sceneryList == null ? 0 : sceneryList.size();
    }

    /**
     * Registers itself as listener for its own pager and location label once, in the constructor,
     * and is reused across binds, so vpCount has to be refreshed on every bind.
     */
    public class CityPoemHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener, View.OnClickListener {
        private ViewPager viewPager;
        private TextView vpNumber;
        private TextView location;
        private int vpCount;

        private CityPoemHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.city_poem_item_vp);
            viewPager.addOnPageChangeListener(this);
            vpNumber = itemView.findViewById(R.id.city_poem_item_number);
            location = itemView.findViewById(R.id.city_poem_item_location);
            location.setOnClickListener(this);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page indexes start at 0, so selecting index 2 of 5 poems shows "3/5".
            vpNumber.setText((position + 1) + "/" + vpCount);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.city_poem_item_location) {
                Log.i(TAG, "click poem location");
                if (clickListener != null && clickListener.get() != null) {
                    // Reports the holder's adapter position at the moment of the click and the
                    // pager's current page.
                    clickListener.get().onItemClick(view, getAdapterPosition(), viewPager.getCurrentItem());
                }
            }
        }
    }

    /**
     * Pages for one row. poemList is whatever list getPoemList returned, so status changes made
     * here write into that list.
     */
    public class PoemItemPagerAdapter extends PagerAdapter {

        private List<SceneryPoemBean> poemList;
        private Context context;
        /**
         * Row index captured at bind time and sent with every page and star click.
         */
        private int pos;

        public PoemItemPagerAdapter(Context context, List<SceneryPoemBean> imgList, int pos) {
            this.context = context;
            this.poemList = imgList;
            this.pos = pos;
        }

        @Override
        public int getCount() {
            return poemList == null ? 0 : poemList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is inflated for each page instantiated, and destroyItem removes it again.
            View view = View.inflate(context, R.layout.city_scenery_poem_pager, null);
            ImageView imageView = view.findViewById(R.id.city_poem_pager_image);
            TextView title = view.findViewById(R.id.city_poem_pager_title);
            TextView author = view.findViewById(R.id.city_poem_pager_author);
            TextView poem = view.findViewById(R.id.city_poem_pager_content);
            ImageView star = view.findViewById(R.id.city_poem_pager_star);
            LinearLayout layout = view.findViewById(R.id.city_poem_pager_layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener!= null && clickListener.get() != null) {
                        // Reports the clicked layout view together with the row captured at bind
                        // and this page's index.
                        clickListener.get().onItemClick(view, pos, position);
                    }
                }
            });
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status only changes when the index is still in the list and the user is
                    // logged in. The listener below is told about the click either way.
                    if (ListUtils.inBounds(poemList, position) && UserInfoRepository.getInstance(context).isLogin()) {
                        SceneryPoemBean bean = poemList.get(position);
                        // The stored status is replaced by CommonUtils.getInverseStatus of its
                        // current value. The star is then selected only when the new status equals
                        // 1.
                        int status = CommonUtils.getInverseStatus(bean.getCollectionStatus());
                        poemList.get(position).setCollectionStatus(status);
                        star.setSelected(1 == bean.getCollectionStatus());
                    }
                    if (clickListener != null && clickListener.get() != null) {
                        clickListener.get().onItemClick(view, pos, position);
                    }
                }
            });

            SceneryPoemBean bean = poemList.get(position);
            // The image address ends in the poem's image id plus ".jpg". The default app image
            // shows while loading and when the load fails.
            String url = "https://images.example/cityOrProvincePicture/cityPoemPic/" + bean.getImageId() + ".jpg";
            Glide.with(imageView)
                    .load(url)
                    .error(R.mipmap.app_image_default)
                    .placeholder(R.mipmap.app_image_default)
                    .into(imageView);
            title.setText(bean.getTitle());
            // Period and author are joined by "· ", with no space before the dot.
            author.setText(bean.getPeriod() + "· " + bean.getAuthor());
            poem.setText(bean.getPoem());
            // The star state is read from the stored status, so a status changed earlier survives
            // the page being destroyed and rebuilt.
            star.setSelected(1 == bean.getCollectionStatus());
            // The page has to be added to the container here, because ViewPager does not add the
            // returned object itself.
            container.addView(view);
            return view;
        }
    }
}
