/*
 * Drives the live and replay course tabs of MainActivity against StubServer under Robolectric. It
 * covers opening course details, pull-to-refresh, failed and held-back loads, replay playback, and
 * paid and unpaid purchases. The local helpers swap StubServer routes to produce failures, drag
 * the refresh layout by touch events, and query the purchase record over TCP. Every test that
 * changes a route registers LiveCourseRoutes again in a finally block so later tests see the usual
 * answers.
 */
package com.example.LFapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.example.LFapp.adapter.interestClassAdapter.LiveCourseAdapter;
import com.example.LFapp.all_interestClass.pay_result.AliPayActivity;
import com.example.LFapp.all_interestClass.video_player_activity.CourseDetailsActivity;
import com.example.LFapp.all_interestClass.video_player_activity.LiveCoursesActivity;
import com.example.LFapp.all_interestClass.video_player_activity.VideoCourseActivity;
import com.example.LFapp.all_interestClass.view_fragment.LiveCoursesFragment;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.interestClass.LiveCourseBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.stubserver.LiveCourseRoutes;
import com.example.LFapp.stubserver.StubServer;
import com.example.LFapp.view.fragment.SubRepeatFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest extends TestSupport {

    /**
     * Clears any payment answer a test set, so a later test's payment gets no answer; the unpaid
     * test relies on this.
     */
    @After
    public void unpaid() {
        PayTask.answerForTest(null);
    }

    @Test
    public void liveTabListsTheCoursesAndATapOpensTheDetail() throws Exception {
        Intent detail = tapLiveCourse(0);
        assertEquals(CourseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("LiveCoursesFragment", detail.getStringExtra("fromActivity"));
        assertEquals("申论大作文冲刺", ((LiveCourseBean) detail.getSerializableExtra("liveCourseBeans")).getName());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        // the server's live list, which gains a course between the first load and the pull
        final JsonArray live = StubServer.readJson("live_courses.json").getAsJsonObject().getAsJsonArray("live");
        // The route builds its reply from the live array on each call, so adding to that array
        // later changes what the next load returns.
        StubServer.route(StubServer.HTTP_PORT, "/mofang/livelist", r -> "{\"status\":\"200\",\"items\":" + live + "}");
        RecyclerView list = tab(main(), "直播课程", LiveCoursesFragment.class);
        // Three courses on the first load, all from live_courses.json.
        waitFor(() -> list.getAdapter() instanceof LiveCourseAdapter && list.getAdapter().getItemCount() == 3);
        // deepCopy keeps the new entry's id and name from changing the third course.
        JsonObject gained = live.get(2).getAsJsonObject().deepCopy();
        gained.addProperty("id", "4");
        gained.addProperty("name", "常识判断速记");
        live.add(gained);
        final SmartRefreshLayout fresh = pull(list);
        waitFor(() -> !fresh.isRefreshing());
        // Taken out once the refresh has ended; the count below must still be 4, so the list keeps
        // what the refresh returned.
        live.remove(gained);
        assertEquals(4, list.getAdapter().getItemCount());
        // The added course is the fourth row, at index 3.
        assertEquals("常识判断速记", text(row(list, 3).findViewById(R.id.text_live_name)));
    }

    @Test
    public void aFailedLoadOrRefreshStillEndsTheLoading() throws Exception {
        failedLoadEnds("直播课程", LiveCoursesFragment.class, "/mofang/livelist");
        failedLoadEnds("回顾课程", SubRepeatFragment.class, "/mofang/reviewlist");
    }

    @Test
    public void pullingTakesTheRowsAwayUntilTheReloadAnswers() throws Exception {
        pullEmptiesRows("直播课程", LiveCoursesFragment.class, "/mofang/livelist");
        pullEmptiesRows("回顾课程", SubRepeatFragment.class, "/mofang/reviewlist");
    }

    @Test
    public void replayTabOpensTheReplayPlayerOrTheLiveRoom() throws Exception {
        MainActivity main = main();
        RecyclerView list = tab(main, "回顾课程", SubRepeatFragment.class);
        // Row 0 of the replay list must open the video player by fileId, and row 1 must open a
        // live room with its room id and rtmp link.
        row(list, 0).performClick();
        Activity player = open(shadowOf(main).getNextStartedActivity(), VideoCourseActivity.class);
        assertEquals("正在播放 fileId 5285890787786987339", text(player, R.id.superVodPlayerView));

        row(list, 1).performClick();
        Activity room = open(shadowOf(main).getNextStartedActivity(), LiveCoursesActivity.class);
        assertEquals("直播间 1001", text(room, R.id.my_title));
        assertEquals("正在播放 rtmp://127.0.0.1/live/room1001", text(room, R.id.superVodPlayerView));
    }

    @Test
    public void unpaidCourseShowsThePriceAndAFailedPaymentRecordsNothing() throws Exception {
        final CourseDetailsActivity detail = open(tapLiveCourse(1), CourseDetailsActivity.class);
        // Waits for line_pay to show before reading any of the detail's fields.
        waitFor(() -> detail.findViewById(R.id.line_pay).getVisibility() == View.VISIBLE);
        assertEquals("资料分析速算", text(detail, R.id.text_class_name));
        assertEquals("￥49", text(detail, R.id.tv_price));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_player).getVisibility());
        assertEquals(3, ((TabLayout) detail.findViewById(R.id.tb_coursedetail)).getTabCount());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.teacherInfo)).getAdapter().getItemCount());

        detail.findViewById(R.id.btn_pay).performClick();
        final AliPayActivity pay = open(shadowOf(detail).getNextStartedActivity(), AliPayActivity.class);
        assertEquals("49", text(pay, R.id.order_price));
        // Only the prefix of the order number is checked.
        assertTrue(text(pay, R.id.text_order_num).startsWith("androidMFC"));
        pay.findViewById(R.id.payV2).performClick();
        // With no answer set for PayTask, payment must end in the 支付未完成 toast and leave the pay
        // screen open.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The purchase check for course 2 must still return 01 after the failed payment.
        assertEquals("01", bought("2"));
    }

    @Test
    public void paymentAnsweredPaidRecordsTheOrderAndOpensTheLiveRoom() throws Exception {
        final CourseDetailsActivity detail = open(tapLiveCourse(0), CourseDetailsActivity.class);
        waitFor(() -> detail.findViewById(R.id.line_pay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_pay).performClick();
        final AliPayActivity pay = open(shadowOf(detail).getNextStartedActivity(), AliPayActivity.class);

        // With 9000 as the payment answer, the pay screen must close and toast that the order was
        // recorded.
        PayTask.answerForTest("9000");
        pay.findViewById(R.id.payV2).performClick();
        waitFor(pay::isFinishing);
        assertEquals("支付并记录成功", ShadowToast.getTextOfLatestToast());

        // The first opened activity is paused and resumed, after which btn_player must show and
        // line_pay must hide.
        opened.get(0).pause().resume();
        waitFor(() -> detail.findViewById(R.id.btn_player).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.line_pay).getVisibility());
        assertEquals("开始学习", text(detail, R.id.btn_player));
        detail.findViewById(R.id.btn_player).performClick();
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveCoursesActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("roomid"));
        assertEquals("rtmp://127.0.0.1/live/room1001", room.getStringExtra("livelink"));
    }

    @Test
    public void detailWhoseContentFailsToLoadStopsLoading() throws Exception {
        // livecontent drops the connection, and the detail must still end with the 暂无数据 toast.
        offline("/mofang/livecontent");
        try {
            open(tapLiveCourse(1), CourseDetailsActivity.class);
            waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Puts the usual routes back even when the wait fails.
            LiveCourseRoutes.register();
        }
    }

    // the first load answers an error status, a pull an error page, the next pull finds the server gone
    private static void failedLoadEnds(String title, Class<? extends Fragment> type, String path) throws Exception {
        StubServer.route(StubServer.HTTP_PORT, path, r -> "{\"status\":\"500\"}");
        try {
            RecyclerView list = tab(main(), title, type);
            StubServer.route(StubServer.HTTP_PORT, path, r -> {
                throw new IllegalStateException("server error");
            });
            final SmartRefreshLayout fresh = pull(list);
            waitFor(() -> !fresh.isRefreshing());
            offline(path);
            pull(list);
            waitFor(() -> !fresh.isRefreshing());
            // After all three failures the list holds no rows.
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            LiveCourseRoutes.register();
        }
    }

    // while the reload is out, no row is left showing an item the list no longer has
    private static void pullEmptiesRows(String title, Class<? extends Fragment> type, String path) throws Exception {
        final RecyclerView list = tab(main(), title, type);
        waitFor(() -> list.getChildCount() > 0);
        final CountDownLatch answer = new CountDownLatch(1);
        StubServer.route(StubServer.HTTP_PORT, path, r -> {
            // Holds the reply for up to 10 seconds, so the reload is still outstanding while rows
            // are counted; countDown in the finally block releases it.
            answer.await(10, TimeUnit.SECONDS);
            return "{}";
        });
        try {
            pull(list);
            // Lets queued UI work run after the pull before child views are counted.
            idle();
            assertEquals(0, list.getChildCount());
        } finally {
            answer.countDown();
            LiveCourseRoutes.register();
        }
    }

    // the server drops the connection
    private static void offline(String path) {
        StubServer.route(StubServer.HTTP_PORT, path, r -> {
            throw new Error("connection dropped");
        });
    }

    private static SmartRefreshLayout pull(RecyclerView list) {
        // The refresh layout must be the list's direct parent; otherwise the cast fails.
        SmartRefreshLayout fresh = (SmartRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // One down at y 10, moves every 40 px from 40 to 600, then up at 600: a 590 px drag, which
        // must leave the layout refreshing.
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        fresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(fresh.isRefreshing());
        return fresh;
    }

    private static Intent tapLiveCourse(int position) throws Exception {
        MainActivity main = main();
        // Goes through MainActivity's tab, so the tap lands on a loaded live list.
        row(tab(main, "直播课程", LiveCoursesFragment.class), position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    // the list of a MainActivity tab once it has loaded
    private static RecyclerView tab(MainActivity main, String title, Class<? extends Fragment> type) throws Exception {
        select(main.findViewById(R.id.tab_main), title);
        // Finds the fragment of the given type among MainActivity's fragments and takes its list
        // by the id rv_view.
        RecyclerView list = fragment(main.getSupportFragmentManager().getFragments(), type).getView().findViewById(R.id.rv_view);
        // Both the live and the replay tab are expected to use LiveCourseAdapter.
        waitFor(() -> list.getAdapter() instanceof LiveCourseAdapter);
        return list;
    }

    // the server's own answer to the live-course purchase check of the signed-in user
    private static String bought(String courseId) throws Exception {
        final String[] reply = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Talks straight to StubServer's TCP port rather than going through the app, so the answer
        // shows what the server recorded.
        new NettyJsonCallbackSender(StubServer.HOST, StubServer.TCP_PORT, new JsonCallback() {
            @Override
            public void parseJsonString(String data) {
                reply[0] = data;
                done.countDown();
            }
        }).sendMessage("{\"sessionType\":\"1803\",\"username\":\"13800138000\",\"MthodID\":\"" + courseId + "\"}");
        // Fails if no reply arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Keeps only the digits of returnType: a reply holding "returnType":"01" gives 01. If the
        // key is missing, the whole reply comes back unchanged.
        return reply[0].replaceAll(".*\"returnType\":\"(\\d+)\".*", "$1");
    }
}
