/*
 * Shows one poem's details fetched from the server, and lets a logged-in user share a screenshot
 * of the page. onCreate reads the poem id from the intent and posts a request. The success
 * callback stores the raw "listofPoem" string in ss, and queryparseofpoem flattens it into the
 * static list before filling the views. Tapping share shows a progress dialog and posts a delayed
 * handler message. The handler saves a PNG screenshot and opens the share UI. A completed share
 * triggers a second request that reports the share to the server.
 */
package com.obdedex.shici;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.net.AppContent;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class SceneDeatil2Activity extends BaseActivity implements OnClickListener{
	ImageView im_back;
	private String imagePath;	

	/**
	 * Static and shared by every instance of this activity; holds 16 string slots per poem, so
	 * poem i starts at index i*16.
	 */
	public static  ArrayList list_parseofpoem = new ArrayList();
	TextView tv_tltle,tv_author,tv_poem,tv_version,tv_create_bg,tv_comment,tv_adress;
	Intent intent;
	ImageView im_share,im_site;
	public int poem_id;
	/**
	 * Raw JSON array text from the response; queryparseofpoem parses it, so it must be set first.
	 */
	String ss;
	
	Dialog dialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenedetail2);
		im_site = (ImageView) findViewById(R.id.im_poem);
		im_back = (ImageView) findViewById(R.id.im_back);
		tv_tltle = (TextView) findViewById(R.id.tv_title);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_poem = (TextView) findViewById(R.id.tv_poem);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_create_bg = (TextView) findViewById(R.id.tv_create_bg);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		im_share = (ImageView) findViewById(R.id.im_share);
		tv_adress = (TextView) findViewById(R.id.tv_local);
		intent = getIntent();//得到传过来的信息
		// A missing extra falls back to id 0, which is still sent to the server.
		poem_id = intent.getIntExtra("poemid", 0);
		Log.e("poemid 诗词详解界面", poem_id+"  ");
		// Asynchronous; the views stay empty until the response arrives and is parsed.
		getPoemByPoemId();
		
		im_back.setOnClickListener(this);
		im_share.setOnClickListener(this);
		
	}
	public void getPoemByPoemId(){
		JSONObject jsonObject = new JSONObject();
		try {
			// The server picks its handler from "type", with CTAG naming the module; the payload
			// travels as a JSON string in SCOBJ.
			jsonObject.put("type","GetPoemByPoemId");
			jsonObject.put("id", poem_id);
			jsonObject.put("userID", MainActivity.m_uId);
			OkHttpUtils.post(AppContent.url)
			.tag(this)
			.params("CTAG", "settings.Poem")
			.params("SCOBJ", jsonObject.toString())
			.execute(new StringCallback() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					try {
						JSONObject json = new JSONObject(s);
						// optString yields an empty string when the key is absent, and new
						// JSONArray then throws; that exception is caught below and only printed.
						ss = json.optString("listofPoem");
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
	public void queryparseofpoem() throws JSONException{
		
		// Clearing first makes add(index) act as an append, because each index equals the current
		// size when it is used.
		list_parseofpoem.clear();
		JSONArray jsonArray = new JSONArray(ss);
		for (int i = 0; i < jsonArray.length(); i++) { // 循环,将数据拿出来
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			
			// 每首诗占16个位置,缺少的key用空字符串补位
			if (jsonObject.has("title")) {
				list_parseofpoem.add(0+i*16, jsonObject.getString("title")); // 将值加入数据源.
			}else {list_parseofpoem.add(0+i*16,"");}
			if (jsonObject.has("author")) { 
				list_parseofpoem.add(1+i*16, jsonObject.getString("author")); 
			}else {list_parseofpoem.add(1+i*16,"");}
			if (jsonObject.has("period")) { 
				list_parseofpoem.add(2+i*16, jsonObject.getString("period")); 
			}else {list_parseofpoem.add(2+i*16,"");}
			if (jsonObject.has("poem")) { 
				list_parseofpoem.add(3+i*16, jsonObject.getString("poem")); 
			}else {list_parseofpoem.add(3+i*16,"");}
			if (jsonObject.has("location")) { 
				list_parseofpoem.add(4+i*16, jsonObject.getString("location")); 
			}else {list_parseofpoem.add(4+i*16,"");}
			if (jsonObject.has("site")) { 
				list_parseofpoem.add(5+i*16, jsonObject.getString("site")); 
			}else {list_parseofpoem.add(5+i*16,"");}
			if (jsonObject.has("imageID")) { 
				list_parseofpoem.add(6+i*16, jsonObject.getString("imageID")); 
			}else {list_parseofpoem.add(6+i*16,"");}
			if (jsonObject.has("id")) { 
				list_parseofpoem.add(7+i*16, jsonObject.getString("id")); 
			}else {list_parseofpoem.add(7+i*16,"");}
			if (jsonObject.has("description")) { 
				list_parseofpoem.add(8+i*16, jsonObject.getString("description")); 
			}else {list_parseofpoem.add(8+i*16,"");}
			if (jsonObject.has("prelude")) { 
				list_parseofpoem.add(9+i*16, jsonObject.getString("prelude")); 
			}else {list_parseofpoem.add(9+i*16,"");}
			if (jsonObject.has("style")) { 
				list_parseofpoem.add(10+i*16, jsonObject.getString("style")); 
			}else {list_parseofpoem.add(10+i*16,"");}
			if (jsonObject.has("friendCircleID")) { 
				list_parseofpoem.add(11+i*16, jsonObject.getString("friendCircleID")); 
			}else {list_parseofpoem.add(11+i*16,"");}
			if (jsonObject.has("category")) { 
				list_parseofpoem.add(12+i*16, jsonObject.getString("category")); 
			}else {list_parseofpoem.add(12+i*16,"");}
			if (jsonObject.has("authorDescription")) { 
				list_parseofpoem.add(13+i*16, jsonObject.getString("authorDescription")); 
			}else {list_parseofpoem.add(13+i*16,"");}
			if (jsonObject.has("region")) { 
				list_parseofpoem.add(14+i*16, jsonObject.getString("region")); 
			}else {list_parseofpoem.add(14+i*16,"");}
			if (jsonObject.has("siteId")) { 
				list_parseofpoem.add(15+i*16, jsonObject.getString("siteId")); 
			}else {list_parseofpoem.add(15+i*16,"");}
			
		}	
		
		
		// An empty array leaves the views untouched. Otherwise only the first poem (slots 0 to 15)
		// is displayed.
		if (list_parseofpoem.isEmpty()) {
			return;
		}
		// The image file name comes from the imageID slot, with a placeholder drawable shown while
		// it loads or if it fails.
		PicassoUtils.loadImageViewHolder(this,"https://s3.cn-north-1.amazonaws.com.cn/shitianxia/cityOrProvincePicture/cityPoemPic/"+list_parseofpoem.get(6).toString()+".jpg", 
				R.mipmap.currentcity, im_site);
		tv_tltle.setText(list_parseofpoem.get(0).toString());
		// Renders as period, a middle dot and a space, then the author, for example "Tang· Li
		// Bai".
		tv_author.setText(list_parseofpoem.get(2).toString()+"· "+list_parseofpoem.get(1).toString());
		tv_poem.setText(list_parseofpoem.get(3).toString());
		// The comment view is filled only when friendCircleID is exactly "1"; otherwise it keeps
		// its layout text.
		if (list_parseofpoem.get(11).toString().equals("1")) {
			tv_comment.setText("待补");
		}
		tv_create_bg.setText(list_parseofpoem.get(8).toString());
		tv_version.setText(list_parseofpoem.get(13).toString());
		tv_adress.setText(list_parseofpoem.get(4).toString());
		tv_adress.setBackgroundResource(R.drawable.journey_item_bg);
		// An empty location gets the alternate background, so the address chip looks different
		// when there is nothing to open.
		if (list_parseofpoem.get(4).toString().equals("")) {
			tv_adress.setBackgroundResource(R.drawable.journey_item_bg2);
		}else {
			tv_adress.setBackgroundResource(R.drawable.journey_item_bg);
		}
		tv_adress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list is read at click time, so the extras reflect whatever was last parsed
				// into the shared static list.
				intent = new Intent(SceneDeatil2Activity.this,AdressshowActivity.class);
				intent.putExtra("adress", list_parseofpoem.get(4).toString());
				intent.putExtra("site", list_parseofpoem.get(5).toString());
				intent.putExtra("imageID", list_parseofpoem.get(6).toString());
				intent.putExtra("SiteID", list_parseofpoem.get(15).toString());
				startActivity(intent);
			}
		});
	
	}
	
	/**
	 * Called only from the share callback's onComplete. Asks the ranking module to credit the
	 * current user, with operateType 2.
	 */
	public void addvalueByShare(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type","UpdateUserRankCopper");
			jsonObject.put("userId", MainActivity.m_uId);
			jsonObject.put("operateType", 2);
			
			OkHttpUtils.post(AppContent.url)
			.tag(this)
			.params("CTAG", "settings.Ranking")
			.params("SCOBJ", jsonObject.toString())
			.execute(new StringCallback() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					try {
						JSONObject json = new JSONObject(s);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.im_back:
			finish();
			break;
		case  R.id.im_share:
			// A username of a single space means not logged in, so the user is sent to login
			// instead of sharing.
			if (MainActivity.username.equals(" ")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else {
				dialog = CustomProgress.show(this, "正在操作", true,null);
				Message message = new Message();
				message.what = 2;
				// The 2000 ms delay keeps the progress dialog on screen before the capture runs on
				// the main thread.
				handler.sendMessageDelayed(message,2000);
			}
			break;

		default:
			break;
		}
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 2:
				// The dialog is dismissed after the capture, so it is not in the screenshot.
				screenshot();
				dialog.dismiss();
				// If the drawing cache is null, imagePath keeps its previous value. It is null
				// only if no capture has succeeded yet or the last write failed.
				if (imagePath != null) {
					showshared();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onDestroy() {
		// Drops a pending capture so the handler does not touch a destroyed activity's views or
		// dialog.
		handler.removeMessages(2);
		super.onDestroy();
	}
	
	private void showshared() {
		 OnekeyShare oks = new OnekeyShare();	 
		 //关闭sso授权
		oks.disableSSOWhenAuthorize();
		 // Points the share at the file screenshot writes, so screenshot must run first.
		 oks.setImagePath(imagePath);  //分享截屏保存的本地图片
		 oks.setSite(getString(R.string.app_name));
		 oks.setCallback(new PlatformActionListener() {
			
			public void onError(Platform platform, int arg1, Throwable throwable) {
			}
			
			public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
				Log.e("platform", ""+platform.getName());
				// Only a completed share reports to the server; errors and cancels do nothing.
				addvalueByShare();
				
			}
			
			public void onCancel(Platform platform, int arg1) {
			}
		});
		  
		//启动分享GUI
		 
		 oks.show(this);	
	}
	//截屏
	public void screenshot(){
			// The back and share buttons are hidden before capturing the decor view and made
			// visible again at the end, including after a failure.
			im_back.setVisibility(View.GONE);
			im_share.setVisibility(View.GONE);
			
			View dView = getWindow().getDecorView();//获取window的decorView 
			dView.setDrawingCacheEnabled(true);
			dView.buildDrawingCache(); 
			Bitmap bmp = dView.getDrawingCache();
			 if(bmp != null){ 
				  try { 
					   // 获取内置SD卡路径 
					   String sdCardPath = Environment.getExternalStorageDirectory().getPath(); 
					   // 图片文件路径 
					   imagePath = sdCardPath + File.separator + "screenshot.png" ; 
					   File file = new File(imagePath); 
					   // The file is at the root of external storage with a fixed name, so each
					   // capture overwrites the previous one.
					   FileOutputStream os = new FileOutputStream(file); 
					   
					   try {
					   // PNG is lossless, so the quality value of 100 has no effect.
					   bmp.compress(Bitmap.CompressFormat.PNG, 100, os); 
					   os.flush(); 
					   } finally {
					   // The finally block closes the stream even when compress or flush throws;
					   // the outer catch then clears imagePath so no share starts.
					   os.close(); 
					   }
				  } catch (Exception e) { 
					   Log.e("screenshot", "", e);
					   imagePath = null;
				 
				  } 
				  } 
			 Log.e("imagePath", ""+imagePath);
				 im_back.setVisibility(View.VISIBLE);
				 im_share.setVisibility(View.VISIBLE);
			}
	
}
