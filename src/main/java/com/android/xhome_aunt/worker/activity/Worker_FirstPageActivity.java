package com.android.xhome_aunt.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhomelibrary.common.CacheKeys;
import com.android.xhomelibrary.common.PrefsHelper;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;

/**
 * 首页：当前城市，临时保洁和个人中心入口
 */
public class Worker_FirstPageActivity extends DoubleBackExitActivity implements View.OnClickListener {
    public static boolean refreshOnResume = false;
    public static String currentCity;

    private final int cityRequestCode = 1;
    private TextView cityView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.worker_activity_first_page);
        currentCity = PrefsHelper.getInstance().getString(CacheKeys.currentCityKey, "");

        cityView = (TextView) findViewById(R.id.tv_city);
        cityView.setText(currentCity);
        cityView.setOnClickListener(this);
        findViewById(R.id.tv_temporary_clean).setOnClickListener(this);
        findViewById(R.id.iv_my).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                startActivityForResult(new Intent(this, Worker_SelectCityActivity.class), cityRequestCode);
                break;
            case R.id.tv_temporary_clean:
                startActivity(new Intent(this, Worker_Temporary_CleanActivity.class));
                break;
            case R.id.iv_my:
                startActivity(new Intent(this, Worker_PersonalActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cityRequestCode && resultCode == RESULT_OK) {
            currentCity = data.getStringExtra("city");
            PrefsHelper.getInstance().putString(CacheKeys.currentCityKey, currentCity);
            cityView.setText(currentCity);
        }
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
