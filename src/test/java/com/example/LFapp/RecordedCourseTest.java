/*
 * Drives the recorded-course screens end to end under Robolectric against StubServer:
 * MainActivity's course tabs, RecordCourseDetailsActivity, CoursePlayerActivity, AliPayActivity,
 * MyCourseActivity and StudyRecordActivity. tapCourse finds and taps a course row, lessons finds a
 * screen's lesson list, and learned reads the stub's record of lessons played. Screens opened with
 * open(intent, type) join the shared opened list, which TestSupport closes after each test. Stub
 * state is reset before each test and PayTask's canned answer is cleared after it, so a purchase
 * in one test never shows in another.
 */
package com.example.LFapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.example.LFapp.all_interestClass.coursedetai.fragments.RecordCourseClassFragment;
import com.example.LFapp.all_interestClass.pay_result.AliPayActivity;
import com.example.LFapp.all_interestClass.video_player_activity.CoursePlayerActivity;
import com.example.LFapp.all_interestClass.video_player_activity.RecordCourseDetailsActivity;
import com.example.LFapp.entity.db.StudyRecordBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.entity.interestClass.RecordCourseDetailBean;
import com.example.LFapp.stubserver.StubServer;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.activity.all_mine.MyCourseActivity;
import com.example.LFapp.view.activity.all_mine.studyrecord.StudyRecordActivity;
import com.example.LFapp.view.fragment.CourseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class RecordedCourseTest extends TestSupport {

    @Before
    public void noOrders() {
        // Clears the stub's orders and learning records, so the course bought in one test stays
        // unbought in the rest.
        StubServer.resetState();
    }

    @After
    public void unpaid() {
        // Null removes the canned payment answer set by the purchase test.
        PayTask.answerForTest(null);
    }

    @Test
    public void courseTabsListTheCoursesAndATapOpensTheDetail() throws Exception {
        MainActivity main = main();
        // The first course of the 行测 tab; its detail intent carries the course bean under
        // "recordCourseBeans", the marker "FaceToFaceFragment" and courseType "pay", while the
        // free tab below gives "free".
        Intent detail = tapCourse(main, "行测", 0);
        assertEquals(RecordCourseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("言语理解与表达精讲", ((RecordCourseBean) detail.getSerializableExtra("recordCourseBeans")).getName());
        assertEquals("FaceToFaceFragment", detail.getStringExtra("fromActivity"));
        assertEquals("pay", detail.getStringExtra("courseType"));

        detail = tapCourse(main, "免费课程", 0);
        assertEquals("数量关系入门", ((RecordCourseBean) detail.getSerializableExtra("recordCourseBeans")).getName());
        assertEquals("free", detail.getStringExtra("courseType"));
    }

    @Test
    public void unpaidCourseLocksItsLessonsAndPlaysTheTrialLesson() throws Exception {
        RecordCourseDetailsActivity detail = open(tapCourse(main(), "行测", 0), RecordCourseDetailsActivity.class);
        // line_pay turns visible only once the detail screen has loaded the course's purchase
        // state, so the price is read after that.
        waitFor(() -> detail.findViewById(R.id.line_pay).getVisibility() == View.VISIBLE);
        assertEquals("￥199", text(detail, R.id.bottom_price));
        RecyclerView lessons = lessons(detail);
        // Row 1 is the second lesson; while unbought, its title carries the (需购买) suffix.
        assertEquals("第二讲 片段阅读（需购买）", text(row(lessons, 1)));

        // A locked row answers with a toast only: assertNull checks that no screen was started.
        row(lessons, 1).performClick();
        assertEquals("您还未购买", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Row 0 is the trial lesson; tapping it starts the player with that lesson's
        // RecordCourseDetailBean under "detailBean".
        row(lessons, 0).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("言语理解1", ((RecordCourseDetailBean) intent.getParcelableExtra("detailBean")).getInto());
        CoursePlayerActivity player = open(intent, CoursePlayerActivity.class);
        // The player view's text names the fileId it is playing.
        assertEquals("正在播放 fileId 5285890781000010101", text(player, R.id.superVodPlayerView));
        waitFor(() -> player.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
        // Playing the trial lesson reports progress to the stub, which stores "10101" under the
        // user in course.learning.
        waitFor(() -> learned().contains("10101"));

        // a locked lesson stays locked in the player too
        row(lessons(player), 2).performClick();
        assertEquals("您还未购买", ShadowToast.getTextOfLatestToast());
        assertEquals("正在播放 fileId 5285890781000010101", text(player, R.id.superVodPlayerView));
        // Still one learned entry: tapping the locked row in the player reported nothing to the
        // stub.
        assertEquals(1, learned().size());
    }

    @Test
    public void boughtCourseOpensItsLessonsAndIsAmongMyCourses() throws Exception {
        RecordCourseDetailsActivity detail = open(tapCourse(main(), "申论", 0), RecordCourseDetailsActivity.class);
        waitFor(() -> detail.findViewById(R.id.line_pay).getVisibility() == View.VISIBLE);
        // btn_pay starts AliPayActivity for this course.
        detail.findViewById(R.id.btn_pay).performClick();
        AliPayActivity pay = open(shadowOf(detail).getNextStartedActivity(), AliPayActivity.class);
        // The canned answer "9000" must be set before payV2 is tapped; with it the pay screen
        // records the order, toasts and finishes.
        PayTask.answerForTest("9000");
        pay.findViewById(R.id.payV2).performClick();
        waitFor(pay::isFinishing);
        assertEquals("支付并记录成功", ShadowToast.getTextOfLatestToast());

        // opened.get(0) is the detail screen; cycling it through pause, stop, restart, start and
        // resume runs its resume path again, which reloads the purchase state; without it line_pay
        // would stay visible.
        opened.get(0).pause().stop().restart().start().resume();
        // Once bought, the pay bar is gone, btn_player offers the handout download and the second
        // lesson loses its purchase suffix.
        waitFor(() -> detail.findViewById(R.id.line_pay).getVisibility() == View.GONE);
        assertEquals("下载讲义", text(detail, R.id.btn_player));
        assertEquals("第二讲 分类整合", text(row(lessons(detail), 1)));

        // My courses must list exactly the one course bought above, and opening it passes
        // courseType "my".
        MyCourseActivity mine = open(entry(main(), "我的课程"), MyCourseActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_title);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent course = shadowOf(mine).getNextStartedActivity();
        assertEquals("申论归纳概括", ((RecordCourseBean) course.getSerializableExtra("recordCourseBeans")).getName());
        assertEquals("my", course.getStringExtra("courseType"));
    }

    @Test
    public void leavingThePlayerKeepsAStudyRecordThatReopensIt() throws Exception {
        RecordCourseDetailsActivity detail = open(tapCourse(main(), "行测", 0), RecordCourseDetailsActivity.class);
        row(lessons(detail), 0).performClick();
        open(shadowOf(detail).getNextStartedActivity(), CoursePlayerActivity.class);
        // opened holds the detail screen at 0 and the player at 1; waiting for its three lesson
        // rows makes sure the player has loaded before it is closed.
        waitFor(() -> lessons(opened.get(1).get()).getAdapter().getItemCount() == 3);
        // Removing the player from opened keeps closeOpened from destroying it a second time;
        // destroying it here is what leaves the study record.
        opened.remove(1).pause().stop().destroy();
        // A second record saved straight to the local store rather than through the player; its
        // row must answer with a toast instead of opening a lesson.
        new StudyRecordBean(2, null, "言语理解", "未上传的课", "2026-12-01 10:00", "0").save();

        StudyRecordActivity records = open(entry(main(), "学习记录"), StudyRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recy_study_record);
        // Two rows: the record left by the player and the one saved above, with the player's
        // record first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("言语理解与表达精讲", text(row(list, 0).findViewById(R.id.study_record_name)));
        assertEquals("199", text(row(list, 0).findViewById(R.id.study_record_price)));

        row(list, 1).performClick();
        waitFor(() -> "视频努力上传中...".equals(ShadowToast.getTextOfLatestToast()));

        row(list, 0).performClick();
        // Cleared so the wait below sees a cover URL set by this reopening, not one left from
        // earlier.
        UserConstant.coverUrl = null;
        CoursePlayerActivity player = open(shadowOf(records).getNextStartedActivity(), CoursePlayerActivity.class);
        waitFor(() -> UserConstant.coverUrl != null);
        assertTrue(UserConstant.coverUrl.endsWith("/static/course/cover.png"));
        waitFor(() -> player.findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
        // btn_begin in the reopened player plays the same lesson again.
        player.findViewById(R.id.btn_begin).performClick();
        assertEquals("正在播放 fileId 5285890781000010101", text(player, R.id.superVodPlayerView));
    }

    // taps a course of a tab of 录播课程 and gives the screen it starts
    private static Intent tapCourse(MainActivity main, String tab, int position) throws Exception {
        // Switches MainActivity to the 录播课程 tab, which holds CourseFragment; select idles the
        // looper so the fragment is attached before it is looked up.
        select(main.findViewById(R.id.tab_main), "录播课程");
        CourseFragment courses = fragment(main.getSupportFragmentManager().getFragments(), CourseFragment.class);
        ViewPager pager = courses.getView().findViewById(R.id.vp_course);
        // The pager has no adapter until the course tabs have loaded from the server.
        waitFor(() -> pager.getAdapter() != null);
        select(courses.getView().findViewById(R.id.tb_course), tab);
        // The child fragment at the pager's current item is the page of the chosen tab, and its
        // rv_view holds that tab's course rows.
        RecyclerView list = courses.getChildFragmentManager().getFragments().get(pager.getCurrentItem()).getView().findViewById(R.id.rv_view);
        row(list, position).performClick();
        // getNextStartedActivity consumes the intent, so a later call on the same screen sees only
        // newer ones.
        return shadowOf(main).getNextStartedActivity();
    }

    private static RecyclerView lessons(Activity screen) {
        // RecordCourseClassFragment's root view is the lesson list, in the detail screen and in
        // the player alike.
        return (RecyclerView) fragment(((FragmentActivity) screen).getSupportFragmentManager().getFragments(),
                RecordCourseClassFragment.class).getView();
    }

    private static List<String> learned() {
        // The stub keeps lessons played per phone number; getOrDefault gives an empty list before
        // anything is recorded, so the size checks work from the start.
        Map<String, List<String>> learning = StubServer.state("course.learning", ConcurrentHashMap::new);
        return learning.getOrDefault("13800138000", new ArrayList<>());
    }
}
