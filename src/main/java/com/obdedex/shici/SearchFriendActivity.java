/*
 * Searches for another user by an 11-character login text and offers to send them a friend
 * request. The search button calls getUserInfoFromPhone, which stores the response ID in friendId.
 * Network callbacks post codes to myHandler, which either shows the result row (avatar, login text
 * and add button) or a toast. The add button sends AddUserFriend with the logged-in user's ID and
 * login plus friendId and friendNumber, and the returned status picks the toast.
 */
package com.obdedex.shici;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.net.AppContent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

/**
 * 加入朋友界面（好友搜索界面）
 */

public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {

	private EditText etSearchFriend;
	private Button btnSure;
	private LinearLayout layoutSearchResult;
	private ImageView searchHeader;
	private TextView tvSearchName;
	private Button btnAdd;
	private static final String TAG="SearchFriendActivity";
	/**
	 * Set from the ID field of the search response; 0 means no user was found.
	 */
	private int friendId;
	/**
	 * Trimmed search input. It is also compared with the logged-in username and sent as
	 * friendLogonId.
	 */
	private String friendNumber;
	private String status;

	/**
	 * Codes 0, 1 and 2 match the friend-request statuses of the same number, 3 shows the found
	 * user and 4 reports no user. The Handler is created with the activity on the main thread, so
	 * its UI work runs there.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(SearchFriendActivity.this,"请求发送成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(SearchFriendActivity.this,"此用户已经是您的好友", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(SearchFriendActivity.this,"已发送过请求，请等待好友同意", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					layoutSearchResult.setVisibility(View.VISIBLE);
					PicassoUtils.loadImageViewHolder(SearchFriendActivity.this,
							"https://assets.example/avatar/"+ friendId + ".jpg",
							R.mipmap.friends, searchHeader);
					tvSearchName.setText(friendNumber);
					// The listener is set again on each successful search. It reads friendNumber
					// and friendId when clicked, so it always uses the latest search.
					btnAdd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Log.i(TAG,"要加的账号是:"+friendNumber+", 登陆账号是:"+MainActivity.username);
							// Adding oneself is rejected locally, without a request.
							if (friendNumber.equals(MainActivity.username)){
								Toast.makeText(SearchFriendActivity.this,"不能添加自己为好友", Toast.LENGTH_SHORT).show();
							}else {
								addUserFriend();
							}
						}
					});
					break;
				case 4:
					Toast.makeText(SearchFriendActivity.this,"暂无结果", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchfriend);
		etSearchFriend = findViewById(R.id.et_searchfriend);
		btnSure = findViewById(R.id.btn_sure);
		layoutSearchResult = findViewById(R.id.search_result);
		searchHeader = findViewById(R.id.search_header);
		tvSearchName = findViewById(R.id.search_name);
		btnAdd = findViewById(R.id.btn_add);
		btnSure.setOnClickListener(this);
		//不拦截编辑器动作，返回false交由系统默认处理
		etSearchFriend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				return false;
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_sure:
				friendNumber = etSearchFriend.getText().toString().trim();
				Log.i("number","输入的手机号是  "+friendNumber);

				// The previous result row is hidden before any check, so a blank or failed search
				// leaves nothing shown.
				layoutSearchResult.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(friendNumber)){
					// Only input of exactly 11 characters is searched; 10 or 12 characters, for
					// example, show the no-result toast without a request.
					if (friendNumber.length()==11) {
						getUserInfoFromPhone();
					} else {
						Toast.makeText(this, "暂无结果", Toast.LENGTH_LONG).show();
					}
					}else {
					Toast.makeText(this,"不能为空",Toast.LENGTH_LONG).show();
					layoutSearchResult.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	/*
	联系人搜索
	 */
	private void getUserInfoFromPhone() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "getUserID");
			// The trimmed input is sent as LogonID.
			jsonObject.put("LogonID", friendNumber);

			PostRequest request = OkHttpUtils.post(AppContent.url).
					tag(this).
					params("CTAG", "settings.User")//CTAG 分类标签
					.params("SCOBJ", jsonObject.toString());//客户端对象
			request.execute(new StringCallback() {
				@Override
				public void onSuccess(String s, Call call, Response response) {

					try {
						JSONObject object= new JSONObject(s);
						// getInt throws JSONException if ID is missing or not numeric. That is
						// caught below, so no message is posted and the screen stays unchanged.
						friendId = object.getInt("ID");
						Log.i(TAG,"query friend id 获取到的id 是  "+friendId);
						if (friendId==0){
							Message message = new Message();
							message.what=4;
							myHandler.sendMessage(message);
						}else{
							Message message = new Message();
							message.what=3;
							myHandler.sendMessage(message);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onError(Call call, Response response, Exception e) {
					// Request errors show a toast; the result row stays hidden.
					super.onError(call, response, e);
					Toast.makeText(SearchFriendActivity.this,"网络错误，请稍后重试", Toast.LENGTH_SHORT).show();

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	加入朋友
	 */
	private void addUserFriend() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "AddUserFriend");
			jsonObject.put("userId", MainActivity.m_uId);
			jsonObject.put("UserLogonId", MainActivity.username);
			jsonObject.put("friendId",friendId);
			jsonObject.put("friendLogonId",friendNumber);
			PostRequest request = OkHttpUtils.post(AppContent.url).
					tag(this).
					params("CTAG", "settings.Ranking")//分类标签
					.params("SCOBJ", jsonObject.toString());//客户端对象
			request.execute(new StringCallback() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					try {
						JSONObject object = new JSONObject(s);
						// Statuses 0, 1 and 2 map to message codes 0, 1 and 2, each posted 3000 ms
						// later; any other status posts nothing.
						status = object.getString("status");
						if (status.equals("0")) {
							Message message = new Message();
							message.what=0;
							myHandler.sendMessageDelayed(message,3000);
						}else if (status.equals("1")){
							Message message = new Message();
							message.what=1;
							myHandler.sendMessageDelayed(message,3000);
						}else if (status.equals("2")){
							Message message = new Message();
							message.what=2;
							myHandler.sendMessageDelayed(message,3000);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
					Toast.makeText(SearchFriendActivity.this,"请求发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
