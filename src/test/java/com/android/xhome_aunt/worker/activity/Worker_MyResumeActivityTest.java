/*
 * Drives the resume screen end to end under Robolectric. Each test logs in a test aunt through
 * TestSupport and edits the server-side record map that login returns. It then opens the activity
 * and works its tabs (basic info, job wishes, skills, work history) by tapping real views and
 * pickers. The helpers wrap every interaction: save clicks and waits for a toast, pick and date
 * drive the dialogs that fields open, and texts and values join results into one-line strings.
 * Later steps rely on earlier saves, so call order inside a test matters, and tearDown clears the
 * database so tests share no local state.
 */
package com.android.xhome_aunt.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.TestSupport;
import com.android.xhome_aunt.db.AuntInfo;
import com.android.xhome_aunt.db.AuntInfoDao;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.request.InfoChecker;
import com.android.xhome_aunt.worker.dialog.ResumeNotPerfectDialog;
import com.android.xhomelibrary.view.pickerview.OptionsPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Worker_MyResumeActivityTest {
    /**
     * Kept so a test can drive the lifecycle itself, as the work-history test does when it
     * destroys the screen before a reply arrives.
     */
    private ActivityController<Worker_MyResumeActivity> screen;
    /**
     * Rebound by every open(), so after a second open the helpers read the new activity.
     */
    private Worker_MyResumeActivity a;
    private UserInfo user;

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDb();
    }

    /**
     * Returns the server's live record for this aunt: puts and removes before open() decide what
     * the screen loads, and reads after a save show what was sent.
     */
    private Map<String, Object> login(String mobile) {
        user = TestSupport.loginAs(mobile);
        return TestSupport.server().aunt(user.getAuntId());
    }

    /** Opens the resume; basic information stores the AuntInfo locally. */
    private void open() {
        screen = Robolectric.buildActivity(Worker_MyResumeActivity.class).setup();
        a = screen.get();
        // Blocks until the local AuntInfo row exists, so the first tab's fields are filled before
        // a test reads them.
        TestSupport.await(() -> local() != null);
    }

    private AuntInfo local() {
        return new AuntInfoDao().getAuntInfo("" + user.getUserId());
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private ViewGroup g(int id) {
        return (ViewGroup) v(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * Joins texts with single spaces and trims, so two fields showing 女 and 小学 give "女 小学"; fields
     * that are all blank give an empty result.
     */
    private String texts(int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(text(id)).append(' ');
        return b.toString().trim();
    }

    /**
     * A missing key appends "null", because StringBuilder.append(Object) prints null that way.
     */
    private static String values(Map<?, ?> m, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String key : keys) b.append(m.get(key)).append(' ');
        return b.toString().trim();
    }

    private void tap(View view) {
        view.performClick();
        TestSupport.await(() -> true);
    }

    private void type(int id, String s) {
        ((EditText) v(id)).setText(s);
    }

    private void salary(int row, String s) {
        ((EditText) g(R.id.ll_occupation).getChildAt(row).findViewById(R.id.et_salary)).setText(s);
    }

    private void save(int button, String toast) {
        // The count is taken before the click so an earlier toast with the same text cannot end
        // the wait; a new toast must appear and the latest one must match.
        int shown = ShadowToast.shownToastCount();
        tap(v(button));
        TestSupport.await(() -> ShadowToast.shownToastCount() > shown && toast.equals(TestSupport.lastToast()));
    }

    /** Taps a picker field, turns the OptionsPicker's wheels and confirms. */
    private void pick(int field, int first, int... second) {
        tap(v(field));
        OptionsPicker<?> p = (OptionsPicker<?>) ShadowDialog.getLatestDialog();
        p.setSelectOptions(first);
        if (second.length > 0) {
            // The second wheel has no id: it is reached as child 1 of child 1 of the confirm
            // button's grandparent, so a change to the picker layout breaks this path.
            ViewGroup root = (ViewGroup) p.findViewById(R.id.options_picker_confirm).getParent().getParent();
            ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).setValue(second[0]);
        }
        tap(p.findViewById(R.id.options_picker_confirm));
    }

    private void date(int field, int y, int m, int d) {
        tap(v(field));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero: date(field, 1980, 5, 6) sets month index 4 and
        // the field then shows 1980-05-06.
        dialog.updateDate(y, m - 1, d);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void basicInfoFilledFromServerPickersValidationSaveThenJobWishes() {
        Map<String, Object> aunt = login("13900000001");
        // Seeded codes appear as display text once the screen opens, as the assertion below shows.
        aunt.put("married", "1");
        aunt.put("nationality", "03");
        aunt.put("mandarin", "2");
        aunt.put("academic", "5");
        aunt.put("height", "160");
        open();
        assertTrue(v(R.id.tv_basic_info).isSelected());
        assertEquals("已婚 回族 流利 大专 160", texts(R.id.tv_marriage, R.id.tv_nation, R.id.tv_mandarin, R.id.tv_education, R.id.et_height));

        // Required fields are checked one at a time (name, sex, birthday, native province, then ID
        // format), so each save reports only the first problem; the steps below fill them in that
        // order.
        save(R.id.btn_save, "真实姓名不能为空");
        type(R.id.et_realname, "王芳");
        save(R.id.btn_save, "性别不能为空");
        pick(R.id.tv_sex, 1);
        save(R.id.btn_save, "生日不能为空");
        date(R.id.tv_birthday, 1980, 5, 6);
        save(R.id.btn_save, "户籍不能为空");
        pick(R.id.tv_native_province, 10);
        // These are the same two numbers the library test uses as a failing and a passing
        // checksum.
        type(R.id.et_id_number, "110105194912310021");
        save(R.id.btn_save, "请填写正确的身份证号");
        type(R.id.et_id_number, "11010519491231002X");
        // Picker indices map to stored codes as asserted below: marriage 2 gives "2", nation 9
        // gives "10", mandarin 3 gives "3", education 0 gives "1".
        pick(R.id.tv_marriage, 2);
        pick(R.id.tv_nation, 9);
        pick(R.id.tv_mandarin, 3);
        pick(R.id.tv_education, 0);
        assertEquals("女 1980-05-06 浙江省 离异 朝鲜族 标准 小学", texts(R.id.tv_sex, R.id.tv_birthday, R.id.tv_native_province,
                R.id.tv_marriage, R.id.tv_nation, R.id.tv_mandarin, R.id.tv_education));

        save(R.id.btn_save, "保存基本信息成功！");
        // The server now holds codes rather than labels, the birthday with a zero time appended;
        // height keeps its seeded value because the test never edits it.
        assertEquals("王芳 1 1980-05-06 00:00:00 330000 11010519491231002X 2 10 3 1 160", values(aunt, "realName", "sex", "birthday",
                "nativeProvince", "identificationNumber", "married", "nationality", "mandarin", "academic", "height"));
        assertEquals("王芳", local().getRealName());
        assertTrue(v(R.id.tv_job_wanted).isSelected());
        assertFalse(v(R.id.tv_basic_info).isSelected());
        assertTrue(v(R.id.tag_occupation).isShown());

        // 再次打开：本地已有信息，不再取服务器的
        aunt.put("realName", "别人");
        open();
        assertEquals("王芳", text(R.id.et_realname));
        assertEquals("浙江省", text(R.id.tv_native_province));
    }

    @Test
    public void jobWishesTagsSalaryRowsPickersRefusalsSaveAndUnlock() {
        Map<String, Object> aunt = login("13900000002");
        aunt.remove("onJob"); // stored without on-job and departure date
        aunt.remove("quitJobDate");
        open();
        // Skills cannot be reached before job wishes are saved, so basic info stays selected.
        tap(v(R.id.tv_skill));
        assertTrue(v(R.id.tv_basic_info).isSelected());
        tap(v(R.id.tv_job_wanted));
        // Tags load asynchronously, so indexing into them must wait for all eight occupation and
        // six certificate tags.
        TestSupport.await(() -> g(R.id.tag_occupation).getChildCount() == 8 && g(R.id.tag_certificate).getChildCount() == 6);
        assertFalse(g(R.id.tag_certificate).getChildAt(0).isSelected());
        assertEquals(View.GONE, v(R.id.ll_occupation_salary).getVisibility());
        assertEquals("", texts(R.id.tv_whether_on_the_job, R.id.tv_departure_time));

        save(R.id.btn_save, "至少选择一个工作类型");
        // A tag toggles: the first tap adds a salary row and shows the block, the second removes
        // it and hides the block.
        tap(g(R.id.tag_occupation).getChildAt(1));
        assertEquals(View.VISIBLE, v(R.id.ll_occupation_salary).getVisibility());
        tap(g(R.id.tag_occupation).getChildAt(1));
        assertEquals(0, g(R.id.ll_occupation).getChildCount());
        assertEquals(View.GONE, v(R.id.ll_occupation_salary).getVisibility());
        tap(g(R.id.tag_occupation).getChildAt(0));
        tap(g(R.id.tag_occupation).getChildAt(7));
        View row = g(R.id.ll_occupation).getChildAt(0);
        assertEquals("育婴 元/月", ((TextView) row.findViewById(R.id.tv_jobname)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_unit)).getText());
        // Every selected job type needs a salary; the message names the first empty row.
        save(R.id.btn_save, "请填写育婴期望薪资！");
        salary(0, "6000");
        salary(1, "30");

        // Tapped as 1 then 0, yet saved as "1,2", so the sent order follows the tags, not the
        // taps.
        tap(g(R.id.tag_certificate).getChildAt(1));
        tap(g(R.id.tag_certificate).getChildAt(0));
        pick(R.id.tv_whether_on_the_job, 1);
        date(R.id.tv_departure_time, 2020, 1, 15);
        assertEquals("是 2020-01-15", texts(R.id.tv_whether_on_the_job, R.id.tv_departure_time));
        type(R.id.et_work_longer, "5");
        // An offline save only shows the network error; the form keeps its values for the next
        // save.
        TestSupport.offline(() -> save(R.id.btn_save, "网络错误！"));
        save(R.id.btn_save, "保存求职信息成功！");
        List<?> jobs = (List<?>) aunt.get("jobType");
        assertEquals("0 6000 7 30", values((Map<?, ?>) jobs.get(0), "code", "salary") + " " + values((Map<?, ?>) jobs.get(1), "code", "salary"));
        assertEquals("1,2 1 2020-01-15 00:00:00 5", values(aunt, "certification", "onJob", "quitJobDate", "workExperience"));
        assertEquals("1,2", local().getCertification());
        // Once job wishes are saved, the skills tab opens.
        tap(v(R.id.tv_skill));
        assertTrue(v(R.id.tv_skill).isSelected());
        assertTrue(v(R.id.ll_skill).isShown());

        // 再次打开：之前的选择被选中，薪资行带出已填薪资
        open();
        tap(v(R.id.tv_job_wanted));
        TestSupport.await(() -> g(R.id.tag_certificate).getChildCount() == 6 && g(R.id.tag_occupation).getChildCount() == 8);
        assertTrue(g(R.id.tag_occupation).getChildAt(7).isSelected() && !g(R.id.tag_occupation).getChildAt(1).isSelected());
        assertTrue(g(R.id.tag_certificate).getChildAt(1).isSelected() && !g(R.id.tag_certificate).getChildAt(2).isSelected());
        assertEquals("30", ((EditText) g(R.id.ll_occupation).getChildAt(1).findViewById(R.id.et_salary)).getText().toString());
        assertEquals("是", text(R.id.tv_whether_on_the_job));
    }

    @Test
    public void skillsShowCategoriesWithAuntsSkillsSelectedAndSaveChosenCodes() {
        Map<String, Object> aunt = login("13900000003");
        aunt.put("skillList", new ArrayList<>(List.of("12", "31")));
        open();
        // Bound explicitly before the skills and work-history tabs are used.
        a.bindSkillAndExperienceListeners();
        tap(v(R.id.tv_skill));
        ViewGroup groups = g(R.id.ll_skill);
        TestSupport.await(() -> groups.getChildCount() == 4);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            out.append(((TextView) groups.getChildAt(i).findViewById(R.id.tv_skill_type)).getText()).append(":");
            ViewGroup skills = (ViewGroup) groups.getChildAt(i).findViewById(R.id.tag_skill);
            for (int j = 0; j < skills.getChildCount(); j++) {
                TextView tag = (TextView) skills.getChildAt(j);
                out.append(tag.getText()).append(tag.isSelected() ? "* " : " ");
            }
        }
        assertEquals("烹饪:川菜 粤菜* 面食 煲汤 家务:收纳整理 衣物熨烫 擦窗保洁 育儿:婴儿抚触* 辅食制作 早教启蒙 护理:老人陪护 康复护理 产后护理 ",
                out.toString());

        // Deselects the preselected 粤菜 and selects 收纳整理, so "12" is dropped, "31" kept and "21"
        // appended.
        tap(((ViewGroup) groups.getChildAt(0).findViewById(R.id.tag_skill)).getChildAt(1));
        tap(((ViewGroup) groups.getChildAt(1).findViewById(R.id.tag_skill)).getChildAt(0));
        TestSupport.offline(() -> save(R.id.btn_save, "网络错误！"));
        save(R.id.btn_save, "保存技能成功！");
        assertEquals(List.of("31", "21"), aunt.get("skillList"));
    }

    private String row(ListView list, int position, int id) {
        // Asks the adapter for a fresh row at that position instead of reading the list's laid-out
        // children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void workHistoryAddEachFieldRequiredEditDeleteAndLabel() {
        Map<String, Object> aunt = login("13900000004");
        open();
        a.bindSkillAndExperienceListeners();
        tap(v(R.id.tv_work_experience));
        TestSupport.await(() -> v(R.id.rl_add_work_experience).getVisibility() == View.VISIBLE);
        ListView list = (ListView) v(R.id.lv_work_experience);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("添加工作经历", text(R.id.tv_add_work_experience));

        tap(v(R.id.rl_add_work_experience));
        assertEquals(View.GONE, v(R.id.ll_edit).getVisibility());
        save(R.id.btn_add_save, "请选择工作时间！");
        date(R.id.tv_starttime, 2015, 3, 1);
        date(R.id.tv_endtime, 2017, 8, 31);
        save(R.id.btn_add_save, "请选择工作地点！！");
        // Both wheels are used: province 10 and city 1 show as 浙江省宁波市 and are stored as 330000 and
        // 330200.
        pick(R.id.tv_address, 10, 1);
        save(R.id.btn_add_save, "请填写工作内容！");
        type(R.id.et_content, "照顾老人");
        tap(v(R.id.btn_add_save));
        TestSupport.await(() -> list.isShown() && list.getAdapter().getCount() == 1);
        assertEquals("2015.03-2017.08 浙江省宁波市 照顾老人", row(list, 0, R.id.tv_work_time) + " " + row(list, 0, R.id.tv_address)
                + " " + row(list, 0, R.id.tv_content));
        assertEquals("添加更多工作经历", text(R.id.tv_add_work_experience));
        // Kept to show later that an edit updates this same server entry in place.
        Map<?, ?> stored = (Map<?, ?>) ((List<?>) aunt.get("workHistory")).get(0);
        assertEquals("330000 330200 2015 03", values(stored, "province", "city", "fromYear", "fromMonth"));

        // Edit mode hides the add button and refills the form, dates shown as year.month.
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_edit));
        assertEquals(View.GONE, v(R.id.btn_add_save).getVisibility());
        assertEquals("2015.03 2017.08 浙江省宁波市 照顾老人", texts(R.id.tv_starttime, R.id.tv_endtime, R.id.tv_address, R.id.et_content));
        type(R.id.et_content, "");
        save(R.id.btn_edit_save, "请填写工作内容！");
        type(R.id.et_content, "育婴");
        tap(v(R.id.btn_edit_save));
        TestSupport.await(() -> list.isShown() && "育婴".equals(row(list, 0, R.id.tv_content)));
        assertEquals("育婴", stored.get("contents"));

        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete));
        TestSupport.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("添加工作经历", text(R.id.tv_add_work_experience));
        assertTrue(((List<?>) aunt.get("workHistory")).isEmpty());

        // 保存后未等到答复就离开：答复被丢下
        tap(v(R.id.rl_add_work_experience));
        date(R.id.tv_starttime, 2018, 1, 1);
        date(R.id.tv_endtime, 2019, 1, 1);
        pick(R.id.tv_address, 0, 0);
        type(R.id.et_content, "保洁");
        // performClick rather than tap, so the screen is destroyed right after sending, before the
        // reply is handled.
        v(R.id.btn_add_save).performClick();
        screen.pause().stop().destroy();
        TestSupport.awaitQuiet();
        assertEquals(1, ((List<?>) aunt.get("workHistory")).size());
    }

    @Test
    public void infoCheckerLetsApplyOnlyAfterBasicInfoAndJobWishes() {
        login("13900000005");
        open();
        // An array so the lambda can record its argument; -1 means the callback never ran.
        int[] applied = {-1};
        InfoChecker checker = new InfoChecker(a, position -> applied[0] = position);
        checker.checkCompletable(3);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ResumeNotPerfectDialog);
        ShadowDialog.getLatestDialog().dismiss();

        type(R.id.et_realname, "李娟");
        pick(R.id.tv_sex, 1);
        date(R.id.tv_birthday, 1975, 1, 2);
        pick(R.id.tv_native_province, 0);
        save(R.id.btn_save, "保存基本信息成功！");
        // Basic info alone is not enough: the dialog returns and the callback still has not run.
        checker.checkCompletable(3);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ResumeNotPerfectDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(-1, applied[0]);

        // The basic save already switched to the job tab, so its tags load without a tap.
        TestSupport.await(() -> g(R.id.tag_occupation).getChildCount() == 8);
        tap(g(R.id.tag_occupation).getChildAt(0));
        salary(0, "5000");
        save(R.id.btn_save, "保存求职信息成功！");
        checker.checkCompletable(3);
        TestSupport.await(() -> applied[0] == 3);
    }
}
