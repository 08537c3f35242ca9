/*
 * Logs a worker in with a phone number and password. onCreate inflates the layout once and sends
 * clicks on the eye icon, the forgotten-password link and the login button to onClick. The eye
 * icon flips passwordVisible together with the field's input type and the icon's selected state.
 * Login posts the signed credentials; on a role-0 success it saves the returned profile through
 * UserInfoDao, sets the push alias, raises reload flags on two worker activities and finishes the
 * host activity. Each callback first checks getActivity() because it may run after the fragment is
 * detached.
 */
package com.android.xhome_aunt.worker.activity.experience;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.application.XhomeApplication;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.activity.Worker_FirstPageActivity;
import com.android.xhome_aunt.worker.activity.Worker_ResetPasswordActivity;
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

public class PasswordLoginFragment extends Fragment implements View.OnClickListener {
    View rootView;
    EditText phoneInput;
    EditText passwordInput;
    ImageView showPasswordView;
    Button loginButton;
    UserInfoDao userInfoDao;

    /**
     * Tracks which input type passwordInput currently has; it must change together with
     * showPasswordView's selected state, or the icon will show the wrong mode.
     */
    private boolean passwordVisible = false;
    TextView forgetPasswordView;

    /**
     * Shown for the whole login request; closed by both the success and error callbacks.
     */
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoDao = new UserInfoDao();
        loadingDialog = new LoadingDialog(getActivity());
        // The view is inflated once here rather than in onCreateView, so initViews can look up its
        // children during onCreate, and onCreateView returns this same instance.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.worker_fragment_password_login, null);
        initViews();
        bindListeners();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }

    private void initViews() {
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone_num);
        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        showPasswordView = (ImageView) rootView.findViewById(R.id.iv_show_password);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.tv_forgetpassword);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);

        FormUtils.setHint(phoneInput, null, getResources().getString(R.string.hint_input_phonenum), 12);
        FormUtils.setHint(passwordInput, null, getResources().getString(R.string.hint_input_password), 12);
    }

    private void bindListeners() {
        showPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgetpassword:
                // Opens the reset screen on top of the host activity, which stays in place
                // underneath.
                startActivity(new Intent(getActivity(), Worker_ResetPasswordActivity.class));
                break;
            case R.id.iv_show_password:
                //控制是否显示输入的密码
                if (passwordVisible) {
                    // Hiding: switches back to masked text input and unselects the eye icon.
                    passwordVisible = false;
                    showPasswordView.setSelected(false);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    // Showing: switches to the visible-password variation and selects the eye
                    // icon.
                    passwordVisible = true;
                    showPasswordView.setSelected(true);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the caret back at the end of the existing text after the input type swap,
                // so typing continues after the last character; the instanceof check skips text
                // that cannot hold a selection.
                CharSequence text = passwordInput.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.btn_login:
                // Both values are trimmed, so input made only of spaces counts as empty and
                // triggers the toast instead of a request.
                String phone = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                    FormUtils.showToast(getActivity(), "手机号码、密码、不能为空！");
                } else {
                    // The password is sent trimmed, so leading or trailing spaces the user typed
                    // are not part of what the server checks.
                    login(phone, password);
                }
                break;
        }
    }

    private void login(final String mobile, String password) {
        // The dialog goes up before the asynchronous post and is taken down only in onSuccess and
        // onError.
        loadingDialog.show();
        RequestParams params = new RequestParams("https://api.service.example/AppService/user/loginWithPwd.shtml");
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", password);
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                // Without this return, a late response after the fragment is detached would reach
                // the toasts and the finish() call with a null activity.
                if (getActivity() == null) return;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Only a status of exactly "Y" counts as success; anything else goes to the
                    // error-code branch.
                    boolean isSuccess = TextUtils.equals(jsonObject.getString("status"), "Y");
                    if (isSuccess) {
                        // Uses the first object of the data array; an empty array or a missing
                        // field throws JSONException, which the catch reports as a failed login.
                        JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
                        int roleCode = data.getInt("roleCode");//登录后的角色编码
                        // Only role 0 is accepted; any other role shows the login-failed toast and
                        // nothing is saved.
                        if (roleCode == 0) {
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
                            userInfo.setIsLogin("1");
                            // Runs only after every field was read without error, so a response
                            // missing, for example, cardNo throws first and never reaches the
                            // save.
                            userInfoDao.saveOrupdateInfo(userInfo);
                            userInfoDao.getAllUserInfo();

                            // The alias is the aunt id just stored, under a fixed alias type; its
                            // result is only logged, so a failure does not block the login.
                            XhomeApplication.getInstance().pushAgent.addAlias(userInfo.getAuntId(), "xixing", new UTrack.ICallBack() {

                                @Override
                                public void onMessage(boolean isSuccess, String message) {

                                    Logger.logMessage("--设置别名--" + message + "-->>>" + isSuccess);
                                }
                            });
                            // Sets both static flags before the host activity finishes, so they
                            // are already set when control leaves this screen.
                            Worker_FirstPageActivity.refreshOnResume = true;
                            Worker_Temporary_CleanActivity.needReload = true;
                            getActivity().finish();
                        } else {
                            FormUtils.showToast(getActivity(), "登录失败");
                        }
                    } else {
                        // For a non-Y status, ResultMessages turns the server's code field into
                        // the toast text.
                        FormUtils.showToast(getActivity(), ResultMessages.getMessage(getActivity(), jsonObject.getString("code")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FormUtils.showToast(getActivity(), "登录失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a transport failure, the same detach guard applies, the dialog is closed and
                // a generic network-error toast is shown.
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

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed in onPause so the analytics library pairs the
        // start and end of the visit.
        StatService.onPageStart(getActivity(), "Worker_Login_PasswordFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "Worker_Login_PasswordFragment");
    }
}
