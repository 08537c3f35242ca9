package com.android.xhome_aunt.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.worker.activity.Worker_MyResumeActivity;
import com.android.xhome_aunt.worker.adapter.PositionListener;
import com.android.xhome_aunt.worker.dialog.ResumeNotPerfectDialog;
import com.android.xhomelibrary.common.ApiUrls;
import com.android.xhomelibrary.common.FormUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 检查阿姨简历是否完整，完整才能报名
 */
public class InfoChecker {

    private Context context;
    private PositionListener listener;

    public InfoChecker(Context context, PositionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void checkCompletable(final int position) {
        RequestParams params = new RequestParams(ApiUrls.infoCompletableUrl);
        params.addBodyParameter("auntId", new UserInfoDao().getUserInfo().getAuntId());
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (TextUtils.equals(jobj.getString("status"), "Y")) {
                        listener.onPositionClick(position);
                    } else {
                        // 简历不完善，去完善
                        new ResumeNotPerfectDialog(context, new PickResultListener() {
                            @Override
                            public void onConfirm(Object result) {
                                context.startActivity(new Intent(context, Worker_MyResumeActivity.class));
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                FormUtils.showToast(context, "网络错误！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
