/*
 * Shows a course's details and lets the user buy or start it, working one of two ways depending on
 * the caller named in the launch extras. For a live course, onResume asks a socket server on a
 * background thread whether the user has paid, then posts the course id over HTTP. The HTTP result
 * comes back as a CourseDetailBean on EventBus, which Event handles on the main thread to build
 * the header and the three-tab pager. For a recorded course only the header is filled from the
 * bean passed in. Payment results travel from a background callback to the UI through a Handler
 * message.
 */
package com.example.LFapp.all_interestClass.video_player_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.coursedetai.fragments.CourseIntroduceFragment;
import com.example.LFapp.all_interestClass.coursedetai.fragments.CourseTableFragment;
import com.example.LFapp.all_interestClass.coursedetai.fragments.TeacherIntroduceFragment;
import com.example.LFapp.all_interestClass.coursedetai.fragments.adapter.TeacherInfoAdapter;
import com.example.LFapp.all_interestClass.pay_result.AliPayActivity;
import com.example.LFapp.all_interestClass.view_fragment.FaceToFaceFragment;
import com.example.LFapp.all_interestClass.view_fragment.LiveCoursesFragment;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.interestClass.CourseDetailBean;
import com.example.LFapp.entity.interestClass.LiveCourseBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.HttpUtil;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.netutil.CallBack;
import com.example.LFapp.view.BaseActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as click listener for the back, pay and player buttons and branches in onClick
 * by view id.
 */
public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener {
    FragmentStatePagerAdapter viewPagerAdapter;
    private TabLayout tabLayout;
    private TextView text_class_type;
    private TextView text_class_name;
    private TextView text_class_time;
    private RecyclerView teacherRecy;
    private View btn_back;
    private ViewPager viewPager;
    private View line_pay;
    private TextView tv_price;
    private Button btn_pay;
    private TextView btn_player;
    /**
     * Set from the socket server's reply in payLiveCallback before getLiveContent runs, so
     * initHeadView reads the fresh value.
     */
    private boolean isPay = false;
    private CourseDetailBean courseDetailBean;
    private LiveCourseBean liveCourseBean;
    private RecordCourseBean recordCourseBean;
    private Bundle bundle;
    private String fromActivity;
    private String detail = null;
    private String username;
    private NettyJsonCallbackSender jsonSender;

    /**
     * Holds the three page fragments in tab order; onResume clears it and initView refills it, so
     * it is rebuilt on every live-course resume.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by position in getPageTitle, so its order and length must match the fragments added
     * in initView (introduction, timetable, teacher).
     */
    String[] titles = {"课程介绍", "课程表", "老师介绍"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the extras and the "fromActivity" string are present; without them the equals
        // calls below throw.
        bundle = getIntent().getExtras();
        fromActivity = bundle.getString("fromActivity");
        // Only one of liveCourseBean or recordCourseBean is filled, and every later path reads
        // just the bean that matches fromActivity.
        if (fromActivity.equals(LiveCoursesFragment.class.getSimpleName())) {
            liveCourseBean = (LiveCourseBean) bundle.getSerializable("liveCourseBeans");
        }
        if (fromActivity.equals(FaceToFaceFragment.class.getSimpleName())) {
            recordCourseBean = (RecordCourseBean) bundle.getSerializable("recordCourseBeans");
        }
        // Registered before any request can post, so the CourseDetailBean from getLiveContent
        // always finds this subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_course_details);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

    }

    /**
     * Every outcome posts exactly one CourseDetailBean: the parsed body on status "200", otherwise
     * an empty bean, so Event always runs and dismisses the builder.
     */
    private void getLiveContent() {
        builder.show();
        Map<String, String> map = new HashMap<>();
        map.put("id", liveCourseBean.getId());
        // The callback may run off the main thread, which is why results go through EventBus with
        // a MAIN-thread subscriber rather than touching views here.
        HttpUtil.doPost(mContext, "http://203.0.113.1:8003/mofang/livecontent", map, new CallBack() {
            @Override
            public void callOnSuccess(Call call, Response response) {
                try {


                    JSONObject json = JSONObject.parseObject(response.body().string());

                    String status = json.getString("status");
                    // Status is compared as a string, so a numeric 200 is still matched once
                    // getString converts it.
                    if ("200".equals(status)) {
                        EventBus.getDefault().post(json.toJavaObject(CourseDetailBean.class));
                    } else {
                        EventBus.getDefault().post(new CourseDetailBean());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure still posts an empty bean, which Event turns into the
                    // no-data toast instead of leaving the builder showing.
                    EventBus.getDefault().post(new CourseDetailBean());
                }
            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                // Network failure takes the same empty-bean path as a non-200 status.
                EventBus.getDefault().post(new CourseDetailBean());
            }
        });
    }

    /**
     * First step of the live-course load: the paid check must finish before getLiveContent,
     * because initHeadView picks the pay bar or the player button from isPay.
     */
    private void getPay() {
        builder.show();
        try {
            // The username is read on the calling thread; if that read throws, no thread starts
            // and the builder shown above stays up.
            username = new FileHelper(this).read("usernameInfo");
            // The socket work runs on a new thread so the connection is not opened on the main
            // thread; the reply arrives in payLiveCallback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        jsonSender = new NettyJsonCallbackSender("203.0.113.1", 7777, payLiveCallback);
                        // ask the server whether this user has bought the live course
                        JSONObject request = new JSONObject(true);
                        request.put("sessionType", "1803");
                        request.put("username", String.valueOf(username));
                        request.put("MthodID", String.valueOf(liveCourseBean.getId()));
                        jsonSender.sendMessage(request.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Errors on the worker thread are shown through runOnUiThread, since Toast
                        // and the builder must be touched on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                builder.dismiss();
                                Toast.makeText(CourseDetailsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from Event after courseDetailBean is set, so each fragment is created with the latest
     * bean.
     */
    private void initView() {
        tabLayout = findViewById(R.id.tb_coursedetail);
        // Both first and third fragments are tagged with the live-course caller name, since this
        // method only runs on the live path.
        fragments.add(CourseIntroduceFragment.newInstance(courseDetailBean, LiveCoursesFragment.class.getSimpleName()));
        fragments.add(CourseTableFragment.newInstance(courseDetailBean));
        fragments.add(TeacherIntroduceFragment.newInstance(courseDetailBean, LiveCoursesFragment.class.getSimpleName()));

        viewPager = findViewById(R.id.vp_coursedetail);
        try {
            // The adapter is created once per activity; later calls keep it and only notify it so
            // the pager shows the refilled list.
            if (viewPagerAdapter == null) {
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
            } else {

                viewPagerAdapter.notifyDataSetChanged();
            }
            // Runs on every call so the tabs are re-linked to the pager and take their labels from
            // getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up the header views shared by both the live and the recorded header; only the pay
     * button gets its listener here.
     */
    private void initfindView() {
        text_class_type = findViewById(R.id.text_class_type);
        text_class_name = findViewById(R.id.text_class_name);
        text_class_time = findViewById(R.id.text_class_time);
        teacherRecy = findViewById(R.id.teacherInfo);
        line_pay = findViewById(R.id.line_pay);
        tv_price = findViewById(R.id.tv_price);
        btn_pay = findViewById(R.id.btn_pay);
        btn_player = findViewById(R.id.btn_player);
        btn_pay.setOnClickListener(this);
    }

    /**
     * Fills the header from liveCourseBean, not from the fetched courseDetailBean, and chooses
     * between the pay bar and the player button.
     */
    private void initHeadView() {
        initfindView();
        text_class_type.setText(liveCourseBean.getTitle());
        text_class_name.setText(liveCourseBean.getName());
        text_class_time.setText(liveCourseBean.getTime());
        tv_price.setText("￥" + liveCourseBean.getPrice());

        TeacherInfoAdapter teacherInfoAdapter = new TeacherInfoAdapter(liveCourseBean.getTeacher());
        teacherRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        teacherRecy.setAdapter(teacherInfoAdapter);

        // Unpaid shows the price bar; paid hides it and shows the player button instead.
        if (!isPay) {
            line_pay.setVisibility(View.VISIBLE);
            btn_player.setVisibility(View.GONE);
        } else {
            line_pay.setVisibility(View.GONE);
            btn_player.setVisibility(View.VISIBLE);
            // Live type 0 shows "not started" with no listener, type 1 shows "start learning" and
            // wires the click; other values leave the text unchanged and unwired.
            if (liveCourseBean.getLiveType() == 0) {
                btn_player.setText("未开播");
            } else if (liveCourseBean.getLiveType() == 1) {
                btn_player.setText("开始学习");
                btn_player.setOnClickListener(this);
            }

        }
    }

    /**
     * Recorded-course header: shows name, money and teachers, with no paid check and no pager.
     */
    void initRecordHeadView() {
        initfindView();
        text_class_name.setText(recordCourseBean.getName());
        tv_price.setText("￥" + recordCourseBean.getMoney());

        // Uses the three-argument adapter with "record", unlike the live header, which passes only
        // the teacher list.
        TeacherInfoAdapter teacherInfoAdapter = new TeacherInfoAdapter(mContext, recordCourseBean.getTeachers(), "record");
        teacherRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        teacherRecy.setAdapter(teacherInfoAdapter);

    }

    /**
     * Runs on the main thread for every posted CourseDetailBean; a bean with a null schedule,
     * including each empty bean posted on failure, counts as no data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CourseDetailBean courseDetailBean) {
        builder.dismiss();
        this.courseDetailBean = courseDetailBean;
        // The schedule is the test for a usable response, so a successful reply without one also
        // produces the no-data toast.
        if (courseDetailBean.getSchedule() != null) {
            initHeadView();
            initView();
        } else {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hands the course to AliPayActivity through extras; the price is turned into a string by
     * concatenating it with an empty string.
     */
    private void toPayLive() {
        Intent intent = new Intent(this, AliPayActivity.class);

        intent.putExtra("orderTitle", liveCourseBean.getTitle());
        intent.putExtra("subTitle", liveCourseBean.getName());
        intent.putExtra("price", liveCourseBean.getPrice() + "");
        intent.putExtra("activityClassName", CourseDetailsActivity.class.getName());
        // The course id is sent both as "URL" and as "broadcast_id".
        intent.putExtra("URL", liveCourseBean.getId());
        intent.putExtra("broadcast_id", liveCourseBean.getId());
        intent.putExtra("broadcast_name", liveCourseBean.getName());

        startActivity(intent);
    }

    /**
     * Receives the socket reply to getPay, off the main thread; the result is only stored in isPay
     * and the UI load is passed to the main thread.
     */
    private JsonCallback payLiveCallback = new JsonCallback() {
        @Override
        public void parseJsonString(String objBack) {
            try {
                Map<String, String> stringMap = JsonUtil.toStringMap(objBack);
                // Only a returnType of "00" counts as paid; any other value resets isPay to false,
                // and a missing key throws and skips getLiveContent.
                if (stringMap.get("returnType").equals("00")) {
                    isPay = true;
                } else {
                    isPay = false;
                }
                // getLiveContent runs on the main thread because it shows the builder before
                // posting the request.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLiveContent();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private static final int payResult = 1;
    private static final String TAG=CourseDetailsActivity.class.getSimpleName();
    /**
     * Moves the result of recording a payment onto the main thread, where the toast reports either
     * "paid and recorded" or "paid but recording failed".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == payResult) {
                Map<String, String> map = JsonUtil.toStringMap(msg.obj.toString());
                String returnType = map.get("returnType");
                if (returnType.equals("00")) {
                    Toast.makeText(mContext, "支付并记录成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "支付成功，但是记录失败,请联系客服", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Receives the reply to the payment-record request on the socket thread and hands the raw JSON
     * string to the handler as a payResult message.
     */
    private JsonCallback callback = new JsonCallback() {
        @Override
        public void parseJsonString(String objBack) {
            Message message = new Message();
            message.what = payResult;
            message.obj = objBack;
            handler.sendMessage(message);
            Log.d(TAG, objBack);
        }
    };


    /**
     * oppo支付接口
     */
    private void getOppoPay() {
        // A number-format error or an SDK exception is only printed, so no toast appears in that
        // case.
        try {
            // The price string is read as yuan and converted to whole cents, for example "12.5"
            // becomes 1250.
            int price = (int) (Double.valueOf(liveCourseBean.getPrice()) * 100);

            // The order number is the millisecond clock plus a random 0 to 999 added numerically,
            // not appended; for example 1000 plus 37 gives "1037".
            PayInfo payInfo = new PayInfo((System.currentTimeMillis() + new Random().nextInt(1000)) + "", "自定义字段", price);
            payInfo.setProductDesc(liveCourseBean.getName());
            payInfo.setProductName(liveCourseBean.getTitle());
            GameCenterSDK.getInstance().doSinglePay(mContext, payInfo, new SinglePayCallback() {
                @Override
                public void onSuccess(String resultInfo) {
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();

                    upPayResult();

                }

                @Override
                public void onFailure(String resultInfo, int resultCode) {
                    // Result code 1004 shows the cancelled toast and every other failure code
                    // shows the payment-failed toast.
                    if (1004 != resultCode) {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onCallCarrierPay(PayInfo cpayInfo, boolean isCallCarrierSuccess) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a successful SDK payment; it records the purchase on the socket server, and the
     * reply reaches the handler through callback.
     */
    private void upPayResult() {
        FileHelper fileHelper1 = new FileHelper(mContext);
        try {
            // If the read fails, detail stays null and is sent as the string "null" through
            // String.valueOf.
            detail = fileHelper1.read("usernameInfo");
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // record the payment on the server
                    jsonSender = new NettyJsonCallbackSender("203.0.113.1", 7777, callback);
                    JSONObject request = new JSONObject(true);
                    request.put("sessionType", "1802");
                    request.put("username", String.valueOf(detail));
                    request.put("ClassName", String.valueOf(liveCourseBean.getId()));
                    // The item is "C" followed by the clock and the username as text, for example
                    // "C" + 1700 + "amy" gives "C1700amy".
                    request.put("item", "C" + System.currentTimeMillis() + detail);
                    jsonSender.sendMessage(request.toJSONString());
                    Log.d(TAG, "sendMessage 1802");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();

    }


    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The live path reloads on every resume, including returning from the payment screen, so
        // the paid state and buttons are refreshed.
        if (fromActivity.equals(LiveCoursesFragment.class.getSimpleName())) {
            // The list is cleared before the new request so initView can add the three fragments
            // again without them piling up.
            fragments.clear();
            getPay();
            if (viewPagerAdapter != null) {

                viewPagerAdapter.notifyDataSetChanged();
            }
        } else {
            // The recorded path rebuilds its header on each resume straight from the bean passed
            // in, without any network call.
            initRecordHeadView();
        }

    }

    @Override
    public void onClick(View view) {
        // The player case relies on Event having set courseDetailBean, since its listener is only
        // wired from initHeadView.
        switch (view.getId()) {
            case R.id.btn_pay:
                toPayLive();
                break;
            case R.id.btn_player:
                Intent intent = new Intent(CourseDetailsActivity.this, LiveCoursesActivity.class);
                intent.putExtra("roomid", courseDetailBean.getRoomId());
                intent.putExtra("livelink", courseDetailBean.getLivelink());
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }

    }
}
