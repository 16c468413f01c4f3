/*
 * Lists the top-level regions for past exam papers and routes a tap to the next level. initData
 * sets a fixed title and builds the list. loadData shows a progress dialog and asks the presenter
 * for the region data, and showProvinceData appends what comes back. A tapped entry with child
 * labels is passed whole to ProvinceQuestionActivity. An entry without any is a leaf, and its name
 * and id go to RealPaperActivity as "title" and "pId".
 */
package com.example.LFapp.view.activity.real_question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.adapter.realQuestion.ProvinceQuestionAdapter;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.RealQuestionContract;
import com.example.LFapp.entity.realQuestion.ProvinceQuestionBean;
import com.example.LFapp.presenter.RealQuestionPresenter;
import com.example.LFapp.util.loadingview.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class RealQuestionActivity extends BaseMvpActivity<RealQuestionPresenter> implements RealQuestionContract.View {
    RecyclerView rv_title;
    ProvinceQuestionAdapter questionAdapter;
    /**
     * This list is handed to the adapter, and tap positions index into it.
     */
    List<ProvinceQuestionBean.InformationBean> informationBeans = new ArrayList<>();
    @Override
    public RealQuestionPresenter initPresenter() {
        return new RealQuestionPresenter();
    }
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RealQuestionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void loadData() {
        CustomProgressDialog.show(this);
        mPresenter.getProvinceData();
    }

    @Override
    protected void initData(Bundle extras) {
        setTitle("历年真题");
        initView();
    }

    private void initView() {
        rv_title = findViewById(R.id.rv_title);
        rv_title.setLayoutManager(new LinearLayoutManager(mContext));
        questionAdapter = new ProvinceQuestionAdapter(informationBeans);
        rv_title.setAdapter(questionAdapter);
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null and empty child lists both count as a leaf, so only an entry with at least
                // one child opens the deeper list. For example, a region with 3 children goes to
                // ProvinceQuestionActivity, while one with 0 goes straight to its papers.
                if (informationBeans.get(position).getChildrenLabels() != null&& informationBeans.get(position).getChildrenLabels().size() != 0){
                    bundle.putSerializable("informationBeans",informationBeans.get(position));
                    ProvinceQuestionActivity.startActivity(mContext,bundle);
                }else {
                    //已经是最低的title
                    bundle.putString("title",informationBeans.get(position).getName());
                    // RealPaperActivity reads exactly these two keys back in its initData, so the
                    // names must stay in step.
                    bundle.putInt("pId",informationBeans.get(position).getId());
                    RealPaperActivity.startActivity(mContext,bundle);
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_question;
    }

    @Override
    public void showProvinceData(List<ProvinceQuestionBean.InformationBean> informationBeanList) {
        // Appends to the rows already shown. questionAdapter is only set once initView has run
        // from initData.
        questionAdapter.addData(informationBeanList);
    }
}
