/*
 * Phone-number account registration screen: the user enters a phone number, a password twice and a
 * verification code, and is registered on the app server only after the code checks out. Tapping
 * btn_code validates the number with isMobileNumber, then alterWarning asks SMSSDK for an SMS or
 * voice code and runs a 60-second countdown through a Timer posting to hd. Tapping btn_sure
 * validates the fields and submits the code to SMSSDK, whose callback eh calls register() on the
 * UI thread. register() reuses the phonenumber and pzd fields filled by the click handlers, posts
 * JSON to AppContent.url and reports the outcome through myHandler. onDestroy unregisters eh and
 * stops the countdown.
 */
package com.obdedex.shici;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.mob.MobSDK;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.ErrorProgress;
import com.obdedex.shici.UserView.HttpUtils;
import com.obdedex.shici.net.AppContent;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户注册
 */
public class Register2Activity extends BaseActivity implements View.OnClickListener {
	LinearLayout im;
	ImageView im_back,im_phonecancel,im_pzdcancel,im_querypzdcancel,im_codecancel;
	TextView tv_register,tv_clause;
	EditText et_phonenumber,et_pzd,et_querypzd,et_code;
	ToggleButton btn_choose;
	Button btn_code,btn_sure;
	CheckBox cb;
	String phonenumber;
	String pzd;
	String querypzd;
	String code;
	Dialog dialog,dialog_error;
	int flag = 0;// 短信验证码：0 语音验证码：1
	private Timer tm;
	private TimerTask tt;
	/**
	 * Countdown seconds for btn_code, decremented by the timer task and put back to 60 by hd when
	 * the countdown ends.
	 */
	private int TIME = 60;
	/**
	 * Zone code passed with the phone number to every SMSSDK call in this class.
	 */
	public String country = "86";
	/**
	 * Runs on the main thread, so it may touch btn_code. Each message's what is the TIME value
	 * before the task decremented it, and reaching 1 ends the countdown. The label shows the field
	 * TIME, which is already one lower than the what being handled.
	 */
	Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				btn_code.setEnabled(true);
				tm.cancel();
				tt.cancel();
				TIME = 60;
				btn_code.setText("重新发送");
			} else {
				btn_code.setText(TIME + " S\u05a4");
			}
		}
	};
	/**
	 * SMSSDK reports results through this callback, and the code routes UI work through
	 * runOnUiThread or toast(). Any failed event shows the error toast, but only a failed code
	 * submission dismisses the loading dialog, which btn_sure showed. A successful submission
	 * starts register(), and successful code requests need no action here.
	 */
	EventHandler eh = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			if (result != SMSSDK.RESULT_COMPLETE) {
				((Throwable) data).printStackTrace();
				data.toString();
				toast("验证码错误");
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
				}
			} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						register();
					}
				});
			}
		}
	};
	private static final int CODE_REPEAT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		im = (LinearLayout) findViewById(R.id.im);
		// Drawable alpha runs from 0 to 255, so 160 leaves the background partly transparent.
		im.getBackground().setAlpha(160);
		im_back = (ImageView) findViewById(R.id.im_back);
		tv_register = (TextView) findViewById(R.id.tv_register);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_pzd = (EditText) findViewById(R.id.et_pzd);
		et_querypzd = (EditText) findViewById(R.id.et_querypzd);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_choose = (ToggleButton) findViewById(R.id.btn_choose);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		im_phonecancel = (ImageView) findViewById(R.id.im_phonecancel);
		im_pzdcancel = (ImageView) findViewById(R.id.im_pzdcancel);
		im_querypzdcancel = (ImageView) findViewById(R.id.im_pzdquerycancel);
		im_codecancel = (ImageView) findViewById(R.id.im_codecancel);
		cb = (CheckBox) findViewById(R.id.cb);
		tv_clause=(TextView)findViewById(R.id.tv_clause);
		MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
		// eh stays registered until onDestroy removes it.
		SMSSDK.registerEventHandler(eh);
		// "0" is a plain registration, and threeuserId is set to a single space that register()
		// sends as m_wechat. With "1", the third-party id already held in LoginActivity goes into
		// m_wechat instead. Any other value keeps the layout's title.
		if(LoginActivity.sRegisterNumber.equals("0")){
			tv_register.setText("注册");
			LoginActivity.threeuserId=" ";
		}else if(LoginActivity.sRegisterNumber.equals("1")){
			tv_register.setText("填写更多账户信息");//如果是第三方登录，没注册就注册，注册后第三方id写微信。
		}
		im_back.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		im_phonecancel.setOnClickListener(this);
		im_pzdcancel.setOnClickListener(this);
		im_querypzdcancel.setOnClickListener(this);
		im_codecancel.setOnClickListener(this);
		tv_clause.setOnClickListener(this);	
		// ischeck is initialised to true where it is declared, so the agreement check in btn_sure
		// passes until the box is unchecked.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 if (isChecked) {
						ischeck = isChecked;
					}else{
						ischeck = false;
					}
				 Log.e("check", " "+ ischeck);
			}
		});
		// flag picks the channel alterWarning uses: checked means voice, unchecked means SMS. The
		// running countdown overwrites this label.
		btn_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					btn_code.setText("语音验证码");
					flag = 1;

				} else {
					btn_code.setText("短信验证码");
					flag = 0;

				}
			}
		});
		// Each of the four text watchers shows its field's clear icon while text changes and hides
		// it once the field is empty.
		et_phonenumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				im_phonecancel.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(et_phonenumber.getText().toString())) {
					im_phonecancel.setVisibility(View.GONE);
				}
			}
		});
		et_pzd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				im_pzdcancel.setVisibility(View.VISIBLE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(et_pzd.getText().toString())) {
					im_pzdcancel.setVisibility(View.GONE);
				}
			}
		});
		et_querypzd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				im_querypzdcancel.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(et_querypzd.getText().toString())) {
					im_querypzdcancel.setVisibility(View.GONE);
				}
			}
		});
		et_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				im_codecancel.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(et_code.getText().toString())) {
					im_codecancel.setVisibility(View.GONE);
				}
			}
		});
		// These fire on both gaining and losing focus, since hasFocus is not read. Each hides the
		// other three clear icons and shows its own only if its field has text.
		et_phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				im_pzdcancel.setVisibility(View.GONE);
				im_querypzdcancel.setVisibility(View.GONE);
				im_codecancel.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(et_phonenumber.getText().toString())) {
					im_phonecancel.setVisibility(View.VISIBLE);
				}
			}
		});

		et_pzd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				im_phonecancel.setVisibility(View.GONE);
				im_querypzdcancel.setVisibility(View.GONE);
				im_codecancel.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(et_pzd.getText().toString())) {
					im_pzdcancel.setVisibility(View.VISIBLE);
				}
			}
		});

		et_querypzd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				im_phonecancel.setVisibility(View.GONE);
				im_pzdcancel.setVisibility(View.GONE);
				im_codecancel.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(et_querypzd.getText().toString())) {
					im_querypzdcancel.setVisibility(View.VISIBLE);
				}
			}
		});
		et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				im_phonecancel.setVisibility(View.GONE);
				im_querypzdcancel.setVisibility(View.GONE);
				im_pzdcancel.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(et_code.getText().toString())) {
					im_codecancel.setVisibility(View.VISIBLE);
				}
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Log.e("ischeck", "check  " + ischeck);
				if (ischeck) {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// Phone and code lose every whitespace character, while passwords are only
					// trimmed, so inner spaces count toward the 6-16 length.
					phonenumber = et_phonenumber.getText().toString().replaceAll("\\s", "");
					pzd = et_pzd.getText().toString().trim();
					querypzd = et_querypzd.getText().toString().trim();
					code = et_code.getText().toString().replaceAll("\\s", "");

					// The checks run in order: all filled, then both lengths in 6..16, then
					// equality. For example, "abc12" (5 characters) fails the length check before
					// any comparison.
					if (TextUtils.isEmpty(phonenumber) || TextUtils.isEmpty(pzd) || TextUtils.isEmpty(querypzd) || TextUtils.isEmpty(code))
					{
						dialog_error = ErrorProgress.show(Register2Activity.this, "请输入完整信息", true, null);
						Message message = new Message();
						message.what = 4;
						// what 4 makes myHandler dismiss dialog_error three seconds later.
						myHandler.sendMessageDelayed(message, 3000);// 延迟3秒由handler定时发送线程
					} else if (pzd.length() < 6 || pzd.length() > 16 || querypzd.length() < 6 || querypzd.length() > 16) {
						dialog_error = ErrorProgress.show(Register2Activity.this, "请输入6-16位密码", true, null);
						Message message = new Message();
						message.what = 4;
						myHandler.sendMessageDelayed(message, 3000);// 延迟3秒由handler定时发送线程
					} else if (pzd.equals(querypzd)) {// 比较密码和确认密码
						// The loading dialog stays up until eh reports a failed submission or
						// myHandler handles codes 1-3 after register().
						dialog = CustomProgress.show(Register2Activity.this, "Load......", true, null);
						SMSSDK.submitVerificationCode(country, phonenumber, code);
					} else if (!pzd.equals(querypzd)) {// 密码和确定密码不一致
						dialog_error = ErrorProgress.show(Register2Activity.this, "密码与确认密码不一致", true, null);
						Message message = new Message();
						message.what = 4;
						myHandler.sendMessageDelayed(message, 3000);// 延迟3秒由handler定时发送线程
					}

				} else {
					Toast.makeText(Register2Activity.this, "还未同意注册条款", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * @param mobiles
	 *            手机号
	 */
	public static boolean isMobileNumber(String mobiles) {
		// The pattern allows three-digit prefixes 13x, 15x except 154, 18x, 170-178, 147 and 145,
		// followed by eight digits, so 11 digits in all. For example, 13812345678 passes and
		// 15412345678 fails.
		String telRegex = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147)|(145))\\d{8}$";

		// Null or empty input returns false before the regex is tried.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.im_phonecancel:
			et_phonenumber.setText("");
			im_phonecancel.setVisibility(View.GONE);
			break;
		case R.id.im_codecancel:
			et_code.setText("");
			im_codecancel.setVisibility(View.GONE);
			break;
		case R.id.btn_code:
			phonenumber = et_phonenumber.getText().toString().trim().replaceAll("/s", "");
			// An empty number and a badly formed number each get their own error dialog. Only a
			// valid number requests a code.
			if (!TextUtils.isEmpty(phonenumber)) {
				if (isMobileNumber(phonenumber)) {
					alterWarning();
				} else {
					dialog_error = ErrorProgress.show(Register2Activity.this, "手机号格式错误", true, null);
					Message message = new Message();
					message.what = 4;
					myHandler.sendMessageDelayed(message, 3000);// 延迟3秒由handler定时发送线程
				}
			} else {
				dialog_error = ErrorProgress.show(Register2Activity.this, "请先输入手机号", true, null);
				Message message = new Message();
				message.what = 4;
				myHandler.sendMessageDelayed(message, 3000);// 延迟3秒由handler定时发送线程
			}
			break;
		case R.id.im_pzdcancel:
			et_pzd.setText("");
			im_pzdcancel.setVisibility(View.GONE);
			break;
		case R.id.im_pzdquerycancel:
			et_querypzd.setText("");
			im_querypzdcancel.setVisibility(View.GONE);
			break;
		case R.id.tv_clause:
			intent=new Intent(Register2Activity.this,RegisterClauseActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Requests the code over the channel chosen by flag, then disables btn_code for the countdown.
	 * Keeping the button disabled stops a second Timer from starting until hd re-enables it. The
	 * Timer task runs on its own thread right away and then every 1000 ms, reaching the UI only
	 * through hd.
	 */
	private void alterWarning() {
		if (flag == 0) {
			SMSSDK.getVerificationCode(country, phonenumber);

		} else {
			SMSSDK.getVoiceVerifyCode(country, phonenumber);

		}
		Toast.makeText(this, "已发送", Toast.LENGTH_SHORT).show();
		btn_code.setEnabled(false);
		tm = new Timer();
		tt = new TimerTask() {
			@Override
			public void run() {
				// Post-decrement sends the current value before lowering it. The first tick sends
				// 60 and leaves 59. The tick that sends 1 leaves 0, and hd then cancels the timer
				// and resets TIME.
				hd.sendEmptyMessage(TIME--);
			}
		};
		tm.schedule(tt, 0, 1000);

	}

	/**
	 * Lets eh's callback show toasts by hopping onto the UI thread.
	 */
	private void toast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Register2Activity.this, text, Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Filled from the server's reply inside register()'s success callback.
	 */
	String status=null;
	String rejectionReason=null;
	boolean ischeck=true;
	/**
	 * Builds the registration request. m_registered nests the contact phone and the third-party
	 * id, the password goes through HttpUtils.md5, and the phone number also serves as account and
	 * phone field. The JSON travels as form parameter SCOBJ alongside the CTAG action name.
	 */
	public void register() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject json = new JSONObject();
			json.put("m_contactPhone", phonenumber);
			json.put("m_wechat", LoginActivity.threeuserId);

			jsonObject.put("m_languageIndex", "1");
			jsonObject.put("m_appName", "shiTianXia");
			jsonObject.put("description", " ");
			jsonObject.put("RoleName", "hxgnyStudent");
			jsonObject.put("m_password", HttpUtils.md5(pzd));
			jsonObject.put("DOB", "01-12-1981");
			jsonObject.put("m_email", " ");
			jsonObject.put("m_status", "APPLY");
			jsonObject.put("m_platform", "BAIDU");
			jsonObject.put("forRcloud", true);
			jsonObject.put("m_phoneNum", phonenumber);
			jsonObject.put("m_registered", json);
			jsonObject.put("m_acct", phonenumber);
			jsonObject.put("m_acctType", "BUYER");

			String completion = jsonObject.toString();

			// The request is tagged with this activity, and the callback's outcome reaches the UI
			// only through myHandler messages.
			OkHttpUtils.post(AppContent.url).tag(this).params("CTAG", "settings.LogonRegistration", new boolean[0])
					.params("SCOBJ", completion, new boolean[0]).execute(new StringCallback() {

						@Override
						public void onSuccess(String body, Call call, Response response) {
							try {
								JSONObject jsonObject = new JSONObject(String.valueOf(body));
								// optString never returns null, so the equals calls below cannot
								// throw. A reply without m_status falls to the final else and
								// reports failure.
								status = jsonObject.optString("m_status");
								rejectionReason = jsonObject.optString("m_rejectionReason");
								Log.v("","repeat  is " +status+"  "+rejectionReason );
								// Two rejection texts mean the number is already registered: the
								// database duplicate-key message naming this exact phone number,
								// and "acct_repeat". Both map to what 1.
								if (status.equals("REJECTION") && rejectionReason
										.equals("-1:Violation of UNIQUE KEY constraint 'UK_User_01'. Cannot insert duplicate key in object 'dbo.User'. The duplicate key value is ("+phonenumber+").") ) {
									Message message = new Message();
									message.what = 1;
									myHandler.sendMessage(message);
								} else if (status.equals("REJECTION") && rejectionReason.equals("acct_repeat")) {
									Message message = new Message();
									message.what = 1;
									myHandler.sendMessage(message);
								} else if (status.equals("APPROVED")) {
									Message message = new Message();
									message.what = 2;
									myHandler.sendMessage(message);
								}

								else {
									Message message = new Message();
									message.what = 3;
									myHandler.sendMessage(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							// A transport or HTTP error is reported as a general failure, code 3.
							myHandler.sendEmptyMessage(3);
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Outcome codes: 1 means the number is already registered, 2 means success and closes the
	 * screen, and 3 means failure. Each of these dismisses the loading dialog. Code 4 closes the
	 * timed error dialog shown by validation.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 手机号被注册
			case 1:
				dialog.dismiss();
				Toast.makeText(Register2Activity.this, "该手机号已被注册", Toast.LENGTH_SHORT).show();

				break;

			case 2:
				dialog.dismiss();
				Toast.makeText(Register2Activity.this, "注册成功", Toast.LENGTH_SHORT).show();

				Register2Activity.this.finish();
				break;
			case 3:
				dialog.dismiss();
				Toast.makeText(Register2Activity.this, "注册失败", Toast.LENGTH_SHORT).show();

				break;
			case 4:
				dialog_error.dismiss();
				Log.v("","pzd 2222222222222222............");

			default:
				break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistering eh keeps SMSSDK from calling into this destroyed activity. Cancelling the
		// timer and clearing hd's queue stop countdown ticks from updating btn_code afterwards.
		super.onDestroy();
		SMSSDK.unregisterEventHandler(eh);
		if (tm != null) {
			tm.cancel();
		}
		hd.removeCallbacksAndMessages(null);
	}
}
