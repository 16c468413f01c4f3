/*
 * Shows the papers under one exam category as a tappable list. It is started through startActivity
 * with a bundle carrying "pId" and "title". initData reads them, sets the screen title and builds
 * the list. loadData shows a progress dialog and asks the presenter for that category's papers,
 * which come back through showRealPaperData. Tapping a row stores that paper in the bundle under
 * "paperData" and opens AnswerQuestionsActivity.
 */
package com.example.LFapp.view.activity.real_question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.RealPaperContract;
import com.example.LFapp.entity.realQuestion.RealPaperBean;
import com.example.LFapp.presenter.RealPaperPresenter;
import com.example.LFapp.util.loadingview.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class RealPaperActivity extends BaseMvpActivity<RealPaperPresenter> implements RealPaperContract.View {
    RecyclerView rv_title;
    RealPaperAdapter paperAdapter;
    String title = "";
    /**
     * Category id sent to the presenter; Bundle.getInt yields 0 when the "pId" extra is absent.
     */
    Integer pId;
    /**
     * This list is handed to the adapter, and tap positions are looked up in it, so rows and
     * entries share indexes.
     */
    List<RealPaperBean.ClassificationBean> paperList = new ArrayList<>();
    @Override
    public RealPaperPresenter initPresenter() {
        return new RealPaperPresenter();
    }

    @Override
    protected void loadData() {
        CustomProgressDialog.show(this);
        mPresenter.getRealPaperData(pId);
    }

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RealPaperActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void initData(Bundle extras) {
        // These keys must match the caller's: RealQuestionActivity puts both "title" and "pId" for
        // a leaf category.
        pId = extras.getInt("pId");
        title = extras.getString("title");
        setTitle(title);
        initView();
    }

    private void initView() {
        rv_title = findViewById(R.id.rv_title);
        rv_title.setLayoutManager(new LinearLayoutManager(mContext));
        paperAdapter = new RealPaperAdapter(paperList);
        rv_title.setAdapter(paperAdapter);
        paperAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bundle field is the same object on every tap, so each tap overwrites the
                // earlier "paperData" entry.
                bundle.putSerializable("paperData",paperList.get(position));
                AnswerQuestionsActivity.startActivity(mContext,bundle);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_question;
    }

    @Override
    public void showRealPaperData(List<RealPaperBean.ClassificationBean> classificationBeanList) {
        // Appends to the rows already shown. paperAdapter only exists once initData has called
        // initView, so this needs that order.
        paperAdapter.addData(classificationBeanList);
    }

    public class RealPaperAdapter extends BaseQuickAdapter<RealPaperBean.ClassificationBean, BaseViewHolder> {

        public RealPaperAdapter(@Nullable List<RealPaperBean.ClassificationBean> data) {
            super(R.layout.adapter_real_paper, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, RealPaperBean.ClassificationBean item) {
            // Each row shows only the paper's name.
            helper.setText(R.id.tv_title,item.getName());
        }
    }
}
