/*
 * Shows the study records stored locally through LitePal as a vertical list and reopens a course
 * when one is tapped. A record of type 1 carries its course as JSON, which is parsed and handed to
 * CoursePlayerActivity at once. Any other record first asks the server for a file ID: the request
 * runs on a background thread, the reply reaches callbackid, and callbackid posts it to handler so
 * that goRecordedCourseActivity runs on the main thread. className is stored at click time because
 * the reply arrives later and carries no course name.
 */
package com.example.LFapp.view.activity.all_mine.studyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.video_player_activity.CoursePlayerActivity;
import com.example.LFapp.all_interestClass.video_player_activity.VideoCourseActivity;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.entity.db.StudyRecordBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.view.BaseActivity;
import com.example.LFapp.view.activity.all_mine.adapter.StudyRecordAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class StudyRecordActivity extends BaseActivity implements View.OnClickListener {
    private View title;
    private RecyclerView recyclerView;
    /**
     * Replaced in onCreate by the LitePal result; the adapter and the click listener read this
     * same list, so a position from the adapter indexes it directly.
     */
    List<StudyRecordBean> studyRecordBeans = new ArrayList<>();
    private NettyJsonCallbackSender jsonSender = null;
    private String username;
    private String className;

    /**
     * One bundle is shared by every click; each type-1 click overwrites the "recordCourseBeans"
     * key rather than adding a new entry.
     */
    Bundle bundle = new Bundle();

    private static final int go_recorded_course_activity = 3;
    /**
     * Called by the sender with the raw reply text, possibly off the main thread, so it only wraps
     * the text in a Message for handler.
     */
    private JsonCallback callbackid =
            new JsonCallback() {
                @Override
                public void parseJsonString(String jsonString) {
                    Message msg = new Message();
                    msg.what = go_recorded_course_activity;
                    msg.obj = jsonString;
                    handler.sendMessage(msg);
                }
            };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == go_recorded_course_activity) {
                goRecordedCourseActivity(msg.obj);  //获取到录播课的videoID后跳转到录播参与界面
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record);
        title = findViewById(R.id.title_study_record);
        ((TextView) title.findViewById(R.id.my_title)).setText("学习记录");
        title.findViewById(R.id.back).setOnClickListener(this);

        recyclerView = findViewById(R.id.recy_study_record);
        // Loaded once; records saved after this screen opens are not shown until it is recreated.
        studyRecordBeans = LitePal.findAll(StudyRecordBean.class);

        StudyRecordAdapter studyRecordAdapter =new StudyRecordAdapter(R.layout.adapter_study_record,studyRecordBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(studyRecordAdapter);

        studyRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (studyRecordBeans.get(position).getType() == 1) {
                    Gson gson = new Gson();
                    // getRecordContent is expected to hold the JSON form of a RecordCourseBean;
                    // Gson throws JsonSyntaxException if the text is not valid JSON.
                    RecordCourseBean recordCourseBeans = gson.fromJson(studyRecordBeans.get(position).getRecordContent(),RecordCourseBean.class);
                    bundle.putSerializable("recordCourseBeans",recordCourseBeans);
                    CoursePlayerActivity.startActivity(mContext, bundle);
                } else {
                    // The display name is kept for the player screen, while getInto() is what the
                    // server receives as className.
                    className =  studyRecordBeans.get(position).getName();
                    getRecordedCourseID(studyRecordBeans.get(position).getInto());
                }
            }
        });
    }

    private void getRecordedCourseID(final String into) {
        FileHelper fileHelper = new FileHelper(mContext);
        try {
            // If the read fails, username keeps its earlier value and the request is still sent.
            username = fileHelper.read("usernameInfo");
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A new sender is created for every click and replaces the previous
                            // one in jsonSender.
                            jsonSender =
                                    new NettyJsonCallbackSender(
                                            "203.0.113.10", 7777,
                                            callbackid);
                            // The body carries sessionType, the username read above and the
                            // record's into value as className, joined as text without escaping.
                            jsonSender.sendMessage(
                                    "{\"sessionType\":\"1111\","
                                            + "\"username\":\""
                                            + username
                                            + "\","
                                            + "\"className\":\""
                                            +into
                                            + "\"}");
                        } catch (Exception e) {
                            // A failed connect or send is only logged; no Message reaches handler,
                            // so the screen stays as it is.
                            e.printStackTrace();
                        }
                    }
                })
                .start();
    }

    private void goRecordedCourseActivity(Object jsonString) {
        // The reply is read as a flat map of strings. Only "00" opens VideoCourseActivity; any
        // returnType other than "00" or "01" shows a toast instead.
        Map<String,String> map = JsonUtil.toStringMap(jsonString.toString());
        String returnType =  map.get("returnType");
        String fileId = map.get("fileID");
        if (returnType.equals("00")) {
            Intent intent = new Intent(mContext, VideoCourseActivity.class);
            intent.putExtra("fileId", String.valueOf(fileId));
            intent.putExtra("className", className);
            startActivity(intent);
        } else if (returnType.equals("01")) {

        } else {
            Toast.makeText(mContext, "视频努力上传中...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button in the title bar registers this listener.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
