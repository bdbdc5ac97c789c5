/*
 * Shows one poem's detail screen: it reads a poem id from the launching intent and posts a lookup
 * to the app's server. When the reply arrives, it parses the returned poem records into a shared
 * flat list, fills the title, author and text views, and only then attaches a three-tab pager with
 * an animated cursor under the tab headers. Tapping a header or swiping moves the pager and
 * recolours the headers, and completing a share posts a request to raise the user's copper count.
 * If the intent carries a forced-logout message, it also shows a dialog that clears stored login
 * data and opens the login screen.
 */
package com.obdedex.shici;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.fragment.CommentFragment;
import com.obdedex.shici.fragment.CreateFragment;
import com.obdedex.shici.fragment.VersionFragment;
import com.obdedex.shici.net.AppContent;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class SceneDeatilActivity extends FragmentActivity  implements View.OnClickListener {

	Intent intent;
	ImageView im_back;
	ImageView im_play;
	ImageView im_share;
	TextView tv_tltle;
	TextView tv_author;
	TextView tv_poem;
	TextView tv_version;
	TextView tv_create_bg;
	TextView tv_comment;
	Animation animation;
	private Fragment mTab1;
	private Fragment mTab2;
	private Fragment mTab3;
	private List<Fragment> mFragments;
	private FragmentPagerAdapter mAdapter;
	ViewPager viewPager;
	private  Matrix matrix = new Matrix();
	private Bitmap cursor;
	int offSet;// 偏移量
	int bmWidth;// 动画图片宽度
	/**
	 * Index of the tab the cursor image last moved to; onPageSelected reads it as the start
	 * position of the slide and then overwrites it.
	 */
	int currentItem;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	ImageView imageView;
	String ss;
	int index;
	public int poem_id;
	/**
	 * Flat, static list with 15 string slots per poem record, so it is shared by every instance
	 * and cleared again on each parse.
	 */
	public static ArrayList list_parseofpoem=new ArrayList();
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenedetail);


		im_back=(ImageView) findViewById(R.id.im_back);
		im_play=(ImageView) findViewById(R.id.im_play);
		tv_tltle=(TextView)findViewById(R.id.tv_title);
		tv_author=(TextView)findViewById(R.id.tv_author);
		tv_poem=(TextView)findViewById(R.id.tv_poem);
		tv_version=(TextView)findViewById(R.id.tv_version);
		tv_create_bg=(TextView)findViewById(R.id.tv_create_bg);
		tv_comment=(TextView)findViewById(R.id.tv_comment);
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		imageView=(ImageView)findViewById(R.id.cursor1);
		im_share=(ImageView)findViewById(R.id.im_share);
		intent=this.getIntent();
		index=intent.getIntExtra("index",0);
		poem_id=intent.getIntExtra("poemid",0);
		// Starts the asynchronous lookup; the views filled by its reply are already bound above,
		// and the pager is set up only once that reply arrives.
		getPoemByPoemId();
		mFragments = new ArrayList<Fragment>();
		mTab1 = new VersionFragment();
		mTab2 = new CreateFragment();
		mTab3 = new CommentFragment();
		mFragments.add(mTab1);
		mFragments.add(mTab2);
		mFragments.add(mTab3);
		im_back.setOnClickListener(this);
		if (im_play != null) {
			im_play.setOnClickListener(this);
		}
		im_share.setOnClickListener(this);
		// Runs on every creation, but only acts when the intent carries a non-empty
		// "MessageContent" extra.
		offline();

	}
	/**
	 * 处理被挤下线
	 */
	public void offline() {
		String content = getIntent().getStringExtra("MessageContent");
		if (content != null && !content.equals("")) {
			new AlertDialog.Builder(this)
					.setTitle("您的账号在其他地方登录，被迫下线，请重新登录")
					.setNegativeButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removing these keys from "userInfo" drops the stored phone number,
							// session and user identifiers before the login screen is opened.
							SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();				 //更新
							editor.remove("phonenumber");
							editor.remove("sessionID");
							editor.remove("result");
							editor.remove("userid");
							editor.remove("m_uId");
							editor.remove("appKey");
							editor.remove("masterSecret");
							editor.apply();
							Intent intent = new Intent(SceneDeatilActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}).show();
		}

	}
	

	/**
	 * Sends the poem id and current user id as a JSON string in the "SCOBJ" parameter, with "CTAG"
	 * naming the server handler; if building the JSON fails, nothing is sent.
	 */
	public void getPoemByPoemId() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "GetPoemByPoemId");
			jsonObject.put("id", poem_id);
			jsonObject.put("userID", MainActivity.m_uId);

		OkHttpUtils.post(AppContent.url)
				.tag(this)
				.params("CTAG", "settings.Poem")//类路径+方法名
				.params("SCOBJ", jsonObject.toString())//json上传
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						try {
							JSONObject jsonObject=new JSONObject(s);
							// "listofPoem" holds the poem records as a JSON array encoded inside a
							// string, which queryparseofpoem parses; if the key is missing,
							// optString gives an empty string and parsing it throws, caught below.
							ss = jsonObject.optString("listofPoem");
							queryparseofpoem();
						} catch (JSONException e) {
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

	
	public void queryparseofpoem() throws JSONException
	{
		// Clearing first keeps the i*15+k positions valid, because add(index, value) throws if the
		// index is past the current size.
		list_parseofpoem.clear();
		JSONArray data = new JSONArray(ss);
        for(int i = 0 ;i<data.length();i++)
        {
        	JSONObject object = data.getJSONObject(i) ;

		if(object.has("title")){

			// Each record takes slots i*15 to i*15+14 in a fixed order, for example the second
			// record (i = 1) puts its title at 15, its author at 16 and its region at 29; a
			// missing key stores "" so the spacing never shifts.
			list_parseofpoem.add(i*15+0,object.getString("title"));
		}else{
			list_parseofpoem.add(i*15+0,"");
		}

		if(object.has("author")){
			list_parseofpoem.add(i*15+1, object.getString("author"));
		}else{
			list_parseofpoem.add(i*15+1,"");
		}

		if(object.has("period")){
			list_parseofpoem.add(i*15+2, object.getString("period"));
		}else{
			list_parseofpoem.add(i*15+2,"");
		}

		if(object.has("poem")){
			list_parseofpoem.add(i*15+3, object.getString("poem"));
		}else{
			list_parseofpoem.add(i*15+3,"");
		}

		if(object.has("location")){
			list_parseofpoem.add(i*15+4, object.getString("location"));
		}else{
			list_parseofpoem.add(i*15+4,"");
		}

		if(object.has("site")){
			list_parseofpoem.add(i*15+5, object.getString("site"));
		}else{
			list_parseofpoem.add(i*15+5,"");
		}

		if(object.has("imageID")){
			list_parseofpoem.add(i*15+6, object.getString("imageID"));
		}else{
			list_parseofpoem.add(i*15+6,"");
		}

		if(object.has("id")){
			list_parseofpoem.add(i*15+7, object.getString("id"));
		}else{
			list_parseofpoem.add(i*15+7,"");
		}

		if(object.has("description")){
			list_parseofpoem.add(i*15+8, object.getString("description"));
		}else{
			list_parseofpoem.add(i*15+8,"");
		}

			if (object.has("prelude")) {
				list_parseofpoem.add(i * 15 + 9, object.getString("prelude"));
			} else {
				list_parseofpoem.add(i * 15 + 9, "");
			}

			if (object.has("style")) {
				list_parseofpoem.add(i * 15 + 10, object.getString("style"));
			} else {
				list_parseofpoem.add(i * 15 + 10, "");
			}
			if (object.has("friendCircleID")) {
				list_parseofpoem.add(i * 15 + 11, object.getString("friendCircleID"));
			} else {
				list_parseofpoem.add(i * 15 + 11, "");
			}

			if (object.has("category")) {
				list_parseofpoem.add(i * 15 + 12, object.getString("category"));
			} else {
				list_parseofpoem.add(i * 15 + 12, "");
			}
			if (object.has("authorDescription")) {
				list_parseofpoem.add(i * 15 + 13, object.getString("authorDescription"));
			} else {
				list_parseofpoem.add(i * 15 + 13, "");
			}
			if (object.has("region")) {
				list_parseofpoem.add(i * 15 + 14, object.getString("region"));
			} else {
				list_parseofpoem.add(i * 15 + 14, "");
			}

        }
		// An empty array leaves the views unchanged and never builds the pager or tab listeners.
		if (list_parseofpoem.isEmpty()) {
			return;
		}
		tv_tltle.setText(list_parseofpoem.get(0).toString());
		// Only the first record is shown, with its period (slot 2) before the author (slot 1), for
		// example "period· author".
		tv_author.setText(list_parseofpoem.get(2).toString()+"· "+list_parseofpoem.get(1).toString());
		tv_poem.setText(list_parseofpoem.get(3).toString());
		showfragment();
	}
	
	public void showfragment()
	{

		// The three fragments are created once in onCreate and returned by position, so pager
		// position 0, 1 and 2 is always version, create and comment.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {			
			

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		viewPager.setAdapter(mAdapter);
		// Must run before any page change, since onPageSelected uses the offSet and bmWidth
		// computed there.
		initeCursor();
		viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Cursor stops are 0, offSet*2+bmWidth and offSet*4+bmWidth*2 for tabs 0, 1 and 2;
				// each case slides from the stop of currentItem to the stop of the new position.
				switch (position) {
				case 0:

					if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2
								+ bmWidth, 0, 0, 0);
					}else if (currentItem == 2) {

						animation = new TranslateAnimation(offSet * 4
								+ bmWidth * 2, 0, 0, 0);

					}

					break;
				case 1:

					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2
								+ bmWidth, 0, 0);

					} else if (currentItem == 2) {

						animation = new TranslateAnimation(offSet * 4
								+ bmWidth * 2, offSet * 2 + bmWidth, 0, 0);

					}

					break;

				case 2:

					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 4
								+ bmWidth * 2, 0, 0);

					} else if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2
								+ bmWidth, offSet * 4 + bmWidth * 2, 0, 0);

					}

					break;


				}
				// Updated before the animation starts so the next selection slides from this tab's
				// stop.
				currentItem = position;
				animation.setDuration(500);
				// Fill-after keeps the cursor at the end of the slide instead of jumping back to
				// its matrix position.
				animation.setFillAfter(true);

				imageView.startAnimation(animation);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        // Tab 0 is the starting page, so its header starts blue like show1 leaves it.
        tv_version.setTextColor(Color.BLUE);
		tv_version.setOnClickListener(this);
		tv_create_bg.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		
	}

	/**
	 * Posts an "UpdateUserRankCopper" request for the current user to the ranking handler; it is
	 * called from the share dialog's completion callback.
	 */
	public void addvalueByShare() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "UpdateUserRankCopper");
			jsonObject.put("userId", MainActivity.m_uId);
			jsonObject.put("operateType", 2);//2分享时增加

			OkHttpUtils.post(AppContent.url)
					.tag(this)
					.params("CTAG", "settings.Ranking")//类路径+方法名
					.params("SCOBJ", jsonObject.toString())//json上传
					.execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							try {
								JSONObject jsonObject=new JSONObject(s);
							} catch (JSONException e) {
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
	 * Stores MainActivity.empiricalvalue under "currentvalue" in the "value" preferences file.
	 */
	public void SaveCurrentValue()
	{
		SharedPreferences sp = SceneDeatilActivity.this.getSharedPreferences("value", MODE_PRIVATE);
		SharedPreferences.Editor editor= sp.edit();
		editor.putInt("currentvalue",MainActivity.empiricalvalue);
		Log.v("","save保存铜钱量");
		// commit writes synchronously, unlike the apply used when clearing login data.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.im_back:
			this.finish();
			break;
		case R.id.tv_version:
			show1();
			break;
		case R.id.im_play:
			// Reuses the intent field, so after this it no longer refers to the intent that
			// launched this screen.
			intent=new Intent(SceneDeatilActivity.this,Play2Activity.class);
			startActivity(intent);
			break;
			case R.id.im_share:
			showshared();
			break;
		case R.id.tv_create_bg:
			show2();
			break;
		case R.id.tv_comment:
			show3();
			break;
		default:
			break;
		}
	}

		/**
		 * Builds the one-key share panel with fixed title, text, image and link values; only a
		 * completed share triggers further work, while errors and cancels are ignored.
		 */
		private void showshared() {
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();

			// title标题
			oks.setTitle("分享");
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://sharesdk.cn");
			// text是分享文本
			oks.setText("诗天下");
			oks.setImageUrl("https://images.example/cityOrProvincePicture/Zhenjiang.jpg");
			oks.setUrl("http://sharesdk.cn");
			// comment是我对这条分享的评论
			oks.setComment("我是测试评论文本");
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://sharesdk.cn");

			oks.setCallback(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					Log.e("platform",platform.getName()+"");
					// A completed share on any platform sends the copper-increase request.
					addvalueByShare();//利用分享的功能增加铜钱量
				}
				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
				}
				@Override
				public void onCancel(Platform platform, int i) {
				}
			});
			// 启动分享GUI
			oks.show(SceneDeatilActivity.this);
	}
	
	/**
	 * show1, show2 and show3 each select one page and colour its header blue and the other two
	 * gray; the page change also fires onPageSelected, which moves the cursor.
	 */
	public void show1() {
		viewPager.setCurrentItem(0);
		tv_version.setTextColor(Color.BLUE);
		tv_create_bg.setTextColor(Color.GRAY);
		tv_comment.setTextColor(Color.GRAY);
		
	
	}

	public void show2() {
		viewPager.setCurrentItem(1);
		tv_version.setTextColor(Color.GRAY);
		tv_create_bg.setTextColor(Color.BLUE);
		tv_comment.setTextColor(Color.GRAY);
		
	}
	
	public void show3() {
		viewPager.setCurrentItem(2);
		tv_version.setTextColor(Color.GRAY);
		tv_create_bg.setTextColor(Color.GRAY);
		tv_comment.setTextColor(Color.BLUE);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both requests are tagged with this activity, so cancelling by tag stops replies that are
		// still pending once the screen is gone.
		OkHttpUtils.getInstance().cancelTag(this);
	}

	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);

		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// Splits the spare width into six equal gaps, two around each of the three cursor slots;
		// for example a 1080-pixel screen and a 144-pixel bitmap give (1080 - 432) / 6 = 108, so
		// the stops fall at 0, 360 and 720.
		offSet = (screenWidth - bmWidth * 3) / 6;// 计算偏移量
		matrix.setTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);
		// Resets the cursor to tab 0 to match the setCurrentItem(0) that follows this call.
		currentItem =0;

	}
}
