/*
 * Runs one practice round. initData takes the module name from ConstantData.EXERCISEBEAN by the
 * passed position, and loadData asks the presenter for that module's questions.
 * showModuleQuestionData then builds one AnswerSubQuestionFragment page per question and starts
 * the clock. The pages report choices back through onAnswer into myAnswers, whose slots line up
 * with questions. The submit button stays hidden until questions arrive, so a click finds
 * myAnswers sized to the current question list.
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
import com.example.LFapp.contract.ModuleQuestionContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.ModuleQuestionBean;
import com.example.LFapp.entity.realQuestion.QuestionContentBean;
import com.example.LFapp.presenter.ModuleQuestionPresenter;
import com.example.LFapp.util.ConstantData;
import com.example.LFapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Random practice in the module at "position" of ConstantData.EXERCISEBEAN, one page per question.
 * 交卷 shows the result, submits it to the module's counts and adds the wrong questions to the mistakes.
 */
public class ModuleQuestionActivity extends BaseMvpActivity<ModuleQuestionPresenter>
        implements ModuleQuestionContract.View, AnswerSubQuestionFragment.Host {
    ViewPager vp_question;
    Button btn_submit;
    String kind;
    List<QuestionContentBean> questions = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Empty until questions arrive; then it has one slot per question, and the slot stays null
     * where no answer was given.
     */
    String[] myAnswers = new String[0];
    /**
     * Set when the pages are shown, so the reported time leaves out loading.
     */
    long startTime;

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ModuleQuestionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public ModuleQuestionPresenter initPresenter() {
        return new ModuleQuestionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_questions;
    }

    @Override
    protected void initData(Bundle extras) {
        // Needs ConstantData.EXERCISEBEAN set and a position extra inside its module list;
        // otherwise this line throws.
        kind = ConstantData.EXERCISEBEAN.getModule().get(extras.getInt("position")).getName();
        setTitle(kind);
        vp_question = findViewById(R.id.vp_question);
        btn_submit = findViewById(R.id.btn_submit);
        // Hidden until the questions load, so 交卷 can't be pressed against an empty myAnswers.
        btn_submit.setVisibility(View.GONE);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mPresenter.getModuleQuestionData(kind);
    }

    @Override
    public void showModuleQuestionData(ModuleQuestionBean moduleQuestionBean) {
        questions = moduleQuestionBean.getQuestions();
        // A new array sized to the new list, so any earlier answers are dropped.
        myAnswers = new String[questions.size()];
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            // The index given here is the slot in myAnswers that onAnswer writes for this page.
            fragments.add(AnswerSubQuestionFragment.newInstance(questions.get(i), i, questions.size()));
            titles.add(String.valueOf(i + 1));
        }
        vp_question.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments, titles));
        btn_submit.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onAnswer(int position, String answer) {
        // position must lie inside myAnswers; a later answer for the same page overwrites the
        // earlier one.
        myAnswers[position] = answer;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            List<Integer> mistakes = new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                // The comparison is exact. An unanswered question leaves null, which equals no
                // non-null answer, so it counts as wrong.
                if (!questions.get(i).getAnswer().equals(myAnswers[i])) {
                    mistakes.add(questions.get(i).getId());
                }
            }
            int right = questions.size() - mistakes.size();
            // Whole seconds, rounded down: 95,400 ms gives 95.
            int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
            // Disabled so that one round is submitted, and its mistakes added, only once.
            btn_submit.setEnabled(false);
            btn_submit.setText("答对" + right + "题，答错" + mistakes.size() + "题，用时" + time + "秒");
            mPresenter.submitModuleData(right, mistakes.size(), time, kind);
            // An all-right round sends no mistakes request.
            if (!mistakes.isEmpty()) {
                mPresenter.addErrorData(kind, mistakes);
            }
        }
    }

    @Override
    public void showModuleData(BaseResponseBean baseResponseBean) {
        ToastUtils.showToast(baseResponseBean.getMessage(), true);
    }
}
