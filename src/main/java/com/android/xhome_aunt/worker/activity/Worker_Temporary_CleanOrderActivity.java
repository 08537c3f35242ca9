/*
 * Shows the logged-in worker's applied-for temporary cleaning orders in a list and lets each one
 * be withdrawn. onCreate builds the views around an initially empty list, then posts a signed
 * request; a "Y" reply replaces the list and toggles the empty placeholder. The adapter's item
 * callback routes to cancelApplying, which posts a signed cancellation. On success it marks that
 * row, refreshes the adapter and records the offer id in a public static list. A loading dialog
 * covers each request and is dismissed on both success and error.
 */
package com.android.xhome_aunt.worker.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.xhome_aunt.R;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.adapter.ItemActionListener;
import com.android.xhome_aunt.worker.adapter.TemporaryCleanOrderAdapter;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 临时保洁订单（阿姨端）
 */
public class Worker_Temporary_CleanOrderActivity extends AppCompatActivity {

    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private LoadingDialog progressDialog;

    private ListView listView;
    private TemporaryCleanOrderAdapter orderAdapter;
    /**
     * Starts empty so the adapter and the empty-view check in initViews have a list before the
     * network reply arrives; loadApplyingOrders later swaps in a new list object, so positions
     * used by cancelApplying index whatever list is current.
     */
    private List<Worker_Recruitment_InformationModel> orders = new ArrayList<Worker_Recruitment_InformationModel>();
    private UserInfoDao userInfoDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.worker_activity_temporaryclear_order);

        userInfoDao = new UserInfoDao();
        progressDialog = new LoadingDialog(this);
        // initEmptyView must run before initViews, because initViews reads emptyLayout to show the
        // placeholder for the still-empty list.
        initEmptyView();
        initViews();
        loadApplyingOrders();
    }

    private void initViews () {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.worker_temporary_cleaning_order);
        listView = (ListView) findViewById(R.id.lv_temporary_clear);
        orderAdapter = new TemporaryCleanOrderAdapter(this);
        orderAdapter.setOrders(orders);
        orderAdapter.setCancelListener(itemListener);
        listView.setAdapter(orderAdapter);
        if (orders.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void initEmptyView () {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyImage.setImageResource(R.mipmap.aunt_cleaning_order_icon);
        emptyText.setText(R.string.worker_empty_temporary_cleanOrder);
    }

    /**加载报名订单*/
    private void loadApplyingOrders () {
        progressDialog.show();
        RequestParams entity = new RequestParams("https://service.example/AppService/aunt/getAuntsApplying.shtml");
        // The body carries the aunt id from the stored user record and a type of 2, and the params
        // are passed through RequestSigner.sign before posting.
        entity.addBodyParameter("auntId", userInfoDao.getUserInfo().getAuntId());
        entity.addBodyParameter("type", "2");
        x.http().post(RequestSigner.sign(entity), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (TextUtils.equals(status, "Y")) {
                        // A "Y" status replaces the whole list with the parsed data array and
                        // re-binds it; any other status leaves the old list and placeholder
                        // untouched and shows no message.
                        orders = JSON.parseArray(jsonObject.getString("data"), Worker_Recruitment_InformationModel.class);
                        orderAdapter.setOrders(orders);
                        if (orders.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the dialog has already been dismissed
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures also dismiss the dialog, then show a generic network-error
                // toast.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                FormUtils.showToast(Worker_Temporary_CleanOrderActivity.this, "网络错误！");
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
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

    /**
     * Row callback from the adapter: a selection withdraws the application at that position, while
     * onApply does nothing on this screen.
     */
    private ItemActionListener itemListener = new ItemActionListener() {
        @Override
        public void onItemSelected(final int position) {
            cancelApplying(position);
        }

        @Override
        public void onApply(int position) {

        }
    };

    //取消报名
    private void cancelApplying (final int position) {
        progressDialog.show();
        RequestParams entity = new RequestParams("https://service.example/AppService/aunt/cancelApplying.shtml");
        entity.addBodyParameter("auntId", userInfoDao.getUserInfo().getAuntId());
        // position indexes the current orders list, so it must still match the adapter's rows at
        // the time the row was tapped.
        entity.addBodyParameter("offerId", orders.get(position).getOfferId());
        x.http().post(RequestSigner.sign(entity), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (TextUtils.equals(status, "Y")) {
                        //取消成功，设置订单状态为9
                        orders.get(position).setStatusToAunt("9");
                        orderAdapter.notifyDataSetChanged();
                        // Appended only after a "Y" reply, so the shared list holds just the
                        // offers whose cancellation the server accepted.
                        canceledOfferIds.add(orders.get(position).getOfferId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                FormUtils.showToast(Worker_Temporary_CleanOrderActivity.this, "网络错误！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Public and static, so it outlives this activity and is shared by every instance; nothing in
     * this class clears it.
     */
    public static List<String> canceledOfferIds = new ArrayList<String>();
}
