package com.android.xhome_aunt.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.adapter.CityAdapter;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.view.CommonGridView;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Worker_SelectCityActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.worker_activity_select_city);
        initView();
        loadCities();

    }

    CommonGridView cityGridView;
    private CityAdapter cityAdapter;
    private List<String> cities=new ArrayList<>();

    private void initView(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.common_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.select_city);
        cityGridView=(CommonGridView)findViewById(R.id.gv_city);
        cityAdapter=new CityAdapter(this);
        cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String city=cities.get(position);
                if(city.contains("市")){
                    city= city.replace("市", "");
                }
                Intent data=new Intent();
                data.putExtra("city", city);
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }

    private void loadCities(){
        final String url="https://api.service.example/AppService/common/getServiceCity.shtml";
        RequestParams params = new RequestParams(url);
        x.http().get(RequestSigner.sign(params),new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj=new JSONObject(result);
                    if (TextUtils.equals(jobj.getString("status"),"Y")){
                        JSONArray jarr=jobj.getJSONArray("data");
                        for (int i = 0; i <jarr.length() ; i++) {
                            JSONObject jsonObject=jarr.getJSONObject(i);
                            cities.add(jsonObject.getString("cityName"));
                        }
                        cityAdapter.setCities(cities);
                        cityGridView.setAdapter(cityAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                FormUtils.showToast(Worker_SelectCityActivity.this,"网络错误！");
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
        if (item.getItemId()==android.R.id.home){
            this.finish();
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
}
