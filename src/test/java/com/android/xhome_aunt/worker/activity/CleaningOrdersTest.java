/*
 * Drives the cleaning-order screens against TestSupport.server(): the paged order list, sorting,
 * applying from the list or from details, the personal centre, the my-orders list with cancelling,
 * and behaviour while offline. setUp resets static state that the activities share across tests:
 * the current city, the needReload flag and the set of cancelled offer ids. Without that reset,
 * one test's outcome would leak into the next. The helpers read and click row views by building
 * them through the adapter, and pullUp simulates a drag on the refresh layout to ask for the next
 * page. complete edits the server's aunt record so her resume counts as finished.
 */
package com.android.xhome_aunt.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.TestSupport;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.worker.dialog.OrderSuccessDialog;
import com.android.xhome_aunt.worker.dialog.ResumeNotPerfectDialog;
import com.android.xhome_aunt.worker.dialog.SendMessageSuccessDialog;
import com.android.xhome_aunt.worker.dialog.TwoStepVerificationDialog;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;

import org.junit.After;
import org.junit.Before;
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
public class CleaningOrdersTest {

    @Before
    public void setUp() {
        // Called for its effect before any activity starts, so the requests made during setup
        // reach the server TestSupport provides.
        TestSupport.server();
        Worker_FirstPageActivity.currentCity = "北京";
        Worker_Temporary_CleanActivity.needReload = false;
        // Cancelled ids kept in this static are dropped from the list later, so ids left over from
        // another test would hide orders and change the counts.
        Worker_Temporary_CleanOrderActivity.canceledOfferIds.clear();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDb();
    }

    @Test
    public void orderList_pagesSortsAndMarksRowAppliedFromDetails() {
        complete(TestSupport.loginAs("13900000601"));
        ActivityController<Worker_Temporary_CleanActivity> list = Robolectric.buildActivity(Worker_Temporary_CleanActivity.class).setup();
        Worker_Temporary_CleanActivity a = list.get();
        ListView lv = a.findViewById(R.id.lv_temporary_clear);
        // A page holds 10 orders, so the first load shows only page 1.
        TestSupport.await(() -> count(lv) == 10);
        for (int i = 0; i < 10; i++) assertTrue(row(lv, i, R.id.tv_place).startsWith("北京市"));
        pullUp(a, lv);
        TestSupport.await(() -> count(lv) == 12); // 北京 has 12 cleaning orders
        pullUp(a, lv); // the last page had fewer than 10: nothing more is asked for
        TestSupport.awaitQuiet();
        assertEquals(12, count(lv));
        Worker_Temporary_CleanActivity.needReload = true; // as a login does
        list.pause().resume();
        TestSupport.await(() -> count(lv) == 10); // loaded once more, from page 1

        // Tapping the place field of any row sorts the whole list by place; the await then waits
        // for 10 rows in ascending place order.
        clickRow(lv, 0, R.id.tv_place);
        TestSupport.await(() -> count(lv) == 10 && sorted(lv, false, 1));
        clickRow(lv, 0, R.id.tv_salary); // first tap: lowest salary first
        TestSupport.await(() -> sorted(lv, true, 1));
        // After sorting, the page's smallest salary is on top, and the second tap below puts the
        // largest (350) there instead.
        assertEquals("100", row(lv, 0, R.id.tv_salary));
        clickRow(lv, 0, R.id.tv_salary); // second tap: highest first
        TestSupport.await(() -> sorted(lv, true, -1));
        assertEquals("350", row(lv, 0, R.id.tv_salary));

        // Position and id 2 pick the third row; a freshly built row view is enough to trigger the
        // list's item-click listener.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        // The list starts details for a result, so the intent captured here is both used to build
        // details and matched later in receiveResult.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Worker_RecruitDetailsActivity.class.getName(), next.intent.getComponent().getClassName());
        Worker_RecruitDetailsActivity d = Robolectric.buildActivity(Worker_RecruitDetailsActivity.class, next.intent).setup().get();
        assertEquals(row(lv, 2, R.id.tv_place), text(d.findViewById(R.id.tv_work_address)));
        Button apply = d.findViewById(R.id.btn_want_to_work);
        assertEquals("立即抢单", text(apply));
        apply.performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof OrderSuccessDialog);
        assertEquals("已抢单", text(apply));
        // Pressing home in details sets a result that carries the applied state; feeding it back
        // to the list through receiveResult is what marks row 2 as applied.
        shadowOf(d).clickMenuItem(android.R.id.home);
        shadowOf(a).receiveResult(next.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("已抢单", row(lv, 2, R.id.tv_order_immediately));
        assertEquals("立即抢单", row(lv, 1, R.id.tv_order_immediately));
        list.pause().resume(); // not loaded again: the order chosen stays
        TestSupport.awaitQuiet();
        // 350 still on top shows that the descending salary sort survived the resume.
        assertEquals("350", row(lv, 0, R.id.tv_salary));
    }

    @Test
    public void applyFromList_loginThenResumeThenApplied() {
        // No one is logged in yet, so the apply tap below opens the login screen instead of
        // applying.
        Worker_Temporary_CleanActivity a = Robolectric.buildActivity(Worker_Temporary_CleanActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_temporary_clear);
        TestSupport.await(() -> count(lv) == 10);
        clickRow(lv, 0, R.id.tv_order_immediately);
        assertEquals(Worker_LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // loginAs signs in an aunt whose resume has not been completed, so applying now shows
        // ResumeNotPerfectDialog.
        UserInfo user = TestSupport.loginAs("13900000602");
        clickRow(lv, 0, R.id.tv_order_immediately);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ResumeNotPerfectDialog);
        Dialog notPerfect = ShadowDialog.getLatestDialog();
        CharSequence content = ((TextView) notPerfect.findViewById(R.id.tv_content)).getText();
        // The dialog text carries a coloured span; the first span must cover exactly the words
        // naming the resume and use colour c1.
        ForegroundColorSpan[] spans = ((Spanned) content).getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals("我的简历", content.subSequence(((Spanned) content).getSpanStart(spans[0]), ((Spanned) content).getSpanEnd(spans[0])).toString());
        assertEquals(a.getResources().getColor(R.color.c1), spans[0].getForegroundColor());
        notPerfect.findViewById(R.id.tv_to_improve).performClick();
        assertEquals(Worker_MyResumeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Completing the record on the server is enough: the next tap applies without the list
        // being reopened.
        complete(user);
        // The model is read before applying so that the success dialog's contact and phone can be
        // checked against the same order.
        Worker_Recruitment_InformationModel order = (Worker_Recruitment_InformationModel) lv.getAdapter().getItem(0);
        clickRow(lv, 0, R.id.tv_order_immediately);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof OrderSuccessDialog);
        assertEquals("已抢单", row(lv, 0, R.id.tv_order_immediately));
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("联系人：" + order.getContact(), text(success.findViewById(R.id.tv_contacts)));
        assertEquals("电话：" + order.getMobile(), text(success.findViewById(R.id.tv_phoneNum)));
        // Call opens the dialler with a tel: URI built from the order's mobile; it does not place
        // the call itself.
        success.findViewById(R.id.tv_Call_immediately).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + order.getMobile(), dial.getData().toString());
    }

    @Test
    public void detailsOfApplyingOrder_confirmsTwiceAndReturnsApplied() {
        complete(TestSupport.loginAs("13900000603"));
        // The model is built by hand rather than read from the list; with these values and
        // orderSourc 1, the details button reads 我要应聘 and applying goes through a confirmation
        // dialog.
        Worker_Recruitment_InformationModel m = new Worker_Recruitment_InformationModel();
        m.setOfferId("2001");
        m.setStatusToAunt("-1");
        m.setSalaryAmount("100");
        m.setUnit("元/次");
        Bundle extras = new Bundle();
        extras.putSerializable("Worker_Recruitment_InformationModel", m);
        // The position is handed back unchanged in the result so the caller can update that row; 3
        // is checked at the end.
        extras.putInt("position", 3);
        extras.putInt("orderSourc", 1);
        Intent intent = new Intent().putExtras(extras);
        Worker_RecruitDetailsActivity d = Robolectric.buildActivity(Worker_RecruitDetailsActivity.class, intent).setup().get();
        // Salary and unit are joined with no space: 100 and 元/次 give 100元/次.
        assertEquals("100元/次", text(d.findViewById(R.id.tv_salary)));
        Button apply = d.findViewById(R.id.btn_want_to_work);
        assertEquals("我要应聘", text(apply));
        apply.performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof TwoStepVerificationDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.findViewById(R.id.tv_content)).contains("确定"));
        // Only confirming this second dialog sends the application, after which the button reads
        // 已应聘.
        confirm.findViewById(R.id.tv_confirm).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof SendMessageSuccessDialog);
        assertEquals("已应聘", text(apply));
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(text(sent.findViewById(R.id.tv_content)).contains("继续查找"));
        // Closing the success dialog finishes details with position 3 and sendSuccess true in its
        // result.
        sent.findViewById(R.id.btn_confirm).performClick();
        assertTrue(d.isFinishing());
        assertEquals(3, shadowOf(d).getResultIntent().getIntExtra("position", -1));
        assertTrue(shadowOf(d).getResultIntent().getBooleanExtra("sendSuccess", false));
    }

    @Test
    public void personalCentre_opensEntriesAndLogsOut() {
        TestSupport.loginAs("13900000604");
        Worker_PersonalActivity p = Robolectric.buildActivity(Worker_PersonalActivity.class).setup().get();
        p.findViewById(R.id.tv_my_resume).performClick();
        assertEquals(Worker_MyResumeActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        p.findViewById(R.id.tv_my_order).performClick();
        assertEquals(Worker_Temporary_CleanOrderActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // The user is logged in before the click, so the false after it proves that logout cleared
        // the stored user.
        assertTrue(new UserInfoDao().isLogin());
        p.findViewById(R.id.tv_logout).performClick();
        assertFalse(new UserInfoDao().isLogin());
        assertTrue(p.isFinishing());
    }

    @Test
    public void myOrders_emptyThenListedThenCancelledAndGoneFromList() {
        complete(TestSupport.loginAs("13900000605"));
        Worker_Temporary_CleanOrderActivity empty = Robolectric.buildActivity(Worker_Temporary_CleanOrderActivity.class).setup().get();
        // With no applications yet, the await waits for the loading dialog to close before the
        // empty view is checked.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("您还没有报名的保洁订单", text(empty.findViewById(R.id.tv_empty)));

        ActivityController<Worker_Temporary_CleanActivity> list = Robolectric.buildActivity(Worker_Temporary_CleanActivity.class).setup();
        ListView lv = list.get().findViewById(R.id.lv_temporary_clear);
        TestSupport.await(() -> count(lv) == 10);
        // Applies to the first two rows of the public list and remembers their offer ids, so my
        // orders can be matched against them.
        List<String> applied = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            applied.add(((Worker_Recruitment_InformationModel) lv.getAdapter().getItem(i)).getOfferId());
            clickRow(lv, i, R.id.tv_order_immediately);
            int pos = i;
            TestSupport.await(() -> "已抢单".equals(row(lv, pos, R.id.tv_order_immediately)));
            // tv_continue closes the success dialog before the next row is applied.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        }

        Worker_Temporary_CleanOrderActivity o = Robolectric.buildActivity(Worker_Temporary_CleanOrderActivity.class).setup().get();
        ListView orders = o.findViewById(R.id.lv_temporary_clear);
        TestSupport.await(() -> count(orders) == 2);
        assertEquals(View.GONE, o.findViewById(R.id.ll_empty).getVisibility());
        Worker_Recruitment_InformationModel first = (Worker_Recruitment_InformationModel) orders.getAdapter().getItem(0);
        // My orders may list the applications in another order, so only membership is checked.
        assertTrue(applied.contains(first.getOfferId()));
        assertEquals("联系人：" + first.getContact(), row(orders, 0, R.id.tv_contacts));
        assertEquals("取消报名", row(orders, 0, R.id.tv_order_cancel));
        // Cancelling changes only that row's label, to 已取消; the other application keeps 取消报名.
        clickRow(orders, 0, R.id.tv_order_cancel);
        TestSupport.await(() -> "已取消".equals(row(orders, 0, R.id.tv_order_cancel)));
        assertEquals("取消报名", row(orders, 1, R.id.tv_order_cancel));

        // Resume removes the cancelled offer without a reload, so the count drops from 10 to 9 at
        // once and no remaining row has its id.
        list.pause().resume();
        assertEquals(9, count(lv));
        for (int i = 0; i < 9; i++) {
            assertFalse(first.getOfferId().equals(((Worker_Recruitment_InformationModel) lv.getAdapter().getItem(i)).getOfferId()));
        }
    }

    @Test
    public void networkErrors_applyShowsToastAndMoreCanBeAskedForAgain() {
        complete(TestSupport.loginAs("13900000606"));
        Worker_Temporary_CleanActivity a = Robolectric.buildActivity(Worker_Temporary_CleanActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_temporary_clear);
        TestSupport.await(() -> count(lv) == 10);
        // Inside offline every request fails, so the apply tap must toast 网络错误！ and leave the row
        // unapplied.
        TestSupport.offline(() -> {
            clickRow(lv, 0, R.id.tv_order_immediately);
            TestSupport.await(() -> "网络错误！".equals(TestSupport.lastToast()));
            assertEquals("立即抢单", row(lv, 0, R.id.tv_order_immediately));
            // Toasts are reset so the second await sees the toast from the failed page load, not
            // the one left by the apply.
            ShadowToast.reset();
            pullUp(a, lv);
            TestSupport.await(() -> "网络错误！".equals(TestSupport.lastToast()));
        });
        // Back online, pulling up again loads page 2, which shows that the failed request did not
        // stop further paging: 10 plus 2 gives 12.
        pullUp(a, lv);
        TestSupport.await(() -> count(lv) == 12);
    }

    /**
     * Edits the server's aunt record in place, setting a real name and one job type with a salary,
     * which is what lets applying go through. jobType is wrapped in an ArrayList so the stored
     * value is mutable, unlike what List.of returns. The user is returned so calls can wrap
     * loginAs directly.
     */
    private static UserInfo complete(UserInfo user) {
        Map<String, Object> aunt = TestSupport.server().aunt(user.getAuntId());
        aunt.put("realName", "王芳");
        aunt.put("jobType", new ArrayList<Object>(List.of(Map.of("code", "7", "salary", "100"))));
        return user;
    }

    private static int count(ListView lv) {
        // Returns -1 while no adapter is set, so an await on any count cannot match before the
        // first load.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String row(ListView lv, int position, int id) {
        // Builds a fresh row view rather than reading an on-screen child, so rows that are off
        // screen can be read too.
        return text(lv.getAdapter().getView(position, null, lv).findViewById(id));
    }

    private static void clickRow(ListView lv, int position, int id) {
        lv.getAdapter().getView(position, null, lv).findViewById(id).performClick();
    }

    /** direction 1 ascending, -1 descending */
    private static boolean sorted(ListView lv, boolean bySalary, int direction) {
        // Compares each neighbouring pair; c times direction above zero means the pair is out of
        // order. For example, salaries 200 then 100 give c = 1, which fails ascending (1) but
        // passes descending (-1). Salaries are parsed as numbers so that 350 comes before 1000,
        // which string order would reverse.
        for (int i = 1; i < count(lv); i++) {
            int c = bySalary
                    ? Double.compare(Double.parseDouble(row(lv, i - 1, R.id.tv_salary)), Double.parseDouble(row(lv, i, R.id.tv_salary)))
                    : row(lv, i - 1, R.id.tv_place).compareTo(row(lv, i, R.id.tv_place));
            if (c * direction > 0) return false;
        }
        // Zero or one row returns false, so an await cannot pass before real data has arrived.
        return count(lv) > 1;
    }

    private static void pullUp(Activity a, ListView lv) {
        // Scrolling to the last row puts the list at its end, the position from which an upward
        // drag asks for more.
        lv.setSelection(count(lv) - 1);
        // Awaited with a condition that is already true, as a pause that lets the scroll settle
        // before the drag.
        TestSupport.await(() -> true);
        View layout = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, two moves up to y 200, then up: a 200-pixel upward drag on the refresh
        // layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}
