/*
 * Collects a poem's title, dynasty, author, content and chosen theme, and submits them to the
 * server. The static style, author and authorId are reset in onCreate. onResume copies style into
 * the theme view, so a value stored there while another screen is in front shows up on return.
 * Pressing upload checks login, then validates the fields, shows a loading dialog and calls
 * submitPoem. The network callback turns the server reply into a message code for myHandler, which
 * dismisses the dialog, shows a toast, and on success also calls addValueByUpload.
 */
package com.obdedex.shici;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.fragment.SearchStyleActivity;
import com.obdedex.shici.net.AppContent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class UploadActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Clear icons for the title and dynasty fields; the watchers and focus listeners below show
	 * each one only while its field has text and is the one being edited.
	 */
	private ImageView ivBack, ivTitleCancel, ivDynastyCancel;
	private TextView tvTheme, tvLocal;
	private EditText etTitle, etDynasty, etAuthor;
	private EditText etContent;
	private Button btnUpload;
	/**
	 * Holds the placeholder "诗词题材" until a theme is chosen; upload is refused while it still
	 * equals that placeholder.
	 */
	public static String style;
	/**
	 * Reset to the placeholder "作者" in onCreate and overwritten with the author field's raw text
	 * when upload is pressed.
	 */
	public static String author;
	private String content;
	private String title;
	private String dynasty;
	private String location;
	private String status;
	/**
	 * Comes from the "SiteID" intent extra and is sent as siteId.
	 */
	private String SiteID;
	public static String authorId;
	/**
	 * Created in onClick right before submitPoem; myHandler dismisses it when a result code
	 * arrives.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		ivBack = (ImageView) findViewById(R.id.im_back);
		etTitle = (EditText) findViewById(R.id.et_title);
		etDynasty = (EditText) findViewById(R.id.et_chaodai);
		etAuthor = (EditText) findViewById(R.id.ev_author);
		tvTheme = (TextView) findViewById(R.id.tv_theme);
		etContent = (EditText) findViewById(R.id.et_content);
		btnUpload = (Button) findViewById(R.id.btn_upload);
		tvLocal = (TextView) findViewById(R.id.tv_local);
		ivTitleCancel = (ImageView) findViewById(R.id.im_titlecancel);
		ivDynastyCancel = (ImageView) findViewById(R.id.im_dynastycancel);
		// The statics are reset on every creation, so a theme or author left over from an earlier
		// upload does not carry into this one.
		UploadActivity.author = "作者";
		UploadActivity.style = "诗词题材";
		UploadActivity.authorId = "0";

		Intent intent = getIntent();
		location = intent.getStringExtra("site");
		SiteID = intent.getStringExtra("SiteID");
		// Puts the cursor after any existing content.
		etContent.setSelection(etContent.getText().length());
		etContent.setCursorVisible(true);

		// Any edit shows the clear icon, and afterTextChanged hides it again once the field is
		// empty, so deleting the last character leaves it hidden.
		etTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				ivTitleCancel.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(etTitle.getText().toString())) {
					ivTitleCancel.setVisibility(View.GONE);
				}
			}
		});
		etDynasty.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ivDynastyCancel.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(etDynasty.getText().toString())) {
					ivDynastyCancel.setVisibility(View.GONE);
				}
			}

		});
		// Upload is enabled only while content is non-empty. For example, deleting the only
		// character makes the length 0, which disables the button and turns its text gray.
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (etContent.getText().length() > 0) {
					btnUpload.setEnabled(true);
					btnUpload.setTextColor(Color.WHITE);
				} else {
					btnUpload.setEnabled(false);
					btnUpload.setTextColor(Color.GRAY);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Runs on both gaining and losing focus. It always hides the dynasty clear icon and shows
		// the title one only if the title has text.
		etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				ivDynastyCancel.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(etTitle.getText().toString())) {
					ivTitleCancel.setVisibility(View.VISIBLE);
				}
			}
		});
		etDynasty.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				ivTitleCancel.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(etDynasty.getText().toString())) {
					ivDynastyCancel.setVisibility(View.VISIBLE);
				}
			}
		});
		// Content has no clear icon, so focusing it hides both of the others.
		etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ivTitleCancel.setVisibility(View.GONE);

				ivDynastyCancel.setVisibility(View.GONE);

			}
		});

		ivBack.setOnClickListener(this);
		btnUpload.setOnClickListener(this);
		ivTitleCancel.setOnClickListener(this);
		ivDynastyCancel.setOnClickListener(this);
		tvTheme.setOnClickListener(this);
		tvLocal.setText(location);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the theme label from the static style each time the screen becomes visible
		// again.
		tvTheme.setText(style);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_theme:
			Intent intent = new Intent(UploadActivity.this, SearchStyleActivity.class);
			startActivity(intent);
			break;
		case R.id.im_back:
			UploadActivity.this.finish();
			break;
		case R.id.btn_upload:
			// An empty username is treated as not logged in, so the login screen opens and nothing
			// is submitted.
			if (MainActivity.username.equals("")) {
				Intent intent1 = new Intent(UploadActivity.this, LoginActivity.class);
				startActivity(intent1);
			} else {
				// Title and dynasty are trimmed, but author and content keep their spaces. The
				// author check trims separately, so an author of "  " is rejected, and an
				// untouched "作者" or theme placeholder also fails.
				title = etTitle.getText().toString().trim();
				dynasty = etDynasty.getText().toString().trim();
				author = etAuthor.getText().toString();
				content = etContent.getText().toString();
				if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(dynasty) && !TextUtils.isEmpty(content)
						&& !TextUtils.isEmpty(author.trim()) && !author.equals("作者") && !style.equals("诗词题材")) {
					loadingDialog = CustomProgress.show(this, "正在上传中", true, null);

					submitPoem();
				} else {
					Toast.makeText(UploadActivity.this, "请输入完整信息", Toast.LENGTH_LONG).show();
				}

			}
			break;
		case R.id.im_titlecancel:
			etTitle.setText("");
			ivTitleCancel.setVisibility(View.GONE);
			break;
		case R.id.im_dynastycancel:
			etDynasty.setText("");
			ivDynastyCancel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after onClick has set title, content and dynasty. Those fields, the theme, the
	 * trimmed author text, SiteID and the user id go into the request, and every other key is sent
	 * as a fixed "1". The JSON travels as the SCOBJ form parameter with CTAG "settings.Poem".
	 */
	private void submitPoem() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "SubmitPoem");
			jsonObject.put("authorName", etAuthor.getText().toString().trim());
			jsonObject.put("levelId", "1");
			jsonObject.put("locationId", "1");
			jsonObject.put("title", title);
			jsonObject.put("content", content);
			jsonObject.put("description", "1");
			jsonObject.put("rate", "1");
			jsonObject.put("totalRated", "1");
			jsonObject.put("prelude", "1");
			jsonObject.put("style", style);
			jsonObject.put("imageID", "1");
			jsonObject.put("audioID", "1");
			jsonObject.put("VideoID", "1");
			jsonObject.put("ARID", "1");
			jsonObject.put("friendCircleID", "1");
			jsonObject.put("categoryId", "1");
			jsonObject.put("period", dynasty);
			jsonObject.put("siteId", SiteID);
			jsonObject.put("subjectGroupId", "1");
			jsonObject.put("userID", MainActivity.m_uId);
			// The callbacks only post message codes to myHandler, and all dialog and toast work
			// happens in handleMessage.
			OkHttpUtils.post(AppContent.url).tag(this).params("CTAG", "settings.Poem")
					.params("SCOBJ", jsonObject.toString()).execute(new StringCallback() {

						@Override
						public void onSuccess(String s, Call call, Response response) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(s);

								// Status "0" maps to code 1, "-1" to 3 and "-2" to 4. A reply with
								// no status, or one that is not valid JSON, maps to code 2.
								if (jsonObject.has("status")) {
									status = jsonObject.getString("status");
									if (status.equals("0")) {
										Message msg = new Message();
										msg.what = 1;
										myHandler.sendMessage(msg);
									} else if (status.equals("-1")) {
										Message msg = new Message();
										msg.what = 3;
										myHandler.sendMessage(msg);
									} else if (status.equals("-2")) {
										Message msg = new Message();
										msg.what = 4;
										myHandler.sendMessage(msg);
									}
								} else {
									Message msg = new Message();
									msg.what = 2;
									myHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.what = 2;
								myHandler.sendMessage(msg);
							}

						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							Message msg = new Message();
							msg.what = 2;
							myHandler.sendMessage(msg);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dismisses the dialog before switching on the code, so every code from 1 to 4 closes it. Only
	 * code 1 goes on to the second request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			loadingDialog.dismiss();
			// 根据消息所携带的标识来执行不同的UI更改操作
			switch (msg.what) {
			case 1:
				Toast.makeText(UploadActivity.this, "已上传至待审核，您可以在我的上传中查看", Toast.LENGTH_SHORT).show();
				addValueByUpload();
				break;
			case 2:
				Toast.makeText(UploadActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(UploadActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(UploadActivity.this, "诗词已存在", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/** 上传增加铜钱 */
	private void addValueByUpload() {
		// Sent only from handler code 1, after a successful submission. It posts operateType 4 for
		// the current user with CTAG "settings.Ranking". Nothing from the reply is shown, and
		// parse errors are only printed.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "UpdateUserRankCopper");
			jsonObject.put("userId", MainActivity.m_uId);
			jsonObject.put("operateType", 4);
			OkHttpUtils.post(AppContent.url).tag(this).params("CTAG", "settings.Ranking")
					.params("SCOBJ", jsonObject.toString()).execute(new StringCallback() {

						@Override
						public void onSuccess(String s, Call call, Response response) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(s);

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
}
