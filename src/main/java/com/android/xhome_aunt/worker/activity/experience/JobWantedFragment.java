/*
 * Lets a worker edit the job-wanted part of their résumé: wanted occupations with an expected
 * salary for each, certificates, whether they are on a job, departure date, experience, specialty
 * and self-introduction. onCreate inflates the layout, wires the tag layouts and pickers, then
 * starts two independent requests. The occupation list chains into a request for the worker's
 * saved occupations. The certificate list chains into restoring form values from the local
 * AuntInfo record. Tag clicks keep chosenOccupations and salaryViews in step with the salary rows
 * shown. Saving posts indexed job types plus the shared form fields, and only after the server
 * accepts does it update the local record and notify the host activity.
 */
package com.android.xhome_aunt.worker.activity.experience;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.DatePickerFragment;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhome_aunt.db.AuntInfo;
import com.android.xhome_aunt.db.AuntInfoDao;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.adapter.CertificationTagAdapter;
import com.android.xhome_aunt.worker.adapter.SelectableOccupationTagAdapter;
import com.android.xhome_aunt.worker.activity.Worker_MyResumeActivity;
import com.android.xhome_aunt.worker.model.Worker_CertificationModel;
import com.android.xhome_aunt.worker.model.Worker_OccupationModel;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.android.xhomelibrary.common.Logger;
import com.android.xhomelibrary.view.FlowTag.FlowTagLayout;
import com.android.xhomelibrary.view.FlowTag.OnTagSelectListener;
import com.android.xhomelibrary.view.pickerview.OptionsPicker;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JobWantedFragment extends Fragment implements View.OnClickListener {

    private FlowTagLayout tagOccupation;
    private LinearLayout llOccupationSalary;
    private TextView tvWhetherOnJob;
    private TextView tvDepartureTime;
    private LinearLayout llOccupation;
    private EditText etWorkLonger;
    private EditText etSpecialty;
    private EditText etSelfIntroduction;
    private FlowTagLayout tagCertificate;
    private Button btnSave;
    private View rootView;
    /**
     * Created once in initViews and reused; each click on the on-job field resets its options,
     * selection and listener before showing it.
     */
    public OptionsPicker pickerView;
    private SelectableOccupationTagAdapter<Worker_OccupationModel> occupationAdapter;
    /**
     * Filled by loadOccupations and handed to the occupation adapter, so tag positions from the
     * occupation tag layout index straight into this list.
     */
    private List<Worker_OccupationModel> occupationList = new ArrayList<>();//工作类型列表
    /**
     * Replaced by the saved-occupation response; used only to match codes and copy saved salaries
     * onto entries of occupationList.
     */
    private List<Worker_OccupationModel> selectedOccupations = new ArrayList<>();//已经选择的工作类型
    /**
     * Keyed by occupation code, one inflated salary row per chosen occupation; removeOccupation
     * and onSaveClick look rows up here.
     */
    private Map<String, View> salaryViews = new HashMap<>();//工种和添加的视图map
    /**
     * Its order fixes the jobType[i] indices in the save request.
     */
    private List<Worker_OccupationModel> chosenOccupations = new ArrayList<>();//当前选择的工种

    private CertificationTagAdapter<Worker_CertificationModel> certificationAdapter;
    /**
     * Replaced wholesale when certificates load; positions from the certificate tag layout index
     * into whatever list is current.
     */
    private List<Worker_CertificationModel> certificationList = new ArrayList<>();//证书列表
    /**
     * Shown when occupations start loading and dismissed on every end path of that request chain.
     */
    private LoadingDialog loadingDialog;
    private UserInfoDao userInfoDao;
    private AuntInfoDao auntInfoDao;
    /**
     * Null until showAuntInfo finds a local record or a save succeeds; saveResume creates one when
     * it is still null.
     */
    private AuntInfo auntInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The view is inflated here rather than in onCreateView, so every view field exists before
        // any network callback runs; the loads come last because their callbacks touch views and
        // adapters set up above.
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.worker_fragment_job_wanted, null);
        userInfoDao = new UserInfoDao();
        auntInfoDao = new AuntInfoDao();
        loadingDialog = new LoadingDialog(getActivity());
        initViews();
        initHints();
        setListeners();
        loadOccupations();
        loadCertifications();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Always returns the single view built in onCreate.
        return rootView;
    }


    private void initViews() {
        pickerView = new OptionsPicker<>(getActivity());
        tagOccupation = (FlowTagLayout) rootView.findViewById(R.id.tag_occupation);
        tagCertificate = (FlowTagLayout) rootView.findViewById(R.id.tag_certificate);
        llOccupationSalary = (LinearLayout) rootView.findViewById(R.id.ll_occupation_salary);
        tvWhetherOnJob = (TextView) rootView.findViewById(R.id.tv_whether_on_the_job);
        tvDepartureTime = (TextView) rootView.findViewById(R.id.tv_departure_time);
        llOccupation = (LinearLayout) rootView.findViewById(R.id.ll_occupation);
        etWorkLonger = (EditText) rootView.findViewById(R.id.et_work_longer);
        etSpecialty = (EditText) rootView.findViewById(R.id.et_specialty);
        etSelfIntroduction = (EditText) rootView.findViewById(R.id.et_self_introduction);
        btnSave = (Button) rootView.findViewById(R.id.btn_save);

        //初始化适配器
        certificationAdapter = new CertificationTagAdapter<>(getActivity());
        // Both tag layouts allow several tags to be selected at once.
        tagCertificate.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        tagCertificate.setAdapter(certificationAdapter);
        tagCertificate.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, boolean selected, int position) {

            }

            @Override
            public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList) {
                // Joins the codes of the selected certificates with commas and no trailing comma,
                // e.g. positions [0, 2] over codes A, B, C give "A,C"; an empty selection gives an
                // empty string.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < selectedList.size(); i++) {
                    Worker_CertificationModel model = certificationList.get(selectedList.get(i));
                    if (i == selectedList.size() - 1) {
                        buffer.append(model.getCode());
                    } else {
                        buffer.append(model.getCode() + ",");
                    }
                }
                // Only stored; it is sent when the user saves.
                certification = buffer.toString();
            }
        });

        occupationAdapter = new SelectableOccupationTagAdapter<>(getActivity());
        tagOccupation.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        tagOccupation.setAdapter(occupationAdapter);
        tagOccupation.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList) {
                // onTagSelected reports the whole selection, so the salary section stays visible
                // while at least one occupation is selected.
                if (selectedList.size() != 0) {
                    llOccupationSalary.setVisibility(View.VISIBLE);
                } else {
                    llOccupationSalary.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTagClick(FlowTagLayout parent, boolean selected, int position) {
                // onTagClick reports a single toggle, which adds or removes that occupation's
                // salary row.
                Worker_OccupationModel model = occupationList.get(position);
                if (selected) {
                    addOccupation(model);
                } else {
                    removeOccupation(model);
                }
            }
        });

    }

    private void showAuntInfo() {
        // The local record is looked up by the user id as a string. This runs only after the
        // certificate list has loaded, so stored codes can be matched against it.
        auntInfo = auntInfoDao.getAuntInfo("" + userInfoDao.getUserInfo().getUserId());
        if (auntInfo != null) {
            // Same comma-separated format the certificate tag listener builds.
            certification = auntInfo.getCertification();
            if (!TextUtils.isEmpty(certification)) {
                String[] split = certification.split(",");
                // Marks each listed certificate whose code appears in the stored string; stored
                // codes missing from the list are ignored. E.g. stored "A,C" over A, B, C marks A
                // and C.
                for (int i = 0; i < certificationList.size(); i++) {
                    Worker_CertificationModel model = certificationList.get(i);
                    for (int j = 0; j < split.length; j++) {
                        if (TextUtils.equals(model.getCode(), split[j])) {
                            model.setSelected(true);
                            break;
                        }
                    }
                }
            }

            // "0" shows one label and any other non-null value shows the other; null leaves the
            // hint. The picker stores the chosen index as a string, so its first option is "0".
            onJob = auntInfo.getOnJob();
            if (TextUtils.equals(onJob, "0")) {
                tvWhetherOnJob.setText("否");
            } else if (onJob != null) {
                tvWhetherOnJob.setText("是");
            }

            quitJobDate = auntInfo.getQuitJobDate();
            if (quitJobDate != null) {
                // Shows only the part before the first space, undoing the " 00:00:00" suffix that
                // the date picker callback appends.
                tvDepartureTime.setText(quitJobDate.split(" ")[0]);
            }
            // These seed the shared fields; onSaveClick rereads the three text fields, but onJob,
            // quitJobDate and certification are sent as restored here unless the user changes
            // them.
            workExperience = auntInfo.getWorkExperience();
            etWorkLonger.setText(workExperience);
            specialty = auntInfo.getSpecialty();
            etSpecialty.setText(specialty);
            introduction = auntInfo.getIntroduction();
            etSelfIntroduction.setText(introduction);

        }
        // Runs even without a local record, so certificate tags always appear once the list loads,
        // with selection flags already set above.
        certificationAdapter.addItems(certificationList);


    }

    private void addOccupation(Worker_OccupationModel model) {
        // Inflated without a parent, then appended to llOccupation. Called both from user tag
        // clicks and when saved occupations are restored.
        View jobWanted = LayoutInflater.from(getActivity()).inflate(R.layout.worker_item_occupation, null);
        TextView jobname = (TextView) jobWanted.findViewById(R.id.tv_jobname);
        TextView unit = (TextView) jobWanted.findViewById(R.id.tv_unit);
        EditText salary = (EditText) jobWanted.findViewById(R.id.et_salary);
        // A salary copied from the saved server data is prefilled; otherwise the field starts
        // empty.
        if(!TextUtils.isEmpty(model.getSalary())){
            salary.setText(model.getSalary());
        }
        jobname.setText(model.getName());
        unit.setText(model.getUnit());
        llOccupation.addView(jobWanted);
        chosenOccupations.add(model);
        // Later steps find this row by code, for removal and for reading the salary on save.
        salaryViews.put(model.getCode(), jobWanted);
    }

    private void removeOccupation(Worker_OccupationModel model) {
        // Reverses addOccupation: the row is found by code, and the model is removed from the list
        // by equality.
        llOccupation.removeView(salaryViews.get(model.getCode()));
        chosenOccupations.remove(model);
        salaryViews.remove(model.getCode());
    }

    /***
     * 获取工作类型列表
     */
    private void loadOccupations() {
        // Stays up across both the occupation request and the saved-occupation request.
        loadingDialog.show();
        RequestParams params = new RequestParams("https://service.example/AppService/common/getJobTypeNew.shtml");
        x.http().get(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Callbacks can arrive after the fragment is detached; getActivity() is null then,
                // and the UI is left alone.
                if (getActivity() == null) return;
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (TextUtils.equals(object.getString("status"), "Y")) {
                        // On success the dialog is not dismissed here; loadSelectedOccupations
                        // dismisses it when it finishes.
                        occupationList.addAll(JSON.parseArray(object.getString("data"), Worker_OccupationModel.class));
                        loadSelectedOccupations();
                    } else {
                        // Non-"Y" status or unparsable JSON ends the chain here, so the dialog
                        // must be closed on these paths.
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /***
     * 初始化文本框的提示信息
     */
    private void initHints() {
        // Each hint is set at size 14; a null EditText or TextView argument picks which kind of
        // field receives it.
        FormUtils.setHint(null, tvWhetherOnJob, getResources().getString(R.string.worker_whether_on_the_job_hint), 14);
        FormUtils.setHint(null, tvDepartureTime, getResources().getString(R.string.worker_departure_time_hint), 14);
        FormUtils.setHint(etWorkLonger, null, getResources().getString(R.string.worker_work_longer_hint), 14);
        FormUtils.setHint(etSpecialty, null, getResources().getString(R.string.worker_specialty_hint), 14);
        FormUtils.setHint(etSelfIntroduction, null, getResources().getString(R.string.worker_self_introduction_hint), 14);
    }

    /***
     * 设置监听器
     */
    private void setListeners() {
        tvWhetherOnJob.setOnClickListener(this);
        tvDepartureTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save://保存数据
                onSaveClick();
                break;
            case R.id.tv_whether_on_the_job:
                final ArrayList<String> options = new ArrayList<>();
                // The options come from a string array resource; the picked index becomes onJob.
                final String[] workingOptions = getActivity().getResources().getStringArray(R.array.isWorking);
                for (int i = 0; i < workingOptions.length; i++) {
                    options.add(workingOptions[i]);
                }
                pickerView.setOptions(options);
                pickerView.setTitle("");
                pickerView.setCyclic(false, true, true);
                // Always opens at the first option, not at the current value.
                pickerView.setSelectOptions(0);
                pickerView.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int index1, int index2, int index3) {
                        tvWhetherOnJob.setText(options.get(index1));
                        // Stored as the index in string form, e.g. the first option gives "0",
                        // which showAuntInfo reads back.
                        onJob = "" + index1;
                    }
                });

                pickerView.show();
                break;
            case R.id.tv_departure_time:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setCallback(new PickResultListener() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(Object date) {
                        // Adds a midnight time so the stored value is a date-time; the label shows
                        // only the date.
                        quitJobDate = (String) date + " 00:00:00";
                        tvDepartureTime.setText((String) date);
                    }
                });
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datepicker");
                break;
        }
    }

    /***
     * 获取证书列表
     */
    private void loadCertifications() {
        // No loading dialog here; this runs alongside the occupation request.
        RequestParams params = new RequestParams("https://service.example/AppService/common/getAllCertifications.shtml");
        x.http().get(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() == null) return;
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (TextUtils.equals(object.getString("status"), "Y")) {
                        // The list is replaced, then showAuntInfo marks stored certificates and
                        // fills the adapter.
                        certificationList = JSON.parseArray(object.getString("data"), Worker_CertificationModel.class);
                        showAuntInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /***
     * 获取已经填写的工种列表
     */
    private void loadSelectedOccupations() {
        RequestParams params = new RequestParams("https://service.example/AppService/aunt/getAuntJobTypeInfo.shtml");
        // The saved occupations are fetched by the aunt id, not by the user id.
        params.addBodyParameter("id", userInfoDao.getUserInfo().getAuntId());
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() == null) return;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) return;
                // Closes the dialog that loadOccupations opened.
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if (TextUtils.equals(object.getString("status"), "Y")) {
                        selectedOccupations = JSON.parseArray(object.getString("data"), Worker_OccupationModel.class);
                        // Each occupation is cleared and then marked if its code is among the
                        // saved ones, taking the saved salary along. E.g. saved code B with salary
                        // 3000 marks B and adds a salary row prefilled with 3000.
                        for (int i = 0; i < occupationList.size(); i++) {
                            Worker_OccupationModel wantedModel = occupationList.get(i);
                            wantedModel.setSelected(false);
                            for (int j = 0; j < selectedOccupations.size(); j++) {
                                Worker_OccupationModel occupationModel = selectedOccupations.get(j);
                                if (TextUtils.equals(wantedModel.getCode(), occupationModel.getCode())) {
                                    wantedModel.setSelected(true);
                                    wantedModel.setSalary(selectedOccupations.get(j).getSalary());
                                    // Restored occupations reach addOccupation without a tag
                                    // click, so the salary section is shown here directly.
                                    llOccupationSalary.setVisibility(View.VISIBLE);
                                    addOccupation(wantedModel);
                                    break;
                                }
                            }
                        }
                        // The adapter is filled only after the selection flags are set.
                        occupationAdapter.addItems(occupationList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Form values shared by showAuntInfo, the pickers, the certificate listener and onSaveClick,
     * and sent by saveResume; each stays null until one of them sets it.
     */
    private String certification;
    private String onJob;
    private String quitJobDate;
    private String workExperience;
    private String specialty;
    private String introduction;

    private void saveResume(RequestParams params) {

        // The ids are sent as strings; params already carries the jobType entries built in
        // onSaveClick.
        params.addBodyParameter("id", "" + userInfoDao.getUserInfo().getAuntId());
        params.addBodyParameter("userId", "" + userInfoDao.getUserInfo().getUserId());
        params.addBodyParameter("certification", certification);
        params.addBodyParameter("onJob", onJob);
        params.addBodyParameter("quitJobDate", quitJobDate);
        params.addBodyParameter("workExperience", workExperience);
        params.addBodyParameter("specialty", specialty);
        params.addBodyParameter("introduction", introduction);

        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() == null) return;
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) return;
                Logger.logMessage("----上传求职信息>>>>>" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (TextUtils.equals(object.getString("status"), "Y")) {
                        FormUtils.showToast(getActivity(), "保存求职信息成功！");
                        // With no local record yet, one is created for the current user before
                        // being filled.
                        if(auntInfo == null){
                            auntInfo = new AuntInfo();
                            auntInfo.setUserId("" + userInfoDao.getUserInfo().getUserId());
                        }
                        auntInfo.setCertification(certification);
                        auntInfo.setOnJob(onJob);
                        auntInfo.setQuitJobDate(quitJobDate);
                        auntInfo.setWorkExperience(workExperience);
                        auntInfo.setSpecialty(specialty);
                        auntInfo.setIntroduction(introduction);
                        // The local copy changes only after the server reports success, so a
                        // failed save leaves it as it was.
                        auntInfoDao.saveOrupdateInfo(auntInfo);
                        ((Worker_MyResumeActivity)getActivity()).bindSkillAndExperienceListeners();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void onSaveClick() {
        // At least one occupation must be chosen before anything is sent.
        if (chosenOccupations.size() == 0) {
            FormUtils.showToast(getActivity(), "至少选择一个工作类型");
            return;
        }
        RequestParams params = new RequestParams("https://service.example/AppService/aunt/saveApplicantInfo.shtml");
        // Builds indexed parameters in chosenOccupations order, e.g. A then B give
        // jobType[0].code=A and jobType[1].code=B, each with its salary. The first empty salary
        // shows a toast and returns, so nothing is sent.
        for (int i = 0; i < chosenOccupations.size(); i++) {
            Worker_OccupationModel model = chosenOccupations.get(i);
            // The salary field is read from the row that addOccupation stored under this code.
            EditText salary = (EditText) salaryViews.get(model.getCode()).findViewById(R.id.et_salary);
            params.addParameter("jobType[" + i + "].code", model.getCode());
            String salaryText = salary.getText().toString();
            if (TextUtils.isEmpty(salaryText)) {
                FormUtils.showToast(getActivity(), "请填写" + model.getName() + "期望薪资！");
                return;
            }
            params.addParameter("jobType[" + i + "].salary", salaryText);
        }

        // Only the three text fields are read at save time; the other values were set earlier by
        // pickers, tags or showAuntInfo.
        workExperience = etWorkLonger.getText().toString();
        specialty = etSpecialty.getText().toString();
        introduction = etSelfIntroduction.getText().toString();

        saveResume(params);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page-start and page-end statistics use the same page name so the two calls pair up.
        StatService.onPageStart(getActivity(), "Worker_Job_WantedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "Worker_Job_WantedFragment");
    }
}
