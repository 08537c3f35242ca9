package com.android.xhome_aunt.worker.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.ResultMessages;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Worker_ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    EditText phoneInput;
    EditText authCodeInput;
    EditText passwordInput;
    TextView authCodeButton;
    ImageView showPasswordButton;
    Button completeButton;
    AuthCodeTimer countDownTimer;
    private boolean passwordVisible=false;

    UserInfoDao userInfoDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.worker_activity_reset_password);
        userInfoDao=new UserInfoDao();
        initView();
    }

    private void initView(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.common_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        TextView tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.reset_password);

        countDownTimer=new AuthCodeTimer(60*1000,1000);
        phoneInput=(EditText)findViewById(R.id.et_phone_num);
        authCodeInput=(EditText)findViewById(R.id.et_authcode);
        passwordInput=(EditText)findViewById(R.id.et_password);
        authCodeButton=(TextView)findViewById(R.id.tv_getauthcode);
        showPasswordButton=(ImageView)findViewById(R.id.iv_show_password);
        completeButton=(Button)findViewById(R.id.btn_complete);

        FormUtils.setHint(phoneInput,null,getResources().getString(R.string.hint_input_phonenum),12);
        FormUtils.setHint(authCodeInput,null,getResources().getString(R.string.hint_input_authcode),12);
        FormUtils.setHint(passwordInput,null,getResources().getString(R.string.hint_input_password),12);

        authCodeButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone=phoneInput.getText().toString().trim();
        switch (v.getId()){
            case R.id.tv_getauthcode:
                if (TextUtils.isEmpty(phone)){
                    FormUtils.showToast(this,"手机号码不能为空！");
                }else{
                    sendAuthCode(phone);
                    authCodeButton.setClickable(false);
                    countDownTimer.start();
                }
                break;
            case R.id.btn_complete:
                final String authCode=authCodeInput.getText().toString().trim();
                final String password=passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(authCode)||TextUtils.isEmpty(password)){
                    FormUtils.showToast(this,"手机号码、验证码、新密码、不能为空！");
                }else{
                    verifyAuthCode(phone,authCode,password);
                }
                break;
            case R.id.iv_show_password:
                if (passwordVisible){
                    passwordVisible=false;
                    showPasswordButton.setSelected(false);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    passwordVisible=true;
                    showPasswordButton.setSelected(true);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                CharSequence text = passwordInput.getText();
                if (text instanceof Spannable) {
                    Selection.setSelection((Spannable) text, text.length());
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendAuthCode(String phone){
        final String url="https://api.service.example/AppService/user/sendValidateCode.shtml";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile",phone);
        params.addBodyParameter("sendType","2");
        x.http().post(RequestSigner.sign(params),new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj=new JSONObject(result);
                    if (TextUtils.equals(jobj.getString("status"),"Y")){
                        FormUtils.showToast(Worker_ResetPasswordActivity.this,"验证码发送成功！");
                    }else{
                        FormUtils.showToast(Worker_ResetPasswordActivity.this,ResultMessages.getMessage(Worker_ResetPasswordActivity.this,jobj.getString("code")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                FormUtils.showToast(Worker_ResetPasswordActivity.this,"网络错误！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void verifyAuthCode(final String phone, String authCode, final String password){
        final String url="https://api.service.example/AppService/user/authValidateCode.shtml";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("code",authCode);
        x.http().post(RequestSigner.sign(params),new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj=new JSONObject(result);
                    if (TextUtils.equals(jobj.getString("status"),"Y")){
                        resetPassword(phone,password);
                    }else{
                        FormUtils.showToast(Worker_ResetPasswordActivity.this,"验证码失效!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                FormUtils.showToast(Worker_ResetPasswordActivity.this,"网络错误！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void resetPassword(String mobile, String password){
        final String url="https://api.service.example/AppService/user/resetPwd.shtml";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId",""+userInfoDao.getUserInfo().getUserId());
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("password",password);
        x.http().post(RequestSigner.sign(params),new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj=new JSONObject(result);
                    if (TextUtils.equals(jobj.getString("status"),"Y")){
                        FormUtils.showToast(Worker_ResetPasswordActivity.this,"重置密码成功!");
                        finish();
                    }else{
                        FormUtils.showToast(Worker_ResetPasswordActivity.this,"重置密码失败!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                FormUtils.showToast(Worker_ResetPasswordActivity.this,"网络错误！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    private class AuthCodeTimer extends CountDownTimer{

        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            authCodeButton.setText(getResources().getString(R.string.reacquire));
            authCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            authCodeButton.setText(millisUntilFinished/1000+"s");
        }
    }
}
