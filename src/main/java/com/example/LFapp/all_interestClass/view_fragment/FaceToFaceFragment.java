/*
 * Shows a list of recorded courses and opens a course's detail screen on a tap. newInstance stores
 * the category id in the arguments. The base class passes those arguments to initData, then calls
 * initView to build the adapter, then calls loadData, which asks the presenter for free or
 * category courses. The presenter answers through the show methods, which refill the list. Taps
 * read beans from the courses field, so courses must match the rows the adapter shows.
 */
package com.example.LFapp.all_interestClass.view_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.adapter.interestClassAdapter.RecordCourseAdapter;
import com.example.LFapp.all_interestClass.video_player_activity.RecordCourseDetailsActivity;
import com.example.LFapp.base.fragment.BaseMvpFragment;
import com.example.LFapp.contract.FreeCourseContract;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.presenter.FreeCoursePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of recorded courses: the free courses when no category is given, else the courses of the
 * category bct_id. A tap opens the course's detail.
 */
public class FaceToFaceFragment extends BaseMvpFragment<FreeCoursePresenter> implements FreeCourseContract.View {

    private final List<RecordCourseBean> courses = new ArrayList<>();
    private RecordCourseAdapter adapter;
    private String bctId;

    public static FaceToFaceFragment newInstance(String bctId) {
        FaceToFaceFragment fragment = new FaceToFaceFragment();
        Bundle args = new Bundle();
        // A null bctId is stored as null, so the fragment later acts as the free-course list.
        args.putString("bct_id", bctId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentLayout() {
        return R.layout.fragment_record_course;
    }

    @Override
    public void initData(Bundle bundle) {
        bctId = bundle == null ? null : bundle.getString("bct_id");
    }

    @Override
    public void initView(View view) {
        RecyclerView list = view.findViewById(R.id.rv_view);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordCourseAdapter(courses);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                Bundle bundle = new Bundle();
                // The bean is taken from courses by adapter position, so courses and the shown
                // rows must stay in step.
                bundle.putSerializable("recordCourseBeans", courses.get(position));
                bundle.putString("fromActivity", FaceToFaceFragment.class.getSimpleName());
                // The detail screen gets its course type from the mode: no category means "free"
                // and any category means "pay".
                bundle.putString("courseType", bctId == null ? "free" : "pay");
                startActivity(new Intent(getActivity(), RecordCourseDetailsActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    protected void loadData() {
        if (bctId == null) {
            mPresenter.getFreeCourseData();
        } else {
            mPresenter.getCustomCourseData(bctId);
        }
    }

    @Override
    public FreeCoursePresenter initPresenter() {
        return new FreeCoursePresenter();
    }

    @Override
    public void reload() {
        // A reload makes the same free-or-category choice as the first load.
        loadData();
    }

    @Override
    public void showFreeCourseData(List<RecordCourseBean> recordCourseBeanList) {
        // courses is emptied before the new beans are added through the adapter, so each answer
        // starts from an empty list.
        courses.clear();
        adapter.addData(recordCourseBeanList);
    }

    @Override
    public void showCustomCourseData(List<RecordCourseBean> recordCourseBeans) {
        // Category results take the same display path as free ones.
        showFreeCourseData(recordCourseBeans);
    }
}
