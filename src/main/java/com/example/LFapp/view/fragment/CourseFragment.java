/*
 * Builds the recorded-course tabs once the category list arrives. loadData and reload both ask the
 * presenter for the tabs. showCourseTabData turns the tabs into ViewPager pages and ties the
 * TabLayout to the pager. initView must have run first so that tabs and pager are set.
 */
package com.example.LFapp.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.LFapp.R;
import com.example.LFapp.adapter.viewpager.CustomPagerAdapter;
import com.example.LFapp.all_interestClass.view_fragment.FaceToFaceFragment;
import com.example.LFapp.base.fragment.BaseMvpFragment;
import com.example.LFapp.contract.home.CourseContract;
import com.example.LFapp.entity.interestClass.CourseTabBean;
import com.example.LFapp.presenter.home.CoursePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 录播课程: the free courses, then one tab per course category, each a list of recorded courses.
 */
public class CourseFragment extends BaseMvpFragment<CoursePresenter> implements CourseContract.View {

    private TabLayout tabs;
    private ViewPager pager;

    @Override
    public int setContentLayout() {
        return R.layout.fragment_course;
    }

    @Override
    public void initView(View view) {
        tabs = view.findViewById(R.id.tb_course);
        pager = view.findViewById(R.id.vp_course);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    protected void loadData() {
        mPresenter.getCourseTabData();
    }

    @Override
    public CoursePresenter initPresenter() {
        return new CoursePresenter();
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public void showCourseTabData(List<CourseTabBean> courseTabs) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The first page gets null in place of a category id and the title 免费课程; the pages after
        // it follow the order of courseTabs.
        fragments.add(FaceToFaceFragment.newInstance(null));
        titles.add("免费课程");
        for (CourseTabBean tab : courseTabs) {
            fragments.add(FaceToFaceFragment.newInstance(tab.getBct_id()));
            titles.add(tab.getName());
        }
        // A new adapter each time, so a reload replaces the pages instead of adding to them. The
        // child fragment manager is used because the pages live inside this fragment.
        pager.setAdapter(new CustomPagerAdapter(getChildFragmentManager(), fragments, titles));
        // Called after setAdapter so the tabs take their titles from the adapter's pages.
        tabs.setupWithViewPager(pager);
    }
}
