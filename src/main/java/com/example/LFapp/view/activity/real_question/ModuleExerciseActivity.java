/*
 * Lists the practice modules with the user's right, wrong and time counts for each, and hands the
 * position of a tapped row on to ModuleQuestionActivity. loadData asks the presenter for
 * getModuleExerciseData, and onRestart asks for getModuleData. showModuleData stores the bean
 * globally and refills the list that the adapter was built on. initData must have created
 * moduleAdapter before any showModuleData call, because that callback adds through it.
 */
package com.example.LFapp.view.activity.real_question;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.ModuleExerciseContract;
import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;
import com.example.LFapp.presenter.ModuleExercisePresenter;
import com.example.LFapp.util.ConstantData;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块练习: the modules with the user's counts. The bean is kept in ConstantData.EXERCISEBEAN, where
 * ModuleQuestionActivity finds the module of the tapped row; the counts are loaded again on coming back.
 */
public class ModuleExerciseActivity extends BaseMvpActivity<ModuleExercisePresenter> implements ModuleExerciseContract.View {
    RecyclerView rv_title;
    /**
     * The adapter was built on this same list, so the list and moduleAdapter always show the same
     * rows.
     */
    List<ModuleExerciseBean.ModuleBean> modules = new ArrayList<>();
    ModuleAdapter moduleAdapter;

    @Override
    public ModuleExercisePresenter initPresenter() {
        return new ModuleExercisePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_question;
    }

    @Override
    protected void initData(Bundle extras) {
        setTitle("模块练习");
        rv_title = findViewById(R.id.rv_title);
        rv_title.setLayoutManager(new LinearLayoutManager(mContext));
        moduleAdapter = new ModuleAdapter(modules);
        rv_title.setAdapter(moduleAdapter);
        moduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row index is passed on, so ConstantData.EXERCISEBEAN must list its
                // modules in the same order as these rows.
                bundle.putInt("position", position);
                ModuleQuestionActivity.startActivity(mContext, bundle);
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getModuleExerciseData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPresenter.getModuleData();
    }

    @Override
    public void showModuleData(ModuleExerciseBean moduleExerciseBean) {
        // Stored before the rows are refilled, so the index that a later tap passes refers to this
        // bean's module list.
        ConstantData.EXERCISEBEAN = moduleExerciseBean;
        // Clearing first keeps a reload from appending a second copy of every module; addData then
        // adds the new modules to the shared list.
        modules.clear();
        moduleAdapter.addData(moduleExerciseBean.getModule());
    }

    public class ModuleAdapter extends BaseQuickAdapter<ModuleExerciseBean.ModuleBean, BaseViewHolder> {

        public ModuleAdapter(@Nullable List<ModuleExerciseBean.ModuleBean> data) {
            super(R.layout.adapter_real_paper, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ModuleExerciseBean.ModuleBean item) {
            // For example, a module named 言语理解 with total 20, 15 right, 5 wrong and time 300 shows
            // 言语理解（共20题）, then on a second line 答对15题，答错5题，用时300秒.
            helper.setText(R.id.tv_title, item.getName() + "（共" + item.getTotal() + "题）\n答对" + item.getRightnum()
                    + "题，答错" + item.getWrongnum() + "题，用时" + item.getTime() + "秒");
        }
    }
}
