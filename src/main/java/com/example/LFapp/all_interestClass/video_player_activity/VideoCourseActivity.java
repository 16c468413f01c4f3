/*
 * Plays a recorded course video in a fullscreen, landscape SuperPlayerView, starting with the file
 * id passed in the launching Intent and switching episodes on request. When another episode is
 * chosen through NextTurn or the selection list in showSelectView, getRecordedCourseID sends a
 * JSON query on a worker thread. The reply reaches callbackid, which posts it to the main-thread
 * handler, and goRecordedCourseActivity then either plays the returned file or shows a toast. The
 * fields position, fileId and className hold the current episode, and these steps read and update
 * them. mSuperPlayer must be set up by initView before the lifecycle methods use it.
 */
package com.example.LFapp.all_interestClass.video_player_activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.coursedetai.fragments.adapter.CourseSelectAdapter;
import com.example.LFapp.all_interestClass.coursedetai.fragments.adapter.RecordCourseClassAdapter;
import com.example.LFapp.all_interestClass.video_player_model.TXPlayerAuthParam;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.entity.interestClass.InterestClassData;
import com.example.LFapp.entity.interestClass.RecordCourseDetailBean;
import com.example.LFapp.entity.interestClass.VideoModel;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoCourseActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SuperPlayerView.OnSuperPlayerViewCallback{

    public static final String TAG = "RecordedCourseActivity";
    /**
     * Message code the handler uses to send a server reply on to goRecordedCourseActivity.
     */
    private static final int go_recorded_course_activity = 3;
    private SwipeRefreshLayout mSwipeRefreshLayout; //刷新控件
    private SuperPlayerView mSuperPlayer; //视频播放器控件
    /**
     * Only read in onRefresh, where true ends the refresh indicator straight away.
     */
    private boolean isPlayDefaultVideo = true; //判断是否支持历史播放记录

    private String videoIdFrom;
    private String titleFrom;

    private Button mBtnScan;

    private RecyclerView mRecyclerView;  //前三个课程列表控件
    private RecyclerView rv_select;//所有课程列表
    private ImageView mPlayBtnView; //视频画面默认中间的 播放 图标
    private ImageView mIvAdd;  //添加历史播放记录

    private TXPlayerAuthParam mCurrentFileIDParam;  //授权信息

    RecordCourseClassAdapter adapter;
    CourseSelectAdapter courseAdapter;

    private String fileId;
    private String className;
    private ArrayList<RecordCourseDetailBean> courseDetailBeans=new ArrayList<RecordCourseDetailBean>();
    private ArrayList<InterestClassData> interestClassDatas;
    GetPayBean getPayBean;
    /**
     * Index into whichever episode list came with the Intent; NextTurn and list clicks move it,
     * and goRecordedCourseActivity uses it to look up the audition flag.
     */
    private int position = 0;
    private Bundle bundle;

    // Tencent Cloud VOD app id
    private int DEFAULT_APPID = 0;


    private NettyJsonCallbackSender jsonSender = null;
    /**
     * Built while the activity object is created on the main thread, so it binds to the main
     * looper and replies from the network thread are handled on the UI thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case go_recorded_course_activity:
                    goRecordedCourseActivity(msg.obj);
                    break;
            }
        }
    };

    private JsonCallback callbackid=new JsonCallback() {
        @Override
        public void parseJsonString(String obj) {
            // This callback runs on the sender's thread, so the reply string is wrapped in a
            // Message instead of touching the player here.
            Message msg=new Message();
            msg.what=go_recorded_course_activity;
            msg.obj=obj;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_course);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常量

        Intent intent=getIntent();
        this.fileId=intent.getStringExtra("fileId");
        this.className=intent.getStringExtra("className");
        // The episode lists and getPayBean come from the same extras; a missing key leaves its
        // field null, which NextTurn and showSelectView check before use.
        bundle = intent.getExtras();
        this.courseDetailBeans=bundle.getParcelableArrayList("courseDetailBeans");
        this.interestClassDatas=bundle.getParcelableArrayList("interestClassDatas");
        this.getPayBean=(GetPayBean)bundle.getSerializable("getPayBean");
        this.position=bundle.getInt("position");
        Log.d(TAG, "fileId:"+this.fileId+",className:"+this.className);
        // Any exception from the permission check or view setup is printed and swallowed, so the
        // activity stays open even if playback never started.
        try {
            checkPermission();  //检测读写权限和拍照权限   请不要删除
            initView();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /*
       检测权限   请不要删除
    */
    private void checkPermission() {
        // Runtime permission requests exist only from API 23; on older versions the permissions
        // are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }  if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!permissionList.isEmpty()) {
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                // Request code 100; initView runs right after this call, so playback does not wait
                // for the user's answer.
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }
    }

    private void initView(){

        mSuperPlayer = findViewById(R.id.superVodPlayerView);
        mSuperPlayer.setPlayerViewCallback(this);

        //横向全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The first episode is played directly from the Intent's fileId, with no server query or
        // purchase check.
        VideoModel masterPlayModel = new VideoModel();
        masterPlayModel.appid = DEFAULT_APPID;
        masterPlayModel.fileid=this.fileId;
        playVideoModel(masterPlayModel);
    }

    /**
     * 播放视频
     * @param model  视频数据
     */
    private void playVideoModel( final VideoModel model){

        // A direct videoURL takes priority over fileid; if both are empty, the model reaches the
        // player with neither set. For example, the model from initView has only fileid, so the
        // videoId branch is taken.
        final SuperPlayerModel playerModel = new SuperPlayerModel();
        playerModel.appId = model.appid;

        if (!TextUtils.isEmpty(model.videoURL)){
            playerModel.title = model.title;
            playerModel.url = model.videoURL;
            // The main URL gets this quality label, and each entry of multiVideoURLs becomes an
            // extra quality choice.
            playerModel.qualityName="原画";
            playerModel.multiURLs = new ArrayList<>();
            if (model.multiVideoURLs != null){
                for ( VideoModel.VideoPlayerURL videoPlayerURL : model.multiVideoURLs){
                    playerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(videoPlayerURL.url, videoPlayerURL.title));
                }
            }
        }else if (!TextUtils.isEmpty(model.fileid)){
            playerModel.videoId = new SuperPlayerVideoId();
            playerModel.videoId.fileId = model.fileid;
        }
        mSuperPlayer.playWithModel(playerModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is resumed only when the player reports that it was playing.
        if (mSuperPlayer.getPlayState() == SuperPlayerView.PLAYSTATE_PLAYING){
            mSuperPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 3: floating window mode
        if (mSuperPlayer.getPlayMode() != 3){
            mSuperPlayer.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before it is reset, as the activity is going away.
        mSuperPlayer.release();
        mSuperPlayer.resetPlayer();
    }


    private void goRecordedCourseActivity(Object obj){
        // The reply is read as a flat string map. fileId is overwritten from it before any check,
        // so even a refused reply changes the current fileId.
        Map<String,String> map=JsonUtil.toStringMap(obj.toString());
        String returnType=map.get("returnType");
        this.fileId=map.get("fileID");

        VideoModel masterPlayModel = new VideoModel();
        masterPlayModel.appid = DEFAULT_APPID;
        masterPlayModel.fileid=this.fileId;
        // With getPayBean present, returnType is ignored and the video plays if the course is
        // bought (flag), if under is set, or if the episode at position is an audition. For
        // example, flag false, under false and audition true still plays.
        if(getPayBean!=null) {
            if (getPayBean.isFlag() || getPayBean.isUnder() || courseDetailBeans.get(position).isAudition()) {
                playVideoModel(masterPlayModel);
            } else {
                ToastUtils.showToast("您还未购买此课程", true);
            }
        }else{

            // Without getPayBean, returnType decides: "00" plays, "01" shows the not-purchased
            // toast, and any other value shows the still-uploading toast.
            if (returnType.equals("00")) {
                // A reply carrying exactly this fileID is played with the second id instead.
                if(this.fileId.equals("5285890787786987339")) {
                     this.fileId="5285890787855925455";
                }
                masterPlayModel.fileid=this.fileId;
                playVideoModel(masterPlayModel);
            } else if(returnType.equals("01")){
                ToastUtils.showToast("您还未购买该课程", true);
            }else{
                Toast.makeText(this, "视频努力上传中...", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private void getRecordedCourseID(final String into){
        new FileHelper(this);
        // The network call runs on a new thread because Android forbids network access on the main
        // thread; each call replaces jsonSender with a new sender.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    jsonSender = new NettyJsonCallbackSender("203.0.113.10", 7777, callbackid);
                    // The request carries sessionType 1111, the user's phone as username, and the
                    // passed value as className; callers pass the episode's file id there, not its
                    // name.
                    jsonSender.sendMessage("{\"sessionType\":\"1111\",\"username\":\""+UserConstant.USER_PHONE+"\",\"className\":\""+into+"\"}");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 刷新时回调
     */
    @Override
    public void onRefresh() {
        // Ends the refresh indicator only while isPlayDefaultVideo is true.
        if (isPlayDefaultVideo) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * 小屏播放器返回按钮事件
     */
    @Override
    public void onClickSmallReturnBtn() {
        finish();
    }
    /**
     * 关闭悬浮窗口
     */
    @Override
    public void onClickFloatCloseBtn() {

    }

    /**
     * 开始悬浮窗口播放
     */
    @Override
    public void onStartFloatWindowPlay() {
    }


    /**
     * The first back press finishes the activity; key repeats are ignored. Returning false leaves
     * every key to default handling as well.
     */
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }

    /**
     * 全屏播放
     */
    @Override
    public void onStartFullScreenPlay() {

    }

    /**
     * 退出全屏播放
     */
    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onNextTurn() {
    }

    /**
     * 点击下一集
     */
    public void NextTurn() {
        // Steps to the next episode unless the current one is last. With 5 episodes, position 4
        // shows the last-episode toast; position 2 becomes 3, and the query uses item 3's into
        // value.
        if (this.courseDetailBeans!=null) {
            if(this.courseDetailBeans.size()>0) {
                if ((position + 1) == this.courseDetailBeans.size()) {
                    ToastUtils.showToast("当前播放为最后一集", true);
                } else {
                    position = position + 1;
                    this.fileId = courseDetailBeans.get(position).getInto();
                    this.className = courseDetailBeans.get(position).getName();
                    getRecordedCourseID(this.fileId);
                }
            }
        }

        // The same stepping applies to interestClassDatas, with getItem supplying the id sent to
        // the server.
        if(interestClassDatas!=null){
                if(interestClassDatas.size()>0){
                //当前课程是最后一节课程
                    if((position+1)==interestClassDatas.size()){
                        ToastUtils.showToast("当前播放为最后一集",true);
                    }else{
                        //当前课程不是最后一节课程
                        position=position+1;
                        this.fileId=interestClassDatas.get(position).getItem();
                        this.className=interestClassDatas.get(position).getName();
                        getRecordedCourseID(this.fileId);
                    }
                }
            }

    }

    /**
     * 视频选集
     * @param view
     */
    @Override
    public void onSelectTurn(RecyclerView view) {
    }

    /**
     * Fills rv_select with whichever episode list is present, marks and scrolls to the current
     * position, then makes the list visible.
     */
    public void showSelectView(){

        if(courseDetailBeans!=null){
            if(courseDetailBeans.size()>0){
                rv_select.setLayoutManager(new LinearLayoutManager(this));
                adapter=new RecordCourseClassAdapter(this,courseDetailBeans,true);
                // Tells the adapter which row is the episode now playing.
                adapter.setPos(position);
                rv_select.setAdapter(adapter);
                //Scroll to the current selection position
                rv_select.scrollToPosition(position);
                adapter.setItemOnclick(new RecordCourseClassAdapter.ItemOnclick() {
                    @Override
                    public void itemOnclick(View view, int pos) {
                        // A click stores the chosen episode and sends the query, then hides the
                        // list; playback changes only once the server reply reaches
                        // goRecordedCourseActivity.
                        fileId=courseDetailBeans.get(pos).getInto();
                        className=courseDetailBeans.get(pos).getName();
                        position=pos;
                        getRecordedCourseID(fileId);
                        rv_select.setVisibility(View.GONE);
                    }
                });
                rv_select.setVisibility(View.VISIBLE);
            }

        }

        if(interestClassDatas!=null){
            if(interestClassDatas.size()>0){
                rv_select.setLayoutManager(new LinearLayoutManager(this));
                courseAdapter=new CourseSelectAdapter(interestClassDatas);
                courseAdapter.setPosition(position);
                rv_select.setAdapter(courseAdapter);
                // Scrolls so the current episode is visible, the same as the course detail branch
                // above.
                rv_select.scrollToPosition(position);
                courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                        // Same flow as the course detail list, with getItem supplying the id sent
                        // to the server.
                        fileId=interestClassDatas.get(pos).getItem();
                        className=interestClassDatas.get(pos).getName();
                        position=pos;
                        getRecordedCourseID(fileId);
                        rv_select.setVisibility(View.GONE);
                    }
                });
                rv_select.setVisibility(View.VISIBLE);

            }

        }
    }
}
