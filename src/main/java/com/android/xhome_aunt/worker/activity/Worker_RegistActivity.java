/*
 * Registers a new worker by phone number and SMS code. Tapping the code link first asks the server
 * whether the number already exists, and requests a code only when the answer is "N";
 * AuthCodeTimer locks the link for 60 seconds whatever the outcome. The register button posts the
 * phone, role "0" and the code. A success with role 0 copies the returned profile into the local
 * UserInfo, marks it logged in, binds a push alias to the aunt id and flags two other screens to
 * reload before finishing with RESULT_OK.
 */
package com.android.xhome_aunt.worker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.application.XhomeApplication;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.android.xhomelibrary.common.Logger;
import com.android.xhomelibrary.common.ResultMessages;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Worker_RegistActivity extends AppCompatActivity implements
		View.OnClickListener {

	LoadingDialog loadingDialog;
	AuthCodeTimer authCodeTimer;
	EditText phoneEdit, authCodeEdit;
	TextView getAuthCodeView;
	Button registButton;
	UserInfoDao userInfoDao;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.worker_activity_regist);

		userInfoDao = new UserInfoDao();
		loadingDialog = new LoadingDialog(this);
		initViews();
		setListeners();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.regist);

		// Runs 60000 ms in total with a 1000 ms tick, so the label counts down from about 59s to
		// 1s before onFinish re-enables the link.
		authCodeTimer = new AuthCodeTimer(60000, 1000);
		phoneEdit = (EditText) findViewById(R.id.et_phone_num);
		authCodeEdit = (EditText) findViewById(R.id.et_authcode);
		getAuthCodeView = (TextView) findViewById(R.id.tv_getauthcode);
		registButton = (Button) findViewById(R.id.btn_regist);

		FormUtils.setHint(phoneEdit, null, getResources().getString(
				R.string.hint_input_phonenum), 12);
		FormUtils.setHint(authCodeEdit, null, getResources().getString(
				R.string.hint_input_authcode), 12);
	}

	private void setListeners() {
		getAuthCodeView.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phoneString;
		// The phone is trimmed once and shared by both cases, so whitespace-only input counts as
		// empty.
		phoneString = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		// 获取验证码
		case R.id.tv_getauthcode:
			if (TextUtils.isEmpty(phoneString)) {
				FormUtils.showToast(Worker_RegistActivity.this, "手机号码不能为空！");
			} else {
				// The timer starts and the link is disabled at once, before the registration check
				// returns. If the number is already registered or the request fails, the user
				// still waits out the full minute.
				checkMobileRegistered(phoneString);
				getAuthCodeView.setClickable(false);
				authCodeTimer.start();
			}
			break;
		// 注册
		case R.id.btn_regist:
			String authString = authCodeEdit.getText().toString().trim();
			// Both fields only need to be non-empty; the phone format and code length are not
			// checked here and go to the server as typed.
			if ((!TextUtils.isEmpty(phoneString))
					&& (!TextUtils.isEmpty(authString))) {
				// 0 为阿姨角色
				regist(phoneString, 0 + "", authString);
			} else {
				FormUtils.showToast(Worker_RegistActivity.this, "手机号码、验证码不能为空！");
			}
			break;
		}
	}

	/**
	 * 注册
	 * 
	 * @param phoneNum
	 * @param roleCode
	 * @param validateCode
	 */
	private void regist(String phoneNum, String roleCode, String validateCode) {
		// Only regist shows the loading dialog; the check and code requests run without one.
		loadingDialog.show();
		// 拼接参数
		String url = "https://service.example/AppService/user/register.shtml";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("mobile", phoneNum);
		params.addBodyParameter("roleCode", roleCode);
		params.addBodyParameter("validateCode", validateCode);

		Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				FormUtils.showToast(Worker_RegistActivity.this, "网络错误！");
			}

			@Override
			public void onSuccess(String result) {
				Logger.logMessage("注册:" + result);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A "Y" response must carry a data array whose first object holds the profile.
					// An empty array or any missing key throws JSONException, which reaches the
					// catch, shows the failure toast and skips the save.
					if (TextUtils.equals(jsonObject.getString("status"), "Y")) {
						JSONObject data = jsonObject
								.getJSONArray("data").getJSONObject(0);
						// The returned role must match the 0 that was sent; any other role counts
						// as a failure and nothing is stored.
						int roleCode = data.getInt("roleCode");
						// 0 为阿姨角色
						if (roleCode == 0) {
							// The existing local record is reused and overwritten field by field.
							// isLogin "1" then marks the session active for screens that call
							// userInfoDao.isLogin(), such as the recruitment details.
							UserInfo info = userInfoDao.getUserInfo();
							info.setId_(data.getInt("id"));
							info.setUserId(data.getInt("userId"));
							info.setMobile(data.getString("mobile"));
							info.setRoleCode(data.getString("roleCode"));
							info.setRealName(data.getString("realName"));
							info.setSex(data.getString("sex"));
							info.setBirthday(data.getString("birthday"));
							info.setCardnNo(data.getString("cardNo"));
							info.setAddress(data.getString("address"));
							info.setAuntId(data.getString("auntId"));
							info.setImageUrl(data.getString("imageUrl"));
							info.setIsLogin("1");
							userInfoDao.saveOrupdateInfo(info);
							// The push alias is the aunt id. The callback only logs whether
							// binding worked, so a failed binding does not stop registration.
							XhomeApplication.getInstance().pushAgent
									.addAlias(info.getAuntId(), "xixing",
											new UTrack.ICallBack(){

												@Override
												public void onMessage(
														boolean isSuccess,
														String message) {
													Logger.logMessage("--设置别名--"+message+"-->>>"+isSuccess);
												}
												
											});
							// Static flags on two other activities are raised before finishing so
							// those screens know to reload with the new login.
							Worker_FirstPageActivity.refreshOnResume = true;
							// 刷新临时保洁
							Worker_Temporary_CleanActivity.needReload = true;
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							FormUtils.showToast(Worker_RegistActivity.this, "注册失败");
						}
					} else {
						// Failure codes go through ResultMessages.getMessage, which picks the
						// toast text from the server's "code" field.
						FormUtils.showToast(Worker_RegistActivity.this, ResultMessages
								.getMessage(Worker_RegistActivity.this,
										jsonObject.getString("code")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					FormUtils.showToast(Worker_RegistActivity.this, "注册失败");
				}
			}

			@Override
			public void onFinished() {

			}
		};

		x.http().post(RequestSigner.sign(params), callback);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// No return follows finish, so the home case also returns the superclass result.
		case android.R.id.home:
			finish();
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 发送验证码前查询手机号是否已注册
	 * 
	 * @param mobile
	 */
	private void checkMobileRegistered(final String mobile) {
		// 拼接参数
		String url = "https://service.example/AppService/user/getUserInfoByMobile.shtml";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("mobile", mobile);

		Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				FormUtils.showToast(Worker_RegistActivity.this, "网络错误！");
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					// "Y" means the number exists and stops here. Only "N" triggers
					// sendValidateCode; any other status or a parse error shows nothing.
					if (TextUtils.equals(status, "Y")) {
						FormUtils.showToast(Worker_RegistActivity.this, "该手机已注册！");
					} else if (TextUtils.equals(status, "N")) {
						sendValidateCode(mobile);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}
		};

		x.http().post(RequestSigner.sign(params), callback);
	}

	/**
	 * 发送验证码
	 * 
	 * @param mobile
	 */
	private void sendValidateCode(String mobile) {
		// 拼接参数
		String url = "https://service.example/AppService/user/sendValidateCode.shtml";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("sendType", "1");

		Logger.logMessage("验证码参数：" + params);

		Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				FormUtils.showToast(Worker_RegistActivity.this, "网络错误！");
			}

			@Override
			public void onSuccess(String result) {
				Logger.logMessage("获取验证码:" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Success only shows a toast. The user types in the received code, which is
					// then sent back in the register request.
					if (TextUtils.equals(jsonObject.getString("status"), "Y")) {
						FormUtils.showToast(Worker_RegistActivity.this, "验证码发送成功！");
					} else {
						FormUtils.showToast(Worker_RegistActivity.this, ResultMessages
								.getMessage(Worker_RegistActivity.this,
										jsonObject.getString("code")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}
		};
		x.http().post(RequestSigner.sign(params), callback);
	}

	private class AuthCodeTimer extends CountDownTimer {

		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getAuthCodeView.setText(getResources().getString(
					R.string.reacquire));
			getAuthCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 42980 ms left shows "42s".
			getAuthCodeView.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService page tracking is paired across onResume and onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further ticks from updating the views of a destroyed activity.
		authCodeTimer.cancel();
	}

}
