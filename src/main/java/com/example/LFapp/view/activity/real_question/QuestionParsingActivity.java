/*
 * Displays one question passed in the extras and offers two server actions on it. initData builds
 * the stem text with lettered options, plus the answer and analysis text. Both buttons go through
 * onClick to the presenter with the question's id, and the matching show callback toasts the
 * server's message and closes the screen.
 */
package com.example.LFapp.view.activity.real_question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.QuestionParsingContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.QuestionContentBean;
import com.example.LFapp.presenter.QuestionParsingPresenter;
import com.example.LFapp.util.ToastUtils;

import java.util.List;

/**
 * The explanation of the question handed on under "question": stem, options, answer and analysis.
 * 取消收藏 and 移出错题 take it out of the user's collection or mistakes; when the server agrees (203)
 * the screen closes and the list it came from loads again.
 */
public class QuestionParsingActivity extends BaseMvpActivity<QuestionParsingPresenter> implements QuestionParsingContract.View {
    QuestionContentBean question;

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, QuestionParsingActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public QuestionParsingPresenter initPresenter() {
        return new QuestionParsingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_parsing;
    }

    @Override
    protected void initData(Bundle extras) {
        setTitle("题目解析");
        // The extra under question must be a QuestionContentBean; its content, options, answer and
        // analysis are read without null checks.
        question = (QuestionContentBean) extras.getSerializable("question");
        StringBuilder stem = new StringBuilder(question.getContent());
        List<String> options = question.getOptions();
        for (int i = 0; i < options.size(); i++) {
            // The letter comes from the option's index: index 0 gives A and index 2 gives C, so
            // the options must be in display order.
            stem.append('\n').append((char) ('A' + i)).append(". ").append(options.get(i));
        }
        ((TextView) findViewById(R.id.tv_question)).setText(stem);
        ((TextView) findViewById(R.id.tv_analysis)).setText("正确答案：" + question.getAnswer() + "\n解析：" + question.getAnalysis());
        // This activity listens to both buttons, and onClick tells them apart by id.
        findViewById(R.id.btn_cancel_collect).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    /**
     * Empty, because everything shown comes from the extra.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel_collect) {
            mPresenter.CancelcollectQuestion(question.getId());
        } else if (v.getId() == R.id.btn_delete) {
            mPresenter.deleteQuestionData(question.getId());
        }
    }

    @Override
    public void showCancelCollectData(BaseResponseBean response) {
        ToastUtils.showToast(response.getMessage(), true);
        // Closes on whatever response reaches this callback; the toast carries the server's
        // message either way.
        finish();
    }

    @Override
    public void showDeleteData(BaseResponseBean response) {
        ToastUtils.showToast(response.getMessage(), true);
        finish();
    }
}
