/*
 * Robolectric tests cover the learned-methods list (All_learned), the mastery screen
 * (ZhangwoActivity) and the mastered list (All_mastered). They run against a fixed stub state that
 * learnedBothMasteredOne seeds and that MethodLibraryTest reuses. The stub's summary answers are
 * computed from the seeded learning records and attempt scores. The tests reach the stub through
 * app code, namely MethodCoursePresenter and NettyJsonCallbackSender, and through the screens they
 * open, then check the Intent each row button starts.
 */
package com.example.LFapp;

import static com.example.LFapp.MethodExerciseTest.METHOD;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity;
import com.example.LFapp.contract.method.MethodCourseContract;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.methodLibrary.LearningCouseBean;
import com.example.LFapp.entity.methodLibrary.MethodCourseBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.presenter.method.MethodCoursePresenter;
import com.example.LFapp.stubserver.StubServer;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.view.activity.All_learned;
import com.example.LFapp.view.activity.All_mastered;
import com.example.LFapp.view.activity.all_methodLibrary.MethodLearnActivity;
import com.example.LFapp.view.activity.all_methodLibrary.QuestionsTrainingActivity;
import com.example.LFapp.view.activity.all_methodLibrary.ZhangwoActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MethodSummaryTest extends TestSupport {

    /**
     * PHONE keys the stub's per-user state, OTHER is the menu's second method, and NO_VIDEO is the
     * toast shown when a lesson cannot be played.
     */
    static final String PHONE = "13800138000", OTHER = "101060102", NO_VIDEO = "视频还没有录入，请耐心等待或者联系客服！";

    // the user learned both methods of the menu and mastered METHOD
    @Before
    public void learnedBothMasteredOne() {
        // Resets first, so the records seeded below are the only learning and attempt data the
        // stub holds.
        StubServer.resetState();
        Map<String, List<JsonObject>> learning = StubServer.state("method.learning", ConcurrentHashMap::new);
        for (String id : new String[]{METHOD, OTHER}) {
            JsonObject record = new JsonObject();
            record.addProperty("methodid", id);
            // computeIfAbsent creates the list for the first id and appends to it for the second,
            // giving one account with two records and no Type field.
            learning.computeIfAbsent(PHONE, k -> new CopyOnWriteArrayList<>()).add(record);
        }
        Map<String, List<Double>> attempts = StubServer.state("method.attempts", ConcurrentHashMap::new);
        // Attempt scores are keyed "phone|method". METHOD's 100 and 50 average to (100 + 50) / 2 =
        // 75, the 75% its mastery row shows later.
        attempts.put(PHONE + "|" + METHOD, new ArrayList<>(Arrays.asList(100.0, 50.0)));
        attempts.put(PHONE + "|" + OTHER, new ArrayList<>(Arrays.asList(50.0)));
    }

    static void buy(String classId) {
        List<Map<String, String>> orders = StubServer.state("orders", ArrayList::new);
        // Appends an order for classId to the stub's "orders" state; after that, the lesson for
        // that class can be played.
        orders.add(Map.of("phone", PHONE, "broadcast_id", classId, "item", "1", "price", "29.9"));
    }

    static String name(RecyclerView rv, int position) throws InterruptedException {
        return ((TextView) row(rv, position).findViewById(R.id.tv_method_name)).getText().toString();
    }

    @Test
    public void learnedListOpensLearningTrainingOnceAndTheLessonOnlyWhenBought() throws Exception {
        LearningCouseBean[] summary = new LearningCouseBean[1];
        // The anonymous view only captures the summary. getHaveStudy answers asynchronously
        // through showHaveStudy, so the test polls until the slot is filled.
        MethodCoursePresenter presenter = new MethodCoursePresenter();
        presenter.attach(new MethodCourseContract.View() {
            public void showCourseData(MethodCourseBean data) {
            }

            public void showHaveStudy(LearningCouseBean data) {
                summary[0] = data;
            }
        });
        presenter.getHaveStudy(); // as the method library's "已学" view gets it
        waitFor(() -> summary[0] != null);
        assertEquals("33%", summary[0].getMaster());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", summary[0]);
        All_learned learned = open(All_learned.class, new Intent().putExtras(bundle));
        RecyclerView rv = learned.findViewById(R.id.rv_content);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("数字特性法", name(rv, 1));
        ListView menu = learned.findViewById(R.id.lv_home);
        // The test waits for the menu list before tapping rows, and the learning Intent it then
        // checks carries the menu's page URL and file name.
        waitFor(() -> menu.getAdapter() != null); // the menu file has come

        row(rv, 0).findViewById(R.id.go_methodlearn_1).performClick();
        Intent learn = shadowOf(learned).getNextStartedActivity();
        assertEquals(MethodLearnActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(METHOD, learn.getStringExtra("mongodbType"));
        assertEquals("http://203.0.113.10:8003/static/method/101060101_left.html", learn.getStringExtra("URL_left"));
        assertEquals("menu.xml", learn.getStringExtra("fileName"));

        for (int tap = 0; tap < 2; tap++) { // the second tap must not add the files again
            row(rv, 0).findViewById(R.id.go_questtraining_1).performClick();
            Intent training = started(learned);
            assertEquals(QuestionsTrainingActivity.class.getName(), training.getComponent().getClassName());
            assertEquals(Arrays.asList(METHOD + "_1.xml", METHOD + "_2.xml"), training.getStringArrayListExtra("fileNameList"));
        }

        row(rv, 0).findViewById(R.id.go_interestclass_1).performClick(); // a paid lesson, not bought
        waitFor(() -> NO_VIDEO.equals(ShadowToast.getTextOfLatestToast()));
        // After METHOD's class is bought, the same tap plays its lesson instead of showing the
        // toast.
        buy("c101060101");
        row(rv, 0).findViewById(R.id.go_interestclass_1).performClick();
        Intent play = started(learned);
        assertEquals(RecordedCourseActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("5285890800000000003", play.getStringExtra("fileId"));
        learned.findViewById(R.id.return_intelligentanalyysis).performClick();
        assertEquals(true, learned.isFinishing());
    }

    @Test
    public void masteryScreenShowsMasteredAndRecommendedMethodsWithWorkingButtons() throws Exception {
        ZhangwoActivity screen = open(ZhangwoActivity.class, new Intent().putExtras(new Bundle()));
        // lv_home can be absent until the screen's data arrives, so the test waits for the view to
        // exist before reading either list.
        waitFor(() -> screen.findViewById(R.id.lv_home) != null);
        RecyclerView mastered = screen.findViewById(R.id.lv_home);
        RecyclerView recommended = screen.findViewById(R.id.rv_recommend);
        assertEquals(1, mastered.getAdapter().getItemCount());
        assertEquals("代入排除法", name(mastered, 0));
        assertEquals("掌握度 75%", ((TextView) row(mastered, 0).findViewById(R.id.tv_learndeep)).getText().toString());
        // Two methods are recommended, and the first is OTHER.
        assertEquals(2, recommended.getAdapter().getItemCount());
        assertEquals("数字特性法", name(recommended, 0));

        for (int tap = 0; tap < 2; tap++) { // the second tap must not add the files again
            row(mastered, 0).findViewById(R.id.go_questtraining_1).performClick();
            Intent training = started(screen);
            assertEquals(Arrays.asList(METHOD + "_1.xml", METHOD + "_2.xml"), training.getStringArrayListExtra("fileNameList"));
            // A training Intent from a mastered row carries the method as methodId, while one from
            // a recommended row carries it as methodType.
            assertEquals(METHOD, training.getStringExtra("methodId"));
        }
        row(mastered, 0).findViewById(R.id.go_interestclass_1).performClick();
        waitFor(() -> NO_VIDEO.equals(ShadowToast.getTextOfLatestToast()));
        row(mastered, 0).findViewById(R.id.go_methodlearn_1).performClick();
        assertEquals(METHOD, shadowOf(screen).getNextStartedActivity().getStringExtra("mongodbType"));

        row(recommended, 0).findViewById(R.id.go_questtraining_1).performClick();
        assertEquals(OTHER, started(screen).getStringExtra("methodType"));
        row(recommended, 0).findViewById(R.id.go_methodlearn_1).performClick();
        assertEquals(OTHER, shadowOf(screen).getNextStartedActivity().getStringExtra("mongodbType"));
    }

    @Test
    public void masteredListNamesTheMasteredMethodsFromTheDownloadedMenu() throws Exception {
        String[] reply = new String[1];
        // Sends the same session-type 1305 request the method library sends over TCP, and stores
        // the raw JSON reply through the callback.
        new NettyJsonCallbackSender(StubServer.HOST, StubServer.TCP_PORT, json -> reply[0] = json)
                .sendMessage("{\"sessionType\":\"1305\",\"username\":\"" + PHONE + "\"}"); // as the method library asks
        waitFor(() -> reply[0] != null);
        // NameMap is cleared, so the screen can name the method only by loading the menu itself,
        // not from entries left by an earlier parse.
        APPInfoBean.NameMap.clear();
        // The allmastered value from the reply is passed in unchanged, as the library does.
        All_mastered screen = open(All_mastered.class, new Intent().putExtra("allmastered", JsonUtil.toStringMap(reply[0]).get("allmastered")));
        ListView list = screen.findViewById(R.id.lv_home);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("代入排除法", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
