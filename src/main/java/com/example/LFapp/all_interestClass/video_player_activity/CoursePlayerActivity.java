/*
 * Shows one recorded course: a video player on top and three tabs below (introduction, lesson
 * list, teacher), with buttons to pay, open the slides and start learning. Lessons arrive over
 * EventBus, and every request to play goes through goCourseLiveActivity. Its first call only
 * fetches the cover image; later calls play the lesson if the stored GetPayBean says the course is
 * bought or the lesson is an audition. The lesson index lives in the static position field, which
 * the picker, toNext, the begin button and onDestroy all share. On leaving, a ClassRecordBean is
 * posted and saved as a study record.
 */
package com.example.LFapp.all_interestClass.video_player_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.coursedetai.fragments.RecordCourseClassFragment;
import com.example.LFapp.all_interestClass.coursedetai.fragments.RecordCourseIntroduceFragment;
import com.example.LFapp.all_interestClass.coursedetai.fragments.TeacherIntroduceFragment;
import com.example.LFapp.all_interestClass.coursedetai.fragments.adapter.CourseSelectAdapter;
import com.example.LFapp.all_interestClass.coursedetai.fragments.adapter.RecordCourseClassAdapter;
import com.example.LFapp.all_interestClass.pay_result.AliPayActivity;
import com.example.LFapp.all_interestClass.video_player_model.TXPlayerAuthParam;
import com.example.LFapp.all_interestClass.video_player_model.net.TXCVodPlayerNetApi;
import com.example.LFapp.all_interestClass.video_player_model.net.TXCVodPlayerNetListener;
import com.example.LFapp.all_interestClass.video_player_model.net.TXPlayInfoResponse;
import com.example.LFapp.all_interestClass.video_player_model.view.VodRspData;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.contract.course.RecordCourseContract;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.db.StudyRecordBean;
import com.example.LFapp.entity.interestClass.ClassRecordBean;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.entity.interestClass.InterestClassData;
import com.example.LFapp.entity.interestClass.PayCourseIdBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.entity.interestClass.RecordCourseDetailBean;
import com.example.LFapp.entity.interestClass.VideoModel;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.presenter.course.RecordCoursePresenter;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.HttpConstant;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.google.gson.Gson;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXPlayerAuthBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the MVP view for RecordCoursePresenter (showCoursePayData, showLearningRecord) and as
 * the player's callback for full-screen, floating-window and lesson-picker events.
 */
public class CoursePlayerActivity extends BaseMvpActivity<RecordCoursePresenter>
        implements View.OnClickListener, SuperPlayerView.OnSuperPlayerViewCallback, SwipeRefreshLayout.OnRefreshListener, RecordCourseContract.View {

    private static final int LIST_TYPE_LIVE = 0;
    private static final int LIST_TYPE_VOD = 1;
    /**
     * Index of the current lesson in courseDetailBeans. It is public and static, so it outlives
     * the instance until onDestroy sets it back to -1. initData(Bundle) sets it from the
     * currentPosition extra, defaulting to 0, and the picker and toNext move it before asking for
     * playback.
     */
    public static int position = -1;

    /**
     * Message code for handing a socket reply from callbackid to goRecordedCourseActivity through
     * handler.
     */
    private static final int go_recorded_course_activity = 3;

    private View btn_back1;
    private View view_pay;
    private View btn_download;
    private TextView btn_player;


    /**
     * App id put into every VideoModel and TXPlayerAuthBuilder built here; addVodInfo queries play
     * info with its own literal instead.
     */
    private int DEFAULT_APPID = 1257031558;


    /**
     * Shows the cover image loaded by the play-info listener and is hidden once a lesson starts
     * playing.
     */
    private ImageView mPlayBtnView;
    /**
     * Stays INVISIBLE from initView until playVideoModel first shows it.
     */
    private SuperPlayerView mSuperPlayerView;
    ImageView coverImg;
    /**
     * Overlay holding the start button; hidden together with mPlayBtnView when a lesson plays.
     */
    private View view_begin;
    private View btn_begin;
    private View btn_pay;
    private int mDataType = LIST_TYPE_LIVE;

    private NettyJsonCallbackSender jsonSender = null;

    private RecyclerView recycler_view;
    private ArrayList<InterestClassData> interestClassDatas;
    /**
     * Lesson list, filled only by the List event subscriber, so lookups by position need that
     * event to have arrived first.
     */
    private ArrayList<RecordCourseDetailBean> courseDetailBeans = new ArrayList<>();

    //课程类型：pay、free、my
    private String courseType = "";
    /**
     * Taken from the recordCourseBeans extra; initView, the click handlers and showCoursePayData
     * read it without a null check, so the extra is required.
     */
    private RecordCourseBean recordCourseBean;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Cover URL from the last play-info reply, also copied into the static UserConstant.coverUrl.
     */
    private String coverUrl = "";
    List<Fragment> fragments = new ArrayList<>();
    /**
     * The three tab titles, in the same order as the fragments list built in initView;
     * CustomPagerAdapter indexes both with the same page number.
     */
    String[] titles = {"课程介绍", "课程表", "教师介绍"};
    /**
     * Slide download is allowed until showCoursePayData receives a GetPayBean with both isFlag and
     * isUnder false.
     */
    boolean canDownload = true;
    /**
     * While 0, goCourseLiveActivity and goRecordedCourseActivity only fetch the cover through
     * addVodInfo and then raise it, so only later calls reach playback.
     */
    private int isFirst = 0;

    /**
     * Starts the player with a caller-built bundle; initData(Bundle) reads recordCourseBeans,
     * courseType, detailBean and currentPosition from it.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CoursePlayerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showLearningRecord(BaseResponseBean baseResponseBean) {

    }

    /**
     * Runs when the user comes back, for example from the payment screen opened by btn_pay, and
     * asks the presenter for fresh payment status so showCoursePayData can update the buttons.
     * Nothing is fetched until a PayCourseIdBean event has stored payCourseIdBean, which happens
     * only for pay courses.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (payCourseIdBean != null) {
            mPresenter.getCoursePayData(payCourseIdBean.getCourseId());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_player;
    }

    @Override
    protected void loadData() {
        // a lesson given at the start plays once the presenter and the views exist
        if (detailBean != null) {
            // Raising isFirst before the call skips the cover-only first pass, so the lesson goes
            // straight to the payment check.
            isFirst++;
            goCourseLiveActivity(detailBean);
        }
    }

    /**
     * Serves the fixed fragments list; page titles come from the outer titles array, so the two
     * must match in length and order.
     */
    public class CustomPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
            fm.beginTransaction().commitAllowingStateLoss();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Returns the index as a stable id, which FragmentPagerAdapter uses to tag the fragments
         * it has already added and find them again.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Set by playVideoModel; when true, onDestroy posts a ClassRecordBean so the lesson is saved
     * as studied.
     */
    public boolean isPlay=false;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. goRecordedCourseActivity therefore runs on the UI thread, whatever thread callbackid
     * is called on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case go_recorded_course_activity: {
                    goRecordedCourseActivity(msg.obj);
                }
                break;
            }
        }
    };
    /**
     * Receives the JSON reply to getRecordedCourseID and forwards it unchanged as msg.obj.
     */
    private JsonCallback callbackid = new JsonCallback() {
        @Override
        public void parseJsonString(String json) {
            Message msg = new Message();
            msg.what = go_recorded_course_activity;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    };

    /**
     * Sends the user's phone number and the given class name as a JSON request, with the
     * connection and send running on a new thread away from the UI thread. The reply comes back
     * through callbackid; exceptions are only printed, so a failed request leads to no playback.
     */
    private void getRecordedCourseID(String into) {
        new FileHelper(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    jsonSender = new NettyJsonCallbackSender("203.0.113.1",
                            7777, callbackid);
                    jsonSender.sendMessage("{\"sessionType\":\"1111\",\"username\":\"" + UserConstant.USER_PHONE + "\",\"className\":\"" + into + "\"}");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Switches the header from cover to player and starts playback. A non-empty videoURL wins:
     * that URL plays under the original-quality label, with any extra quality URLs added.
     * Otherwise a non-empty fileid is played through a SuperPlayerVideoId. goCourseLiveActivity
     * sets only fileid, so its lessons always take the second branch.
     */
    private void playVideoModel(VideoModel model) {
        isPlay = true;
        mPlayBtnView.setVisibility(View.GONE);
        view_begin.setVisibility(View.GONE);
        mSuperPlayerView.setVisibility(View.VISIBLE);
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.appId = model.appid;
        if (!TextUtils.isEmpty(model.videoURL)) {
            superPlayerModel.title = model.title;
            superPlayerModel.url = model.videoURL;
            superPlayerModel.qualityName = "原画";
            superPlayerModel.multiURLs = new ArrayList<>();
            if (model.multiVideoURLs != null) {
                for (VideoModel.VideoPlayerURL url : model.multiVideoURLs) {
                    superPlayerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(url.url, url.title));
                }
            }
        } else if (!TextUtils.isEmpty(model.fileid)) {
            superPlayerModel.videoId = new SuperPlayerVideoId();
            superPlayerModel.videoId.fileId = model.fileid;
        }
        mSuperPlayerView.playWithModel(superPlayerModel);
    }

    /**
     * Current lesson: set from the detailBean extra, a picker choice or an EventBus event, and
     * read by the begin and pay buttons.
     */
    RecordCourseDetailBean detailBean;

    /**
     * Main entry for playing a lesson, which uses the lesson's url as the file id. After the first
     * pass it records learning with the presenter and plays when no GetPayBean has arrived, when
     * it reports isFlag or isUnder, or when the lesson at the shared position is an audition;
     * otherwise a not-purchased toast shows. Example: isFlag false, isUnder false and position 2
     * holding an audition lesson, so it plays.
     */
    private void goCourseLiveActivity(RecordCourseDetailBean interestClassData) {
        VideoModel model = new VideoModel();
        model.appid = DEFAULT_APPID;
        model.fileid = interestClassData.getUrl();
        if (isFirst == 0) {
            addVodInfo(interestClassData.getUrl());
            isFirst++;
        } else {
            if (getPayBean != null) {
                if (getPayBean.isFlag() || getPayBean.isUnder() || courseDetailBeans.get(position).isAudition()) {
                    mPresenter.setLearningRecord(interestClassData.getClassId());
                    playVideoModel(model);
                } else {
                    ToastUtils.showToast("您还未购买此课程", true);
                }
            } else {
                // getPayBean stays null unless the course type is pay, so free and owned courses
                // skip the purchase check entirely.
                mPresenter.setLearningRecord(interestClassData.getClassId());
                playVideoModel(model);
            }
        }
    }

    /**
     * Same gating as goCourseLiveActivity, but the file id comes from the fileID key of the socket
     * reply, and the learning record uses the class id of the current detailBean.
     */
    private void goRecordedCourseActivity(Object object) {
        Map<String, String> map = JsonUtil
                .toStringMap(object.toString());
        String returnType = map.get("returnType");
        String fileid = map.get("fileID");

        VideoModel model = new VideoModel();
        model.appid = DEFAULT_APPID;
        model.fileid = fileid;
        if (isFirst == 0) {
            addVodInfo(model.fileid);
            isFirst++;
        } else {
            if (getPayBean != null) {
                if (getPayBean.isFlag() || getPayBean.isUnder() || courseDetailBeans.get(position).isAudition()) {
                    mPresenter.setLearningRecord(detailBean.getClassId());
                    playVideoModel(model);
                } else {
                    ToastUtils.showToast("您还未购买此课程", true);
                }
            } else {
                mPresenter.setLearningRecord(detailBean.getClassId());
                playVideoModel(model);
            }
        }
    }

    /**
     * The extras must be read before initView, which builds the tabs from recordCourseBean,
     * courseType and position. courseType defaults to pay and position to 0 when the extras lack
     * them.
     */
    @Override
    protected void initData(Bundle extras) {
        // Unregistered in onDestroy; the @Subscribe methods at the end of the class only receive
        // events between these two points.
        EventBus.getDefault().register(this);
        // Keeps the screen on for as long as the activity is shown, not only during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recordCourseBean = (RecordCourseBean) extras.getSerializable("recordCourseBeans");
        courseType = extras.getString("courseType", "pay");
        // Optional starting lesson; when present, loadData plays it.
        detailBean = extras.getParcelable("detailBean");
        extras.getString("fromActivity");
        position = extras.getInt("currentPosition", 0);
        checkPermission();
        initView();
        initData();
        mDataType = LIST_TYPE_VOD;
    }

    @Override
    public RecordCoursePresenter initPresenter() {
        return new RecordCoursePresenter();
    }

    /**
     * Fetches play info for a file id; addVodInfo sets its listener again on every call.
     */
    private TXCVodPlayerNetApi mNetApi = new TXCVodPlayerNetApi();
    private boolean mIsNetApiWorking;

    /**
     * Last play-info reply, reduced to cover, duration, url and title; only the cover is passed on
     * to views.
     */
    VodRspData data;

    /**
     * Asks the VOD API for the play info of a file id; the answer arrives in mNetListener, which
     * loads the cover into mPlayBtnView. The app id is parsed from its string, so a non-numeric
     * value would throw NumberFormatException here.
     */
    private void addVodInfo(String url) {
        TXPlayerAuthParam param = new TXPlayerAuthParam();
        param.appId = "1234567890";
        param.fileId = url;
        mNetApi.setListener(mNetListener);
        mNetApi.getPlayInfo(Integer.parseInt(param.appId), param.fileId, null, null, -1, null);
        mIsNetApiWorking = true;
    }

    private TXCVodPlayerNetListener mNetListener = new TXCVodPlayerNetListener() {
        @Override
        public void onNetSuccess(TXCVodPlayerNetApi api, TXPlayInfoResponse resp) {
            // The busy flag is cleared before parsing, so it is reset even when reading the
            // response throws.
            mIsNetApiWorking = false;
            if (resp != null) {
                // Any exception while reading the response, such as a missing source or stream
                // list, is caught and printed, and the cover stays unchanged.
                try {
                    data = new VodRspData();
                    data.cover = resp.coverUrl();
                    data.duration = resp.getSource().getDuration();
                    Log.e("resp_name", resp.name());
                    Log.e("streamName", resp.getStreamList().size() + "");
                    data.url = resp.playUrl();
                    data.title = resp.description();
                    // A missing or empty description falls back to the name, so a reply with no
                    // description and the name Lesson 1 gets the title Lesson 1.
                    if (data.title == null || data.title.length() == 0) {
                        data.title = resp.name();
                    }
                    coverUrl = data.cover;
                    UserConstant.coverUrl = coverUrl;
                    Glide.with(mContext).load(coverUrl).into(mPlayBtnView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // On failure only a toast shows, and the cover keeps whatever image it had.
        @Override
        public void onNetFailed(TXCVodPlayerNetApi api, String errMsg, int code) {
            Toast.makeText(mContext, "fileid请求失败", Toast.LENGTH_SHORT).show();
            mIsNetApiWorking = false;
        }
    };

    /**
     * On API 23 and later it collects whichever of camera and external-storage write are not yet
     * granted and asks for them in one request with code 100. Nothing is requested when both are
     * already granted.
     */
    private void checkPermission() {
        /*
         * Android 6.0 之前（6.0 = API 级别 23）
         * 如果您想在设备上安装应用时请求任何危险权限，则用户必须在安装应用时同时授予所有请求的权限
         * ，否则系统不会安装应用。对于在 Android 6.0 之前编译的任何应用，都遵循此机制。
         *
         * Android 6.0 之后（6.0 = API 级别 23）
         * 您无需在安装时授予任何权限，而是必须在应用运行时请求每项必需权限，当向用户请求某项权限时，
         * 系统会向用户显示一个对话框。
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(Manifest.permission.CAMERA);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionList.size() != 0)
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 100);
        }
    }

    private void initView() {
        btn_back1 = findViewById(R.id.btn_back1);
        btn_back1.setOnClickListener(this);
        view_begin = findViewById(R.id.view_begin);
        // Setting even a null listener makes the overlay clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        view_begin.setOnClickListener(null);
        mPlayBtnView = findViewById(R.id.play_btn);
        btn_begin = findViewById(R.id.btn_begin);
        btn_begin.setOnClickListener(this);
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        mSuperPlayerView.setPlayerViewCallback(this);
        // INVISIBLE rather than GONE keeps the player's space in the layout while the cover is
        // shown.
        mSuperPlayerView.setVisibility(View.INVISIBLE);
        tabLayout = findViewById(R.id.tb_coursedetail);
        viewPager = findViewById(R.id.vp_coursedetail);

        btn_player = findViewById(R.id.btn_player);
        btn_player.setOnClickListener(this);

        view_pay = findViewById(R.id.view_pay);
        btn_download = findViewById(R.id.btn_download);
        btn_download.setOnClickListener(this);
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        // The slides button appears only for free or owned courses that have a slide link; for pay
        // courses, showCoursePayData shows the download button, which opens the same link.
        if ("free".equals(courseType) || "my".equals(courseType)) {
            if (!TextUtils.isEmpty(recordCourseBean.getPptlink())) {
                btn_player.setVisibility(View.VISIBLE);
            }
        }
        // Kept in a field because onStopFullScreenPlay asks it to highlight the current lesson.
        recordCourseClassFragment = RecordCourseClassFragment.newInstance(recordCourseBean.getId(), courseType, position);
        fragments.add(RecordCourseIntroduceFragment.newInstance(recordCourseBean.getIntroduce()));
        fragments.add(recordCourseClassFragment);
        fragments.add(TeacherIntroduceFragment.newInstance(recordCourseBean, RecordCourseDetailsActivity.class.getSimpleName()));
        viewPager.setAdapter(new CustomPagerAdapter(getSupportFragmentManager(), fragments));
        // An offscreen limit equal to the page count keeps all three fragments alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the lesson-list tab.
        viewPager.setCurrentItem(1);
    }


    private void initImageView() {
        coverImg = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        coverImg.setLayoutParams(layoutParams);
        coverImg.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImg.setOnClickListener(null);
    }

    private void initData() {
        TXLiveBase.setAppID("YOUR_APP_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the player reports it was playing, so a player that never started is
        // left alone.
        if (mSuperPlayerView.getPlayState() == SuperPlayerView.PLAYSTATE_PLAYING) {
            mSuperPlayerView.onResume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 3: 悬浮窗播放模式
        if (mSuperPlayerView.getPlayMode() != 3) {
            // Skipped in floating-window mode, so the small window keeps playing while the
            // activity is in the background.
            mSuperPlayerView.onPause();
        }
    }

    /**
     * Order matters. The record event is posted while this activity is still registered and
     * position still points at the lesson. A main-thread post to a MAIN subscriber runs at once,
     * so Record saves it before position drops to -1 and the subscription ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay){
            EventBus.getDefault().post(new ClassRecordBean(recordCourseBean,courseType,courseDetailBeans.get(position),position));
        }
        position = -1;
        EventBus.getDefault().unregister(this);
        // The player is always released; resetPlayer is skipped in floating mode, as in onPause.
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
    }

    private void playFileId(String fileid) {
        TXPlayerAuthBuilder authBuilder = new TXPlayerAuthBuilder();
        authBuilder.setAppId(DEFAULT_APPID);
        authBuilder.setFileId(fileid);
        mSuperPlayerView.playFileID(authBuilder);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back1:
                finish();
                break;
            case R.id.btn_begin://点击开始学习
                // Start needs a lesson from the extras or an event. The lesson played is the one
                // at position, while the audition check for an unpaid course looks at detailBean,
                // and goCourseLiveActivity checks again.
                if (detailBean != null) {
                    if (getPayBean != null) {
                        if (getPayBean.isFlag() || getPayBean.isUnder()) {
                            goCourseLiveActivity(courseDetailBeans.get(position));
                        }else {
                            if (detailBean.isAudition()) {
                                goCourseLiveActivity(courseDetailBeans.get(position));
                            } else {
                                ToastUtils.showToast("您还未购买",true);
                            }
                        }
                    }else {
                        goCourseLiveActivity(courseDetailBeans.get(position));
                    }
                }
                break;
            case R.id.btn_player:
                // Opens the course's slide link, joined to a fixed server base, in whatever app
                // handles the view intent.
                Uri uri = Uri.parse(HttpConstant.url("http://203.0.113.1:8003" + recordCourseBean.getPptlink()));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.btn_pay://支付
                // Opens the payment screen with the lesson name, course id and name, and the price
                // as a string; when the user comes back, onRestart re-reads payment status.
                Intent intent = new Intent(mContext, AliPayActivity.class);
                intent.putExtra("orderTitle", detailBean.getInto());
                intent.putExtra("subTitle", detailBean.getInto());
                intent.putExtra("price", "" + recordCourseBean.getMoney());
                intent.putExtra("activityClassName", RecordedCourseActivity.class.getName());
                intent.putExtra("className", detailBean.getInto());
                intent.putExtra("broadcast_id", recordCourseBean.getId());
                intent.putExtra("broadcast_name", recordCourseBean.getName());
                startActivity(intent);
                break;
            case R.id.btn_download:
                // canDownload is false only after showCoursePayData has seen a course that is
                // neither flagged nor under.
                if (canDownload) {
                    uri = Uri.parse(HttpConstant.url("http://203.0.113.1:8003" + recordCourseBean.getPptlink()));
                    Intent intent2 = new Intent();
                    intent2.setAction(Intent.ACTION_VIEW);
                    intent2.setData(uri);
                    startActivity(intent2);
                } else {
                    ToastUtils.showToast("请先购买课程", true);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves to the next lesson. At the last index it only shows a toast: with 5 lessons and
     * position 4, 4 + 1 equals 5. Paid courses advance freely, unpaid ones only onto an audition
     * lesson, and without payment info the lesson always advances. position changes before
     * goCourseLiveActivity runs, because its audition check reads it.
     */
    public void toNext() {
        if (courseDetailBeans != null && courseDetailBeans.size() > 0) {
            if ((position + 1) == courseDetailBeans.size()) {
                ToastUtils.showToast("当前播放为最后一集", true);
            } else {
                if (getPayBean != null) {
                    if (getPayBean.isFlag() || getPayBean.isUnder()) {
                        position += 1;
                        fileId = courseDetailBeans.get(position).getInto();
                        className = courseDetailBeans.get(position).getName();
                        goCourseLiveActivity(courseDetailBeans.get(position));
                    } else {
                        if (courseDetailBeans.get(position + 1).isAudition()) {
                            position += 1;
                            fileId = courseDetailBeans.get(position).getInto();
                            className = courseDetailBeans.get(position).getName();
                            goCourseLiveActivity(courseDetailBeans.get(position));
                        } else {
                            ToastUtils.showToast("您还未购买", true);
                        }
                    }
                } else {
                    position += 1;
                    fileId = courseDetailBeans.get(position).getInto();
                    className = courseDetailBeans.get(position).getName();
                    goCourseLiveActivity(courseDetailBeans.get(position));
                }

            }
        }
        if (interestClassDatas != null && interestClassDatas.size() > 0) {
            if ((position + 1) == interestClassDatas.size()) {
                ToastUtils.showToast("当前播放为最后一集", true);
            } else {
                position += 1;
                fileId = interestClassDatas.get(position).getItem();
                className = interestClassDatas.get(position).getName();
                getRecordedCourseID(fileId);
            }
        }

    }

    /**
     * 生命周期之全屏播放
     */
    @Override
    public void onStartFullScreenPlay() {
        // Hides the status bar while the player is full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * 生命周期之全屏/悬浮播放时返回
     */
    @Override
    public void onStopFullScreenPlay() {
        // Clears the full-screen bit on the window attributes and the layout-no-limits flag, then
        // has the lesson-list tab highlight the current lesson again.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        recordCourseClassFragment.notifyAdapter(position);
    }

    /**
     * 生命周期之进入悬浮播放
     */
    @Override
    public void onStartFloatWindowPlay() {

    }

    /**
     * 生命周期之退出点播界面
     */
    @Override
    public void onClickSmallReturnBtn() {
        // The player's small back button closes the activity, which then runs onDestroy's record
        // and release.
        finish();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 生命周期之悬浮窗关闭
     */
    @Override
    public void onClickFloatCloseBtn() {

    }

    private RecyclerView rv_select;
    RecordCourseClassAdapter adapter;
    CourseSelectAdapter courseAdapter;
    RecordCourseClassFragment recordCourseClassFragment;

    /**
     * Called by the player with its own lesson-picker list. It fills that list with
     * courseDetailBeans, marks and scrolls to position, and shows it. A pick plays the lesson
     * under the same rules as toNext and hides the list; a refused pick leaves the list open with
     * a toast. With courseDetailBeans empty, it only shows a toast.
     */
    @Override
    public void onSelectTurn(RecyclerView rv_select) {
        this.rv_select = rv_select;
        if (courseDetailBeans != null && courseDetailBeans.size() > 0) {
            this.rv_select.setLayoutManager(new LinearLayoutManager(this));
            adapter = new RecordCourseClassAdapter(this, courseDetailBeans, true);
            adapter.setPos(position);
            this.rv_select.setAdapter(adapter);
            this.rv_select.scrollToPosition(position);
            adapter.setItemOnclick(new RecordCourseClassAdapter.ItemOnclick() {
                @Override
                public void itemOnclick(View view, int position1) {
                    if (getPayBean != null) {
                        if (getPayBean.isFlag() || getPayBean.isUnder()) {
                            fileId = courseDetailBeans.get(position1).getInto();
                            className = courseDetailBeans.get(position1).getName();
                            // position and detailBean are updated before the call, so
                            // goCourseLiveActivity, the begin button and onDestroy all see the
                            // picked lesson.
                            position = position1;
                            detailBean = courseDetailBeans.get(position);
                            goCourseLiveActivity(courseDetailBeans.get(position1));
                            rv_select.setVisibility(View.GONE);
                        } else {
                            if (courseDetailBeans.get(position1).isAudition()) {
                                fileId = courseDetailBeans.get(position1).getInto();
                                className = courseDetailBeans.get(position1).getName();
                                position = position1;
                                detailBean = courseDetailBeans.get(position);
                                goCourseLiveActivity(courseDetailBeans.get(position1));
                                rv_select.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast("您还未购买", true);
                            }
                        }
                    } else {
                        fileId = courseDetailBeans.get(position1).getInto();
                        className = courseDetailBeans.get(position1).getName();
                        position = position1;
                        detailBean = courseDetailBeans.get(position);
                        goCourseLiveActivity(courseDetailBeans.get(position1));
                        rv_select.setVisibility(View.GONE);
                    }

                }
            });
            this.rv_select.setVisibility(View.VISIBLE);
        }
        if (interestClassDatas != null && interestClassDatas.size() > 0) {
            this.rv_select.setLayoutManager(new LinearLayoutManager(this));
            courseAdapter = new CourseSelectAdapter(interestClassDatas);
            courseAdapter.setPosition(position);
            this.rv_select.setAdapter(courseAdapter);
            this.rv_select.scrollToPosition(position);
            courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                    fileId = interestClassDatas.get(position1).getItem();
                    className = interestClassDatas.get(position1).getName();
                    position = position1;
                    rv_select.setVisibility(View.GONE);
                    getRecordedCourseID(fileId);
                }
            });
            this.rv_select.setVisibility(View.VISIBLE);
        }
        if (interestClassDatas == null && courseDetailBeans.isEmpty()) {
            ToastUtils.showToast("没有更多内容", true);
        }

    }


    private String fileId;
    private String className;
    /**
     * Null until the presenter answers, and every play check reads null as no restriction.
     */
    GetPayBean getPayBean;

    /**
     * Handles the presenter's payment-status reply: it forwards the GetPayBean on EventBus, keeps
     * it for the play checks and sets the buttons. Example: isFlag false and isUnder false shows
     * the pay button and blocks download; either one true hides pay and allows download. The pay
     * area and download button appear whenever the course has a slide link.
     */
    @Override
    public void showCoursePayData(GetPayBean data) {
        EventBus.getDefault().post(data);
        getPayBean = data;
        if (!TextUtils.isEmpty(recordCourseBean.getPptlink())) {
            view_pay.setVisibility(View.VISIBLE);
            btn_download.setVisibility(View.VISIBLE);
        }
        if (!data.isFlag() && !data.isUnder()) {
            view_pay.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.VISIBLE);
            canDownload = false;
        } else {
            btn_pay.setVisibility(View.GONE);
            canDownload = true;
        }

    }

    /**
     * Any RecordCourseDetailBean posted on EventBus becomes the current lesson and goes through
     * goCourseLiveActivity, so while isFirst is 0 such an event only loads the cover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CourseBean(RecordCourseDetailBean detailBean) {
        this.detailBean = detailBean;
        goCourseLiveActivity(detailBean);
    }

    /**
     * Stored only for pay courses; onRestart needs its course id to request payment status again.
     */
    PayCourseIdBean payCourseIdBean;

    /**
     * Supplies a lesson when none came with the extras. For pay courses it also stores the event
     * and asks the presenter for payment status; for free and owned courses no status is
     * requested, so getPayBean stays null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayCourseBean(PayCourseIdBean payCourseIdBean) {
        if (detailBean == null) {
            detailBean = payCourseIdBean.getDetailBean();
            goCourseLiveActivity(detailBean);
        }
        if ("pay".equals(courseType)) {
            this.payCourseIdBean = payCourseIdBean;
            mPresenter.getCoursePayData(this.payCourseIdBean.getCourseId());
        }
    }

    /**
     * Appends every posted lesson list to courseDetailBeans; nothing clears it, so posting the
     * same list twice doubles the entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(List<RecordCourseDetailBean> beans) {
        courseDetailBeans.addAll(beans);
    }

    // what was studied, posted on leaving, is kept as a study record
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Record(ClassRecordBean record) {
        // Saves a new StudyRecordBean holding the course as Gson JSON, its name, the lesson's
        // getInto() value, the price and the current local time formatted down to minutes. Every
        // post adds a record, with no check for an earlier one.
        RecordCourseBean course = record.getRecordCourseBean();
        new StudyRecordBean(1, new Gson().toJson(course), course.getName(), record.getDetailBean().getInto(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()), course.getMoney()).save();
    }
}
