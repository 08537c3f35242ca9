/*
 * Logs a worker in with a phone number and an SMS verification code. onCreate builds the view once
 * and sends clicks on the code label and the login button to onClick. The code label asks the
 * server to send a code and starts a 60-second countdown that blocks repeat requests; the login
 * button submits the phone and code through login. Both requests are signed by RequestSigner.sign
 * and sent with the xUtils HTTP client, and each callback first checks getActivity() because it
 * may arrive after the fragment is detached. A successful login with role code 0 stores the
 * returned profile through UserInfoDao, registers a push alias, raises reload flags on two worker
 * activities and finishes the host activity.
 */
package com.android.xhome_aunt.worker.activity.experience;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.application.XhomeApplication;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.activity.Worker_FirstPageActivity;
import com.android.xhome_aunt.worker.activity.Worker_Temporary_CleanActivity;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.android.xhomelibrary.common.Logger;
import com.android.xhomelibrary.common.ResultMessages;
import com.baidu.mobstat.StatService;
import com.umeng.message.UTrack;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthcodeLoginFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private EditText phoneInput;
    private EditText authcodeInput;
    private TextView authcodeView;
    private Button loginButton;
    /**
     * Countdown started after each code request; it is the only thing that makes authcodeView
     * clickable again, and onDestroy cancels it.
     */
    private AuthcodeTimer authcodeTimer;
    private UserInfoDao userInfoDao;

    /**
     * Shown for the whole login request; both the success and error callbacks close it, but only
     * if it is still showing.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoDao = new UserInfoDao();
        loadingDialog = new LoadingDialog(getActivity());
        // The view is inflated here with no parent rather than in onCreateView, so it and the
        // fields looked up in initViews exist from onCreate on, and onCreateView just returns this
        // same instance.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.worker_fragment_authcode_login, null);
        initViews();
        bindListeners();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // Runs 60,000 ms in total with a tick every 1,000 ms, so the label counts down from about
        // 60s to 1s before onFinish restores it.
        authcodeTimer = new AuthcodeTimer(60000, 1000);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone_num);
        authcodeInput = (EditText) rootView.findViewById(R.id.et_authcode);
        authcodeView = (TextView) rootView.findViewById(R.id.tv_getauthcode);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);

        FormUtils.setHint(phoneInput, null, getResources().getString(R.string.hint_input_phonenum), 12);
        FormUtils.setHint(authcodeInput, null, getResources().getString(R.string.hint_input_authcode), 12);
    }

    /**
     * 为组件绑定监听器
     */
    private void bindListeners() {
        authcodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for both branches; trimming means a phone number made only of spaces counts as
        // empty.
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_getauthcode:
                if (TextUtils.isEmpty(phone)) {
                    FormUtils.showToast(getActivity(), "手机号码不能为空！");
                } else {
                    sendAuthcode(phone);
                    // The label is locked and the timer started right after the request is sent,
                    // not when it succeeds, so a failed send still locks the label for the full
                    // countdown.
                    authcodeView.setClickable(false);
                    authcodeTimer.start();
                }
                break;
            case R.id.btn_login:
                String authcode = authcodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authcode)) {
                    FormUtils.showToast(getActivity(), "手机号码、验证码、不能为空！");
                } else {
                    // The role code is sent as the string "0", which is also the only role the
                    // response handling below accepts.
                    login(phone, 0 + "", authcode);
                }
                break;
        }
    }

    private void login(final String mobile, String roleCode, String validateCode) {
        // The dialog goes up before the asynchronous post; onSuccess and onError take it down,
        // while onCancelled and onFinished do nothing.
        loadingDialog.show();
        RequestParams params = new RequestParams("https://api.service.example/AppService/user/register.shtml");
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("roleCode", roleCode);
        params.addBodyParameter("validateCode", validateCode);
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                // Without this return, a response arriving after the fragment is detached would
                // reach the toasts and the finish() call with a null activity.
                if (getActivity() == null) return;
                Logger.logMessage("登录:" + jsonStr);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Only a status of exactly "Y" counts as success; any other value goes to the
                    // error-code branch.
                    boolean isSuccess = TextUtils.equals(jsonObject.getString("status"), "Y");
                    if (isSuccess) {
                        // Uses the first object of the data array; an empty array or any missing
                        // field throws JSONException, which the catch reports as a failed login.
                        JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
                        int roleCode = data.getInt("roleCode");//登录后的角色编码
                        // Only role 0 is accepted; a response with roleCode 1, for example, shows
                        // the login-failed toast and stores nothing.
                        if (roleCode == 0) {

                            // Every field is read before saveOrupdateInfo, so a single missing
                            // key, such as no imageUrl, throws before the save and the save is
                            // skipped.
                            UserInfo userInfo = userInfoDao.getUserInfo();
                            userInfo.setId_(data.getInt("id"));
                            userInfo.setUserId(data.getInt("userId"));
                            userInfo.setMobile(data.getString("mobile"));
                            userInfo.setRoleCode(data.getString("roleCode"));
                            userInfo.setRealName(data.getString("realName"));
                            userInfo.setSex(data.getString("sex"));

                            userInfo.setBirthday(data.getString("birthday"));
                            userInfo.setCardnNo(data.getString("cardNo"));
                            userInfo.setAddress(data.getString("address"));
                            userInfo.setAuntId(data.getString("auntId"));
                            userInfo.setImageUrl(data.getString("imageUrl"));
                            // The string "1" marks the stored user as logged in.
                            userInfo.setIsLogin("1");
                            userInfoDao.saveOrupdateInfo(userInfo);

                            // Registers the aunt id as the push alias under a fixed alias type;
                            // the callback only logs the outcome, so a failed alias does not stop
                            // the login.
                            XhomeApplication.getInstance().pushAgent.addAlias(userInfo.getAuntId(), "xixing", new UTrack.ICallBack() {

                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    Logger.logMessage("--设置别名--" + message + "-->>>" + isSuccess);
                                }
                            });

                            // Sets static reload flags on the two worker activities before the
                            // host activity finishes, so both are already true when control leaves
                            // this screen.
                            Worker_FirstPageActivity.refreshOnResume = true;
                            Worker_Temporary_CleanActivity.needReload = true;
                            getActivity().finish();
                        } else {
                            FormUtils.showToast(getActivity(), "登录失败");
                        }
                    } else {
                        // For a non-Y status, ResultMessages turns the server's code field into
                        // the toast text; a missing code field throws and falls to the catch.
                        FormUtils.showToast(getActivity(), ResultMessages.getMessage(getActivity(), jsonObject.getString("code")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FormUtils.showToast(getActivity(), "登录失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On any transport failure, the same detach guard applies, the dialog is closed
                // and a generic network-error toast is shown.
                if (getActivity() == null) return;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取验证码
     */

    private void sendAuthcode(String phone) {
        RequestParams params = new RequestParams("https://api.service.example/AppService/user/sendValidateCode.shtml");
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("sendType","1");
        Logger.logMessage("验证码参数：" + params);
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                // Only a "Y" status produces feedback; any other status or an unparsable body
                // stays silent, and the countdown already started in onClick keeps running.
                if (getActivity() == null) return;
                Logger.logMessage("获取验证码:" + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (TextUtils.equals(jsonObject.getString("status"), "Y")) {
                        FormUtils.showToast(getActivity(), "验证码发送成功！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() == null) return;
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed in onPause so the analytics library can pair
        // the start and end of the visit.
        StatService.onPageStart(getActivity(), "Worker_Login_AuthcodeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "Worker_Login_AuthcodeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any further ticks and the onFinish call, because onFinish calls getResources(),
        // which fails once the fragment is no longer attached.
        authcodeTimer.cancel();
    }

    /**
     * Drives the code-request label: each tick writes the whole seconds left, and finishing
     * restores the label text and makes it clickable again.
     */
    private class AuthcodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public AuthcodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            authcodeView.setText(getResources().getString(R.string.reacquire));
            authcodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42,700 ms left shows "42s".
            authcodeView.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
