/*
 * Lets a worker view and edit a basic personal profile and send it to the server. On creation it
 * loads province data through the parent class, inflates and wires the form, and fills the option
 * lists. It then fills the form from the locally cached AuntInfo for the current user, or, if none
 * is cached, fetches the profile from the server, caches it and fills the form from the callback.
 * Field values live in String fields shared by fillForm, the picker listeners, the save checks and
 * the upload. A successful save writes those values back into the cache and switches the hosting
 * activity to its job-wanted tab.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.DatePickerFragment;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhome_aunt.db.AuntInfo;
import com.android.xhome_aunt.db.AuntInfoDao;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.activity.Worker_MyResumeActivity;
import com.android.xhome_aunt.worker.model.Worker_SelectProvinceCityModel;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.android.xhomelibrary.common.Logger;
import com.android.xhomelibrary.view.pickerview.OptionsPicker;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人基本信息
 */

public class BasicInfoFragment extends CityDataFragment implements View.OnClickListener {

    /**
     * Inflated once in onCreate and returned as-is by onCreateView, so every view bound in
     * bindViews is the one actually shown.
     */
    private View contentView;

    private UserInfoDao userInfoDao;
    private AuntInfoDao auntInfoDao;

    /**
     * Cached profile for the current user; null until found in the local store or created by a
     * successful fetch or save, and fillForm reads from it, so it must be non-null whenever
     * fillForm runs.
     */
    private AuntInfo auntInfo;
    private LoadingDialog loadingDialog;

    // [个人基本信息]
    private EditText realNameEdit; // 真实姓名
    private EditText idNumberEdit; // 身份证号
    private EditText liveAddressEdit; // 居住地址
    private EditText heightEdit; // 身高
    private EditText religionEdit; // 信仰

    private TextView sexView; // 性别
    private TextView birthdayView; // 出生日期
    private TextView marriageView; // 婚姻状况
    private TextView nativeProvinceView; // 籍贯(户籍)
    private TextView nationView; // 民族
    private TextView mandarinView; // 国语水平
    private TextView educationView; // 受教育水平

    private Button saveButton;

    /**
     * Form state sent by submitBasicInfo: text fields are read from the edit boxes on save, choice
     * fields are set only by fillForm or a picker listener and stay null until then, which is what
     * the required-field checks on save detect.
     */
    private String realName;
    private String idNumber;
    private String liveAddress;
    /**
     * sex, married and mandarin hold an option index as a string (e.g. "1" for the second entry),
     * while nativeProvince, nationality and academic hold codes rather than labels.
     */
    private String sex;
    private String birthday;
    private String married;
    private String nativeProvince;
    private String nationality;
    private String height;
    private String mandarin;
    private String religion;
    private String academic;

    // [选项列表]
    private ArrayList<String> sexOptions = new ArrayList<>();
    private ArrayList<String> marriageOptions = new ArrayList<>();
    private ArrayList<String> nationOptions = new ArrayList<>();
    private ArrayList<String> mandarinOptions = new ArrayList<>();
    private ArrayList<String> educationOptions = new ArrayList<>();

    /**
     * Parallel to nationOptions and educationOptions: the code at position i belongs to the label
     * at position i, so each label array and its code array must share length and order.
     */
    String[] educationCodes;
    String[] nationCodes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before fillForm so a stored province code can be turned into its name, and it
        // also fills provinceNames for the province picker.
        loadProvinceData();
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.worker_fragment_basic_info, null);

        userInfoDao = new UserInfoDao();
        auntInfoDao = new AuntInfoDao();

        loadingDialog = new LoadingDialog(getActivity());

        bindViews();
        setupHints();
        bindListeners();

        // Must come before fillForm, which indexes these option lists and code arrays.
        loadOptions();

        // The cache is keyed by the user id as a string; on a miss the form stays empty until the
        // network fetch returns and fills it from its callback.
        auntInfo = auntInfoDao.getAuntInfo(userInfoDao.getUserInfo().getUserId() + "");

        if (auntInfo != null) {
            fillForm();
        } else {
            fetchAuntInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No inflation here: the view was already built and wired in onCreate.
        return contentView;
    }

    private void bindViews() {
        // [个人基本信息]
        // 真实姓名
        realNameEdit = (EditText) contentView.findViewById(R.id.et_realname);
        // 身份证号
        idNumberEdit = (EditText) contentView.findViewById(R.id.et_id_number);
        // 居住地址
        liveAddressEdit = (EditText) contentView.findViewById(R.id.et_live_address);
        // 身高
        heightEdit = (EditText) contentView.findViewById(R.id.et_height);
        // 信仰
        religionEdit = (EditText) contentView.findViewById(R.id.et_faith);

        // 性别
        sexView = (TextView) contentView.findViewById(R.id.tv_sex);
        // 出生日期
        birthdayView = (TextView) contentView.findViewById(R.id.tv_birthday);
        // 婚姻状况
        marriageView = (TextView) contentView.findViewById(R.id.tv_marriage);
        // 籍贯(户籍)
        nativeProvinceView = (TextView) contentView.findViewById(R.id.tv_native_province);
        // 民族
        nationView = (TextView) contentView.findViewById(R.id.tv_nation);
        // 国语水平
        mandarinView = (TextView) contentView.findViewById(R.id.tv_mandarin);
        // 受教育状况
        educationView = (TextView) contentView.findViewById(R.id.tv_education);
        saveButton = (Button) contentView.findViewById(R.id.btn_save);
    }

    private void setupHints() {
        // [个人基本信息]

        // 真实姓名
        FormUtils.setHint(realNameEdit, null, getResources().getString(R.string.worker_tag_realname_hint), 14);
        // 身份证号
        FormUtils.setHint(idNumberEdit, null, getResources().getString(R.string.worker_tag_id_number_hint), 14);
        // 居住地址
        FormUtils.setHint(liveAddressEdit, null, getResources().getString(R.string.worker_tag_live_address_hint), 14);
        // 性别
        FormUtils.setHint(null, sexView, getResources().getString(R.string.worker_tag_sex_hint), 14);
        // 出生日期
        FormUtils.setHint(null, birthdayView, getResources().getString(R.string.worker_tag_birthday_hint), 14);
        // 婚姻状况
        FormUtils.setHint(null, marriageView, getResources().getString(R.string.worker_tag_marriage_hint), 14);
        // 籍贯(户籍)
        FormUtils.setHint(null, nativeProvinceView, getResources().getString(R.string.worker_tag_native_province_hint), 14);
        // 民族
        FormUtils.setHint(null, nationView, getResources().getString(R.string.worker_tag_nation_hint), 14);
        // 身高
        FormUtils.setHint(heightEdit, null, getResources().getString(R.string.worker_tag_height_hint), 14);
        // 国语水平
        FormUtils.setHint(null, mandarinView, getResources().getString(R.string.worker_tag_mandarin_hint), 14);
        // 受教育水平
        FormUtils.setHint(null, educationView, getResources().getString(R.string.worker_tag_education_hint), 14);
        // 信仰
        FormUtils.setHint(religionEdit, null, getResources().getString(R.string.worker_tag_faith_hint), 14);
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // All choice views and the save button share this fragment's onClick, which dispatches on
        // the view id.
        sexView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        marriageView.setOnClickListener(this);
        nativeProvinceView.setOnClickListener(this);
        nationView.setOnClickListener(this);
        mandarinView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void fetchAuntInfo() {
        RequestParams params = new RequestParams("https://api.housekeeping.example/AppService/aunt/getAuntInfoNew.shtml");
        // The fetch identifies the profile by the aunt id, whereas the cache lookup and the save
        // use the user id.
        params.addBodyParameter("id", userInfoDao.getUserInfo().getAuntId()); // 保姆编号

        // RequestSigner.sign wraps the parameters before posting; the callbacks below run when the
        // response arrives, possibly after the fragment has left its activity.
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // If the fragment is detached there is no activity to show a toast on, so the
                // error is dropped.
                if (getActivity() == null) return;
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Any status other than "Y" is ignored without a message, leaving the form as
                    // it was.
                    if (TextUtils.equals(status, "Y")) {
                        // data is a JSON array of profiles; only its first element is used.
                        AuntInfo auntInfoRemote = JSON
                                .parseArray(jsonObject.getString("data"), AuntInfo.class)
                                .get(0);

                        // Besides the form fields, profile fields this form does not edit (open
                        // flag, certification, job state, experience, specialty, introduction) are
                        // copied too, so the cache holds the whole remote profile.
                        if (auntInfo == null) auntInfo = new AuntInfo();
                        // 个人编号
                        auntInfo.setUserId(auntInfoRemote.getUserId());
                        // 真实姓名
                        auntInfo.setRealName(auntInfoRemote.getRealName());
                        // 身份证号
                        auntInfo.setIdentificationNumber(auntInfoRemote.getIdentificationNumber());
                        // 居住地址
                        auntInfo.setLiveAddress(auntInfoRemote.getLiveAddress());
                        // 性别
                        auntInfo.setSex(auntInfoRemote.getSex());
                        // 出生日期
                        auntInfo.setBirthday(auntInfoRemote.getBirthday());
                        // 婚姻状况
                        auntInfo.setMarried(auntInfoRemote.getMarried());
                        // 户籍地址(省)
                        auntInfo.setNativeProvince(auntInfoRemote.getNativeProvince());
                        // 民族
                        auntInfo.setNationality(auntInfoRemote.getNationality());
                        // 身高
                        auntInfo.setHeight(auntInfoRemote.getHeight());
                        // 国语水平
                        auntInfo.setMandarin(auntInfoRemote.getMandarin());
                        // 宗教信仰
                        auntInfo.setReligion(auntInfoRemote.getReligion());
                        // 受教育水平
                        auntInfo.setAcademic(auntInfoRemote.getAcademic());

                        // 是否开放
                        auntInfo.setIsOpen(auntInfoRemote.getIsOpen());
                        // 认证类型
                        auntInfo.setCertification(auntInfoRemote.getCertification());
                        // 是否在职
                        auntInfo.setOnJob(auntInfoRemote.getOnJob());
                        // 辞职日期
                        auntInfo.setQuitJobDate(auntInfoRemote.getQuitJobDate());
                        // 家政从业经验
                        auntInfo.setWorkExperience(auntInfoRemote.getWorkExperience());
                        // 特长
                        auntInfo.setSpecialty(auntInfoRemote.getSpecialty());
                        // 阿姨介绍
                        auntInfo.setIntroduction(auntInfoRemote.getIntroduction());

                        // 保存阿姨信息
                        auntInfoDao.saveOrupdateInfo(auntInfo);

                        // Runs after caching, so the form shows exactly the values now stored
                        // locally.
                        fillForm();
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; the user sees no message and the form stays
                    // empty.
                    e.printStackTrace();
                }
            }
        });
    }

    private void fillForm() {
        // Besides filling the views, each value is copied into its state field, so saving an
        // unchanged form sends the loaded values.
        realName = auntInfo.getRealName();
        realNameEdit.setText(realName);

        idNumber = auntInfo.getIdentificationNumber();
        idNumberEdit.setText(idNumber);

        liveAddress = auntInfo.getLiveAddress();
        liveAddressEdit.setText(liveAddress);

        sex = auntInfo.getSex();
        if (!TextUtils.isEmpty(sex)) {
            // The stored value is an index: sex "1" shows sexOptions.get(1).
            sexView.setText(sexOptions.get(Integer.parseInt(sex)));
        }

        birthday = auntInfo.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // Shows only the text before the first space, e.g. a picked date plus " 00:00:00"
            // shows just the date, undoing the suffix added by the birthday picker.
            birthdayView.setText(birthday.split(" ")[0]);
        }

        married = auntInfo.getMarried();
        if (!TextUtils.isEmpty(married)) {
            marriageView.setText(marriageOptions.get(Integer.parseInt(married)));
        }

        nativeProvince = auntInfo.getNativeProvince();
        if (!TextUtils.isEmpty(nativeProvince)) {
            // Linear search by province code; with no match the view keeps its hint, yet
            // nativeProvince still holds the code and passes the required check on save.
            for (int i = 0; i < provinceCityList.size(); i++) {
                if (nativeProvince.equals(provinceCityList.get(i).getProvinceCode())) {
                    nativeProvinceView.setText(provinceCityList.get(i).getProvinceName());
                    break;
                }
            }
        }

        nationality = auntInfo.getNationality();
        if (!TextUtils.isEmpty(nationality)) {
            // Code-to-label lookup by position: if nationality equals nationCodes[3],
            // nationOptions.get(3) is shown.
            for (int i = 0; i < nationCodes.length; i++) {
                if (nationality.equals(nationCodes[i])) {
                    nationView.setText(nationOptions.get(i));
                    break;
                }
            }
        }

        height = auntInfo.getHeight();
        // Height and religion are free text and shown as stored.
        heightEdit.setText(height);

        mandarin = auntInfo.getMandarin();
        if (!TextUtils.isEmpty(mandarin)) {
            mandarinView.setText(mandarinOptions.get(Integer.parseInt(mandarin)));
        }

        religion = auntInfo.getReligion();
        religionEdit.setText(religion);

        academic = auntInfo.getAcademic();
        if (!TextUtils.isEmpty(academic)) {
            // Same positional lookup as nationality, using educationCodes and educationOptions.
            for (int i = 0; i < educationCodes.length; i++) {
                if (academic.equals(educationCodes[i])) {
                    educationView.setText(educationOptions.get(i));
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The picker cases share the one pickerView from the parent, so each click resets options,
        // title, cyclic flags and the first selection and replaces the listener; this keeps a
        // previous field's listener from firing for this one.
        switch (v.getId()) {
            case R.id.tv_sex: // 性别
                pickerView.setOptions(sexOptions);
                pickerView.setTitle("");
                pickerView.setCyclic(false, false, true);
                pickerView.setSelectOptions(0);
                pickerView.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        sexView.setText(sexOptions.get(options1));
                        // The chosen index is stored as a string, e.g. the third entry gives "2",
                        // the form fillForm reads back.
                        sex = "" + options1;
                    }
                });
                pickerView.show();
                break;
            case R.id.tv_birthday: // 出生日期
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setCallback(new PickResultListener() {
                    @Override
                    public void onConfirm(Object result) {
                        // The stored value gets " 00:00:00" appended while the view shows only the
                        // picked string; fillForm strips the suffix again when redisplaying.
                        birthday = (String) result + " 00:00:00";
                        birthdayView.setText((String) result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                fragment.show(getActivity().getSupportFragmentManager(), "datepicker");
                break;
            case R.id.tv_marriage: // 婚姻状况
                pickerView.setOptions(marriageOptions);
                pickerView.setTitle("");
                pickerView.setCyclic(false, false, true);
                pickerView.setSelectOptions(0);
                pickerView.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        marriageView.setText(marriageOptions.get(options1));
                        married = "" + options1;
                    }
                });
                pickerView.show();
                break;
            case R.id.tv_nation: // 民族
                pickerView.setOptions(nationOptions);
                pickerView.setTitle("");
                pickerView.setCyclic(false, false, true);
                pickerView.setSelectOptions(0);
                pickerView.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        nationView.setText(nationOptions.get(options1));
                        // Stores the code at the chosen position, not the label, so the upload
                        // sends codes.
                        nationality = nationCodes[options1];
                    }
                });
                pickerView.show();
                break;
            case R.id.tv_native_province: // 省（籍贯）
                pickerView.setOptions(provinceNames);
                pickerView.setTitle("");
                pickerView.setCyclic(false, false, true);
                pickerView.setSelectOptions(0);
                pickerView.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 indexes provinceCityList because provinceNames was filled in
                        // the same order by the parent's loader.
                        Worker_SelectProvinceCityModel provinceCityModel = provinceCityList.get(options1);
                        nativeProvince = provinceCityModel.getProvinceCode();
                        nativeProvinceView.setText(provinceCityModel.getProvinceName());
                    }
                });
                pickerView.show();
                break;
            case R.id.tv_mandarin: // 国语水平
                pickerView.setOptions(mandarinOptions);
                pickerView.setTitle("");
                pickerView.setCyclic(false, false, true);
                pickerView.setSelectOptions(0);
                pickerView.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mandarinView.setText(mandarinOptions.get(options1));
                        mandarin = "" + options1;
                    }
                });
                pickerView.show();
                break;
            case R.id.tv_education: // 教育水平
                pickerView.setOptions(educationOptions);
                pickerView.setTitle("");
                pickerView.setCyclic(false, false, true);
                pickerView.setSelectOptions(0);
                pickerView.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        educationView.setText(educationOptions.get(options1));
                        academic = educationCodes[options1];
                    }
                });
                pickerView.show();
                break;
            case R.id.btn_save: // 保存按钮
                // Edit boxes are read only here; picker-backed fields are already current from
                // their listeners or fillForm.
                realName = realNameEdit.getText().toString(); // 用户姓名(真实姓名)
                idNumber = idNumberEdit.getText().toString(); // 身份证号
                liveAddress = liveAddressEdit.getText().toString(); // 现居住地
                height = heightEdit.getText().toString(); // 身高
                religion = religionEdit.getText().toString(); // 信仰

                // 真实姓名
                if (TextUtils.isEmpty(realName)) {
                    FormUtils.showToast(getActivity(), "真实姓名不能为空");
                    break;
                }
                // 性别
                if (TextUtils.isEmpty(sex)) {
                    FormUtils.showToast(getActivity(), "性别不能为空");
                    break;
                }
                // 出生日期
                if (TextUtils.isEmpty(birthday)) {
                    FormUtils.showToast(getActivity(), "生日不能为空");
                    break;
                }
                // 籍贯(户籍)
                if (TextUtils.isEmpty(nativeProvince)) {
                    FormUtils.showToast(getActivity(), "户籍不能为空");
                    break;
                }
                // 身份证号
                if (!TextUtils.isEmpty(idNumber) && !FormUtils.isValidIdNumber(idNumber)) {
                    FormUtils.showToast(getActivity(), "请填写正确的身份证号");
                    break;
                }

                // Marriage, nation, Mandarin, education, height and religion are not checked and
                // may be sent empty or unset.
                submitBasicInfo();

                break;
        }
    }

    private void loadOptions() {
        // Each resource array is appended to its list without clearing, so this must run only once
        // per fragment, as onCreate does.
        String sexs[] = getActivity().getResources().getStringArray(R.array.sex);
        for (int i = 0; i < sexs.length; i++) {
            sexOptions.add(sexs[i]);
        }

        String marriages[] = getActivity().getResources().getStringArray(R.array.marriage);
        for (int i = 0; i < marriages.length; i++) {
            marriageOptions.add(marriages[i]);
        }

        String nations[] = getActivity().getResources().getStringArray(R.array.nation);
        // Code arrays are kept as plain arrays and indexed in step with the label lists.
        nationCodes = getActivity().getResources().getStringArray(R.array.nation_code);
        for (int i = 0; i < nations.length; i++) {
            nationOptions.add(nations[i]);
        }

        String mandarins[] = getActivity().getResources().getStringArray(R.array.mandarin);
        for (int i = 0; i < mandarins.length; i++) {
            mandarinOptions.add(mandarins[i]);
        }

        String educations[] = getActivity().getResources().getStringArray(R.array.education);
        educationCodes = getActivity().getResources().getStringArray(R.array.education_code);
        for (int i = 0; i < educations.length; i++) {
            educationOptions.add(educations[i]);
        }
    }

    private void submitBasicInfo() {
        // The dialog is dismissed in onError or onSuccess, but stays up if the fragment is
        // detached when the response arrives.
        loadingDialog.show();

        RequestParams params = new RequestParams("https://api.housekeeping.example/AppService/aunt/updateAuntsBasicInfo.shtml");
        // The save is keyed by user id, unlike the fetch, which sends the aunt id.
        params.addBodyParameter("userId", userInfoDao.getUserInfo().getUserId() + ""); // 用户编号

        params.addBodyParameter("realName", realName); // 用户姓名(真实姓名)

        params.addBodyParameter("identificationNumber", idNumber); // 身份证号

        params.addBodyParameter("liveAddress", liveAddress); // 现居住地

        params.addBodyParameter("sex", sex); // 性别

        params.addBodyParameter("birthday", birthday); // 出生日期

        params.addBodyParameter("married", married); // 婚姻状况

        params.addBodyParameter("nativeProvince", nativeProvince); // 户籍地址(省)

        params.addBodyParameter("nationality", nationality); // 民族

        params.addBodyParameter("height", height); // 身高

        params.addBodyParameter("mandarin", mandarin); // 国语水平(普通话)

        params.addBodyParameter("religion", religion); // 宗教信仰

        params.addBodyParameter("academic", academic); // 受教育水平

        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Returns before dismissing the dialog or showing a toast when the fragment has no
                // activity.
                if (getActivity() == null) return;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // Same detached check as onError.
                if (getActivity() == null) return;
                Logger.logMessage("----完善阿姨信息>>>>" + result);

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status"); // Y:成功
                    // Only a "Y" status updates the cache; any other status shows the failure
                    // toast and leaves cache and form state unchanged.
                    if (TextUtils.equals(status, "Y")) {
                        FormUtils.showToast(getActivity(), "保存基本信息成功！");

                        // Only the basic fields are overwritten; fields copied in by
                        // fetchAuntInfo, such as the open flag or introduction, keep their
                        // previous values, and stay unset if the object is new.
                        if (auntInfo == null) auntInfo = new AuntInfo();
                        auntInfo.setUserId("" + userInfoDao.getUserInfo().getUserId());
                        auntInfo.setRealName(realName);
                        auntInfo.setIdentificationNumber(idNumber);
                        auntInfo.setLiveAddress(liveAddress);
                        auntInfo.setSex(sex);
                        auntInfo.setBirthday(birthday);
                        auntInfo.setMarried(married);
                        auntInfo.setNativeProvince(nativeProvince);
                        auntInfo.setNationality(nationality);
                        auntInfo.setHeight(height);
                        auntInfo.setMandarin(mandarin);
                        auntInfo.setReligion(religion);
                        auntInfo.setAcademic(academic);

                        // After caching, the host activity is cast to Worker_MyResumeActivity to
                        // move to its job-wanted tab, so this fragment works only inside that
                        // activity.
                        auntInfoDao.saveOrupdateInfo(auntInfo);

                        ((Worker_MyResumeActivity) getActivity()).showJobWantedTab();
                    } else {
                        FormUtils.showToast(getActivity(), "保存基本信息失败！");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, after the dialog is already dismissed, so
                    // the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause under the same page name, so the two names
        // must stay equal.
        StatService.onPageStart(getActivity(), "Worker_Basic_InfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "Worker_Basic_InfoFragment");
    }

}
