/*
 * Lets the user pick a city. On open it requests the user's hot cities, and the search button
 * requests cities that match the typed text. Both results are copied into the static cityList that
 * the adapter draws. Tapping a row writes that city's name and numeric ID into static fields of
 * MainFragment and MapShowFragment, sets result code 1 and closes. Row images are requested only
 * while the list is not scrolling, and the image file name is built from the capitalised pinyin of
 * the city name.
 */
package com.obdedex.shici;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.HotCity;
import com.obdedex.shici.Item.Searchcity;
import com.obdedex.shici.Item.Searchcity.listOfCity;
import com.obdedex.shici.UserView.CharacterParser;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.NoresultProgress;
import com.obdedex.shici.fragment.MainFragment;
import com.obdedex.shici.fragment.MapShowFragment;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

/**
 * 选择城市界面
 */

public class SearchCityActivity extends BaseActivity {

	private EditText etSearchCity;
	private Button btnSure;
	private ListView scrollListView;
	private TextView tvNoData;
	private static final String TAG="SearchCityActivity";
	private CityItemAdapter adapter;
	private CharacterParser characterParser;

	/**
	 * The adapter holds this same list object, so it is only cleared and refilled, never
	 * reassigned; notifyDataSetChanged then shows the new rows.
	 */
	private static ArrayList<listOfCity> cityList = new ArrayList<listOfCity>();//选择搜索城市时，加入到要展示的List数组
	/**
	 * Raw search result; queryCityResult copies its entries into cityList.
	 */
	private ArrayList<listOfCity> listsOfCity = new ArrayList<listOfCity>();//城市搜索后展示的数据
	private listOfCity listOfCityItem;
	private CustomProgress customProgress;
	private NoresultProgress dialog;
	/**
	 * True until a scroll starts, so rows drawn before any scrolling get their image request
	 * from getView.
	 */
	private boolean mIsListViewIdle = true;

	/**
	 * Message code 1 is sent 2000 ms after the no-result dialog appears and closes that dialog;
	 * other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
	};


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchcity);
		etSearchCity = findViewById(R.id.et_searchcity);
		btnSure = findViewById(R.id.btn_sure);
		scrollListView = findViewById(R.id.list_city);
		tvNoData = findViewById(R.id.tv_nodata);
		characterParser=new CharacterParser();
		// This progress dialog stays up until the hot-city request in queryHotByType succeeds or
		// fails, since both callbacks dismiss it.
		customProgress=CustomProgress.show(SearchCityActivity.this,"正在获取数据",true,null);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				// Blank input only shows a toast; no request is made and the list is left as it
				// is.
				if (!TextUtils.isEmpty(etSearchCity.getText().toString())){
					searchCity(etSearchCity.getText().toString());

				}else{
					Toast.makeText(SearchCityActivity.this,"请输入城市名称",Toast.LENGTH_SHORT).show();
				}
			}
		});
		//设置适配器
		adapter = new CityItemAdapter(SearchCityActivity.this, cityList);
		scrollListView.setAdapter(adapter);

		scrollListView.setOnScrollListener(new AbsListView.OnScrollListener() {// 滚动停止时才加载图片
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.i(TAG,TAG+scrollState);
				// Coming to rest redraws every visible row so getView can now request its image;
				// while touch-scrolling or flinging, rows are rebound with text only.
				if (scrollState == SCROLL_STATE_IDLE) {//SCROLL_STATE_IDLE==0
					mIsListViewIdle = true;
					adapter.notifyDataSetChanged();
				} else {
					mIsListViewIdle = false;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		//条目点击
		scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// The position indexes cityList directly, which is the adapter's own list. The ID
				// must be a decimal integer string, since parseInt throws otherwise. The static
				// fields are set before result code 1 is returned.
				MainFragment.mapCityName=cityList.get(position).getName();
				MainFragment.mapCityId=Integer.parseInt(cityList.get(position).getID());
				MapShowFragment.isGoingSearchCity=true;
				Intent intent=new Intent();
				setResult(1,intent);
				finish();
			}
		});
		// Runs after the adapter is attached, so the hot-city response can fill the list whenever
		// it arrives.
		queryHotByType();//进入界面查询热门城市
	}
	/*
	搜索城市
	 */
	private void searchCity(String info) {
		// The list is made visible before the request is sent, so an earlier empty-state text is
		// replaced right away.
		showData();
		JSONObject jsonObject = new JSONObject();
		try {
			// The query travels as a JSON object inside the SCOBJ form field, and CTAG selects the
			// server category; tag(this) groups the request under this activity.
			jsonObject.put("type", "uspGetPoemByTypeFuzzyQuery");
			jsonObject.put("queryType", "City");
			jsonObject.put("queryContent", info);
			PostRequest request = OkHttpUtils.post(AppContent.url).tag(this).
					params("CTAG", "settings.Poem")//CTAG 分类标签
					.params("SCOBJ", jsonObject.toString());//客户端对象
			request.execute(new StringCallback() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					Log.i(TAG, "22onSuccess=" + s);
					Searchcity searchcity = new Gson().fromJson(s.trim(), Searchcity.class);
					// A null response, a null list or an empty list all switch to the empty-state
					// text; only a non-empty list replaces the previous search result.
					if (searchcity != null && searchcity.getListOfCity() != null
							&& searchcity.getListOfCity().size() > 0) {
						listsOfCity.clear();

						listsOfCity.addAll(searchcity.getListOfCity());

						if (listsOfCity.size() > 0) {
							queryCityResult();
						} else {
							dialog=NoresultProgress.show(SearchCityActivity.this,"暂无结果",true,null);
							Message message =new Message();
							message.what = 1;
							handler.sendMessageDelayed(message, 2000);
						}
					} else {
						showEmpty();
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					// Errors are only logged, so the list keeps whatever it showed before.
					super.onError(call, response, e);
					Log.e(TAG, "22onError=" + e.getMessage());
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*
	显示列表
	 */
	private void showData(){
		Log.i(TAG,"showData");
		scrollListView.setVisibility(View.VISIBLE);
		tvNoData.setVisibility(View.GONE);
	}
	/*
	没有结果
	 */
	private void showEmpty (){
		Log.i(TAG,"ShowEmpty");
		scrollListView.setVisibility(View.GONE);
		tvNoData.setVisibility(View.VISIBLE);
	}

	private void queryCityResult() {
		// Each result is copied field by field into a new listOfCity. Glide's memory cache is then
		// cleared and the adapter redrawn.
		cityList.clear();
		for (int i=0;i<listsOfCity.size();i++){
			listOfCityItem =new listOfCity(listsOfCity.get(i).getID(),listsOfCity.get(i).getName(),
					listsOfCity.get(i).getCityCoverPoem(),listsOfCity.get(i).getCityCoverImage(),listsOfCity.get(i).getCityDescription());
			cityList.add(listOfCityItem);
		}
		Glide.get(this).clearMemory();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps a row's three views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		private ImageView image;
		private TextView tv_name;
		private TextView tv_describe;

		public ViewHolder (View view){
			image = (ImageView) view.findViewById(R.id.image);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_describe = (TextView) view.findViewById(R.id.tv_describe);

		}
	}

	/**
	 * Draws each listOfCity as a row with an image, the name with its pinyin, and the cover poem.
	 */
	private class CityItemAdapter extends BaseAdapter {//适配器
		private LayoutInflater mInflater;
		private List<listOfCity> mCityList;
		private Context mContext;

		private CityItemAdapter(Context context, List<listOfCity> list) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
			mCityList = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mCityList == null ? 0 : mCityList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId both return the position; the click handler reads the city
			// from cityList by index instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//convertView为null的时候初始化convertView
			ViewHolder holder = null;
			// A row is inflated only when the ListView has no recycled view to offer; otherwise
			// the holder stored in its tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.image_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// The image is requested only while the list is idle. The placeholder image shows
			// while loading and again if loading fails, and the transformed result is cached on
			// disk.
			if (mIsListViewIdle){
				Glide.with(mContext).
						load("https://assets.example/cityOrProvincePicture/"+toChinesePinyin(mCityList.get(position).getName())+".jpg").
						error(R.mipmap.image4).
						placeholder(R.mipmap. image4).
						diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);
			}

			// If the parser returns "hangzhou", the row shows the city name, a middle dot, then
			// "Hangzhou".
			holder.tv_name.setText(mCityList.get(position).getName()+ " · " +"" + toChinesePinyin(mCityList.get(position).getName()));
			holder.tv_describe.setText(mCityList.get(position).getCityCoverPoem());

			return convertView;
		}
	}
	/******************************************************************
	 圖片處理：
	 先改成拼音，首字母大寫，再替換個別名稱
	 *******************************************************************/
	private String toChinesePinyin(String name) {
		// replaceFirst swaps the first occurrence of the parser output's first character for its
		// upper-case form, so "hangzhou" becomes "Hangzhou". Three such results ("Zuozhou", "Kashi",
		// "Xilinguole") are then replaced by the picture names "Quzhou", "Kashen" and "Xilinguolei".
		String str = characterParser.getSellingWithPolyphone(name);
		String str1 = str.replaceFirst(str.substring(0, 1), str.substring(0, 1).toUpperCase());
		if(str1.equals("Zuozhou")) str1 = "Quzhou";
		if(str1.equals("Kashi")) str1 = "Kashen" ;
		if(str1.equals("Xilinguole")) str1 = "Xilinguolei" ;

		return str1;
	}

	/*
	 *热门城市查询, 根据客户ID
	 * */
	private void queryHotByType() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "GetHotListByType");
			jsonObject.put("queryType", "City");
			// The hot list is requested for the logged-in user ID that HomepageActivity holds
			// statically.
			jsonObject.put("userID", MainActivity.m_uId);
			PostRequest request = OkHttpUtils.post(AppContent.url).tag(this).
					params("CTAG", "settings.State")//CTAG 分类标签
					.params("SCOBJ", jsonObject.toString());//客户端对象
			request.execute(new StringCallback() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					HotCity hotCity =new Gson().fromJson(s.trim(), HotCity.class);
					if (hotCity != null && hotCity.getList() != null) {
						Log.i(TAG,"搜索界面=="+hotCity.getList().size());
						// The list is handed to showMessage before the progress dialog is dismissed.
						showMessage(hotCity.getList());
					}
					customProgress.dismiss();
				}
				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
					customProgress.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void showMessage(List<HotCity.HotCityItem> list) {
		// An empty hot list leaves cityList and the display unchanged.
		if (list.size()>0) {
			cityList.clear();
			for (int i = 0; i < list.size(); i++) {
				// getCityId() is turned into a string by concatenation, and the item click handler
				// later parses it back with Integer.parseInt.
				listOfCityItem =new listOfCity(list.get(i).getCityId()+"",
						list.get(i).getCity(),
						list.get(i).getCityCoverPoem(),
						list.get(i).getCityCoverImage(),
						list.get(i).getCityDescription());
				cityList.add(listOfCityItem);
			}
			Glide.get(this).clearMemory();
			adapter.notifyDataSetChanged();
		}
	}

}
