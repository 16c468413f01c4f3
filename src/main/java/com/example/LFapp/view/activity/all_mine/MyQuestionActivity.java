/*
 * Lists either the user's collected questions or their wrong questions and opens the explanation
 * for a tapped one. The mode is fixed once in initData from the "title" extra. loadData shows a
 * progress dialog and makes the matching presenter request, and the reply arrives in
 * showCollectData or showErrorQuestion. Both refill the one questions list that QuestionAdapter
 * renders and that the click handler reads by position.
 */
package com.example.LFapp.view.activity.all_mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.mine.MyQuestionContract;
import com.example.LFapp.entity.realQuestion.QuestionContentBean;
import com.example.LFapp.presenter.mine.MyQuestionPresenter;
import com.example.LFapp.util.loadingview.CustomProgressDialog;
import com.example.LFapp.view.activity.real_question.QuestionParsingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 or 我的错题, as the "title" extra says: the user's questions; a row opens its explanation.
 * The list is loaded again when the user comes back, so a question taken out there is gone.
 */
public class MyQuestionActivity extends BaseMvpActivity<MyQuestionPresenter> implements MyQuestionContract.View {
    RecyclerView rv_title;
    boolean isError;
    List<QuestionContentBean> questions = new ArrayList<>();
    QuestionAdapter questionAdapter;

    @Override
    public MyQuestionPresenter initPresenter() {
        return new MyQuestionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_question;
    }

    @Override
    protected void initData(Bundle extras) {
        // A missing bundle and a missing key both fall back to 我的收藏, so only the exact title 我的错题
        // selects wrong questions.
        String title = extras != null ? extras.getString("title", "我的收藏") : "我的收藏";
        // Set once here and read by every later loadData, including the reloads from onRestart, to
        // choose which presenter request is made.
        isError = "我的错题".equals(title);
        setTitle(title);
        rv_title = findViewById(R.id.rv_title);
        rv_title.setLayoutManager(new LinearLayoutManager(mContext));
        questionAdapter = new QuestionAdapter(questions);
        rv_title.setAdapter(questionAdapter);
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // bundle is inherited and reused, so this key is overwritten on each tap.
                bundle.putSerializable("question", questions.get(position));
                QuestionParsingActivity.startActivity(mContext, bundle);
            }
        });
    }

    @Override
    protected void loadData() {
        CustomProgressDialog.show(this);
        if (isError) {
            mPresenter.getErrorQuestionData();
        } else {
            mPresenter.getCollectData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    @Override
    public void showCollectData(List<QuestionContentBean> collection) {
        // The clear matters because onRestart reloads; without it, 4 questions reloaded twice
        // would show 12 rows.
        questions.clear();
        questionAdapter.addData(collection);
    }

    @Override
    public void showErrorQuestion(List<QuestionContentBean> mistakes) {
        // Both modes share one adapter and one rendering, so wrong questions are shown exactly
        // like collected ones.
        showCollectData(mistakes);
    }

    public class QuestionAdapter extends BaseQuickAdapter<QuestionContentBean, BaseViewHolder> {

        public QuestionAdapter(@Nullable List<QuestionContentBean> data) {
            super(R.layout.adapter_real_paper, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionContentBean item) {
            // A row shows only the question's content text.
            helper.setText(R.id.tv_title, item.getContent());
        }
    }
}
