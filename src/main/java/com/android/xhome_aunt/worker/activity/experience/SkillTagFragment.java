/*
 * Lets a worker view and edit their skill tags. onCreate starts a chain: loadSkillList fetches
 * every skill, then loadUserSkills fetches the worker's current skills, then bindSelectedSkills
 * marks the matches, groups skills under their top-level parents and calls buildSkillTags to add
 * one multi-select tag row per group. Tag clicks add models to or remove them from chosenSkills,
 * which starts as the worker's existing skills, and saveSkills posts that list as indexed form
 * fields. Each step runs only if the previous request returned status "Y", so a failure anywhere
 * leaves the screen without tags.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.xhome_aunt.R;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.worker.adapter.SkillModelTagAdapter;
import com.android.xhome_aunt.worker.model.Worker_SkillListModel;
import com.android.xhome_aunt.worker.model.Worker_SkillModel;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.android.xhomelibrary.common.Logger;
import com.android.xhomelibrary.view.FlowTag.FlowTagLayout;
import com.android.xhomelibrary.view.FlowTag.OnTagSelectListener;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SkillTagFragment extends Fragment {
    private View rootView;
    private LinearLayout skillContainer;
    private LoadingDialog loadingDialog;
    private UserInfoDao userInfoDao;

    private Button saveButton;
    /**
     * The worker's current skills from the server, used only to match codes in bindSelectedSkills.
     */
    private List<Worker_SkillModel> userSkills = new ArrayList<>();
    /**
     * Flat list of every skill: top-level entries have parent "0", and the rest carry their
     * parent's code.
     */
    private List<Worker_SkillModel> allSkills = new ArrayList<>();
    /**
     * Maps parent code to display name for the top-level skills; LinkedHashMap keeps insertion
     * order, so groups appear in the order their parents came from the server.
     */
    private Map<String, String> categoryNames = new LinkedHashMap<>();
    /**
     * One entry per top-level code, holding its name and child skills; filled by
     * bindSelectedSkills and read by buildSkillTags.
     */
    private List<Worker_SkillListModel> categories = new ArrayList<>();
    /**
     * Working selection sent by saveSkills; seeded with the skills the worker already has, then
     * changed by tag clicks.
     */
    private List<Worker_SkillModel> chosenSkills = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoDao = new UserInfoDao();
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.worker_fragment_skill_tag, null);
        loadingDialog = new LoadingDialog(getActivity());
        initViews();
        // Starts the load chain during creation; the save button already works before the chain
        // finishes, and until then chosenSkills is empty.
        loadSkillList();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        skillContainer = (LinearLayout) rootView.findViewById(R.id.ll_skill);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSkills();
            }
        });
    }

    /**
     * 生成技能标签
     */
    private void buildSkillTags() {
        // Inflates one row per category with its own adapter, so each FlowTagLayout's positions
        // index only into that category's skills list.
        for (int i = 0; i < categories.size(); i++) {
            final Worker_SkillListModel skillListModel = categories.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.worker_skill_tag_layout, null);
            TextView skillName = (TextView) view.findViewById(R.id.tv_skill_type);
            skillName.setText(skillListModel.getName());
            FlowTagLayout flowTagLayout = (FlowTagLayout) view.findViewById(R.id.tag_skill);
            SkillModelTagAdapter tagAdapter = new SkillModelTagAdapter<>(getActivity());
            // Multi-check mode lets several tags in one row be on at once.
            flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
            flowTagLayout.setAdapter(tagAdapter);
            final List<Worker_SkillModel> skills = skillListModel.getSkillModels();
            tagAdapter.addItems(skills);

            flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList) {

                }

                @Override
                public void onTagClick(FlowTagLayout parent, boolean isSelected, int position) {
                    if (isSelected) {
                        Worker_SkillModel skillModel = skills.get(position);
                        chosenSkills.add(skillModel);
                    } else {
                        Worker_SkillModel skillModel = skills.get(position);
                        // remove drops only the first element that the model's equals matches.
                        chosenSkills.remove(skillModel);
                    }
                }
            });
            // Rows are appended in the order of categories, which follows categoryNames.
            skillContainer.addView(view);
        }
    }

    /**
     * 从服务器加载所有的技能列表
     */
    private void loadSkillList() {
        // The dialog covers only this first request; loadUserSkills runs after the dialog has
        // already been dismissed.
        loadingDialog.show();
        RequestParams params = new RequestParams("https://api.service.example/AppService/common/getSkillList.shtml");
        x.http().get(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                if (getActivity() == null) return;
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    boolean isSuccess = TextUtils.equals(jsonObject.getString("status"), "Y");
                    if (isSuccess) {
                        // fastjson turns the data array into models; the user-skill request starts
                        // only after this succeeds, so the full list is always present when
                        // bindSelectedSkills runs.
                        allSkills = JSON.parseArray(jsonObject.getString("data"), Worker_SkillModel.class);
                        loadUserSkills();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 从服务器加载用户的技能列表
     */
    private void loadUserSkills() {
        RequestParams params = new RequestParams("https://api.service.example/AppService/aunt/getAuntSkill.shtml");
        // The worker is identified by the aunt id stored at login, read from UserInfoDao when the
        // request is built.
        params.addBodyParameter("id",userInfoDao.getUserInfo().getAuntId());
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) return;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    boolean isSuccess = TextUtils.equals(jsonObject.getString("status"), "Y");
                    if (isSuccess) {
                        userSkills = JSON.parseArray(jsonObject.getString("data"), Worker_SkillModel.class);
                        // Runs only once both lists are loaded, since it needs allSkills and
                        // userSkills together.
                        bindSelectedSkills();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (getActivity() == null) return;
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 绑定技能的选中状态
     */
    private void bindSelectedSkills() {
        for (int i = 0; i < allSkills.size(); i++) {
            Worker_SkillModel skillModel = allSkills.get(i);
            // Each flag is reset, then set if any user skill has the same code; the break keeps a
            // skill from being added to chosenSkills twice even if the user list repeats its code.
            skillModel.setIsSelected(false);
            for (int j = 0; j < userSkills.size(); j++) {
                if (skillModel.getCode().equals(userSkills.get(j).getCode())) {
                    skillModel.setIsSelected(true);
                    chosenSkills.add(skillModel);
                    break;
                }
            }
            // Example: skills A (parent "0", name Cleaning), A1 (parent A) and A2 (parent A) give
            // categoryNames {A: Cleaning}, and the loop below builds one category, Cleaning,
            // holding A1 and A2.
            if (TextUtils.equals(skillModel.getParent(), "0")) {
                categoryNames.put(skillModel.getCode(), skillModel.getName());
            }
        }
        // For each parent code, this scans the whole list for children, so the cost grows with
        // categories times skills; a skill whose parent is not a top-level code, and every
        // top-level skill itself, ends up in no category and gets no tag.
        for (String key : categoryNames.keySet()) {
            Worker_SkillListModel skillListModel = new Worker_SkillListModel();
            List<Worker_SkillModel> skillModels = new ArrayList<>();
            for (int i = 0; i < allSkills.size(); i++) {
                Worker_SkillModel skillModel = allSkills.get(i);
                if (TextUtils.equals(key, skillModel.getParent())) {
                    skillModels.add(skillModel);
                }
            }
            skillListModel.setName(categoryNames.get(key));
            skillListModel.setSkillModels(skillModels);
            categories.add(skillListModel);
        }
        // Called only after every category is assembled, so each row gets its complete child list.
        buildSkillTags();
    }

    /**
     * 保存技能列表
     */
    private void saveSkills() {
        RequestParams params = new RequestParams("https://api.service.example/AppService/aunt/saveAuntSkill.shtml");
        params.addBodyParameter("id", "" +userInfoDao.getUserInfo().getAuntId());
        // Sends each selection as an indexed field: with codes X and Y chosen, the form carries
        // skillList[0].code=X and skillList[1].code=Y, and an empty selection sends only the id.
        for (int i = 0; i < chosenSkills.size(); i++) {
            Worker_SkillModel skillModel = chosenSkills.get(i);
            params.addBodyParameter("skillList[" + i + "].code", skillModel.getCode());
        }
        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) return;
                Logger.logMessage("----上传技能标签>>>>" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Any non-Y status shows the failure toast, while an unparsable body shows
                    // nothing.
                    boolean isSuccess = TextUtils.equals(jsonObject.getString("status"), "Y");
                    if (isSuccess) {
                        FormUtils.showToast(getActivity(), "保存技能成功！");
                    } else {
                        FormUtils.showToast(getActivity(), "保存技能失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (getActivity() == null) return;
                // A transport failure shows a generic network-error toast and leaves chosenSkills
                // as it was, so pressing save again resends the same list.
                FormUtils.showToast(getActivity(), "网络错误！");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed in onPause so the analytics library pairs the
        // start and end of the visit.
        StatService.onPageStart(getActivity(), "Worker_Skill_TagFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "Worker_Skill_TagFragment");
    }
}
