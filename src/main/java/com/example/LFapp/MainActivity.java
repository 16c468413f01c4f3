/*
 * Builds the home screen once, in initData. addTab queues a fragment and its title in two parallel
 * lists, and addEntry adds a button to line_entries that starts a given activity. The lists go to
 * the pager adapter only after every addTab call, so tabs follow their own call order whatever
 * entries come between them. The layout must contain vp_main, tab_main and line_entries.
 */
package com.example.LFapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.LFapp.adapter.viewpager.CustomPagerAdapter;
import com.example.LFapp.base.activity.BaseActivity;
import com.example.LFapp.view.activity.ChatListActivity;
import com.example.LFapp.view.activity.all_methodLibrary.GongKaoActivity;
import com.example.LFapp.view.activity.all_methodLibrary.MonthActiveActivity;
import com.example.LFapp.view.activity.all_mine.SettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: the app's fragments as tabs, and an entry for each screen that no other screen opens.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index-aligned with titles: position i in both lists is the i-th tab.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The tabs come out as 方法库, 直播课程, 回顾课程, 录播课程, and the buttons stack in call order. 我的收藏 and
     * 我的错题 open the same activity and differ only by their title extra.
     */
    @Override
    protected void initData(Bundle bundle) {
        addTab("方法库", new com.example.LFapp.view.fragment.MethodLearnFragment());
        addEntry("历年真题", com.example.LFapp.view.activity.real_question.RealQuestionActivity.class);
        addEntry("设置", SettingActivity.class);
        addEntry("公考资讯", GongKaoActivity.class);
        addEntry("本月活动", MonthActiveActivity.class);
        addEntry("我的消息", ChatListActivity.class);
        addTab("直播课程", new com.example.LFapp.all_interestClass.view_fragment.LiveCoursesFragment());
        addTab("回顾课程", new com.example.LFapp.view.fragment.SubRepeatFragment());
        addTab("录播课程", new com.example.LFapp.view.fragment.CourseFragment());
        addEntry("我的课程", com.example.LFapp.view.activity.all_mine.MyCourseActivity.class);
        addEntry("学习记录", com.example.LFapp.view.activity.all_mine.studyrecord.StudyRecordActivity.class);
        addEntry("我的收藏", com.example.LFapp.view.activity.all_mine.MyQuestionActivity.class);
        addEntry("我的错题", com.example.LFapp.view.activity.all_mine.MyQuestionActivity.class);
        addEntry("模块练习", com.example.LFapp.view.activity.real_question.ModuleExerciseActivity.class);
        addEntry("每日打卡", com.example.LFapp.view.activity.daka.DakaActivity.class);
        ViewPager pager = findViewById(R.id.vp_main);
        // The pager needs its adapter before setupWithViewPager on the next line, which builds the
        // tabs from the adapter's pages.
        pager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tab_main)).setupWithViewPager(pager);
    }

    /**
     * Keeps the two lists the same length; adding to only one of them would pair titles with the
     * wrong pages.
     */
    private void addTab(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    /**
     * Each call makes a new Button, so the same name passed twice gives two buttons.
     */
    private void addEntry(String name, final Class<?> screen) {
        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label travels as the "title" extra, which lets one activity class
                // serve several entries.
                startActivity(new Intent(mContext, screen).putExtra("title", name));
            }
        });
        ((LinearLayout) findViewById(R.id.line_entries)).addView(button);
    }
}
