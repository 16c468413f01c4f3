/*
 * Shows a recorded course passed in through the launch bundle: a header with name, price and a
 * horizontal teacher list, and a two-tab pager for the introduction and the schedule. Payment
 * status is looked up by class id once a RecordCourseDetailBean arrives over EventBus, and again
 * on each restart after that. The result decides whether the bottom pay bar or the handout button
 * is visible. The pay button opens AliPayActivity with course details, and the handout button
 * opens the course's ppt link in an external viewer.
 */
package com.example.LFapp.all_interestClass.video_player_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.coursedetai.fragments.RecordCourseClassFragment;
import com.example.LFapp.all_interestClass.coursedetai.fragments.RecordCourseIntroduceFragment;
import com.example.LFapp.all_interestClass.coursedetai.fragments.adapter.TeacherInfoAdapter;
import com.example.LFapp.all_interestClass.pay_result.AliPayActivity;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.contract.course.RecordCourseContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.entity.interestClass.RecordCourseDetailBean;
import com.example.LFapp.presenter.course.RecordCoursePresenter;
import com.example.LFapp.util.HttpConstant;
import com.example.LFapp.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordCourseDetailsActivity extends BaseMvpActivity<RecordCoursePresenter> implements RecordCourseContract.View, View.OnClickListener {

    private Bundle bundle;
    private String username;
    private View btn_back, line_pay;
    private TextView bottom_price;
    private Button btn_pay;
    private RecordCourseBean recordCourseBean;

    private TextView text_class_name, tv_price;

    private ImageView img_class_time;
    private CardView cardView;

    private RecyclerView teacherRecy;

    /**
     * Written only by payLiveCallback, from the returnType field of the parsed response.
     */
    private boolean isPay = false;
    /**
     * initData replaces this with the bundle's "courseType" value, which defaults to "pay"; "free"
     * and "my" make the handout button visible right away.
     */
    private String courseType = "";

    private List<RecordCourseDetailBean> courseDetailBean = new ArrayList<>();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel to titles: index 0 is the introduction fragment and index 1 the schedule fragment,
     * because getPageTitle reads titles at the same position.
     */
    List<Fragment> fragments = new ArrayList<>();
    FragmentStatePagerAdapter viewPagerAdapter;

    String[] titles = {"课程介绍","课程表"};

    /**
     * Requires recordCourseBean to be set, since both fragments are built from it. The adapter is
     * created only on the first call; a later call just notifies the existing adapter.
     */
    private void initView() {
        line_pay = findViewById(R.id.line_pay);
        tabLayout = findViewById(R.id.tb_coursedetail);
        fragments.add(RecordCourseIntroduceFragment.newInstance(recordCourseBean.getIntroduce()));
        // The schedule fragment gets the course id, the course type and a literal 0.
        fragments.add(RecordCourseClassFragment.newInstance(recordCourseBean.getId(),courseType,0));
        Log.e("size",""+fragments.size());
        viewPager = findViewById(R.id.vp_coursedetail);
        try {
            if (viewPagerAdapter==null){
                viewPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public int getCount() {
                        return fragments.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }

                    @Nullable
                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titles[position];
                    }
                };

                viewPager.setAdapter(viewPagerAdapter);
            }else {
                viewPagerAdapter.notifyDataSetChanged();
            }

            // setupWithViewPager reads tab labels from the adapter's getPageTitle, so the adapter
            // must already be set on the pager.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes payment status when the user comes back, for example from AliPayActivity, but only
     * once detailBean has arrived through the event.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (detailBean != null) {
            mPresenter.getCoursePayData(detailBean.getClassId());
        }
    }

    /**
     * Binds the header views and click listeners; this must run before any code touches
     * btn_player.
     */
    private void initfindView() {
        text_class_name = findViewById(R.id.text_class_name);
        teacherRecy = findViewById(R.id.recyclerview_teacher);
        tv_price = findViewById(R.id.text_class_price);
        bottom_price = findViewById(R.id.bottom_price);
        btn_player = findViewById(R.id.btn_player);
        btn_player.setOnClickListener(this);
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
    }

    void initRecordHeadView() {
        initfindView();
        text_class_name.setText(recordCourseBean.getName());
        tv_price.setText(recordCourseBean.getMoney());

        // The "record" argument is passed to the adapter together with the course's teacher list.
        TeacherInfoAdapter adapter = new TeacherInfoAdapter(mContext, recordCourseBean.getTeachers(), "record");
        teacherRecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        teacherRecy.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        // One listener serves the pay, handout and back buttons, dispatched by view id.
        switch (view.getId()) {
            case R.id.btn_pay:
                Intent intent = new Intent(mContext, AliPayActivity.class);
                // detailBean.getInto() fills the title, subtitle and class name extras, so this
                // branch depends on the event bean having been received.
                intent.putExtra("orderTitle", detailBean.getInto());
                intent.putExtra("subTitle", detailBean.getInto());
                intent.putExtra("price", "" + recordCourseBean.getMoney());
                // The extra is a class-name string, not a Class object.
                intent.putExtra("activityClassName", RecordedCourseActivity.class.getName());
                intent.putExtra("className", detailBean.getInto());
                intent.putExtra("broadcast_id", recordCourseBean.getId());
                intent.putExtra("broadcast_name", recordCourseBean.getName());
                startActivity(intent);
                break;
            case R.id.btn_player:
                // Adds the course's ppt link path to a fixed server base and passes the result
                // through HttpConstant.url. ACTION_VIEW then lets the system pick an app to open
                // it.
                Uri uri = Uri.parse(HttpConstant.url("http://course-server.example:8003" + recordCourseBean.getPptlink()));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    RecordCourseDetailBean detailBean;
    TextView btn_player;

    /**
     * Parses the response into a string map. returnType "00" sets isPay to true, and any other
     * value sets it to false. If the key is missing, retun is null, equals throws, and the catch
     * leaves isPay unchanged.
     */
    private JsonCallback payLiveCallback = new JsonCallback() {

        @Override
        public void parseJsonString(String jsonString) {
            Map<String, String> maps;
            try {
                String retun;
                maps = JsonUtil.toStringMap(jsonString);
                retun = maps.get("returnType");
                if (retun.equals("00")) {
                    isPay = true;
                } else {
                    isPay = false;

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same object that initData registered.
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Registration happens first, so the CourseBean subscriber can receive the detail bean.
        EventBus.getDefault().register(mContext);
        // The bundle must carry a serializable RecordCourseBean under "recordCourseBeans". It is
        // dereferenced immediately by initRecordHeadView and initView.
        recordCourseBean = (RecordCourseBean) bundle.getSerializable("recordCourseBeans");
        courseType = bundle.getString("courseType", "pay");
        // Calls initRecordHeadView before the handout check below, because that check needs
        // btn_player bound.
        initRecordHeadView();
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        initView();
        // Free and owned courses show the handout button immediately when a ppt link exists,
        // without waiting for the payment lookup.
        if ("free".equals(courseType) || "my".equals(courseType)) {
            if (!TextUtils.isEmpty(recordCourseBean.getPptlink())) {
                btn_player.setVisibility(View.VISIBLE);
                btn_player.setText("下载讲义");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recordcourse_details;
    }

    @Override
    public RecordCoursePresenter initPresenter() {
        return new RecordCoursePresenter();
    }

    @Override
    public void showCoursePayData(GetPayBean bean) {
        // Re-posts the pay bean so other EventBus subscribers receive it too.
        EventBus.getDefault().post(bean);
        // If isFlag or isUnder is true, the pay bar is hidden and the handout button is offered.
        // Otherwise the pay bar is shown with the price prefixed by "￥", for example "￥99" for a
        // money value of "99".
        if (bean.isFlag() || bean.isUnder()) {
            line_pay.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(recordCourseBean.getPptlink())) {
                btn_player.setVisibility(View.VISIBLE);
                btn_player.setText("下载讲义");
            }
        } else {
            line_pay.setVisibility(View.VISIBLE);
            bottom_price.setText("￥" + recordCourseBean.getMoney());
        }
    }

    @Override
    public void showLearningRecord(BaseResponseBean bean) {

    }

    /**
     * Runs on the main thread. It keeps the bean for the pay button and onRestart, then requests
     * payment data for its class id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CourseBean(RecordCourseDetailBean detailBean) {
        this.detailBean = detailBean;
        mPresenter.getCoursePayData(this.detailBean.getClassId());
    }
}
