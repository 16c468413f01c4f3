/*
 * Runs the daily check-in quiz. loadData asks the presenter to download every file in
 * fileNameList. downLoadResult then loads ConstantData's parallel arrays and builds questions, the
 * indexes to ask. showQuestion and onClick step through them with current, recording wrong
 * answers; after the last one, getSigniFinish's reply reaches showFinishResult, which hands the
 * outcome to the caller. The same five buttons are relabelled for every question.
 */
package com.example.LFapp.view.activity.daka;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.DakaContract;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.daka.DakaBean;
import com.example.LFapp.presenter.DakaPresenter;
import com.example.LFapp.util.ConstantData;
import com.example.LFapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The check-in quiz: downloads the day's question files (fileNameList) into APPInfoBean.FilePath,
 * reads them with ConstantData.ininDatabase and asks them one at a time in the list's order. After
 * the last answer it finishes the check-in and returns errQuestionsTitle (the numbers "1".."n" of
 * the wrong answers) and fileInto (the day's lesson named by the finish reply).
 */
public class QuestionsActivity extends BaseMvpActivity<DakaPresenter> implements DakaContract.View {

    /**
     * The letters serve as the buttons' tags and as the values compared to answerCorrect, so there
     * are always exactly five buttons.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E"};
    private ArrayList<String> fileNameList;
    // index in ConstantData's arrays of each question, in fileNameList's order
    private final List<Integer> questions = new ArrayList<>();
    /**
     * Holds 1-based positions as strings: wrong answers at the second and fourth questions give
     * ["2", "4"].
     */
    private final ArrayList<String> errQuestionsTitle = new ArrayList<>();
    /**
     * The position within questions. It reaches questions.size() once the last answer is given,
     * and onClick uses that to ignore further taps.
     */
    private int current;
    private TextView tvProgress, tvTitle;
    private final Button[] options = new Button[LETTERS.length];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daka_questions;
    }

    @Override
    public DakaPresenter initPresenter() {
        return new DakaPresenter();
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("每日一练");
        fileNameList = getIntent().getStringArrayListExtra("fileNameList");
        tvProgress = findViewById(R.id.tv_progress);
        tvTitle = findViewById(R.id.tv_title);
        LinearLayout view = findViewById(R.id.view_options);
        for (int i = 0; i < options.length; i++) {
            options[i] = new Button(this);
            options[i].setTag(LETTERS[i]);
            options[i].setOnClickListener(this);
            view.addView(options[i]);
        }
    }

    @Override
    protected void loadData() {
        for (String name : fileNameList) {
            mPresenter.downLoadData(name, fileNameList.size());
        }
    }

    @Override
    public void downLoadResult(int count) {
        ConstantData.ininDatabase(APPInfoBean.FilePath);
        for (String name : fileNameList) {
            // Only the last path segment is matched: "a/b/q1.txt" is compared as "q1.txt" against
            // topicName.
            String file = name.substring(name.lastIndexOf("/") + 1);
            for (int i = 0; i < ConstantData.topicName.length; i++) {
                // Entries without answerName are skipped. A name that appears in topicName more
                // than once adds every match, so questions are ordered by file first, then by
                // array position.
                if (file.equals(ConstantData.topicName[i]) && ConstantData.answerName[i] != null) {
                    questions.add(i);
                }
            }
        }
        // Closing here is needed because showQuestion reads questions.get(0), which would fail on
        // an empty list.
        if (questions.isEmpty()) {
            ToastUtils.showToast("试题正在录入，敬请期待！", true);
            finish();
            return;
        }
        showQuestion();
    }

    private void showQuestion() {
        int i = questions.get(current);
        tvProgress.setText((current + 1) + "/" + questions.size());
        tvTitle.setText(ConstantData.answerName[i]);
        String[] texts = {ConstantData.answerOptionA[i], ConstantData.answerOptionB[i], ConstantData.answerOptionC[i],
                ConstantData.answerOptionD[i], ConstantData.answerOptionE[i]};
        for (int k = 0; k < options.length; k++) {
            options[k].setText(LETTERS[k] + ". " + texts[k]);
            // A null option text hides its button, so a four-option question hides E.
            options[k].setVisibility(texts[k] == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored, and so is any tap after the last answer while the
        // finish request is pending.
        if (v.getTag() == null || current >= questions.size()) {
            return;
        }
        // trim tolerates spaces around the stored answer, but case still counts: " A" matches the
        // tag "A", while "a" does not.
        if (!v.getTag().equals(ConstantData.answerCorrect[questions.get(current)].trim())) {
            errQuestionsTitle.add((current + 1) + "");
        }
        current++;
        if (current < questions.size()) {
            showQuestion();
        } else {
            mPresenter.getSigniFinish();
        }
    }

    @Override
    public void showFinishResult(String fileInto) {
        // The caller receives the wrong positions and the lesson name as RESULT_OK data.
        Intent data = new Intent();
        data.putStringArrayListExtra("errQuestionsTitle", errQuestionsTitle);
        data.putExtra("fileInto", fileInto);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showSignCheckData(DakaBean dakaBean) {
    }

    @Override
    public void showSigninClickData(List<String> signinClick) {
    }
}
