/*
 * Drives the collection, mistake-book and module-practice screens from the main screen under
 * Robolectric and checks both what they show and what their requests change on the server side.
 * Each test first clears and refills the per-user sets kept by PastPaperRoutes, because those sets
 * are shared state that the screens' requests change. Later assertions compare the same set
 * objects with the expected contents. The row, tap and answer helpers come from PastPaperTest.
 * buildFromMain turns a labelled entry of the main screen into a running activity.
 */
package com.example.LFapp.view.activity.real_question;

import static com.example.LFapp.view.activity.real_question.PastPaperTest.choose;
import static com.example.LFapp.view.activity.real_question.PastPaperTest.clickRow;
import static com.example.LFapp.view.activity.real_question.PastPaperTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.TestSupport;
import com.example.LFapp.stubserver.PastPaperRoutes;
import com.example.LFapp.util.UserConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionTest extends TestSupport {

    @Test
    public void myCollectionsListTheCollectedQuestionsAndUncollectingOneRemovesIt() throws Exception {
        // The same set object is asserted again after uncollecting. This only works because the
        // server's request changes this very set.
        Set<Integer> collections = PastPaperRoutes.collections(UserConstant.USER_PHONE);
        collections.clear();
        collections.addAll(List.of(1003, 1005));
        ActivityController<? extends Activity> list = buildFromMain("我的收藏");
        assertEquals(List.of("我国的最高国家权力机关是（  ）。", "下列属于可再生能源的是（  ）。"), rows(list.get()));

        // Taps the first row and opens the started intent. Its analysis text shows the first row
        // is the question whose answer is B.
        Activity parsing = open(clickRow(list.get(), 0));
        assertTrue(((TextView) parsing.findViewById(R.id.tv_analysis)).getText().toString()
                .startsWith("正确答案：B\n解析：宪法规定"));
        parsing.findViewById(R.id.btn_cancel_collect).performClick();
        // The toast and the set are checked only after the parsing screen finishes, which this
        // test treats as the sign that the reply was handled.
        waitFor(parsing::isFinishing);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(1005), collections);

        // Cycling the list through the lifecycle is like coming back to it, so it loads again. The
        // wait on one child is needed because the old rows stay until the new reply arrives.
        list.pause().stop().restart().start().resume();
        waitFor(() -> ((RecyclerView) list.get().findViewById(R.id.rv_title)).getChildCount() == 1);
        assertEquals(List.of("下列属于可再生能源的是（  ）。"), rows(list.get()));
    }

    @Test
    public void myMistakesListTheWrongQuestionsAndRemovingOneRemovesIt() throws Exception {
        Set<Integer> mistakes = PastPaperRoutes.mistakes(UserConstant.USER_PHONE);
        mistakes.clear();
        mistakes.addAll(List.of(1007, 1001));
        ActivityController<? extends Activity> list = buildFromMain("我的错题");
        assertEquals(2, rows(list.get()).size());

        // After the deletion only 1007 is left, so the second row tapped here was question 1001,
        // whose text ends with option D.
        Activity parsing = open(clickRow(list.get(), 1));
        assertTrue(((TextView) parsing.findViewById(R.id.tv_question)).getText().toString().endsWith("D. 57"));
        parsing.findViewById(R.id.btn_delete).performClick();
        waitFor(parsing::isFinishing);
        assertEquals("已移出错题本", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(1007), mistakes);
    }

    @Test
    public void practisingAModuleShowsTheResultAndUpdatesItsCountsAndTheMistakes() throws Exception {
        PastPaperRoutes.results(UserConstant.USER_PHONE).clear();
        Set<Integer> mistakes = PastPaperRoutes.mistakes(UserConstant.USER_PHONE);
        mistakes.clear();
        ActivityController<? extends Activity> overview = buildFromMain("模块练习");
        assertEquals("数量关系（共3题）\n答对0题，答错0题，用时0秒", rows(overview.get()).get(1));

        ModuleQuestionActivity practice = (ModuleQuestionActivity) open(clickRow(overview.get(), 1));
        waitFor(() -> practice.fragments.size() == 3);
        // Question 0 gets the first letter of its answer, so it is right. Question 1 gets that
        // letter too, or D when the two answers are equal, so it is wrong. Question 2 is left
        // unanswered, which counts as wrong: 1 right, 2 wrong.
        String right = practice.questions.get(0).getAnswer();
        choose(practice.vp_question, practice.fragments, 0, right.charAt(0));
        choose(practice.vp_question, practice.fragments, 1, right.equals(practice.questions.get(1).getAnswer()) ? 'D' : right.charAt(0));
        practice.btn_submit.performClick();
        assertTrue(practice.btn_submit.getText().toString().matches("答对1题，答错2题，用时\\d+秒"));
        // Mistakes are recorded by a separate request, so the test waits until both ids arrive:
        // the wrong one and the unanswered one.
        waitFor(() -> mistakes.size() == 2);
        assertEquals(Set.of(practice.questions.get(1).getId(), practice.questions.get(2).getId()), mistakes);

        // Returning to the overview reloads it. The row text changes only once the new counts come
        // back.
        overview.pause().stop().restart().start().resume();
        RecyclerView modules = overview.get().findViewById(R.id.rv_title);
        waitFor(() -> ((TextView) modules.getChildAt(1)).getText().toString().startsWith("数量关系（共3题）\n答对1题，答错2题"));
    }

    @Test
    public void statusesOtherThan203ShowTheToastAndChangeNothing() throws Exception {
        Set<Integer> collections = PastPaperRoutes.collections(UserConstant.USER_PHONE);
        collections.clear();
        collections.add(1004);
        PastPaperRoutes.mistakes(UserConstant.USER_PHONE).clear();
        // The only collected question, 1004, is not in the cleared mistake book, so deleting it
        // must be refused with a toast and the screen must stay open.
        Activity parsing = open(clickRow(buildFromMain("我的收藏").get(), 0));
        parsing.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该题不在错题本中", ShadowToast.getTextOfLatestToast());
        assertFalse(parsing.isFinishing());

        // a module without questions
        Activity overview = buildFromMain("模块练习").get();
        RecyclerView modules = overview.findViewById(R.id.rv_title);
        // Waits for the rows to load, so that scrolling has items to scroll to.
        rows(overview);
        modules.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        modules.getChildAt(modules.getChildCount() - 1).performClick();
        ModuleQuestionActivity practice = (ModuleQuestionActivity) open(shadowOf(overview).getNextStartedActivity());
        assertEquals("资料分析", ((TextView) practice.findViewById(R.id.my_title)).getText().toString());
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(practice.fragments.isEmpty());
    }

    /**
     * Resolves the intent that the main screen starts for the labelled entry and checks that its
     * title extra carries that label. It then builds the activity class named in the intent
     * through reflection and runs setup. The controller is returned so that tests can later drive
     * the lifecycle.
     */
    private static ActivityController<? extends Activity> buildFromMain(String entry) throws Exception {
        Intent intent = entry(main(), entry);
        assertEquals(entry, intent.getStringExtra("title"));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
