/*
 * Settings screen that shows the cache size, clears caches, opens the password and freeze screens,
 * and logs out. Logging out blanks MainActivity.m_uId, removes the login keys from the "userInfo"
 * preferences and writes logged-out defaults through ShardPrefUtils before closing. Clearing shows
 * a dialog at once, starts a background task that empties the image cache directory, clears the
 * other caches on the UI thread, refreshes the size label and posts a message that dismisses the
 * dialog two seconds later.
 */
package com.obdedex.shici;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.shici.UserView.CorrectProgress;
import com.obdedex.shici.UserView.DataCleanManager;
import com.obdedex.shici.constants.DataConstants;
import com.obdedex.shici.util.ShardPrefUtils;

import java.io.File;
import com.obdedex.shici.ui.MainActivity;

public class SettingActivity extends BaseActivity  implements View.OnClickListener{
	
	private static final String TAG = "SettingActivity";
	String fileurl = "https://files.poemserver.example/disclaimer.docx";
	ImageView im_back,im_clear,im_updatepzd;
	RelativeLayout relative_clear,relative_update,relative_freeze;
	Button btn_exit;
	Dialog dialog;
	public static TextView tv_cashe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		im_back = (ImageView) findViewById(R.id.im_back);
	    relative_clear = (RelativeLayout) findViewById(R.id.relative_clear);
	    relative_update = (RelativeLayout) findViewById(R.id.relative_update);
		relative_freeze = (RelativeLayout) findViewById(R.id.relative_freeze);
	    
	    im_clear = (ImageView) findViewById(R.id.im_clear);
		im_updatepzd = (ImageView) findViewById(R.id.im_updatepzd);
		tv_cashe = (TextView) findViewById(R.id.tv_aa);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		
	    
		im_back.setOnClickListener(this);
		relative_clear.setOnClickListener(this);
    	relative_update.setOnClickListener(this);
    	relative_freeze.setOnClickListener(this);
		btn_exit.setOnClickListener(this);

		// Must follow the lookup of tv_cashe, since initCacheSize writes into it.
		initCacheSize();

	}

	@Override
	protected void onDestroy() {
		// Clears the public static label only while it still holds this activity's view, so a
		// newer instance that has already stored its own label keeps it.
		if (tv_cashe == findViewById(R.id.tv_aa)) tv_cashe = null;
		super.onDestroy();
	}

	/**
	 * 获取缓存大小
	 */
	private void initCacheSize(){
		// Any exception from computing the size is printed, and the label keeps its previous text.
		try {
			tv_cashe.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	Intent intent ;

	@TargetApi(9)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;

		case R.id.btn_exit:
			MainActivity.m_uId = "";
			//清除用户登录信息
			SharedPreferences pref = getSharedPreferences("userInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.remove("areaCode");
			editor.remove("phonenumber");
			editor.remove("pzd");
			editor.remove("sessionID");
			editor.remove("result");
			editor.remove("userid");
			editor.remove("m_uId");
			editor.remove("isupdate");
			editor.remove("appKey");
			editor.remove("masterSecret");
			editor.apply();

			// These entries are written through ShardPrefUtils, not the "userInfo" editor above,
			// and receive logged-out values: empty ids, the default nickname and rank text, and
			// copper "0".
			ShardPrefUtils.addString(this, "m_uId", "");
			ShardPrefUtils.addString(this, "loginId", "");
			ShardPrefUtils.addString(this, "nickname", "未登录");
			ShardPrefUtils.addString(this, "rank", "等级:"+ "白丁");
			ShardPrefUtils.addString(this, "copper", "0");
			this.finish();
			break;

		case R.id.relative_clear :
			// The dialog appears before any clearing starts and is dismissed by the handler, not
			// by the clearing code.
			dialog = CorrectProgress.show(SettingActivity.this, "清除成功", true, null);
			final Message message = new Message();

			try {
				//删除
				new ClearCacheAsyncTask().execute(DataConstants.IMAGE_CACHE_DIR);
				DataCleanManager.clearAllCache(this.getApplicationContext());
				initCacheSize();
				// what is 1 on success and 2 after an exception; the handler dismisses the dialog
				// for either, so the delayed message always ends it.
				message.what = 1;
			}catch (Exception e){
				e.printStackTrace();
				message.what = 2;
			}

			handler.sendMessageDelayed(message , 2000);
			break;

		case R.id.relative_update :

			// Both navigation cases reuse the intent field, and neither finishes this screen.
			intent = new Intent(SettingActivity.this,UpdatePwdActivity.class);
			startActivity(intent);
			break;

		case R.id.relative_freeze :

			intent = new Intent(SettingActivity.this,FreezeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void doOpenWord(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/msword");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e){
			Toast.makeText(SettingActivity.this,"未找到软件",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Created as a field initializer on the UI thread, so it runs on the main looper where the
	 * dialog may be dismissed; what values other than 1 and 2 are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1 || msg.what == 2){
				dialog.dismiss();
			}
		}
	};

	/**
	 * Deletes everything inside the directory passed as the first parameter but keeps the
	 * directory itself; its result is always null.
	 */
	private class ClearCacheAsyncTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String name = params[0];
			File fileDocument=new File(name);
			// A missing path or a plain file is logged, and nothing is deleted.
			if (!fileDocument.exists() || !fileDocument.isDirectory()){
				Log.w(TAG, "part error:"+fileDocument);
				return null;
			}
			boolean flag = true;
			File[] files = fileDocument.listFiles();
			for (File file : files) {
				boolean del = deleteDirs(file.getAbsolutePath());
				if (del) {
					Log.i(TAG, "Delete success:" + file.getAbsolutePath());
				}else {
					Log.w(TAG, "Delete failed : " + file.getAbsolutePath());
				}
				flag &= del;
			}
			return null;
		}

		/**
		 *
		 * @param filePath 文件目录路径
		 * @return boolean 执行结果标识
		 */
		private boolean deleteDirs(String filePath) {
			// Recursive delete that returns true when the path is gone at the end; an exception
			// during delete yields false.
			File file = new File(filePath);
			//文件不存在则视为删除成功
			if (!file.exists()) {
				return true;
			}
			//取得传入的文件对象下的子文件对象列表
			if (file.isDirectory()) {
				boolean flag = true;//用于标志子文件或文件夹删除是否成功
				File[] files = file.listFiles();
				if (files == null) return false;
				for (File f : files) {
					//一旦有删除失败，后续子文件不再删除
					flag = flag && deleteDirs(f.getAbsolutePath());
				}
				//删除目录本身
				try{
					// delete() runs before flag is tested, so the directory is still tried after a
					// child failed; with children left it returns false, and so does this method.
					if (file.delete() && flag) {
						return true;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				try{
					return file.delete();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			//文件删除失败返回false
			return false;
		}
	}
}
