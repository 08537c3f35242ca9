package com.android.xhome_aunt.worker.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.activity.experience.AddOrEditWorkExperienceFragment;
import com.android.xhome_aunt.worker.activity.experience.BasicInfoFragment;
import com.android.xhome_aunt.worker.activity.experience.JobWantedFragment;
import com.android.xhome_aunt.worker.activity.experience.SkillTagFragment;
import com.android.xhome_aunt.worker.activity.experience.WorkExperienceFragment;
import com.android.xhome_aunt.worker.model.Worker_Work_ExperienceModel;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;

/**
 * 我的简历：基本信息、求职意向、技能标签、工作经历
 */
public class Worker_MyResumeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView basicInfoTab;
    private TextView jobWantedTab;
    private TextView skillTab;
    private TextView workExperienceTab;

    // 每个标签页只有一个实例，视图在 Fragment 的 onCreate 中创建一次后复用
    private BasicInfoFragment basicInfoFragment = new BasicInfoFragment();
    private JobWantedFragment jobWantedFragment = new JobWantedFragment();
    private SkillTagFragment skillTagFragment = new SkillTagFragment();
    private WorkExperienceFragment workExperienceFragment = new WorkExperienceFragment();
    private Fragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.worker_activity_my_resume);
        initViews();
        showBasicInfoTab();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.resume_title);

        basicInfoTab = (TextView) findViewById(R.id.tv_basic_info);
        jobWantedTab = (TextView) findViewById(R.id.tv_job_wanted);
        skillTab = (TextView) findViewById(R.id.tv_skill);
        workExperienceTab = (TextView) findViewById(R.id.tv_work_experience);

        basicInfoTab.setOnClickListener(this);
        jobWantedTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_basic_info:
                showBasicInfoTab();
                break;
            case R.id.tv_job_wanted:
                showJobWantedTab();
                break;
            case R.id.tv_skill:
                selectTab(skillTab);
                showFragment(skillTagFragment);
                break;
            case R.id.tv_work_experience:
                showWorkExperienceList();
                break;
        }
    }

    private void showBasicInfoTab() {
        selectTab(basicInfoTab);
        showFragment(basicInfoFragment);
    }

    /**
     * 基本信息保存后显示求职意向
     */
    public void showJobWantedTab() {
        selectTab(jobWantedTab);
        showFragment(jobWantedFragment);
    }

    /**
     * 求职意向保存后，技能标签和工作经历标签才可点击
     */
    public void bindSkillAndExperienceListeners() {
        skillTab.setOnClickListener(this);
        workExperienceTab.setOnClickListener(this);
    }

    public void showWorkExperienceList() {
        selectTab(workExperienceTab);
        showFragment(workExperienceFragment);
    }

    public void showAddWorkExperience() {
        AddOrEditWorkExperienceFragment fragment = new AddOrEditWorkExperienceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showEditWorkExperience(Worker_Work_ExperienceModel model) {
        AddOrEditWorkExperienceFragment fragment = new AddOrEditWorkExperienceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putSerializable("Worker_Work_ExperienceModel", model);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    private void selectTab(TextView tab) {
        TextView[] tabs = {basicInfoTab, jobWantedTab, skillTab, workExperienceTab};
        for (TextView t : tabs) {
            t.setSelected(t == tab);
            t.setTextColor(getResources().getColor(t == tab ? R.color.c1 : R.color.text_dark));
        }
    }

    /**
     * 标签页用 detach/attach 切换：Fragment 不会被销毁重建（onCreate 只执行一次），
     * 再次显示时只重新执行 onCreateView；添加/编辑工作经历的 Fragment 每次新建，离开时移除
     */
    private void showFragment(Fragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment instanceof AddOrEditWorkExperienceFragment) {
            transaction.remove(currentFragment);
        } else if (currentFragment != null) {
            transaction.detach(currentFragment);
        }
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(R.id.fl_container, fragment);
        }
        transaction.commitNow();
        currentFragment = fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
}
