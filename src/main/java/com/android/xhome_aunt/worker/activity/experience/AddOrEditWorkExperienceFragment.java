/*
 * Fragment form for adding or editing one work-history entry: start and end month, a province and
 * city, and free-text contents. onCreate inflates the layout and wires the views once.
 * onCreateView reads the "type" argument and either shows the add button or pre-fills every field
 * from a serialized Worker_Work_ExperienceModel. Pickers write straight into the string fields,
 * and the save buttons validate them before saveExperience posts a signed request. On a "Y" reply,
 * or on cancel, the host Worker_MyResumeActivity is asked to show the experience list again.
 */
package com.android.xhome_aunt.worker.activity.experience;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.DatePickerFragment;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.activity.Worker_MyResumeActivity;
import com.android.xhome_aunt.worker.model.Worker_SelectProvinceCityModel;
import com.android.xhome_aunt.worker.model.Worker_Work_ExperienceModel;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.view.pickerview.OptionsPicker;
import com.baidu.mobstat.StatService;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddOrEditWorkExperienceFragment extends CityDataFragment
        implements View.OnClickListener{
    private View rootView;
    private TextView startTimeView, endTimeView;
    private TextView addressView;
    private EditText contentEdit;
    private Button addSaveButton, editSaveButton, editCancelButton;
    private LinearLayout editLayout;

    private UserInfoDao userInfoDao;
    private UserInfo userInfo;

    /**
     * Kept as separate strings because the request sends year and month as four distinct
     * parameters; set either by the date pickers or by splitting the stored work time in edit
     * mode.
     */
    private String startYear, startMonth, endYear, endMonth;  //开始和结束时间：年/月
    private String provinceCode, cityCode;
    private String contentText;
    private String experienceId; //工作经历id
    //type 1 添加，否则编辑
    int type;
    private Worker_Work_ExperienceModel experience;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts loading the province and city lists through the parent class; the address picker
        // reads them later.
        loadProvinceData();
        // Inflated here with no parent rather than in onCreateView, so every field reference is
        // set before onCreateView runs, and that method returns this same root.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.worker_fragment_add_work_experience, null);
        userInfoDao = new UserInfoDao();
        userInfo = userInfoDao.getUserInfo();
        initViews();
        setupHints();
        bindListeners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle!=null){
            // Without arguments type stays 0, which takes the edit branch below.
            type = bundle.getInt("type");
        }
        if(type ==1){  //添加
            editLayout.setVisibility(View.GONE);
            addSaveButton.setVisibility(View.VISIBLE);
        }else{ //编辑
            experience = (Worker_Work_ExperienceModel)bundle.getSerializable("Worker_Work_ExperienceModel");
            addSaveButton.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

            // workTime holds start and end joined by "-", each written as year "." month; for
            // example "2015.03-2017.08" gives startYear 2015, startMonth 03, endYear 2017 and
            // endMonth 08. A value missing either separator throws ArrayIndexOutOfBoundsException.
            String time = experience.getWorkTime();
            String[] timeStrings = time.split("-");
            String startTime = timeStrings[0];
            String endTime = timeStrings[1];
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);
            experienceId = experience.getId();
            startYear = startTime.split("\\.")[0];
            startMonth = startTime.split("\\.")[1];
            endYear = endTime.split("\\.")[0];
            endMonth = endTime.split("\\.")[1];
            // The codes are kept for the request, while the label shows the province name directly
            // followed by the city name.
            provinceCode = experience.getProvince();
            cityCode = experience.getCity();
            addressView.setText(experience.getProvinceName()+experience.getCityName());
            contentEdit.setText(experience.getContents());
        }
        return rootView;
    }

    private void initViews () {
        startTimeView = (TextView) rootView.findViewById(R.id.tv_starttime);
        endTimeView = (TextView) rootView.findViewById(R.id.tv_endtime);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        editLayout = (LinearLayout) rootView.findViewById(R.id.ll_edit);
        addSaveButton = (Button) rootView.findViewById(R.id.btn_add_save);
        editSaveButton = (Button) rootView.findViewById(R.id.btn_edit_save);
        editCancelButton = (Button) rootView.findViewById(R.id.btn_edit_cancel);
    }

    private void setupHints () {
        FormUtils.setHint(null, startTimeView, getResources().getString(R.string.worker_work_time_start_hint), 14);
        FormUtils.setHint(null, endTimeView, getResources().getString(R.string.worker_work_time_end_hint), 14);
        FormUtils.setHint(null, addressView, getResources().getString(R.string.worker_work_address_hint), 14);
        FormUtils.setHint(contentEdit, null, getResources().getString(R.string.worker_work_content_hint), 14);
    }

    private void bindListeners () {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        addSaveButton.setOnClickListener(this);
        editSaveButton.setOnClickListener(this);
        editCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh date picker is made on every click; each time field attaches its own callback
        // before showing it.
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        switch (v.getId()) {
            case R.id.tv_starttime:  //开始时间
                datePickerFragment.setCallback(new PickResultListener() {
                    @Override
                    public void onCancel() {}
                    @Override
                    public void onConfirm(Object data) {
                        // The picker result is split on "-" and only the first two parts are kept;
                        // a value such as "2016-05" sets year 2016 and month 05 and displays
                        // "2016.05", the same dotted form that edit mode parses.
                        String d = (String)data;
                        String[] dataStrings = d.split("-");
                        startYear = dataStrings[0];
                        startMonth = dataStrings[1];
                        startTimeView.setText(startYear+"."+startMonth);
                    }
                });
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datepicker");
                break;
            case R.id.tv_endtime:  //结束时间
                datePickerFragment.setCallback(new PickResultListener() {
                    @Override
                    public void onCancel() {}
                    @Override
                    public void onConfirm(Object data) {
                        String d = (String)data;
                        String[] dataStrings = d.split("-");
                        endYear = dataStrings[0];
                        endMonth = dataStrings[1];
                        endTimeView.setText(endYear+"."+endMonth);
                    }
                });
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datepicker");
                break;
            case R.id.tv_address:  //工作地点（选择城市）
                // Two-level province and city picker with cycling turned off on every wheel and
                // the first province preselected.
                pickerView.setPicker(provinceNames, cityNamesByProvince, true);
                pickerView.setTitle("");
                pickerView.setCyclic(false, false, false);
                pickerView.setSelectOptions(0);
                pickerView.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {
                        // options1 indexes provinceCityList and options2 indexes that province's
                        // cities, so the picker's name lists must follow the same order as
                        // provinceCityList.
                        Worker_SelectProvinceCityModel model = provinceCityList.get(options1);
                        provinceCode = model.getProvinceCode();
                        cityCode = model.getCities().get(options2).getCityCode();
                        addressView.setText(model.getProvinceName() + model.getCities().get(options2).getCityName());
                    }
                });
                pickerView.show();
                break;
            case R.id.btn_add_save:  //添加后保存
                contentText = contentEdit.getText().toString();
                // Adding requires both dates, then a province and city, then non-empty contents;
                // they are checked in that order, so only the first missing item is reported.
                if (TextUtils.isEmpty(startYear) || TextUtils.isEmpty(startMonth)
                        || TextUtils.isEmpty(endYear) || TextUtils.isEmpty(endMonth)) {
                    FormUtils.showToast(getActivity(), "请选择工作时间！");
                } else if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
                    FormUtils.showToast(getActivity(), "请选择工作地点！！");
                } else if (TextUtils.isEmpty(contentText)) {
                    FormUtils.showToast(getActivity(), "请填写工作内容！");
                } else {
                    saveExperience(type);
                }
                break;
            case R.id.btn_edit_save:  //编辑后保存
                contentText = contentEdit.getText().toString();
                 // Editing checks only the contents, since the other fields were pre-filled from
                 // the existing entry in onCreateView.
                 if (TextUtils.isEmpty(contentText)) {
                    FormUtils.showToast(getActivity(), "请填写工作内容！");
                } else {
                    saveExperience(type);
                }
                break;
            case R.id.btn_edit_cancel:  //编辑后取消
                ((Worker_MyResumeActivity)getActivity()).showWorkExperienceList();
                break;
            default:
                break;
        }
    }

    /**添加或修改工作经历*/
    private void saveExperience (int type) {
        // The fragment's type is sent as the "type" parameter, and the entry id is added only for
        // type 2 or 3, so the add type 1 sends no id.
        RequestParams params = new RequestParams("https://service.example/AppService/aunt/auntWorkHistory.shtml");
        params.addBodyParameter("type", ""+type);
        if (type == 2 || type == 3) {
            params.addBodyParameter("id", experienceId);
        }
        // The user and aunt ids come from the record loaded once in onCreate; the remaining values
        // are the fields set by the pickers or by the edit-mode prefill.
        params.addBodyParameter("userId",""+userInfo.getUserId());
        params.addBodyParameter("auntId", ""+userInfo.getId_());
        params.addBodyParameter("fromYear", startYear);
        params.addBodyParameter("fromMonth", startMonth);
        params.addBodyParameter("toYear", endYear);
        params.addBodyParameter("toMonth", endMonth);
        params.addBodyParameter("province", provinceCode);
        params.addBodyParameter("city", cityCode);
        params.addBodyParameter("contents", contentText);
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply may arrive after the fragment is detached, so a null activity ends the
                // callback before any cast or toast.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Only a "Y" status returns to the list; any other reply leaves the form open
                    // with no message.
                    if (TextUtils.equals(status, "Y")) {
                        ((Worker_MyResumeActivity)getActivity()).showWorkExperienceList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() == null) return;
                FormUtils.showToast(getActivity(), "网络错误！");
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
    public void onResume() {
        super.onResume();
        // Page timing uses a fixed page name, and onPageStart here and onPageEnd in onPause must
        // use the same string to pair up.
        StatService.onPageStart(getActivity(), "Worker_AddOrEdit_Work_ExperienceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "Worker_AddOrEdit_Work_ExperienceFragment");
    }
}
