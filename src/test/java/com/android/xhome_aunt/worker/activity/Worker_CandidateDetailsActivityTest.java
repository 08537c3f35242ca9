/*
 * Fills one aunt's record on the server, opens the candidate details screen with her auntId, and
 * checks how each stored value becomes on-screen text: tags, job icons, wage, the profile table
 * and the work-history row. The await waits both for the name and for the history adapter, because
 * the fields arrive from a request and the list is filled separately. The helpers read views from
 * the activity field, so they work only after activity is set. Finally, a tap on the toolbar's up
 * button must finish the screen.
 */
package com.android.xhome_aunt.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Worker_CandidateDetailsActivityTest {

    private Worker_CandidateDetailsActivity activity;

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDb();
    }

    @Test
    public void showsTheSavedResumeAndHomeClosesIt() {
        // createAunt with no password still yields an auntId, which keys the record edited below.
        String auntId = String.valueOf(TestSupport.server().createAunt("13900002222", null).get("auntId"));
        Map<String, Object> aunt = TestSupport.server().aunt(auntId);
        aunt.put("realName", "王秀英");
        aunt.put("birthday", "1980-08-08");
        aunt.put("nativeProvince", "130000");
        aunt.put("academic", "3");
        aunt.put("married", "");                  // empty: skipped
        aunt.put("foreignLanguageName", "null");  // "null": skipped
        aunt.put("nationality", "01");
        aunt.put("height", "160");
        aunt.put("weight", "55");
        aunt.put("certification", "1,2");
        aunt.put("workExperience", "5");
        aunt.put("introduction", "勤快细心");
        // Two job types are stored; the wage row shows the first one's salary and unit, hence 6000
        // and 元/月 below.
        aunt.put("jobType", List.of(Map.of("code", "0", "salary", "6000"), Map.of("code", "3", "salary", "500")));
        aunt.put("skillList", List.of("11", "21"));
        aunt.put("workHistory", List.of(Map.of("fromYear", "2015", "fromMonth", "03", "toYear", "2018",
                "toMonth", "06", "province", "110000", "city", "110100", "contents", "照顾老人起居")));

        Intent intent = new Intent().putExtra("auntId", auntId);
        activity = Robolectric.buildActivity(Worker_CandidateDetailsActivity.class, intent).setup().get();
        TestSupport.await(() -> text(R.id.tv_name).equals("王秀英")
                && ((ListView) activity.findViewById(R.id.lv_work_experience)).getAdapter() != null);

        // Age is computed against today rather than a fixed date, so the expected value tracks the
        // whole years elapsed since the birthday.
        int age = Period.between(LocalDate.of(1980, 8, 8), LocalDate.now()).getYears();
        assertEquals("经验：5年", text(R.id.tv_experience));
        assertEquals(age + "岁", text(R.id.tv_tag_age));
        assertEquals("河北省", text(R.id.tv_tag_native_province));
        // Both zodiac labels follow from the birthday: 1980 is a monkey year and 8 August falls in
        // Leo.
        assertEquals("属猴", text(R.id.tv_tag_chinese_zodiac));
        assertEquals("狮子座", text(R.id.tv_tag_zodiac));
        assertEquals(List.of("健康证", "育婴师证"), tags(R.id.tag_certificates));
        assertEquals(List.of("川菜", "收纳整理"), tags(R.id.tag_skill));

        ViewGroup jobs = (ViewGroup) activity.findViewById(R.id.ll_job);
        assertEquals(2, jobs.getChildCount());
        assertEquals(R.mipmap.aunt_yy_label_icon, iconOf(jobs.getChildAt(0)));
        assertEquals(R.mipmap.aunt_cr_label_icon, iconOf(jobs.getChildAt(1)));
        assertEquals("6000", text(R.id.tv_wage));
        assertEquals("元/月", text(R.id.tv_wage_unit));
        assertEquals("目前正在找工作", text(R.id.tv_work_state));
        assertEquals("勤快细心", text(R.id.tv_self_introduction));

        assertEquals("河北省", text(R.id.tv_province));
        assertEquals("高中", text(R.id.tv_degree_of_education));
        // A blank value and the literal string null both render as empty text rather than as a
        // label.
        assertEquals("", text(R.id.tv_marriage));
        assertEquals("猴", text(R.id.tv_chinese_zodiac));
        assertEquals("160cm", text(R.id.tv_height));
        assertEquals("汉族", text(R.id.tv_nation));
        assertEquals("", text(R.id.tv_language));
        assertEquals("狮子座", text(R.id.tv_zodiac));
        assertEquals("55kg", text(R.id.tv_weight));

        ListView history = (ListView) activity.findViewById(R.id.lv_work_experience);
        // getChildCount counts laid-out rows, so one child means the single history entry was
        // actually drawn.
        assertEquals(1, history.getChildCount());
        View row = history.getChildAt(0);
        // Month strings keep their zero padding: 2015, 03, 2018, 06 give 2015.03-2018.06.
        assertEquals("2015.03-2018.06", ((TextView) row.findViewById(R.id.tv_work_time)).getText().toString());
        // Province and city names are joined with no separator.
        assertEquals("北京市北京市", ((TextView) row.findViewById(R.id.tv_workArea)).getText().toString());
        assertEquals("照顾老人起居", ((TextView) row.findViewById(R.id.tv_work_content)).getText().toString());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.common_toolbar);
        // The up button has no id, so the toolbar's children are scanned for the ImageButton.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the home (up) button
            }
        }
        assertTrue(activity.isFinishing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> tags(int id) {
        ViewGroup layout = (ViewGroup) activity.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            out.add(((TextView) layout.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString());
        }
        return out;
    }

    private static int iconOf(View item) {
        // Compares the resource id the drawable was created from, read through the Robolectric
        // shadow, because the drawables themselves cannot be compared.
        return shadowOf(((ImageView) item.findViewById(R.id.iv_job)).getDrawable()).getCreatedFromResId();
    }
}
