/*
 * Shows one level of the past-paper label tree. Each screen takes its node from the Serializable
 * extra and lists that node's children. Tapping a child either starts another instance of this
 * same activity one level deeper or, for a leaf, opens RealPaperActivity with the leaf's name and
 * id.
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
import com.example.LFapp.base.activity.BaseActivity;
import com.example.LFapp.entity.realQuestion.ProvinceQuestionBean;

import java.util.List;

/**
 * A lower level of the past-paper tree: the children of the node handed on under
 * "informationBeans". A child with children opens the next level, a leaf its paper list.
 */
public class ProvinceQuestionActivity extends BaseActivity {
    RecyclerView rv_title;
    List<ProvinceQuestionBean.InformationBean> informationBeans;

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ProvinceQuestionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_question;
    }

    @Override
    protected void initData(Bundle extras) {
        // Cast without a check, so the extra under informationBeans must be an InformationBean.
        ProvinceQuestionBean.InformationBean node = (ProvinceQuestionBean.InformationBean) extras.getSerializable("informationBeans");
        setTitle(node.getName());
        // Kept in a field so the click handler can find the tapped child by its position.
        informationBeans = node.getChildrenLabels();
        rv_title = findViewById(R.id.rv_title);
        rv_title.setLayoutManager(new LinearLayoutManager(mContext));
        ProvinceQuestionAdapter questionAdapter = new ProvinceQuestionAdapter(informationBeans);
        rv_title.setAdapter(questionAdapter);
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProvinceQuestionBean.InformationBean item = informationBeans.get(position);
                // A null children list and an empty one both count as a leaf.
                if (item.getChildrenLabels() != null && item.getChildrenLabels().size() != 0) {
                    // The same key is reused, so the next screen reads its node exactly as this
                    // one did.
                    bundle.putSerializable("informationBeans", item);
                    ProvinceQuestionActivity.startActivity(mContext, bundle);
                } else {
                    bundle.putString("title", item.getName());
                    // The leaf's id goes on as pId and its name as title, the two values
                    // RealPaperActivity is started with.
                    bundle.putInt("pId", item.getId());
                    RealPaperActivity.startActivity(mContext, bundle);
                }
            }
        });
    }
}
