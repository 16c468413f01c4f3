/*
 * Tests DakaActivity's daily check-in against StubServer: the streak shown, the quiz run in
 * QuestionsActivity, its result coming back, a repeated check-in, a question file that cannot be
 * saved, and the popup's video link. checkedIn seeds the stub's signin.days for the current user
 * before the screen opens; daka() opens the screen from MainActivity and waits until its day image
 * is set; image() tells which drawable resource a view shows. Stub state is reset before each test
 * so seeded days never carry over.
 */
package com.example.LFapp.view.activity.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.LFapp.R;
import com.example.LFapp.TestSupport;
import com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.stubserver.StubServer;
import com.example.LFapp.util.ConstantData;
import com.example.LFapp.util.UserConstant;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

@RunWith(RobolectricTestRunner.class)
public class DakaTest extends TestSupport {

    @Before
    public void fresh() {
        StubServer.resetState();
    }

    private static void checkedIn(int... daysAgo) {
        // The stub keeps check-in dates per phone number in a sorted set; computeIfAbsent creates
        // the user's set on first seeding.
        Map<String, Set<LocalDate>> all = StubServer.state("signin.days", ConcurrentHashMap::new);
        Set<LocalDate> days = all.computeIfAbsent(UserConstant.USER_PHONE, p -> new ConcurrentSkipListSet<>());
        for (int ago : daysAgo) {
            // Days count back from today: checkedIn(1, 2, 4) adds yesterday, the day before and
            // four days ago.
            days.add(LocalDate.now().minusDays(ago));
        }
    }

    private static DakaActivity daka() throws InterruptedException {
        Activity main = main();
        Intent intent = entry(main, "每日打卡");
        shadowOf(main).getNextStartedActivityForResult(); // the started intents are kept in two lists
        // Opened without the type check and not added to opened.
        DakaActivity daka = open(DakaActivity.class, intent);
        // The day image is set only after the stub's check-in days arrive, so waiting for it means
        // the streak is already shown.
        waitFor(() -> ((ImageView) daka.findViewById(R.id.img_day)).getDrawable() != null);
        return daka;
    }

    private static int image(View v) {
        // Reads an ImageView's drawable and any other view's background, and gives the resource id
        // it was made from, to compare with R.drawable ids.
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheStreakOfDaysInARow() throws Exception {
        // Yesterday and the day before are unbroken, then three days ago is missing, so four days
        // ago does not count: streak 2.
        checkedIn(1, 2, 4);
        DakaActivity daka = daka();
        assertEquals("每日打卡", text(daka, R.id.my_title));
        assertEquals("2", text(daka, R.id.tv_day));
        assertEquals(R.drawable.day2, image(daka.findViewById(R.id.img_day)));
    }

    @Test
    public void checkInRunsTheQuizAndShowsTheAnswersAndThePopup() throws Exception {
        // Only yesterday is seeded, so after today's check-in the streak becomes 2.
        checkedIn(1);
        DakaActivity daka = daka();
        daka.findViewById(R.id.btn_daka).performClick();
        waitFor(() -> shadowOf(daka).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(daka).getNextStartedActivityForResult();
        assertEquals(DakaActivity.REQUEST_CODE, started.requestCode);
        // The quiz receives three question files.
        assertEquals(3, started.intent.getStringArrayListExtra("fileNameList").size());

        // Built directly, so the quiz is not in opened.
        QuestionsActivity quiz = Robolectric.buildActivity(QuestionsActivity.class, started.intent).setup().get();
        for (int q = 0; q < 3; q++) {
            final String progress = (q + 1) + "/3";
            waitFor(() -> progress.equals(text(quiz, R.id.tv_progress)));
            // Looks up the shown title in ConstantData.answerName and takes the answer at the same
            // index in answerCorrect.
            String answer = ConstantData.answerCorrect[Arrays.asList(ConstantData.answerName).indexOf(text(quiz, R.id.tv_title))];
            // For the second question, "B" if the answer is "A" and "A" otherwise, so exactly
            // question 2 comes back in errQuestionsTitle.
            String pick = q == 1 ? (answer.equals("A") ? "B" : "A") : answer; // the second one wrong
            // Each option is found by a tag equal to its letter.
            quiz.findViewById(R.id.view_options).findViewWithTag(pick).performClick();
        }
        waitFor(quiz::isFinishing);
        Intent result = shadowOf(quiz).getResultIntent();
        assertEquals(new ArrayList<>(Arrays.asList("2")), result.getStringArrayListExtra("errQuestionsTitle"));
        // fileInto must name one of the lessons in the stub's signin.json, and finishing the quiz
        // must have added today to the stub's check-in days.
        assertTrue(StubServer.readJson("signin.json").getAsJsonObject().getAsJsonObject("lessons").has(result.getStringExtra("fileInto")));
        assertTrue(StubServer.<Map<String, Set<LocalDate>>>state("signin.days", ConcurrentHashMap::new)
                .get(UserConstant.USER_PHONE).contains(LocalDate.now()));

        // Hands the quiz's result to DakaActivity as if the quiz had returned it.
        shadowOf(daka).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("2", text(daka, R.id.tv_day));
        assertEquals(R.drawable.day2, image(daka.findViewById(R.id.img_day)));
        assertEquals(View.GONE, daka.findViewById(R.id.btn_daka).getVisibility());
        assertEquals(View.VISIBLE, daka.findViewById(R.id.view_request_situation).getVisibility());
        ViewGroup tags = daka.findViewById(R.id.tag_titles);
        assertEquals(3, tags.getChildCount());
        // One tag per question: a right icon for question 1, a wrong circle for question 2, and
        // the wrong one has a positive top margin.
        assertEquals(R.drawable.icon_right, image(tags.getChildAt(0)));
        assertEquals(R.drawable.circle_wrong, image(tags.getChildAt(1)));
        assertTrue(((ViewGroup.MarginLayoutParams) tags.getChildAt(1).getLayoutParams()).topMargin > 0);
        // mPopWindow is read directly, since this test shares DakaActivity's package.
        assertTrue(daka.mPopWindow.isShowing());
        assertEquals(View.VISIBLE, daka.mPopWindow.getContentView().findViewById(R.id.view_daka_success).getVisibility());
    }

    @Test
    public void aQuestionFileThatCannotBeSavedStartsNoQuiz() throws Exception {
        DakaActivity daka = daka();
        daka.findViewById(R.id.btn_daka).performClick();
        waitFor(() -> shadowOf(daka).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(daka).getNextStartedActivityForResult().intent;
        String first = started.getStringArrayListExtra("fileNameList").get(0);
        // A folder made where the first question file would be saved, named after the last segment
        // of its path; mkdir returning true shows nothing was there before.
        assertTrue(new File(APPInfoBean.FilePath, first.substring(first.lastIndexOf('/') + 1)).mkdir()); // a folder in its place
        QuestionsActivity quiz = open(QuestionsActivity.class, started);
        // A fixed 30 rounds, about 1.5 s, as there is no event to wait for: the test checks that
        // nothing happens.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(50);
        }
        // Progress stays empty and the quiz does not finish, so no question was shown.
        assertEquals("", text(quiz, R.id.tv_progress));
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void aSecondCheckInTheSameDaySaysItIsDone() throws Exception {
        // Already checked in today, so the streak reads 1 and a second tap only toasts.
        checkedIn(0);
        DakaActivity daka = daka();
        assertEquals("1", text(daka, R.id.tv_day));
        daka.findViewById(R.id.btn_daka).performClick();
        waitFor(() -> "今日已打卡".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(daka).getNextStartedActivity());
    }

    @Test
    public void thePopupsVideoOpensTheDaysLesson() throws Exception {
        DakaActivity daka = daka();
        JsonObject lessons = StubServer.readJson("signin.json").getAsJsonObject().getAsJsonObject("lessons");
        // The first lesson of signin.json; its value is the fileId the video screen must receive.
        String lesson = lessons.keySet().iterator().next();
        daka.findViewById(R.id.btn_daka).performClick();
        waitFor(() -> shadowOf(daka).peekNextStartedActivityForResult() != null);
        // A made-up result naming that lesson with no wrong answers.
        Intent result = new Intent().putStringArrayListExtra("errQuestionsTitle", new ArrayList<>()).putExtra("fileInto", lesson);
        // Empties the plain started list as well, so the wait below can only see the video
        // screen's intent.
        shadowOf(daka).getNextStartedActivity();
        shadowOf(daka).receiveResult(shadowOf(daka).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);

        // The popup's btn_video starts RecordedCourseActivity with the lesson's fileId and its
        // name under "className".
        daka.mPopWindow.getContentView().findViewById(R.id.btn_video).performClick();
        waitFor(() -> shadowOf(daka).peekNextStartedActivity() != null);
        Intent video = shadowOf(daka).getNextStartedActivity();
        assertEquals(RecordedCourseActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(lessons.get(lesson).getAsString(), video.getStringExtra("fileId"));
        assertEquals(lesson, video.getStringExtra("className"));
    }
}
