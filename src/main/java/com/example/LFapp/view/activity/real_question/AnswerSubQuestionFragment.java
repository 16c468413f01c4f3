/*
 * newInstance packs the question, its position and the total into the fragment's arguments.
 * initData reads them back, and initView uses them to draw the stem, one radio button per option
 * tagged with its letter, and the collect toggle. Choosing an option locks the group, reveals the
 * answer and analysis, and reports the letter to the activity when that activity implements Host.
 * Collect taps go to the presenter, whose replies arrive in showCollectQuestion or
 * showCancelCollectQuestion.
 */
package com.example.LFapp.view.activity.real_question;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.base.fragment.BaseMvpFragment;
import com.example.LFapp.contract.AnswerSubQuestionContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.QuestionContentBean;
import com.example.LFapp.presenter.AnswerSubQuestionPresenter;
import com.example.LFapp.util.ToastUtils;

import java.util.List;

/**
 * One question: its stem and options; once an option is chosen, the answer and the analysis.
 * 收藏 adds the question to the user's collection, and takes it out again.
 */
public class AnswerSubQuestionFragment extends BaseMvpFragment<AnswerSubQuestionPresenter> implements AnswerSubQuestionContract.View {

    /** The screen that keeps the chosen answers (A, B, ...). */
    public interface Host {
        /**
         * position is the 0-based page index; answer is the option's letter tag.
         */
        void onAnswer(int position, String answer);
    }

    QuestionContentBean question;
    int position;
    int total;
    /**
     * False on every new fragment and changed only by a 203 reply, so the request a tap sends
     * follows the last successful reply.
     */
    boolean collected;
    TextView tv_collect;
    TextView tv_analysis;

    /**
     * Arguments are kept by the framework when a fragment is recreated, so the question survives
     * that.
     */
    public static AnswerSubQuestionFragment newInstance(QuestionContentBean question, int position, int total) {
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putInt("position", position);
        args.putInt("total", total);
        AnswerSubQuestionFragment fragment = new AnswerSubQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentLayout() {
        return R.layout.fragment_answer_question;
    }

    @Override
    public void initData(Bundle bundle) {
        // initView reads question, position and total, so these fields must be set before it runs.
        question = (QuestionContentBean) bundle.getSerializable("question");
        position = bundle.getInt("position");
        total = bundle.getInt("total");
    }

    @Override
    public AnswerSubQuestionPresenter initPresenter() {
        return new AnswerSubQuestionPresenter();
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_question)).setText((position + 1) + "/" + total + "  " + question.getContent());
        tv_analysis = view.findViewById(R.id.tv_analysis);
        tv_collect = view.findViewById(R.id.tv_collect);
        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label does not change on the tap; it waits for the presenter's reply.
                if (collected) {
                    mPresenter.cancelCollectQuestion(question.getId());
                } else {
                    mPresenter.collectQuestion(question.getId());
                }
            }
        });
        RadioGroup rg_options = view.findViewById(R.id.rg_options);
        List<String> options = question.getOptions();
        for (int i = 0; i < options.size(); i++) {
            RadioButton option = new RadioButton(getContext());
            // The tag is 'A' plus the index: option 0 gets "A" and option 2 gets "C". The same
            // letter reaches Host and is compared with the stored answer.
            option.setTag(String.valueOf((char) ('A' + i)));
            option.setText(option.getTag() + ". " + options.get(i));
            rg_options.addView(option);
        }
        rg_options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Disabling every button makes the first choice final, so this listener reports
                // one answer per page.
                for (int i = 0; i < group.getChildCount(); i++) {
                    group.getChildAt(i).setEnabled(false);
                }
                tv_analysis.setText("正确答案：" + question.getAnswer() + "\n解析：" + question.getAnalysis());
                tv_analysis.setVisibility(View.VISIBLE);
                // Without this check, a host that does not implement Host would crash; such a host
                // simply records no answer.
                if (getActivity() instanceof Host) {
                    ((Host) getActivity()).onAnswer(position, (String) group.findViewById(checkedId).getTag());
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void showCollectQuestion(BaseResponseBean response) {
        // Collecting sets the flag to true and cancelling sets it to false, each only when the
        // reply is a 203.
        showCollected(response, true);
    }

    @Override
    public void showCancelCollectQuestion(BaseResponseBean response) {
        showCollected(response, false);
    }

    // every reply reaches the page: only 203 changes the state; the server's message is shown
    private void showCollected(BaseResponseBean response, boolean state) {
        if (response.getStatus() == 203) {
            collected = state;
            tv_collect.setText(state ? "已收藏" : "收藏");
        }
        ToastUtils.showToast(response.getMessage(), true);
    }
}
