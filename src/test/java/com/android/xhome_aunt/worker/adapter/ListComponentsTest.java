/*
 * Checks the worker list adapters and one dialog under Robolectric by binding them to real views.
 * JSON parsed with fastjson feeds each adapter, and show() lays out a ListView so its rows exist.
 * Assertions read row texts, icon resource ids and the order of listener callbacks. One Listener
 * serves every callback interface and logs each call into calls, so the test clears calls before
 * each section it compares.
 */
package com.android.xhome_aunt.worker.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhome_aunt.worker.dialog.InfoUnderReviewDialog;
import com.android.xhome_aunt.worker.model.Worker_Interview_NoticModele;
import com.android.xhome_aunt.worker.model.Worker_Introduce_PeopleModel;
import com.android.xhome_aunt.worker.model.Worker_OccupationModel;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;
import com.android.xhomelibrary.view.FlowTag.FlowTagLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListComponentsTest {

    /**
     * 45 characters, longer than rows display: they show the first 40 characters plus "...".
     */
    private static final String LONG = "0123456789".repeat(4) + "more.";
    /**
     * Shared start of every order; each use appends businessMain, status and remarks and closes
     * the brace, relying on fastjson accepting unquoted keys and single quotes.
     */
    private static final String ORDER_HEAD = "{liveAddress:'北京市朝阳区幸福路1号',salaryAmount:150,unit:'元/次',";

    private final List<String> calls = new ArrayList<>();
    private final Listener listener = new Listener();
    private Activity activity;

    /**
     * Each callback appends a tag, so the list records which callbacks ran and in what order;
     * onConfirm(null) logs as "confirmnull".
     */
    private class Listener implements ItemClickListener, ItemActionListener, PickResultListener {
        public void onPlaceClick() { calls.add("place"); }
        public void onSalaryClick() { calls.add("salary"); }
        public void onApply(int position) { calls.add("apply" + position); }
        public void onItemSelected(int position) { calls.add("selected" + position); }
        public void onConfirm(Object result) { calls.add("confirm" + result); }
        public void onCancel() { calls.add("cancel"); }
    }

    @Test
    public void rowsShowTheirItemsAndReportTaps() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Order 0 has statusToAunt -1 and a long remark, order 1 has 0 and a short one;
        // checkOrderRows shows -1 gets the apply label and 0 the already-applied label.
        List<Worker_Recruitment_InformationModel> orders = orders("[" + ORDER_HEAD + "businessMain:1,statusToAunt:-1,remarks:'" + LONG
                + "'}," + ORDER_HEAD + "businessMain:10,statusToAunt:0,remarks:'日常保洁'}]");

        HomeRecruitmentAdapter home = new HomeRecruitmentAdapter(activity, listener);
        home.setItems(orders);
        home.setApplyListener(listener);
        List<View> rows = show(home);
        checkOrderRows(rows, R.id.iv_job, R.mipmap.aunt_yy_label_icon, R.mipmap.aunt_nw_label_icon);
        rows.get(0).findViewById(R.id.tv_place).performClick();
        rows.get(1).findViewById(R.id.rl_salary).performClick();
        rows.get(0).findViewById(R.id.tv_apply_for).performClick();
        rows.get(1).findViewById(R.id.tv_apply_for).performClick();
        // Row 1's order is already applied, so its apply tap reports nothing.
        assertEquals(List.of("place", "salary", "apply0"), calls);
        // a recycled row bound to an applied order no longer applies
        home.getView(1, rows.get(0), null).findViewById(R.id.tv_apply_for).performClick();
        assertEquals(3, calls.size());

        calls.clear();
        FullScreenRecruitmentAdapter full = new FullScreenRecruitmentAdapter(activity, listener);
        full.setItems(orders);
        full.setItemActionListener(listener);
        rows = show(full);
        checkOrderRows(rows, R.id.iv_occupation, R.mipmap.aunt_yy_label_icon_big, R.mipmap.aunt_nw_label_icon_big);
        rows.get(1).findViewById(R.id.tv_place).performClick();
        // This adapter reports salary taps from tv_salary, where the home adapter uses the
        // rl_salary container.
        rows.get(0).findViewById(R.id.tv_salary).performClick();
        rows.get(1).findViewById(R.id.tv_apply_for).performClick();
        rows.get(0).findViewById(R.id.tv_apply_for).performClick();
        assertEquals(List.of("place", "salary", "apply0"), calls);

        VotedResumeAdapter voted = new VotedResumeAdapter(activity);
        voted.setItems(orders("[" + ORDER_HEAD + "businessMain:3,remarks:'短'}," + ORDER_HEAD + "businessMain:8,remarks:'" + LONG + "'}]"));
        rows = show(voted);
        assertEquals("短", text(rows.get(0), R.id.tv_content));
        assertEquals(LONG.substring(0, 40) + "...", text(rows.get(1), R.id.tv_content));
        assertEquals(R.mipmap.aunt_jtsj_label_icon, icon(rows.get(0), R.id.iv_job));
        assertEquals(R.mipmap.aunt_byzdg_label_icon, icon(rows.get(1), R.id.iv_job));
        // For businessMain 8 the work date and time block is hidden.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.ll_work_date_time).getVisibility());

        InterviewNoticeAdapter interviews = new InterviewNoticeAdapter(activity);
        interviews.setItems(JSON.parseArray("[{company:'北京安家家政',contact:'王女士',mobile:'13800130001'},"
                + "{company:'上海安家家政',contact:'李先生',mobile:'13800130002'}]", Worker_Interview_NoticModele.class));
        rows = show(interviews);
        assertEquals("上海安家家政", text(rows.get(1), R.id.tv_company));
        // The adapter adds its own label prefixes to contact and phone.
        assertEquals("联系人：李先生", text(rows.get(1), R.id.tv_contacts));
        assertEquals("手机：13800130002", text(rows.get(1), R.id.tv_phoneNum));

        IntroducePeopleAdapter people = new IntroducePeopleAdapter(activity);
        people.setItems(JSON.parseArray("[{headUrl:'',realName:'张桂兰',mobile:'13800000001',regDate:'2017-05-06 10:20:30',"
                + "appliedJob:'0'},{realName:'',mobile:'13800000002',regDate:'2017-06-01',appliedJob:'1'}]",
                Worker_Introduce_PeopleModel.class));
        rows = show(people);
        assertEquals("张桂兰", text(rows.get(0), R.id.tv_name));
        assertEquals("2017-05-06", text(rows.get(0), R.id.tv_time));
        assertEquals(R.mipmap.aunt_introduce_wait_work_label, icon(rows.get(0), R.id.iv_state));
        // An empty realName falls back to the mobile number, regDate is cut to its date part, and
        // appliedJob 0 and 1 pick the two state icons.
        assertEquals("13800000002", text(rows.get(1), R.id.tv_name));
        assertEquals("2017-06-01", text(rows.get(1), R.id.tv_time));
        assertEquals(R.mipmap.aunt_introduce_have_work_label, icon(rows.get(1), R.id.iv_state));

        List<Worker_OccupationModel> jobs = JSON.parseArray("[{name:'返回'},{name:'育婴'},{name:'护工'}]", Worker_OccupationModel.class);
        OccupationTagAdapter<Worker_OccupationModel> tags = new OccupationTagAdapter<>(activity);
        tags.setItems(jobs);
        // The two tag adapters take items and selection through different methods, but both must
        // mark only the chosen index.
        tags.setSelectedPosition(2);
        checkTags(tags, 2);
        OccupationTagAdapter2<Worker_OccupationModel> tags2 = new OccupationTagAdapter2<>(activity);
        tags2.addItems(jobs);
        tags2.setSelectedIndex(1);
        checkTags(tags2, 1);

        calls.clear();
        InfoUnderReviewDialog dialog = new InfoUnderReviewDialog(activity, listener);
        dialog.show();
        assertEquals(activity.getString(R.string.worker_infoUnder_review), text(dialog.getWindow().getDecorView(), R.id.tv_content));
        // Back does not close this dialog; cancel closes it without a callback, and only the call
        // button reports onConfirm with null.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_Call_immediately).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirmnull"), calls);
    }

    /**
     * Both order adapters show the same fields; only the icon view id and icon set differ, so they
     * are passed in.
     */
    private void checkOrderRows(List<View> rows, int iconId, int firstIcon, int secondIcon) {
        assertEquals(2, rows.size());
        assertEquals("北京市朝阳区幸福路1号", text(rows.get(0), R.id.tv_place));
        assertEquals("150", text(rows.get(0), R.id.tv_salary));
        assertEquals("元/次", text(rows.get(0), R.id.tv_unit));
        assertEquals(LONG.substring(0, 40) + "...", text(rows.get(0), R.id.tv_content));
        assertEquals("日常保洁", text(rows.get(1), R.id.tv_content));
        assertEquals(firstIcon, icon(rows.get(0), iconId));
        assertEquals(secondIcon, icon(rows.get(1), iconId));
        assertEquals(activity.getString(R.string.worker_I_want_to_apply_for), text(rows.get(0), R.id.tv_apply_for));
        assertEquals(activity.getString(R.string.worker_has_been_apply_fo), text(rows.get(1), R.id.tv_apply_for));
    }

    /**
     * A fresh FlowTagLayout as content turns the adapter's views into its children: one per item,
     * selected only at the given index.
     */
    private void checkTags(BaseAdapter adapter, int selected) {
        FlowTagLayout layout = new FlowTagLayout(activity);
        activity.setContentView(layout);
        layout.setAdapter(adapter);
        assertEquals(3, layout.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == selected, layout.getChildAt(i).isSelected());
        }
        assertEquals("护工", text(layout.getChildAt(2), R.id.tv_tag));
    }

    /** Sets the adapter on a list view as the activity's content, lays it out and returns its rows. */
    private List<View> show(BaseAdapter adapter) {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        // An exact 2000 by 2000 size gives room to create a row for every item; without measure
        // and layout the list has no children.
        int spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 2000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<Worker_Recruitment_InformationModel> orders(String json) {
        return JSON.parseArray(json, Worker_Recruitment_InformationModel.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // Reads the resource id Robolectric recorded when the drawable was created, so icons
        // compare as R.mipmap ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
