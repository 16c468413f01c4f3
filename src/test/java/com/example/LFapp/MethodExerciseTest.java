/*
 * Robolectric tests drive the method-library exercise flow against the StubServer: the exercise
 * list and its answer sheet, timed training over downloaded question files, the mastery report
 * (Master_degree) and the learning page. Each test opens an activity from a hand-built Intent and
 * polls until the stub's asynchronous replies have filled its views. It then taps through the
 * screen and checks the Intent that screen starts, and that Intent is opened as the next screen.
 * Reports and learning records written by one test are cleared by the @Before, so tests do not
 * depend on each other's order.
 */
package com.example.LFapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.stubserver.StubServer;
import com.example.LFapp.view.activity.all_methodLibrary.Master_degree;
import com.example.LFapp.view.activity.all_methodLibrary.MethodLearnActivity;
import com.example.LFapp.view.activity.all_methodLibrary.MethodQuestionActivity;
import com.example.LFapp.view.activity.all_methodLibrary.MyExerciseIndexActivity;
import com.example.LFapp.view.activity.all_methodLibrary.QuestionsTrainingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MethodExerciseTest extends TestSupport {

    /**
     * The method id, used as methodType or mongodbType and as the prefix of the question files
     * METHOD_1.xml and METHOD_2.xml; the assertions expect three exercises for it.
     */
    static final String METHOD = "101060101";

    @Before
    public void fresh() {
        // Resets the stub before every test, so learning records written by an earlier test cannot
        // make a waitFor on learning() pass early.
        StubServer.resetState();
    }

    static final String LEFT = "http://203.0.113.10:8003/static/method/101060101_left.html";

    /** The learning page that the report's button opens loads the method's two pages through the host setting. */
    static void opensTheLearningPages(Master_degree degree, int button) throws Exception {
        // started(degree) takes the Intent this tap produced, so the learning screen is built from
        // exactly what the report sent.
        degree.findViewById(button).performClick();
        MethodLearnActivity learn = open(MethodLearnActivity.class, started(degree));
        // Both web views must load the method's left and right pages under the rewritten host.
        assertEquals("http://127.0.0.1:8003/static/method/101060101_left.html",
                shadowOf((android.webkit.WebView) learn.findViewById(R.id.web_left)).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:8003/static/method/101060101_right.html",
                shadowOf((android.webkit.WebView) learn.findViewById(R.id.web_right)).getLastLoadedUrl());
    }

    /**
     * Collects the methodid of each record stored under the test account in the stub's
     * "method.learning" state whose Type equals type. Finishing exercises or training writes Type
     * "1", and opening the learning page writes Type "0". An account with no records yields an
     * empty list, because getOrDefault supplies an empty one.
     */
    static List<String> learning(String type) {
        List<String> methods = new ArrayList<>();
        Map<String, List<com.google.gson.JsonObject>> records = StubServer.state("method.learning", java.util.concurrent.ConcurrentHashMap::new);
        for (com.google.gson.JsonObject r : records.getOrDefault("13800138000", new ArrayList<>())) {
            if (type.equals(r.get("Type").getAsString())) {
                methods.add(r.get("methodid").getAsString());
            }
        }
        return methods;
    }

    @Test
    public void exercisesMarkAnswersJumpFromTheAnswerSheetAndOpenTheReport() throws Exception {
        // URL_right is derived from LEFT by replacing "left" with "right", so both pages belong to
        // the same method.
        Intent intent = new Intent().putExtra("methodType", METHOD).putExtra("dataName", "代入排除法")
                .putExtra("methodId", "12").putExtra("flag", "1")
                .putExtra("URL_left", LEFT).putExtra("URL_right", LEFT.replace("left", "right"));
        MethodQuestionActivity exercises = open(MethodQuestionActivity.class, intent);
        RecyclerView rv = exercises.findViewById(R.id.rv_question);
        // Rows arrive asynchronously from the stub, so the test waits until all three exercises
        // are bound before tapping any of them.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);

        // Before an option is chosen, the explanation stays hidden.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.web_answer).getVisibility());
        row(rv, 0).findViewById(R.id.view_c).performClick(); // wrong: the answer is B
        row(rv, 0).findViewById(R.id.view_a).performClick(); // a second tap changes nothing
        // The row is fetched again after the taps so the checks run against its current bound
        // view.
        View answered = row(rv, 0);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.web_answer).getVisibility());
        assertEquals(View.VISIBLE, answered.findViewById(R.id.view_answer).getVisibility());
        // The sheet shows the correct answer, B, even though C was chosen.
        assertEquals("B", text(exercises, R.id.tv_answer));
        row(rv, 1).findViewById(R.id.view_c).performClick(); // right
        row(rv, 2).findViewById(R.id.view_a).performClick(); // wrong
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.img_que_a).getVisibility()); // the option's picture
        row(rv, 0);

        // The answer sheet is started for a result. The same start is also queued as a plain
        // started Intent, and the next line pops it so that the later started(exercises) returns
        // the report instead of the sheet.
        exercises.findViewById(R.id.btn_index).performClick();
        ShadowActivity.IntentForResult sheet = shadowOf(exercises).getNextStartedActivityForResult();
        shadowOf(exercises).getNextStartedActivity();
        MyExerciseIndexActivity index = open(MyExerciseIndexActivity.class, sheet.intent);
        assertEquals("练习题", text(index, R.id.my_title));
        ViewGroup tags = index.findViewById(R.id.tag_num);
        // The sheet shows one tag per exercise.
        assertEquals(3, tags.getChildCount());
        // Choosing the third tag sets RESULT_OK. receiveResult then hands that result back to the
        // exercise screen, as the framework would.
        tags.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(index).getResultCode());
        shadowOf(exercises).receiveResult(sheet.intent, Activity.RESULT_OK, shadowOf(index).getResultIntent());
        // The scroll to the chosen item is posted, so the main looper is advanced 50 ms before
        // checking that item 2 is fully visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(2, ((LinearLayoutManager) rv.getLayoutManager()).findLastCompletelyVisibleItemPosition());

        exercises.findViewById(R.id.btn_submit).performClick();
        Intent report = started(exercises);
        assertEquals(Master_degree.class.getName(), report.getComponent().getClassName());
        // One right answer out of three gives 1/3 = 33.33% to two decimals, and returnDeep carries
        // the same number without the percent sign.
        assertEquals("33.33%", report.getStringExtra("returnAccury"));
        assertEquals("33.33", report.getStringExtra("returnDeep"));
        // Questions1 and Questions2 hold the texts of the two wrongly answered exercises, rows 0
        // and 2. No third question was answered wrong, so Questions3 is absent.
        assertEquals("某数加上5后乘以3等于36，这个数是多少？", report.getStringExtra("Questions1"));
        assertEquals("一个两位数，十位数字比个位数字大2，两数字之和为10，这个数是？", report.getStringExtra("Questions2"));
        assertEquals(null, report.getStringExtra("Questions3"));
        // Submitting also stores a Type "1" learning record on the stub, which arrives
        // asynchronously.
        waitFor(() -> learning("1").contains(METHOD));

        Master_degree degree = open(Master_degree.class, report);
        // The report rounds 33.33 down to the whole percent 33%.
        assertEquals("33%", text(degree, R.id.returnDeep1));
        // With two wrong questions, RR2 shows and RR3 stays hidden.
        assertEquals(View.GONE, degree.findViewById(R.id.RR3).getVisibility());
        assertEquals(View.VISIBLE, degree.findViewById(R.id.RR2).getVisibility());
        opensTheLearningPages(degree, R.id.gotraining);
        // A second report opened from the same Intent checks that goback leads to the same
        // learning pages as gotraining.
        opensTheLearningPages(open(Master_degree.class, report), R.id.goback);
    }

    @Test
    public void aMethodWithoutExercisesSaysSoAndCloses() throws Exception {
        // The stub has no exercises for 101060102, so the screen shows a toast and finishes
        // itself. It does this after an asynchronous reply, hence the wait on isFinishing.
        MethodQuestionActivity exercises = open(MethodQuestionActivity.class,
                new Intent().putExtra("methodType", "101060102").putExtra("flag", "1"));
        waitFor(exercises::isFinishing);
        assertEquals("试题正在录入，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trainingDownloadsTheFilesTimesTheUserAndOpensTheReport() throws Exception {
        // fileNameList names the two question files to download into APPInfoBean.FilePath before
        // training can show questions.
        Intent intent = new Intent().putStringArrayListExtra("fileNameList",
                        new ArrayList<>(Arrays.asList(METHOD + "_1.xml", METHOD + "_2.xml")))
                .putExtra("methodType", METHOD).putExtra("dataName", "代入排除法").putExtra("methodId", METHOD)
                .putExtra("URL_left", LEFT).putExtra("URL_right", LEFT.replace("left", "right")).putExtra("flag", "1");
        QuestionsTrainingActivity training = open(QuestionsTrainingActivity.class, intent);
        waitFor(() -> text(training, R.id.tv_progress).equals("1/2"));
        // The second file must be on disk with content, so the download wrote both files and not
        // just the first.
        assertTrue(new File(APPInfoBean.FilePath, METHOD + "_2.xml").length() > 0);
        assertEquals("某数的3倍减去4等于17，这个数是多少？", text(training, R.id.tv_title));
        training.findViewById(R.id.btn_c).performClick(); // right
        // After an answer, the next question appears with its options written as letter, dot and
        // text.
        assertEquals("B. 4", text(training, R.id.btn_b));
        // Answering the last of the two questions ends training and starts the report.
        training.findViewById(R.id.btn_a).performClick(); // wrong

        Intent report = started(training);
        assertEquals(Master_degree.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("flag"));
        // One right answer out of two gives 50.00%, and Questions1 is the question answered
        // wrongly.
        assertEquals("50.00%", report.getStringExtra("returnAccury"));
        assertEquals("鸡兔同笼，共10个头、28只脚，兔有几只？", report.getStringExtra("Questions1"));
        // The -1 default fails this check if the elapsed-time extra is missing.
        assertTrue(report.getLongExtra("time", -1) >= 0);
        waitFor(() -> learning("1").contains(METHOD));
        opensTheLearningPages(open(Master_degree.class, report), R.id.gotraining);
    }

    @Test
    public void theReportIsSavedShownAgainFromTheLearningPageAndRetrains() throws Exception {
        // A report built directly. The time 3725000 ms is 3725 s, which is 1 h 2 min 5 s and is
        // shown as 01:02:05. returnDeep 100.00 is shown as 100%.
        Intent intent = new Intent().putExtra("flag", "1").putExtra("methodType", METHOD).putExtra("dataName", "代入排除法")
                .putExtra("returnAccury", "100.00%").putExtra("returnDeep", "100.00").putExtra("time", 3725000L);
        Master_degree degree = open(Master_degree.class, intent);
        assertEquals("100%", text(degree, R.id.returnDeep1));
        assertEquals("01:02:05", text(degree, R.id.time1));
        assertEquals(View.GONE, degree.findViewById(R.id.R2).getVisibility());
        degree.findViewById(R.id.share).performClick(); // through the WeChat SDK, which finds no WeChat here
        assertEquals("请提升您的微信版本后再试", ShadowToast.getTextOfLatestToast());
        // The return row finishes the report.
        degree.findViewById(R.id.return_layout).performClick();
        assertTrue(degree.isFinishing());

        // This learning screen gets only mongodbType and dataName. Its master button reopens the
        // report saved when the report above was shown, and marks it with flag "2" instead of "1".
        MethodLearnActivity learn = open(MethodLearnActivity.class, new Intent().putExtra("mongodbType", METHOD).putExtra("dataName", "代入排除法"));
        learn.findViewById(R.id.btn_master).performClick();
        Intent saved = shadowOf(learn).getNextStartedActivity();
        assertEquals("2", saved.getStringExtra("flag"));
        Master_degree again = open(Master_degree.class, saved);
        assertEquals("100%", text(again, R.id.returnDeep1));
        assertEquals("01:02:05", text(again, R.id.time1));

        // goclass restarts training with the method's two question files.
        again.findViewById(R.id.goclass).performClick();
        Intent retrain = started(again);
        assertEquals(QuestionsTrainingActivity.class.getName(), retrain.getComponent().getClassName());
        assertEquals(Arrays.asList(METHOD + "_1.xml", METHOD + "_2.xml"), retrain.getStringArrayListExtra("fileNameList"));
        again.findViewById(R.id.goclass).performClick(); // a second retrain waits for its own reply
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
        // started(again) then returns the second training Intent, whose file list is the same two
        // names and not a list the first tap has already grown.
        assertEquals(Arrays.asList(METHOD + "_1.xml", METHOD + "_2.xml"), started(again).getStringArrayListExtra("fileNameList"));
    }

    @Test
    public void learningPageShowsThePagesAndVideosMarksTheMethodLearnedAndPlaysOrPays() throws Exception {
        Intent intent = new Intent().putExtra("dataName", "代入排除法").putExtra("mongodbType", METHOD).putExtra("methodId", "12")
                .putExtra("URL_left", "http://203.0.113.10:8003/static/method/101060101_left.html")
                .putExtra("URL_right", "http://203.0.113.10:8003/static/method/101060101_right.html");
        MethodLearnActivity learn = open(MethodLearnActivity.class, intent);
        assertEquals("http://127.0.0.1:8003/static/method/101060101_left.html",
                shadowOf((android.webkit.WebView) learn.findViewById(R.id.web_left)).getLastLoadedUrl());
        // No report has been saved for this method in this test, so the master button stays
        // hidden.
        assertEquals(View.GONE, learn.findViewById(R.id.btn_master).getVisibility());
        RecyclerView rv = learn.findViewById(R.id.rv_video);
        // The video list and the Type "0" learning record both arrive asynchronously.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        waitFor(() -> learning("0").contains(METHOD));

        row(rv, 0).performClick(); // free
        Intent play = shadowOf(learn).getNextStartedActivity();
        // A free video goes straight to the player with its fileId. A paid video that has not been
        // bought goes to the pay screen with its price, 19.9.
        assertEquals("com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity", play.getComponent().getClassName());
        assertEquals("5285890800000000001", play.getStringExtra("fileId"));
        row(rv, 1).performClick(); // paid, not bought
        Intent pay = shadowOf(learn).getNextStartedActivity();
        assertEquals("com.example.LFapp.all_interestClass.pay_result.AliPayActivity", pay.getComponent().getClassName());
        assertEquals("19.9", pay.getStringExtra("price"));
        assertNotNull(pay.getStringExtra("fileId"));
    }
}
