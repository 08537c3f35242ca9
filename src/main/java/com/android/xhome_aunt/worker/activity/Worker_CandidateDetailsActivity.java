/*
 * Shows one candidate's profile: onCreate reads the candidate id from the launching intent, looks
 * up every view once, then sends a single signed GET request. Its success callback fills the
 * header, tags, job icons, wage, skill and certificate tags, personal details and work history
 * from the first element of the response's data array. All filling happens in that callback, so
 * network errors, cancellation or a status other than "Y" leave the views as the layout defines
 * them. A JSONException stops the fill part way, and fields set before the failing key keep their
 * values. The toolbar's home item closes the screen, and resume and pause are reported to
 * StatService.
 */
package com.android.xhome_aunt.worker.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.xhome_aunt.R;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.adapter.CertificateTagAdapter;
import com.android.xhome_aunt.worker.adapter.SkillTagAdapter;
import com.android.xhome_aunt.worker.adapter.WorkExperienceAdapter;
import com.android.xhome_aunt.worker.model.Employer_jobModel;
import com.android.xhome_aunt.worker.model.Employer_work_experienceModel;
import com.android.xhomelibrary.common.Logger;
import com.android.xhomelibrary.view.CommonListView;
import com.android.xhomelibrary.view.FlowTag.FlowTagLayout;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 阿姨详情页
 */

public class Worker_CandidateDetailsActivity extends AppCompatActivity {

    /**
     * Portrait loading options: no corner radius, no crop, center-crop scaling, and the default
     * portrait drawable when loading fails.
     */
    ImageOptions displayOptions;

    private ScrollView scrollView;
    private TextView name;
    private TextView experience;
    private TextView tagAge;
    private TextView tagNativeProvince;
    private TextView tagChineseZodiac;
    private TextView tagZodiac;
    private FlowTagLayout certificatesLayout;
    private TextView tagExperience;
    private TextView wage;
    private TextView wageUnit;
    private TextView introduction;
    private TextView province;
    private TextView degreeOfEducation;
    private TextView marriage;
    private TextView chineseZodiac;
    private TextView height;
    private TextView nation;
    private TextView language;
    private TextView zodiac;
    private TextView weight;
    private LinearLayout jobLayout;
    private TextView workState;
    private ImageView portrait;
    private FlowTagLayout skillLayout;
    private SkillTagAdapter<String> skillAdapter;
    private CommonListView workExperienceList;
    private CertificateTagAdapter<String> certificateAdapter;
    private UserInfoDao userInfoDao;
    /**
     * Candidate id taken from the intent extra and sent as the request's id parameter; a missing
     * extra gives null.
     */
    private String auntId;
    private int postJobTypeCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employer_activity_candidate_detail);
        userInfoDao = new UserInfoDao();
        displayOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(0.0F))
                .setCrop(false).setFailureDrawable(getResources().getDrawable(R.mipmap.aunt_per_introduce_portrait_deflault))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        // initViews must run before loadAuntInfo, because it reads auntId and assigns every view
        // field that the request callback writes to.
        initViews();
        loadAuntInfo();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView commonTitle = (TextView) findViewById(R.id.tv_title);
        commonTitle.setText("阿姨详情");

        scrollView = (ScrollView) findViewById(R.id.myScrollView);
        scrollView.smoothScrollTo(0, 20);
        auntId = getIntent().getStringExtra("auntId");
        // Defaults to -1 when the launching intent carries no such extra.
        postJobTypeCode = getIntent().getIntExtra("postJobTypeCode", -1);

        portrait = (ImageView) findViewById(R.id.iv_pic);
        name = (TextView) findViewById(R.id.tv_name);
        experience = (TextView) findViewById(R.id.tv_experience);
        tagAge = (TextView) findViewById(R.id.tv_tag_age);
        tagNativeProvince = (TextView) findViewById(R.id.tv_tag_native_province);
        tagChineseZodiac = (TextView) findViewById(R.id.tv_tag_chinese_zodiac);
        tagZodiac = (TextView) findViewById(R.id.tv_tag_zodiac);

        certificatesLayout = (FlowTagLayout) findViewById(R.id.tag_certificates);
        // The certificate and skill adapters are attached empty here; the request callback later
        // hands them their lists through addItems.
        certificateAdapter = new CertificateTagAdapter<String>(this);
        certificatesLayout.setAdapter(certificateAdapter);

        tagExperience = (TextView) findViewById(R.id.tv_tag_experience);

        jobLayout = (LinearLayout) findViewById(R.id.ll_job);
        workState = (TextView) findViewById(R.id.tv_work_state);
        wage = (TextView) findViewById(R.id.tv_wage);
        wageUnit = (TextView) findViewById(R.id.tv_wage_unit);
        introduction = (TextView) findViewById(R.id.tv_self_introduction);

        skillLayout = (FlowTagLayout) findViewById(R.id.tag_skill);
        skillAdapter = new SkillTagAdapter<String>(this);
        skillLayout.setAdapter(skillAdapter);

        province = (TextView) findViewById(R.id.tv_province);
        degreeOfEducation = (TextView) findViewById(R.id.tv_degree_of_education);
        marriage = (TextView) findViewById(R.id.tv_marriage);
        chineseZodiac = (TextView) findViewById(R.id.tv_chinese_zodiac);
        height = (TextView) findViewById(R.id.tv_height);
        nation = (TextView) findViewById(R.id.tv_nation);
        language = (TextView) findViewById(R.id.tv_language);
        zodiac = (TextView) findViewById(R.id.tv_zodiac);
        weight = (TextView) findViewById(R.id.tv_weight);

        workExperienceList = (CommonListView) findViewById(R.id.lv_work_experience);
    }

    /**
     * Requests the profile once per onCreate; the parameters pass through RequestSigner.sign
     * before x.http().get sends them, and all binding happens in onSuccess.
     */
    private void loadAuntInfo() {
        RequestParams params = new RequestParams("https://app.example/AppService/aunt/auntInfo.shtml");
        params.addBodyParameter("id", auntId);
        x.http().get(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.logMessage("----阿姨详情>>>" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    // Any status other than "Y" skips all binding. Only the first entry of the
                    // data array is used; an empty array throws a JSONException, which is caught
                    // below.
                    if (TextUtils.equals(response.getString("status"), "Y")) {
                        JSONObject data = response.getJSONArray("data").getJSONObject(0);
                        // getString throws when a key is absent, which ends the fill at that point
                        // and leaves every later view unset.
                        x.image().bind(portrait, data.getString("headUrl"), displayOptions);
                        name.setText(data.getString("realName"));
                        // Labels are built by plain concatenation, e.g. age 45 shows "45岁" and
                        // workExperience 3 shows "经验：3年".
                        experience.setText("经验：" + data.getString("workExperience") + "年");
                        tagAge.setText(data.getString("age") + "岁");
                        tagNativeProvince.setText(data.getString("provinceName"));
                        tagChineseZodiac.setText("属" + data.getString("zodica"));
                        tagZodiac.setText(data.getString("star"));
                        // Codes 1, 2 and 3 each select one of three background images for the
                        // experience tag; any other code leaves the layout's background.
                        switch (data.getInt("workExperienceCode")) {
                            case 1:
                                tagExperience.setBackgroundResource(R.mipmap.employers_label_aunt_details_novice_bg);
                                break;
                            case 2:
                                tagExperience.setBackgroundResource(R.mipmap.employers_label_aunt_details_senior_bg);
                                break;
                            case 3:
                                tagExperience.setBackgroundResource(R.mipmap.employers_label_aunt_details_skilled_bg);
                                break;
                        }
                        // Names are comma-separated; an empty piece (as from "") gives no tag.
                        String[] certificateNames = data.getString("certificationName").split(",");
                        // Example: "A,,B" splits into A, an empty piece and B, which yields the
                        // two tags A and B.
                        List<String> certificates = new ArrayList<>();
                        for (int i = 0; i < certificateNames.length; i++) {
                            if (!TextUtils.isEmpty(certificateNames[i])) certificates.add(certificateNames[i]);
                        }
                        certificateAdapter.addItems(certificates);

                        // jobType holds a JSON array string that fastjson parses; each element
                        // inflates one row with its icon and appends it to jobLayout. Only the
                        // first job's salary and unit fill the wage fields. Rows are appended
                        // rather than replaced, which fits the single load per onCreate.
                        List<Employer_jobModel> jobs = JSON.parseArray(data.getString("jobType"), Employer_jobModel.class);
                        for (int j = 0; j < jobs.size(); j++) {
                            Employer_jobModel job = jobs.get(j);
                            View view = LayoutInflater.from(Worker_CandidateDetailsActivity.this)
                                    .inflate(R.layout.employer_details_jobs_item, null);
                            ImageView icon = (ImageView) view.findViewById(R.id.iv_job);
                            setJobIcon(icon, job.getCode());
                            jobLayout.addView(view);
                            if (j == 0) {
                                wage.setText(job.getSalary());
                                wageUnit.setText(job.getUnit());
                            }
                        }
                        // When onJob is true the status text is cleared; otherwise it shows a
                        // fixed job-seeking message.
                        if (data.getBoolean("onJob")) {
                            workState.setText("");
                        } else {
                            workState.setText("目前正在找工作");
                        }
                        introduction.setText(data.getString("introduction"));

                        // Each skillList entry contributes its name field in array order; an empty
                        // array adds no tags.
                        JSONArray skills = data.getJSONArray("skillList");
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < skills.length(); i++) {
                            JSONObject skill = skills.getJSONObject(i);
                            list.add(skill.getString("name"));
                        }
                        skillAdapter.addItems(list);

                        // Each detail view is filled only when its value is non-empty and not the
                        // text "null", which org.json's getString returns for a JSON null;
                        // otherwise the view keeps its layout text. Height and weight get units
                        // appended, e.g. 160 becomes "160cm".
                        if (!TextUtils.isEmpty(data.getString("provinceName")) && !TextUtils.equals(data.getString("provinceName"), "null"))
                            province.setText(data.getString("provinceName"));
                        if (!TextUtils.isEmpty(data.getString("academicName")) && !TextUtils.equals(data.getString("academicName"), "null"))
                            degreeOfEducation.setText(data.getString("academicName"));
                        if (!TextUtils.isEmpty(data.getString("marriedName")) && !TextUtils.equals(data.getString("marriedName"), "null"))
                            marriage.setText(data.getString("marriedName"));
                        if (!TextUtils.isEmpty(data.getString("zodica")) && !TextUtils.equals(data.getString("zodica"), "null"))
                            chineseZodiac.setText(data.getString("zodica"));
                        if (!TextUtils.isEmpty(data.getString("height")) && !TextUtils.equals(data.getString("height"), "null"))
                            height.setText(data.getString("height") + "cm");
                        if (!TextUtils.isEmpty(data.getString("nationalityName")) && !TextUtils.equals(data.getString("nationalityName"), "null"))
                            nation.setText(data.getString("nationalityName"));
                        if (!TextUtils.isEmpty(data.getString("foreignLanguageName")) && !TextUtils.equals(data.getString("foreignLanguageName"), "null"))
                            language.setText(data.getString("foreignLanguageName"));
                        if (!TextUtils.isEmpty(data.getString("star")) && !TextUtils.equals(data.getString("star"), "null"))
                            zodiac.setText(data.getString("star"));
                        if (!TextUtils.isEmpty(data.getString("weight")) && !TextUtils.equals(data.getString("weight"), "null"))
                            weight.setText(data.getString("weight") + "kg");

                        // A new WorkExperienceAdapter is built and set on each successful load
                        // rather than updating an existing one.
                        List<Employer_work_experienceModel> workData = JSON.parseArray(data.getString("workHistoryList"), Employer_work_experienceModel.class);
                        WorkExperienceAdapter workExperienceAdapter = new WorkExperienceAdapter(Worker_CandidateDetailsActivity.this);
                        workExperienceAdapter.setItems(workData);
                        workExperienceList.setAdapter(workExperienceAdapter);

                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, and the screen keeps whatever was bound
                    // before the exception.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Maps a job code to its icon. Codes outside 0 through 7 leave the inflated row's default
     * image.
     */
    private void setJobIcon(ImageView icon, int code) {
        switch (code) {
            case 0:
                icon.setImageResource(R.mipmap.aunt_yy_label_icon);
                break;
            case 1:
                icon.setImageResource(R.mipmap.aunt_zjbm_label_icon);
                break;
            case 2:
                icon.setImageResource(R.mipmap.aunt_hl_label_icon);
                break;
            case 3:
                icon.setImageResource(R.mipmap.aunt_cr_label_icon);
                break;
            case 4:
                icon.setImageResource(R.mipmap.aunt_hg_label_icon);
                break;
            case 5:
                icon.setImageResource(R.mipmap.aunt_jtsj_label_icon);
                break;
            case 6:
                icon.setImageResource(R.mipmap.aunt_yyyr_label_icon);
                break;
            case 7:
                icon.setImageResource(R.mipmap.aunt_byzdg_label_icon);
                break;
        }
    }

    /**
     * The toolbar's home item finishes the screen and reports the event as handled; every other
     * item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    /**
     * The StatService calls are paired with the lifecycle, so each visit to this screen is
     * bracketed by a resume report and a pause report.
     */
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
