/*
 * Shows live courses from the server in a vertical RecyclerView with pull-to-refresh. initView
 * sets up the refresh layout, builds the adapter over the shared liveCourses list, shows a
 * skeleton placeholder and then starts the request. The HTTP callback only posts a message
 * carrying a list to handler, and handleMessage ends any running refresh, appends the list, hides
 * the skeleton and redraws. Pulling to refresh empties the list and repeats the request, and
 * tapping a row opens CourseDetailsActivity with that course.
 */
package com.example.LFapp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.example.LFapp.R;
import com.example.LFapp.adapter.interestClassAdapter.LiveCourseAdapter;
import com.example.LFapp.all_interestClass.video_player_activity.CourseDetailsActivity;
import com.example.LFapp.all_interestClass.view_fragment.LiveCoursesFragment;
import com.example.LFapp.base.fragment.BaseMvpFragment;
import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.entity.interestClass.LiveCourseBean;
import com.example.LFapp.util.HttpUtil;
import com.example.LFapp.util.netutil.CallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用于直播课程
 */
public class SubLiveFragment extends BaseMvpFragment {

    RecyclerView rv_view;
    SmartRefreshLayout fresh_view;
    private LiveCourseAdapter adapter;
    /**
     * Owned by this fragment and handed to the adapter at creation, so the adapter renders
     * whatever this list holds after each notifyDataSetChanged.
     */
    private List<LiveCourseBean>liveCourses = new ArrayList<>();
    SkeletonScreen skeleton;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage touches the views on that thread rather than on the callback's.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // What 11 is the only code posted by getLiveList, and any other code is ignored.
                case 11:
                    // The first load is not a pull, so finishRefresh runs only when a pull started
                    // this request.
                    if (fresh_view.isRefreshing()){
                        fresh_view.finishRefresh();
                    }
                    // Appends rather than replaces: on the first load the list is empty, and on
                    // refresh onRefresh has already cleared it.
                    liveCourses.addAll((List<LiveCourseBean>)msg.obj);
                    skeleton.hide();
                    adapter.notifyDataSetChanged();
            }
        }
    };
    @Override
    public int setContentLayout() {
        return R.layout.fragment_sublive;
    }

    private void getLiveList(){
        // The callbacks touch no views; every path, success or failure, ends in one message 11 to
        // handler.
        HttpUtil.doGet("http://203.0.113.10:8003/mofang/livelist", new HashMap<String, String>(), new CallBack() {
            @Override
            public void callOnSuccess(Call call, Response response) {
                try {
                    JSONObject liveResjObj = JSONObject.parseObject(response.body().string());
                    // Status "200" posts its items. Any other status, an exception while reading or
                    // parsing the body, or a failed request posts an empty list, so the refresh and
                    // the skeleton still finish.
                    if ("200".equals(liveResjObj.getString("status"))){
                        List<LiveCourseBean> live = JSONObject.parseArray(liveResjObj.getString("items"),LiveCourseBean.class);
                        Message message = new Message();
                        message.obj = live;
                        message.what = 11;
                        handler.sendMessage(message);

                    } else {
                        handler.obtainMessage(11, new ArrayList<LiveCourseBean>()).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(11, new ArrayList<LiveCourseBean>()).sendToTarget();
                }
            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                handler.obtainMessage(11, new ArrayList<LiveCourseBean>()).sendToTarget();
            }
        });

    }

    /**
     * Left empty; the list is requested from initView and from pull-to-refresh instead.
     */
    @Override
    public void reload() {

    }

    @Override
    public void initView(View v) {
        fresh_view = v.findViewById(R.id.fresh_view);
        rv_view = v.findViewById(R.id.rv_view);
        initFreshView();
        initRv();
        // Runs after initRv, because handleMessage calls skeleton.hide() and
        // adapter.notifyDataSetChanged(), which need both to exist when the reply arrives.
        getLiveList();
    }

    private void initFreshView() {
        // Only pull-down refresh is offered, since the whole list comes back in one request.
        fresh_view.setEnableLoadMore(false);
        fresh_view.setEnableRefresh(true);
        fresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared here so that the reload's addAll does not add the old items
                // a second time, and the adapter is told so that no row shows an item that is gone.
                SubLiveFragment.this.liveCourses.clear();
                adapter.notifyDataSetChanged();
                getLiveList();
            }
        });
    }

    private void initRv() {
        adapter = new LiveCourseAdapter(getActivity(),liveCourses);
        rv_view.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        rv_view.setAdapter(adapter);
        adapter.setItemOnclickListener(new LiveCourseAdapter.ItemOnclickListener() {
            @Override
            public void click(View v, int position) {
                Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
                intent.putExtra("fromActivity", LiveCoursesFragment.class.getSimpleName());
                // Passing the bean as an extra requires LiveCourseBean to be Serializable or
                // Parcelable, and position indexes liveCourses directly.
                intent.putExtra("liveCourseBeans", liveCourses.get(position));
                startActivity(intent);
            }
        });
        // Shows placeholder rows from item_skeleton_zhibo with a 1000 ms animation until
        // handleMessage calls hide.
        skeleton = Skeleton.bind(rv_view)
                .adapter(adapter)
                .load(R.layout.item_skeleton_zhibo)
                .duration(1000)
                .show();
    }


    @Override
    protected void loadData() {

    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the request is made directly in getLiveList.
        return null;
    }

    @Override
    public void initData(Bundle arguments) {

    }
}
