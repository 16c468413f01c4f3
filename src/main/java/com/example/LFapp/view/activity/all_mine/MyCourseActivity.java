/*
 * Lists the recorded courses the presenter returns and opens a course's details when its row is
 * tapped. initData builds the list, its adapter and the click handler. loadData asks the presenter
 * for the courses, and the presenter delivers them through showMyCourseData. initData must have
 * run before that delivery, because showMyCourseData uses the adapter it creates. The courses list
 * is the state the adapter renders and the click handler reads by row position.
 */
package com.example.LFapp.view.activity.all_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.adapter.interestClassAdapter.RecordCourseAdapter;
import com.example.LFapp.all_interestClass.video_player_activity.RecordCourseDetailsActivity;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.mine.MycourseContract;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.presenter.mine.MycoursePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程: the recorded courses the user owns; a row opens the course as one of "my" courses.
 */
public class MyCourseActivity extends BaseMvpActivity<MycoursePresenter> implements MycourseContract.View {

    /**
     * The adapter is built over this list. addData fills it, and courses.get(position) in the
     * click handler reads from it, so the tapped row and the course sent on stay in step.
     */
    private final List<RecordCourseBean> courses = new ArrayList<>();
    private RecordCourseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_question;
    }

    @Override
    protected void initData(Bundle extras) {
        setTitle("我的课程");
        RecyclerView list = findViewById(R.id.rv_title);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecordCourseAdapter(courses);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // bundle is inherited and reused on every click; putSerializable and putString
                // overwrite the same keys, so only the latest tap's values go out.
                bundle.putSerializable("recordCourseBeans", courses.get(position));
                bundle.putString("fromActivity", MyCourseActivity.class.getSimpleName());
                bundle.putString("courseType", "my");
                startActivity(new Intent(mContext, RecordCourseDetailsActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getMyCourseData();
    }

    @Override
    public MycoursePresenter initPresenter() {
        return new MycoursePresenter();
    }

    @Override
    public void showMyCourseData(List<RecordCourseBean> recordCourseBeans) {
        // Clearing first makes each delivery replace the rows: with 3 courses shown and 2
        // arriving, the list ends with 2, not 5.
        courses.clear();
        adapter.addData(recordCourseBeans);
    }
}
