/*
 * Walks the past-paper tree from the main screen to a paper, answers and collects questions, and
 * checks the toasts and the server sets that the requests change. It also defines the row, tap and
 * answer helpers that MyQuestionTest imports. rows waits until the rv_title list has children and
 * reads each child as a TextView. clickRow calls rows first so the tapped child exists, then
 * returns the intent the tap started. choose moves the ViewPager and idles the main looper so the
 * page's fragment view exists before an option is clicked.
 */
package com.example.LFapp.view.activity.real_question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.LFapp.MainActivity;
import com.example.LFapp.R;
import com.example.LFapp.TestSupport;
import com.example.LFapp.base.rxjava.BaseObserver;
import com.example.LFapp.entity.realQuestion.RealPaperBean;
import com.example.LFapp.stubserver.PastPaperRoutes;
import com.example.LFapp.stubserver.StubServer;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.util.loadingview.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PastPaperTest extends TestSupport {

    @Test
    public void treeLeadsFromTheEntryThroughTheLevelsToAPaper() throws Exception {
        MainActivity main = main();
        Activity top = open(entry(main, "历年真题"));
        assertEquals(List.of("国考", "省考", "事业单位"), rows(top));

        // The first top-level row has children, so it leads to the province level and not straight
        // to papers.
        Intent level2 = clickRow(top, 0);
        assertEquals(ProvinceQuestionActivity.class.getName(), level2.getComponent().getClassName());
        Activity province = open(level2);
        assertEquals(List.of("副省级", "地市级"), rows(province));

        // The second province row passes its title and pId 12 on to the paper list.
        Intent papers = clickRow(province, 1);
        assertEquals("地市级", papers.getStringExtra("title"));
        assertEquals(12, papers.getIntExtra("pId", 0));
        assertEquals(List.of("2019年国考行测（地市级）"), rows(open(papers)));

        // a leaf at the top level opens its papers directly
        Intent leaf = clickRow(top, 2);
        assertEquals(RealPaperActivity.class.getName(), leaf.getComponent().getClassName());
        assertEquals(List.of("2019年事业单位公共基础知识"), rows(open(leaf)));
    }

    @Test
    public void answeringAPaperRecordsTheWrongAndUnansweredQuestions() throws Exception {
        Set<Integer> mistakes = PastPaperRoutes.mistakes(UserConstant.USER_PHONE);
        mistakes.clear();
        AnswerQuestionsActivity answer = (AnswerQuestionsActivity) open(openFirstPaper());
        waitFor(() -> answer.fragments.size() == 3);
        // B is right for question 0. A is wrong for question 1, whose analysis shows at once with
        // the answer C. Question 2 is left unanswered. That gives 1 right and 2 wrong, and puts
        // the ids of the wrong and the unanswered question in the mistake book.
        choose(answer.vp_question, answer.fragments, 0, 'B');
        choose(answer.vp_question, answer.fragments, 1, 'A');
        TextView analysis = answer.fragments.get(1).getView().findViewById(R.id.tv_analysis);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        assertTrue(analysis.getText().toString().startsWith("正确答案：C"));

        answer.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已交卷：答对1题，答错2题，错题已加入错题本", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(1002, 1003), mistakes);

        // one question by id
        Intent byId = new Intent().setClass(answer, AnswerQuestionsActivity.class).putExtra("questionId", 1006);
        AnswerQuestionsActivity single = (AnswerQuestionsActivity) open(byId);
        waitFor(() -> single.fragments.size() == 1);
        assertEquals(View.GONE, single.findViewById(R.id.btn_submit).getVisibility());
        assertTrue(single.questions.get(0).getContent().startsWith("甲、乙两地相距100千米"));
    }

    @Test
    public void aQuestionIsCollectedAndUncollectedWhileAnswering() throws Exception {
        AnswerQuestionsActivity answer = (AnswerQuestionsActivity) open(openFirstPaper());
        waitFor(() -> answer.fragments.size() == 3);
        // Clicking the collect label toggles it between 已收藏 and 收藏. Each state is waited for
        // because the change follows the server's reply.
        final TextView collect = answer.fragments.get(0).getView().findViewById(R.id.tv_collect);
        collect.performClick();
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PastPaperRoutes.collections(UserConstant.USER_PHONE).contains(1001));

        collect.performClick();
        waitFor(() -> "收藏".contentEquals(collect.getText()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(!PastPaperRoutes.collections(UserConstant.USER_PHONE).contains(1001));
    }

    @Test
    public void aStatusOtherThan203ShowsTheToastAndNoRows() throws Exception {
        // Replaces the /real/province route with a 500 status. The finally block registers the
        // normal routes again so that later tests get the usual data.
        StubServer.route(StubServer.HTTP_PORT, "/real/province", r -> "{\"status\":500,\"information\":[]}");
        try {
            Activity top = Robolectric.buildActivity(RealQuestionActivity.class).setup().get();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            // The adapter count is checked instead of rows(), because rows would wait for children
            // that never come.
            assertEquals(0, ((RecyclerView) top.findViewById(R.id.rv_title)).getAdapter().getItemCount());
        } finally {
            PastPaperRoutes.register();
        }
    }

    // the intent a tap on the first paper of 副省级 starts
    private static Intent openFirstPaper() throws Exception {
        // Builds the paper-list intent for 副省级 (pId 11) directly, without tapping through the
        // tree. setClassName needs the app's package name as well as the class name.
        Intent papers = new Intent().putExtra("title", "副省级").putExtra("pId", 11);
        Intent answer = clickRow(open(papers.setClassName("com.example.LFapp", RealPaperActivity.class.getName())), 0);
        // The tapped row passes the paper bean in the paperData extra. The first paper has id 101.
        assertEquals(101, ((RealPaperBean.ClassificationBean) answer.getSerializableExtra("paperData")).getId());
        return answer;
    }

    static void choose(ViewPager pages, List<Fragment> fragments, int page, char letter) {
        pages.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup options = fragments.get(page).getView().findViewById(R.id.rg_options);
        // The letter minus 'A' gives the option's index, so 'C' clicks child 2. This needs the
        // RadioGroup's children to be in letter order.
        options.getChildAt(letter - 'A').performClick();
    }

    // waits for the rows to arrive, then gives their texts
    static List<String> rows(Activity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.rv_title);
        waitFor(() -> list.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static Intent clickRow(Activity activity, int position) throws Exception {
        // Calling rows first makes sure the child at that position exists before it is clicked.
        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.rv_title)).getChildAt(position).performClick();
        // Gives the intent the tap started, or null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialog() {
        // Shows the loading dialog on a bare Activity. An observer built with true must then
        // dismiss it when onError runs.
        CustomProgressDialog.show(Robolectric.buildActivity(Activity.class).setup().get());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        new BaseObserver<Object>(true).onError(new IOException("offline"));
        assertFalse(loading.isShowing());
    }
}
