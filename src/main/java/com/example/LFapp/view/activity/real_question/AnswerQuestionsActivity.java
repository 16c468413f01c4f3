/*
 * Works in two modes, chosen by whether "paperData" is present. Paper mode fetches a paper's
 * questions and shows 交卷; single mode fetches the one "questionId" and hides the button. Both
 * paths end in showPaperData, which builds one AnswerSubQuestionFragment per question and sizes
 * myAnswers to match. Pages report the chosen letter through onAnswer. 交卷 compares those letters
 * with the answers and sends the ids of mismatches to the presenter, and showErrorResult then
 * reports the counts.
 */
package com.example.LFapp.view.activity.real_question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.example.LFapp.R;
import com.example.LFapp.adapter.viewpager.CustomPagerAdapter;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.AnswerQuestionContract;
import com.example.LFapp.entity.realQuestion.QuestionContentBean;
import com.example.LFapp.entity.realQuestion.RealPaperBean;
import com.example.LFapp.presenter.AnswerQuestionPresenter;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.loadingview.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers the paper handed on under "paperData", one page per question; 交卷 sends the wrong and
 * unanswered questions to the user's mistakes. Given "questionId" instead, it shows that one question.
 */
public class AnswerQuestionsActivity extends BaseMvpActivity<AnswerQuestionPresenter>
        implements AnswerQuestionContract.View, AnswerSubQuestionFragment.Host {
    ViewPager vp_question;
    Button btn_submit;
    RealPaperBean.ClassificationBean paper;
    /**
     * getInt gives 0 when the key is absent.
     */
    int questionId;
    List<QuestionContentBean> questions = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Empty until showPaperData sizes it. Pages exist only after that, so onAnswer always finds a
     * slot for its position.
     */
    String[] myAnswers = new String[0];
    /**
     * Kept from submission so showErrorResult, called later by the presenter, can work out the
     * right answers as the total minus this count.
     */
    int wrongCount;

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AnswerQuestionsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public AnswerQuestionPresenter initPresenter() {
        return new AnswerQuestionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_questions;
    }

    @Override
    protected void initData(Bundle extras) {
        // extras is dereferenced directly, so this screen expects to be started with a bundle, as
        // startActivity provides.
        paper = (RealPaperBean.ClassificationBean) extras.getSerializable("paperData");
        questionId = extras.getInt("questionId");
        setTitle(paper != null ? paper.getName() : "题目详情");
        vp_question = findViewById(R.id.vp_question);
        btn_submit = findViewById(R.id.btn_submit);
        // Hidden in single mode, so the paper.getId() in onClick is reached only when a paper
        // exists.
        btn_submit.setVisibility(paper != null ? View.VISIBLE : View.GONE);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        CustomProgressDialog.show(this);
        if (paper != null) {
            mPresenter.getPaperData(paper.getId());
        } else {
            mPresenter.getQuestionData(questionId);
        }
    }

    @Override
    public void showQuestionData(QuestionContentBean questionContentBean) {
        // this request's observer leaves the loading dialog open
        CustomProgressDialog.cancel();
        // Wrapping the question in a one-element list lets single mode reuse the paper path
        // unchanged.
        showPaperData(Collections.singletonList(questionContentBean));
    }

    @Override
    public void showPaperData(List<QuestionContentBean> questionContentBeans) {
        questions = questionContentBeans;
        // Unanswered slots stay null, and equals against null is false, so skipped questions count
        // as wrong: with 10 questions, 6 right, 1 wrong and 3 untouched, there are 4 mistakes.
        myAnswers = new String[questions.size()];
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            fragments.add(AnswerSubQuestionFragment.newInstance(questions.get(i), i, questions.size()));
            // Tab titles are 1-based, while fragment positions are 0-based.
            titles.add(String.valueOf(i + 1));
        }
        vp_question.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments, titles));
    }

    @Override
    public void onAnswer(int position, String answer) {
        myAnswers[position] = answer;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            List<Integer> mistakes = new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                // The stored answer must be in the same letter form as the fragment's option tags
                // for a match.
                if (!questions.get(i).getAnswer().equals(myAnswers[i])) {
                    mistakes.add(questions.get(i).getId());
                }
            }
            wrongCount = mistakes.size();
            mPresenter.addErrorQuestionData(paper.getId(), mistakes);
        }
    }

    @Override
    public void showErrorResult() {
        // With 10 questions and wrongCount 4, the toast reads 答对6题, 答错4题.
        ToastUtils.showToast("已交卷：答对" + (questions.size() - wrongCount) + "题，答错" + wrongCount + "题，错题已加入错题本", true);
    }
}
