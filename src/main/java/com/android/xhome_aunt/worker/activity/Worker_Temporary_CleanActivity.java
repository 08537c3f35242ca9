package com.android.xhome_aunt.worker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.InfoChecker;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.adapter.ItemActionListener;
import com.android.xhome_aunt.worker.adapter.ItemClickListener;
import com.android.xhome_aunt.worker.adapter.PositionListener;
import com.android.xhome_aunt.worker.adapter.TemporaryRecruitmentAdapter;
import com.android.xhome_aunt.worker.dialog.OrderSuccessDialog;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.android.xhomelibrary.view.nestrefresh.base.BaseRefreshLayout;
import com.android.xhomelibrary.view.nestrefresh.base.OnLoadingListener;
import com.android.xhomelibrary.view.nestrefresh.normalstyle.NestRefreshLayout;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Worker_Temporary_CleanActivity extends AppCompatActivity implements View.OnClickListener, PositionListener, ItemClickListener, OnLoadingListener{
    private UserInfoDao userInfoDao;
    private LoadingDialog loadingDialog;
    public InfoChecker infoChecker;

    private TextView topBar;
    private ImageView myButton;
    private NestRefreshLayout refreshLayout;
    private ListView listView;
    private TemporaryRecruitmentAdapter listAdapter;

    List<Worker_Recruitment_InformationModel> recruitments=new ArrayList<>();
    public static boolean needReload=false;
    private final int detailRequestCode=2;

    private int pageNo=1;
    private String jobTypeCode="9",orderBy="0",orderType="2";
    private boolean ascending=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        userInfoDao=new UserInfoDao();
        loadingDialog =new LoadingDialog(this);
        infoChecker=new InfoChecker(this,this);
        initWindow();
        setContentView(R.layout.worker_activity_temporary_clear);
        initList();
        loadData();
    }

    private void initList(){
        topBar=(TextView) findViewById(R.id.tv_topbar);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)topBar.getLayoutParams();
        layoutParams.height= FormUtils.getStatusBarHeight(this);
        topBar.setLayoutParams(layoutParams);
        myButton=(ImageView)findViewById(R.id.iv_my);
        myButton.setOnClickListener(this);
        refreshLayout=(NestRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadingListener(this);
        refreshLayout.setPullLoadEnable(true);
        refreshLayout.setPullRefreshEnable(false);
        listView=(ListView)findViewById(R.id.lv_temporary_clear);
        listAdapter=new TemporaryRecruitmentAdapter(this,this);
        listAdapter.setItems(recruitments);
        listAdapter.setApplyListener(applyListener);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Worker_Recruitment_InformationModel recruitment=recruitments.get(position);
                Intent intent = new Intent(Worker_Temporary_CleanActivity.this, Worker_RecruitDetailsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("Worker_Recruitment_InformationModel", recruitment);
                bundle.putInt("position",position);
                bundle.putInt("orderSourc",0);
                intent.putExtras(bundle);
                startActivityForResult(intent,detailRequestCode);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (recruitments.size()!=0&&Worker_Temporary_CleanOrderActivity.canceledOfferIds.size()!=0){
            for (int i = 0; i < recruitments.size(); i++) {
                Worker_Recruitment_InformationModel item=recruitments.get(i);
                for (int j = 0; j <Worker_Temporary_CleanOrderActivity.canceledOfferIds.size(); j++) {
                    String id=Worker_Temporary_CleanOrderActivity.canceledOfferIds.get(j);
                    if(TextUtils.equals(item.getOfferId(),id)){
                        recruitments.remove(item);
                        // the next item has moved into this index
                        i--;
                        break;
                    }
                }

            }
            listAdapter.notifyDataSetChanged();
            Worker_Temporary_CleanOrderActivity.canceledOfferIds.clear();
        }

        if (recruitments.size()!=0&&needReload){
            needReload=false;
            resetPaging();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void resetPaging(){
        pageNo=1;
        orderBy="0";orderType="2";
        ascending=true;
        loadData();
    }

    private void initWindow(){
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_my://个人中心
                Intent intent=new Intent(this, Worker_PersonalActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(BaseRefreshLayout refreshLayout) {

    }

    @Override
    public void onLoading(BaseRefreshLayout refreshLayout) {
        loadData();
    }

    private void loadData(){
        if (pageNo==1){
            loadingDialog.show();
        }
        String url="https://api.service.example/AppService/aunt/getIndexInfo.shtml";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("page",pageNo+"");
        params.addBodyParameter("serviceCity", Worker_FirstPageActivity.currentCity);
        params.addBodyParameter("jobTypeCode",jobTypeCode);
        params.addBodyParameter("orderBy",orderBy);
        params.addBodyParameter("orderType",orderType);
        if (userInfoDao.isLogin()){
            params.addBodyParameter("auntId",userInfoDao.getUserInfo().getAuntId());
        }
        x.http().get(RequestSigner.sign(params),new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject jobj=new JSONObject(result);
                    if (TextUtils.equals(jobj.getString("status"),"Y")){
                        String data=jobj.getString("data");
                        List<Worker_Recruitment_InformationModel> newData= JSON.parseArray(data, Worker_Recruitment_InformationModel.class);
                        boolean firstPage=pageNo==1;
                        if (firstPage){
                            recruitments.clear();
                            listAdapter.clear();
                        }
                        if (newData.size()<10){
                            refreshLayout.setPullLoadEnable(false);
                        }else{
                            pageNo++;
                            refreshLayout.setPullLoadEnable(true);
                        }
                        recruitments.addAll(newData);
                        listAdapter.setItems(recruitments);
                        refreshLayout.onLoadFinished();
                        if (firstPage){
                            listView.setAdapter(listAdapter);
                            listView.setSelection(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                FormUtils.showToast(Worker_Temporary_CleanActivity.this,"网络错误！");
                refreshLayout.onLoadFinished();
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
    public void onPositionClick(int position) {
        applyOffer(position);
    }

    @Override
    public void onPlaceClick() {
        orderBy="2";orderType="1";
        pageNo=1;loadData();
    }

    @Override
    public void onSalaryClick() {
        orderBy="1";pageNo=1;
        if (ascending){
            ascending=false;
            orderType="1";
        }else{
            ascending=true;
            orderType="2";
        }
        loadData();
    }

    private void applyOffer(final int position){
        loadingDialog.show();
        String url="https://api.service.example/AppService/aunt/applyOffer.shtml";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("auntId",userInfoDao.getUserInfo().getAuntId());
        params.addBodyParameter("offerId",recruitments.get(position).getOfferId());
        x.http().post(RequestSigner.sign(params),new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject jobj=new JSONObject(result);
                    if (TextUtils.equals(jobj.getString("status"),"Y")){
                        recruitments.get(position).setStatusToAunt("0");
                        listAdapter.notifyDataSetChanged();
                        OrderSuccessDialog dialog=new OrderSuccessDialog(Worker_Temporary_CleanActivity.this, recruitments.get(position).getContact(), recruitments.get(position).getMobile(), new PickResultListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm(Object result) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + result));
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                FormUtils.showToast(Worker_Temporary_CleanActivity.this,"网络错误！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private ItemActionListener applyListener=new ItemActionListener() {
        @Override
        public void onItemSelected(int position) {

        }

        @Override
        public void onApply(int position) {
            if (userInfoDao.isLogin()){
                infoChecker.checkCompletable(position);
            }else{
                Intent intent=new Intent(Worker_Temporary_CleanActivity.this, Worker_LoginActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case detailRequestCode:
                    int position=data.getIntExtra("position",-1);
                    boolean sendSuccess=data.getBooleanExtra("sendSuccess",false);
                    if (sendSuccess){
                        recruitments.get(position).setStatusToAunt("0");
                        listAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
