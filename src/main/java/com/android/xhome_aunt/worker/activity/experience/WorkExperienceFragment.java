/*
 * Shows the signed-in worker's work-experience list from the server and lets the user add, edit or
 * delete entries. The view is built once in onCreate, and onCreateView returns that same view,
 * starting a fresh load each time. The adapter reports taps back through onValueChanged with a
 * position into experienceList. Edit and add are passed to the hosting Worker_MyResumeActivity,
 * while delete goes to the server and changes the local list only after a "Y" status. The add row
 * becomes visible after a successful load, and its label depends on whether the list is empty.
 */
package com.android.xhome_aunt.worker.activity.experience;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.xhome_aunt.R;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.adapter.ValueChangeListener;
import com.android.xhome_aunt.worker.adapter.WorkExperienceAdapter2;
import com.android.xhome_aunt.worker.activity.Worker_MyResumeActivity;
import com.android.xhome_aunt.worker.model.Worker_Work_ExperienceModel;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.android.xhomelibrary.view.CommonListView;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WorkExperienceFragment extends Fragment implements ValueChangeListener {

    private CommonListView listView;
    private RelativeLayout addExperienceLayout;
    private TextView addText;
    /**
     * The adapter gets this same list through setItems, so adapter positions index into it. If
     * the field is ever replaced, call adapter.setItems with the new list too.
     */
    private List<Worker_Work_ExperienceModel> experienceList = new ArrayList<>();
    private WorkExperienceAdapter2 adapter;
    private UserInfoDao userInfoDao;
    private UserInfo userInfo;
    private LoadingDialog loadingDialog;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent. Because onCreate runs once per fragment
        // instance, views, listeners and the adapter are set up only once, and every onCreateView
        // hands back this one rootView.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.worker_fragment_worker_experience,null);
        userInfoDao = new UserInfoDao();
        // The user is read once here; loadExperiences sends this object's id as auntId, so a later
        // change to the stored user is not seen until the fragment is recreated.
        userInfo = userInfoDao.getUserInfo();
        loadingDialog = new LoadingDialog(getActivity());
        // Must follow the inflate above, because initViews looks up its views inside rootView.
        initViews();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, not only the first, so returning to this fragment
        // re-fetches the list from the server.
        loadExperiences();
        return rootView;
    }

    private void initViews() {
        listView = (CommonListView) rootView.findViewById(R.id.lv_work_experience);
        addExperienceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_work_experience);
        addText = (TextView) rootView.findViewById(R.id.tv_add_work_experience);
        // Passing this as the listener routes the adapter's edit and delete actions to
        // onValueChanged.
        adapter = new WorkExperienceAdapter2(getActivity(),this);
        adapter.setItems(experienceList);
        listView.setAdapter(adapter);
        // The cast requires the fragment to be hosted by Worker_MyResumeActivity.
        addExperienceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Worker_MyResumeActivity)getActivity()).showAddWorkExperience();
            }
        });
    }

    private void loadExperiences() {
        // The dialog is dismissed again in onSuccess and onError, each checking isShowing first.
        loadingDialog.show();
        RequestParams params = new RequestParams("https://service.example/AppService/aunt/getWorkHistoryList.shtml");
        // Appending to an empty string turns the id into the text form that the body parameter
        // takes.
        params.addBodyParameter("auntId", userInfo.getId_() + "");

        x.http().get(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status "Y" counts as success; any other status leaves the list, labels
                    // and add row unchanged and shows no message.
                    if(TextUtils.equals(jsonObject.getString("status"),"Y")){
                        experienceList = JSON.parseArray(jsonObject.getString("data"), Worker_Work_ExperienceModel.class);
                        adapter.setItems(experienceList);
                        // The add row is made visible only on this successful path. For example,
                        // data "[]" parses to an empty list, so the row shows the first-entry
                        // label.
                        addExperienceLayout.setVisibility(View.VISIBLE);
                        if(experienceList.size() == 0){
                            addText.setText(R.string.worker_add_work_experience);
                        }else{
                            addText.setText(R.string.worker_add_more_work_experience);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "status" or "data" key ends up here; the dialog
                    // has already been dismissed, and only a stack trace is printed.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Returns early once the fragment is detached, since the toast needs an activity
                // context.
                if (getActivity() == null) return;
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                FormUtils.showToast(getActivity(),"网络错误！");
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
    public void onValueChanged(int what, int position) {
        // The position must be valid for experienceList. Code 0 opens the editor and 1 deletes;
        // other codes still fetch the item but do nothing. For example, what=1 and position=2
        // delete the third entry.
        Worker_Work_ExperienceModel workModel = experienceList.get(position);
        switch(what){
            // edit
            case 0:
                ((Worker_MyResumeActivity)getActivity()).showEditWorkExperience(workModel);
                break;
            // delete
            case 1:
                // The delete is sent at once; no confirmation is asked here.
                deleteExperience(workModel);
                break;
        }
    }

    private void deleteExperience(final Worker_Work_ExperienceModel model) {
        RequestParams params = new RequestParams("https://service.example/AppService/aunt/auntWorkHistory.shtml");
        // The endpoint takes a type code together with the entry id.
        params.addBodyParameter("type", "3");
        params.addBodyParameter("id", model.getId());

        x.http().post(RequestSigner.sign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(TextUtils.equals(jsonObject.getString("status"),"Y")){
                        // Removes the tapped object, found with equals, rather than the old
                        // position.
                        experienceList.remove(model);
                        adapter.notifyDataSetChanged();
                        // Only the empty case needs a relabel, because a non-empty list already
                        // shows the add-more label.
                        if(experienceList.size() == 0){
                            addText.setText(R.string.worker_add_work_experience);
                        }
                    }
                } catch (JSONException e) {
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

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart and onPageEnd so the two calls pair up.
        StatService.onPageStart(getActivity(),"Worker_Work_ExperienceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(),"Worker_Work_ExperienceFragment");
    }
}
