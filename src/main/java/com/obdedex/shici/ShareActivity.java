/*
 * Lists the poems the logged-in user uploaded, with each one's review state, and opens
 * MyUploadActivity for a tapped row. GetUserUploadPoem posts a request carrying
 * MainActivity.m_uId. On success, getListOfPoem flattens each returned JSON object into 22
 * consecutive slots of poemArrayList. getPoemListData then rebuilds UserUploadPoem objects from
 * those slots for records whose userID equals m_uId. The objects go into the public static
 * sUserUploadPoemList, which the adapter reads and whose positions are passed on as the "index"
 * extra.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.adapter.UserUploadPoem;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ShareActivity";
	private ImageView ivBack;
	private ListView listView;

	/**
	 * Holds record i's field k at index i*22+k, in the order getListOfPoem writes them; for
	 * example, the title of the third record (i = 2) sits at 45.
	 */
	private ArrayList poemArrayList = new ArrayList();
	private String poemListJsonStr;
	private UserUploadPoem userUploadPoem;

	/**
	 * List-view row positions index this list directly; onCreate clears it, and only
	 * getPoemListData fills it.
	 */
	public static List<UserUploadPoem> sUserUploadPoemList = new ArrayList<UserUploadPoem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myuploadlist);

		ivBack = (ImageView) findViewById(R.id.im_back);
		listView = (ListView) findViewById(R.id.list);
		poemArrayList.clear();
		// Both lists are emptied before the request, so reopening the screen does not stack old
		// records under new ones.
		sUserUploadPoemList.clear();
		GetUserUploadPoem();
		ivBack.setOnClickListener(this);

	}
	public void GetUserUploadPoem()
	{
		JSONObject jsonObject = new JSONObject();
		try {

			// type and userID travel as one JSON string in the SCOBJ form parameter, next to a
			// fixed CTAG value.
			jsonObject.put("type","GetUserUploadPoemByUserId");
			jsonObject.put("userID",MainActivity.m_uId);
			Log.i("json", " "+jsonObject.toString());
			OkHttpUtils.post(AppContent.url)
					.tag(this)
					.params("CTAG", "settings.Poem")
					.params("SCOBJ", jsonObject.toString())
					.execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							try {
								Log.e("ShareActivity","poem "+s);
								JSONObject jsonObject = new JSONObject(s);
								// Without a listofPoem key nothing is shown; a JSONException from
								// the response or from getListOfPoem is printed here, and the list
								// stays empty.
								if(jsonObject.has("listofPoem") ){
									// optString returns the array's JSON text, which getListOfPoem
									// parses again.
									poemListJsonStr = jsonObject.optString("listofPoem");
									getListOfPoem();
								}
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
	 * Expects poemArrayList to be empty on entry, as onCreate leaves it, so the slot indexes below
	 * line up.
	 */
	private void getListOfPoem() throws JSONException {
		JSONArray jsonArray = new JSONArray(poemListJsonStr);
		for(int i =0;i<jsonArray.length();i++){

			JSONObject jsonObjectp = jsonArray.getJSONObject(i);
			//诗词id
			if(jsonObjectp.has("verifyPomId")){
				// Because the list starts empty and each record adds its 22 slots in order, every
				// add(index, value) lands at the current end and acts as an append; a missing key
				// still takes its slot with an empty string, so the stride stays 22.
				poemArrayList.add(i*22, jsonObjectp.getString("verifyPomId"));
			}else{
				poemArrayList.add(i*22, "");
			}
			//标题
			if(jsonObjectp.has("title")){
				poemArrayList.add(i*22+1, jsonObjectp.getString("title"));
			}else{
				poemArrayList.add(i*22+1, "");
			}
			//词牌名
			if(jsonObjectp.has("prelude")){
				poemArrayList.add(i*22+2, jsonObjectp.getString("prelude"));
			}else{
				poemArrayList.add(i*22+2, "");
			}
			//作者
			if(jsonObjectp.has("author")){
				// author, period and style are stored with get(), keeping the parsed value's own
				// type; getPoemListData turns every slot into text with toString().
				poemArrayList.add(i*22+3, jsonObjectp.get("author"));
			}else{
				poemArrayList.add(i*22+3, "");
			}
			//所属朝代
			if(jsonObjectp.has("period")){
				poemArrayList.add(i*22+4, jsonObjectp.get("period"));
			}else{
				poemArrayList.add(i*22+4, "");
			}
			//文体
			if(jsonObjectp.has("style")){
				poemArrayList.add(i*22+5, jsonObjectp.get("style"));
			}else{
				poemArrayList.add(i*22+5, "");
			}
			//编写地
			if(jsonObjectp.has("site")){
				poemArrayList.add(i*22+6, jsonObjectp.getString("site"));
			}else{
				poemArrayList.add(i*22+6, "");
			}
			//所处位置
			if(jsonObjectp.has("location")){
				poemArrayList.add(i*22+7, jsonObjectp.getString("location"));
			}else{
				poemArrayList.add(i*22+7, "");
			}
			//诗图片编号
			if(jsonObjectp.has("imageID")){
				poemArrayList.add(i*22+8, jsonObjectp.getString("imageID"));
			}else{
				poemArrayList.add(i*22+8, "");
			}
			//类别导航
			if(jsonObjectp.has("category")){
				poemArrayList.add(i*22+9, jsonObjectp.getString("category"));
			}else{
				poemArrayList.add(i*22+9, "");
			}
			//主题
			if(jsonObjectp.has("subjectGroup")){
				poemArrayList.add(i*22+10, jsonObjectp.getString("subjectGroup"));
			}else{
				poemArrayList.add(i*22+10, "");
			}
			//简介
			if(jsonObjectp.has("description")){
				poemArrayList.add(i*22+11, jsonObjectp.getString("description"));
			}else{
				poemArrayList.add(i*22+11, "");
			}
			//音频id
			if(jsonObjectp.has("audioID")){
				poemArrayList.add(i*22+12, jsonObjectp.getString("audioID"));
			}else{
				poemArrayList.add(i*22+12, "");
			}
			//视频
			if(jsonObjectp.has("VideoID")){
				poemArrayList.add(i*22+13, jsonObjectp.getString("VideoID"));
			}else{
				poemArrayList.add(i*22+13, "");
			}
			//ARID
			if(jsonObjectp.has("ARID")){
				poemArrayList.add(i*22+14, jsonObjectp.getString("ARID"));
			}else{
				poemArrayList.add(i*22+14, "");
			}
			//水平
			if(jsonObjectp.has("level")){
				poemArrayList.add(i*22+15, jsonObjectp.getString("level"));
			}else{
				poemArrayList.add(i*22+15, "");
			}
			//验证
			if(jsonObjectp.has("verify")){
				poemArrayList.add(i*22+16, jsonObjectp.getString("verify"));
			}else{
				poemArrayList.add(i*22+16, "");
			}
			//用户id
			if(jsonObjectp.has("userID")){
				poemArrayList.add(i*22+17, jsonObjectp.getString("userID"));
			}else{
				poemArrayList.add(i*22+17, "");
			}
			//好友圈id
			if(jsonObjectp.has("friendCircleID")){
				poemArrayList.add(i*22+18, jsonObjectp.getString("friendCircleID"));
			}else{
				poemArrayList.add(i*22+18, "");
			}
			//内容
			if(jsonObjectp.has("content")){
				poemArrayList.add(i*22+19, jsonObjectp.getString("content"));
			}else{
				poemArrayList.add(i*22+19, "");
			}
			//评分等级
			if(jsonObjectp.has("rate")){
				poemArrayList.add(i*22+20, jsonObjectp.getString("rate"));
			}else{
				poemArrayList.add(i*22+20, "");
			}
			//总评分
			if(jsonObjectp.has("totalRated")){
				poemArrayList.add(i*22+21, jsonObjectp.getString("totalRated"));
			}else{
				poemArrayList.add(i*22+21, "");
			}
		}

		// size/22 counts complete records; with none, no adapter or click listener is set and the
		// list stays blank.
		if((poemArrayList.size()/22)>0){
			getPoemListData();
			ListItemAdapter adapter = new ListItemAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(ShareActivity.this, MyUploadActivity.class);
					// position indexes sUserUploadPoemList, which holds only the matching records,
					// so it can differ from the record's place in the server response.
					intent.putExtra("index", position);
					startActivity(intent);
				}
			});
		}

	}
	private void getPoemListData(){
		for(int i =0;i<poemArrayList.size()/22;i++){
			// Slot 17 is userID, and records from other users are skipped; for example, with 3
			// records where only the second matches, the list gets one entry built from indexes 22
			// to 43.
			if (poemArrayList.get(17 + i * 22).equals(MainActivity.m_uId)) {
				String verifyPomId = poemArrayList.get(0 + i * 22).toString();
				String title = poemArrayList.get(1 + i * 22).toString();
				String prelude = poemArrayList.get(2 + i * 22).toString();
				String author = poemArrayList.get(3 + i * 22).toString();
				String period = poemArrayList.get(4 + i * 22).toString();
				String style = poemArrayList.get(5 + i * 22).toString();

				String site = poemArrayList.get(6 + i * 22).toString();
				String location = poemArrayList.get(7 + i * 22).toString();
				String imageID = poemArrayList.get(8 + i * 22).toString();
				String category = poemArrayList.get(9 + i * 22).toString();
				String subjectGroup = poemArrayList.get(10 + i * 22).toString();

				String description = poemArrayList.get(11 + i * 22).toString();
				String audioID = poemArrayList.get(12 + i * 22).toString();
				String videoID = poemArrayList.get(13 + i * 22).toString();
				String arid = poemArrayList.get(14 + i * 22).toString();
				String level = poemArrayList.get(15 + i * 22).toString();

				String verify = poemArrayList.get(16 + i * 22).toString();
				String userID = poemArrayList.get(17 + i * 22).toString();
				String friendCircleID = poemArrayList.get(18 + i * 22).toString();
				String content = poemArrayList.get(19 + i * 22).toString();

				String rate = poemArrayList.get(20 + i * 22).toString();
				String totalRated = poemArrayList.get(21 + i * 22).toString();


				// Arguments follow slot order 0 to 21.
				userUploadPoem = new UserUploadPoem(verifyPomId, title, prelude, author, period,
						style, site, location, imageID, category, subjectGroup, description,
						audioID, videoID, arid, level, verify, userID, friendCircleID,
						content, rate, totalRated);

				//将诗词信息保存在List中
				sUserUploadPoemList.add(userUploadPoem);
			}
		}
	}

	private class ListItemAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ListItemAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// The row count comes from the filtered static list, not from poemArrayList.
			return sUserUploadPoemList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the poem object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered; the ViewHolder stored in the
			// tag saves the four lookups on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.share_item, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_verify = (TextView) convertView.findViewById(R.id.tv_verify);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(sUserUploadPoemList.get(position).getTitle());
			holder.tv_author.setText(sUserUploadPoemList.get(position).getPeriod()+" · "+sUserUploadPoemList.get(position).getAuthor());
			holder.tv_content.setText(sUserUploadPoemList.get(position).getContent());
			// The verify text "0", "1" and "2" each map to a status label and color; any other
			// value leaves the label empty.
			if(sUserUploadPoemList.get(position).getVerify().toString().equals("0")) {
				holder.tv_verify.setText("审核中");
				holder.tv_verify.setTextColor(Color.RED);
			}else if(sUserUploadPoemList.get(position).getVerify().toString().equals("1")){
				holder.tv_verify.setText("已通过审核");
				holder.tv_verify.setTextColor(Color.GREEN);
			}else if(sUserUploadPoemList.get(position).getVerify().toString().equals("2")) {
				holder.tv_verify.setText("已拒绝");
				holder.tv_verify.setTextColor(Color.RED);
			}else {
				holder.tv_verify.setText("");
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tv_title;
			private TextView tv_author;
			private TextView tv_content;
			private TextView tv_verify;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_back:
				finish();
				break;
			default:
				break;
		}
	}


}
