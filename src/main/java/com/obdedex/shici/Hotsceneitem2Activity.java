/*
 * Shows one scenic site: fetches its name, description and poem list from the server by the SiteID
 * passed in the Intent, then fills an auto-rotating image pager with dot indicators and a poem
 * list. The server response is flattened into list_poem, eight strings per poem, and every later
 * step (images, dots, list rows, click handling, carousel timing) indexes into that flat list with
 * a stride of 8. A background scheduler advances currentItem and hands the page change to mHandler
 * on the main thread. The introduction text collapses to five lines and expands or collapses with
 * an animated height change.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hotsceneitem2Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Per-row maps built by getData from list_poem; SceneitemAdapter reads them by position.
	 */
	private List<Map<String, Object>> data;
	ViewPager pager;
	LinearLayout ll_point;
	ImageView im_back, im_add,im_introducemore;
	ListViewForScrollView list;
	private List<ImageView> images;
	private List<View> dots;
	/**
	 * Index of the dot that is currently highlighted, so the next page change can reset it.
	 */
	private int oldPosition = 0;
	TextView tv_title,tv_introduce;//头标题和副标题
	Intent intent;
	String siteID;
	/**
	 * Page index shared by manual swipes and the carousel task, so auto-advance continues from
	 * whatever page the user last chose.
	 */
	private int currentItem;
	int maxLine=5 ,flag = 1,flag2 = 0;
	public static ScheduledExecutorService scheduledExecutorService;
	private ViewAdapter adapter;
	String listOfPoem, uploadpoemSiteID, Name, Description;
	/**
	 * Flat record store: slots 0–7 of each poem are title, author, period, poem, site, location,
	 * imageID, id.
	 */
	ArrayList list_poem = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotsceneitem2);
		
		pager = (ViewPager) findViewById(R.id.pager);
		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		im_back = (ImageView) findViewById(R.id.im_back);
		im_add = (ImageView) findViewById(R.id.im_add);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_introduce =  (TextView) findViewById(R.id.tv_introduce);
		// Starts the introduction collapsed to exactly maxLine (5) lines; MyTurnListener animates
		// between this height and the full text height.
		tv_introduce.setHeight(tv_introduce.getLineHeight()*maxLine);
		im_introducemore = (ImageView) findViewById(R.id.im_introducemore);
		
		list = (ListViewForScrollView) findViewById(R.id.list);
		list.setFocusable(false);
		
		// Posted so the arrow becomes visible only after the first layout pass.
		tv_introduce.post(new Runnable() {
			
			@Override
			public void run() {
				im_introducemore.setVisibility(View.VISIBLE);
			}
		});
		
		im_introducemore.setOnClickListener(new MyTurnListener());
		
		
		// 获取上一个Activity传递过来的值
		intent = getIntent();
		siteID = intent.getStringExtra("SiteID");
		// Records must start at index 0, because every reader computes offsets as i * 8.
		list_poem.clear();
		GetSitePoemListBySiteID();
		im_back.setOnClickListener(this);
		im_add.setOnClickListener(this);
		
	}


	/**
	 * Posts a request with type and SiteID as a JSON string in SCOBJ; all later UI setup happens
	 * only from the success callback, so nothing is shown if the request fails.
	 */
	public void GetSitePoemListBySiteID() {
		JSONObject jsonObject = new JSONObject();

		try {
			// 上传
			jsonObject.put("type", "GetSitePoemListBySiteID");
			jsonObject.put("SiteID", siteID);

			PostRequest requests = OkHttpUtils.post(AppContent.url);
			requests.tag(this)
					.params("CTAG", "settings.Site", new boolean[0])
					.params("SCOBJ", jsonObject.toString(), new boolean[0])
					.execute(new StringCallback() {

						@Override
						public void onSuccess(String s, Call call, Response response) {
							JSONObject json;
							try {

								json = new JSONObject(s);
								// Each field is copied only when present, so absent keys leave the
								// previous value, null on first load, which onClick then forwards
								// to UploadActivity.
								if (json.has("SiteID")) {
									uploadpoemSiteID = json.optString("SiteID");
								}

								if (json.has("Description")) {
									Description = json.optString("Description");
								}
								
								if (json.has("Name")) {
									Name = json.optString("Name");
								}

								// The poem list is sent as a JSON string; querylistodPoem parses
								// it, and a JSONException from it lands in the catch below.
								if (json.has("listOfPoem")) {
									listOfPoem = json.optString("listOfPoem");
									querylistodPoem();
								}
							} catch (JSONException e) {
								// json出错
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Flattens the poem JSON array into list_poem and then builds the pager and the list.
	 */
	public void querylistodPoem() throws JSONException {
		JSONArray jar = new JSONArray(listOfPoem);

		for (int i = 0; i < jar.length(); i++) {
			JSONObject jobj = jar.getJSONObject(i);
			// A missing key stores "" so every poem still occupies exactly eight slots; e.g. the
			// second poem's id is always at index 1 * 8 + 7 = 15.
			if (jobj.has("title"))
				list_poem.add(i * 8, jobj.getString("title"));
			else
				list_poem.add(i * 8, "");
			if (jobj.has("author"))
				list_poem.add(i * 8 + 1, jobj.getString("author"));
			else
				list_poem.add(i * 8 + 1, "");
			if (jobj.has("period"))
				list_poem.add(i * 8 + 2, jobj.getString("period"));
			else
				list_poem.add(i * 8 + 2, "");
			if (jobj.has("poem"))
				list_poem.add(i * 8 + 3, jobj.getString("poem"));
			else
				list_poem.add(i * 8 + 3, "");
			if (jobj.has("site"))
				list_poem.add(i * 8 + 4, jobj.getString("site"));
			else
				list_poem.add(i * 8 + 4, "");
			if (jobj.has("location"))
				list_poem.add(i * 8 + 5, jobj.getString("location"));
			else
				list_poem.add(i * 8 + 5, "");
			if (jobj.has("imageID"))
				list_poem.add(i * 8 + 6, jobj.getString("imageID"));
			else
				list_poem.add(i * 8 + 6, "");
			if (jobj.has("id"))
				list_poem.add(i * 8 + 7, jobj.getString("id"));
			else
				list_poem.add(i * 8 + 7, "");
		}
		showimage();
		showpoem();
	}

	/**
	 * Creates one ImageView and one dot per poem; count is list_poem.size() / 8, e.g. 24 entries
	 * give 3 pages.
	 */
	public void showimage() {

		images = new ArrayList<ImageView>();

		for (int i = 0; i < list_poem.size() / 8; i++) {
			ImageView imageView = new ImageView(this);
			
			// The image address is built from the imageID slot; R.mipmap.currentcity is passed as
			// the placeholder.
			PicassoUtils.loadImageViewHolder(this, "https://s3.cn-north-1.amazonaws.com.cn/shitianxia/cityOrProvincePicture/cityPoemPic/"+list_poem.get(i*8+6).toString()+".jpg", R.mipmap.currentcity, imageView);
			images.add(imageView);
		}

		for (int i = 0; i < list_poem.size() / 8; i++) {
			// 创建点的灰色图片
			ImageView now_dot = new ImageView(this);
			// 创建宽高20的图片
			DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
					20, 20);
			// 设置默认状态为灰色
			now_dot.setBackgroundResource(R.drawable.dot_normal);
			// 设置左边距为20
			params.leftMargin = 20;
			now_dot.setLayoutParams(params);
			now_dot.setScaleType(ImageView.ScaleType.FIT_XY);
			ll_point.addView(now_dot);
		}
		//默认聚焦第一个
		if (ll_point.getChildCount() > 0) {
			// Marks the first dot so the indicator matches page 0 before any swipe.
			ll_point.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
		}
		adapter = new ViewAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Highlights the new dot, resets the previous one, and syncs currentItem so the
				// carousel resumes from here.
				ll_point.getChildAt(position).setBackgroundResource(
						R.drawable.dot_focused);
				ll_point.getChildAt(oldPosition).setBackgroundResource(
						R.drawable.dot_normal);
				oldPosition = position;
				currentItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Sets the header texts and binds the poem list; runs after showimage on the same parsed data.
	 */
	public void showpoem() {
		// 头标题与副标题
		tv_title.setText(Name);
		tv_introduce.setText(Description);
		// 诗词
		data = getData();
		// data:List<Map<String,Object>>
		// 2.创建适配器
		SceneitemAdapter adapter = new SceneitemAdapter(this);
		// 3.设置适配器
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			intent = new Intent(Hotsceneitem2Activity.this, SceneDeatil2Activity.class);

			// The id slot is parsed with Integer.parseInt; a row whose id is not a decimal
			// integer string opens nothing.
			int poemid;
			try {
				poemid = Integer.parseInt(list_poem.get(position * 8 + 7).toString());
			} catch (NumberFormatException e) {
				return;
			}
			Log.e("poemid", "poemid  is  "+poemid);
				intent.putExtra("poemid", poemid);

			startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;

		case R.id.im_add:
			// Name and uploadpoemSiteID come from the server response and stay null until it has
			// arrived.
			intent = new Intent(Hotsceneitem2Activity.this, UploadActivity.class);
			intent.putExtra("site", Name);
			intent.putExtra("SiteID", uploadpoemSiteID);
			startActivity(intent);
			break;
		}
	}




	/**
	 * Builds one row per poem; the author line joins period and author, e.g. period "唐" and author
	 * "李白" give "唐 · 李白".
	 */
	public List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list_poem.size() / 8; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", list_poem.get(i * 8));// 利用下标存取
			map.put("author", list_poem.get(i * 8 + 2) + " · "
					+ list_poem.get(i * 8 + 1));
			map.put("content", list_poem.get(i * 8 + 3));
			map.put("favour", R.mipmap.favourite);
			list.add(map);
		}
		return list;
	}

	/**
	 * Serves the prebuilt ImageViews; each view is its own key, which is why isViewFromObject
	 * compares by identity.
	 */
	public class ViewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {

			// Removes the same instance that instantiateItem added, so it can be re-added when the
			// page returns.
			view.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			view.addView(images.get(position));
			return images.get(position);
		}
	}

	/**
	 * List rows read from data, which must be assigned before this adapter is set on the list.
	 */
	public class SceneitemAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		private SceneitemAdapter(Context context) {
			// 根据context上下文加载布局，这里是本Activity，即this
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// How many items are in the data set represented by this Adapter.
			// 在此适配器中所代表的数据集中的条目数
			return data.size();
		}

		/**
		 * Returns the position itself rather than the row map; callers here use position only.
		 */
		@Override
		public Object getItem(int position) {
			// Get the data item associated with the specified position in the
			// data set.
			// 获取数据集中与指定索引对应的数据项
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Get the row id associated with the specified position in the list.
			// 获取在列表中与指定索引对应的行id
			return position;
		}

		// Get a View that displays the data at the specified position in the
		// data set.
		// 获取一个在数据集中指定索引的视图来显示数据
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses convertView and its cached ViewHolder so findViewById runs only when a row is
			// first inflated.
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.site_poetry_item2, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

				// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText((String) data.get(position).get("title"));
			holder.tv_author.setText((String) data.get(position).get("author"));
			holder.tv_content.setText((String) data.get(position).get("content"));
			
			return convertView;
		}

		class ViewHolder {
			private TextView tv_title, tv_author, tv_content;
		}
	}

	// 开启定时任务自动轮播
	@Override
	public void onStart() {
		// A new executor is created on every start and stored in the static field; onStop and
		// onDestroy shut down whichever one it holds.
		super.onStart();
		// 开启定时任务
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 设置定时任务初始延迟2秒，每20秒执行一次
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2,
				20, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}

	@Override
	public void onDestroy() {
		// shutdown stops further scheduled runs of ViewPagerTask.
		super.onDestroy();
		// 关闭定时任务
		scheduledExecutorService.shutdown();
	}

	// 创建线程类
	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// Runs on the scheduler thread, so it only checks for data and lets mHandler advance
			// the index and touch the pager.
			int count = list_poem.size() / 8;
			// 数据尚未加载时跳过，避免除零导致定时任务终止
			if (count == 0) {
				return;
			}
			mHandler.obtainMessage(0, count, 0).sendToTarget();

		}
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage and setCurrentItem
	 * run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// currentItem设为当前item下标+1，循环，每到最后一个item的时候跳到第一页
			currentItem = (currentItem + 1) % msg.arg1;
			pager.setCurrentItem(currentItem);

		}
	};
	
	/**
	 * Toggles the introduction between collapsed and full height and flips the arrow 180 degrees
	 * in step.
	 */
	private class MyTurnListener implements View.OnClickListener{
		boolean isExpand;
		@Override
			public void onClick(View v) {
				// Flipped first, so the first click expands.
				isExpand = !isExpand;
				// Clears any running height animation so startHight is the current on-screen
				// height.
				tv_introduce.clearAnimation();
				final int startHight = tv_introduce.getHeight();
				//因动画没必要根据字体的长度来设置，因此只需要设置两个点即开始以及结束的高度，即maxline
				//和lineCount。
				final int i;
				int durationMillis = 200;
				if(isExpand){
					// Delta to the full text height, e.g. lineHeight 40, 8 lines, start 200 gives
					// i = 120, growing to 320.
					i = tv_introduce.getLineHeight()*tv_introduce.getLineCount()-startHight;
					RotateAnimation animation = new RotateAnimation(0f, 180f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);

					animation.setDuration(durationMillis);
					animation.setFillAfter(true);
					im_introducemore.startAnimation(animation);
				}else{
					// Delta back to five lines; from 320 with lineHeight 40 this is 200 − 320 =
					// −120.
					i = tv_introduce.getLineHeight()*maxLine-startHight;
					RotateAnimation animation = new RotateAnimation(180f, 0f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);

					animation.setDuration(durationMillis);
					animation.setFillAfter(true);
					im_introducemore.startAnimation(animation);
				}
				// Sets the height on each frame, going linearly from startHight to startHight + i
				// over 200 ms.
				Animation animation = new Animation() {

					@Override
					protected void applyTransformation(float interpolatedTime,
							Transformation t) {
						tv_introduce.setHeight((int) (startHight + i
								* interpolatedTime));
					}
				};
				animation.setDuration(durationMillis);
				tv_introduce.startAnimation(animation);
			}
	}
}
