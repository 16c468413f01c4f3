/*
 * The presenter's course data fills two parts of the screen: the mastered methods go to
 * TrueMasterFragment in frame_master, the recommended methods to FalseMasterAdapter. A tap on a
 * row button stores that row in recommend. The learn button opens MethodLearnActivity directly,
 * and the other two send a JSON message to the TCP service on a new thread. The reply comes to
 * parseJsonString, which moves to the UI thread. It then opens QuestionsTrainingActivity with the
 * returned file names, opens the video player, or shows a toast.
 */
package com.example.LFapp.view.activity.all_methodLibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.LFapp.R;
import com.example.LFapp.adapter.course.FalseMasterAdapter;
import com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.contract.method.MethodCourseContract;
import com.example.LFapp.entity.methodLibrary.LearningCouseBean;
import com.example.LFapp.entity.methodLibrary.MethodCourseBean;
import com.example.LFapp.entity.methodLibrary.Recommend;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.presenter.method.MethodCoursePresenter;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.fragment.IntelligentAnalysisFragment;
import com.example.LFapp.view.fragment.TrueMasterFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mastery screen ("掌握"), from POST /mofang/master: the mastered methods (TrueMasterFragment)
 * and the recommended ones. A recommended row's buttons work like the learned list's: method
 * learning, training (1303, then QuestionsTrainingActivity) and the lesson video (1114).
 */
public class ZhangwoActivity extends BaseMvpActivity<MethodCoursePresenter> implements MethodCourseContract.View, JsonCallback {

    /**
     * Backs the adapter and is replaced as a whole on each showCourseData.
     */
    private final List<Recommend> recommends = new ArrayList<>();
    private FalseMasterAdapter recommendAdapter;
    /**
     * The row last tapped. parseJsonString reads its method id, name and URLs when the 1303 reply
     * arrives, so it must be set before any send.
     */
    private Recommend recommend;

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ZhangwoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhangwo;
    }

    @Override
    public MethodCoursePresenter initPresenter() {
        return new MethodCoursePresenter();
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("掌握");
        RecyclerView rv = findViewById(R.id.rv_recommend);
        rv.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new FalseMasterAdapter(recommends);
        rv.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                recommend = recommends.get(position);
                String id = recommend.getMethod_id();
                if (view.getId() == R.id.go_methodlearn_1) {
                    // The method id goes out as "mongodbType", the extra MethodLearnActivity reads
                    // as its method id; no "methodId" extra is passed.
                    startActivity(new Intent(ZhangwoActivity.this, MethodLearnActivity.class).putExtra("dataName", recommend.getMethod_name())
                            .putExtra("URL_left", recommend.getUrl_left()).putExtra("URL_right", recommend.getUrl_right())
                            .putExtra("mongodbType", id));
                } else if (view.getId() == R.id.go_questtraining_1) {
                    // Asks for the method's exercise files by methodType.
                    send("{\"sessionType\":\"1303\",\"methodType\":\"" + id + "\"}");
                } else {
                    // Any other child view sends 1114 with the account and method id, asking for
                    // the lesson video.
                    send("{\"sessionType\":\"1114\",\"username\":\"" + UserConstant.USER_PHONE + "\",\"MethodID\":\"" + id + "\"}");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getCourseData();
    }

    @Override
    public void showCourseData(MethodCourseBean courseData) {
        // replace swaps out a fragment from an earlier load instead of stacking another on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_master, TrueMasterFragment.newInstance(courseData)).commit();
        // Clearing before addAll keeps a reload from duplicating rows.
        recommends.clear();
        recommends.addAll(courseData.getRecommend());
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHaveStudy(LearningCouseBean data) {
    }

    /**
     * Each send opens a new connection on its own thread, with this activity as the JsonCallback.
     * An exception while creating the connection or sending shows a toast on the UI thread.
     */
    private void send(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new NettyJsonCallbackSender("203.0.113.10", 7777, ZhangwoActivity.this).sendMessage(json);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ZhangwoActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    // the 1303 or 1114 reply, on the network thread
    @Override
    public void parseJsonString(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flattens the reply into a string map; the keys read are sessionType, returnType,
                // topic, url and ClassID.
                Map<String, String> map = JsonUtil.toStringMap(json);
                String returnType = map.get("returnType");
                // A 1303 reply opens training only when it has a topic; without one it falls
                // through to the returnType checks below.
                if ("1303".equals(map.get("sessionType")) && map.get("topic") != null) {
                    ArrayList<String> names = new ArrayList<>();
                    // topic is a JSON list of objects each holding a filename, and their order
                    // becomes the download order.
                    for (IntelligentAnalysisFragment.FileName name : JsonUtil.jsonToListObject(map.get("topic"), IntelligentAnalysisFragment.FileName.class)) {
                        names.add(name.getFilename());
                    }
                    // The method id is passed as both methodType and methodId, together with flag
                    // "1".
                    startActivity(new Intent(ZhangwoActivity.this, QuestionsTrainingActivity.class).putStringArrayListExtra("fileNameList", names)
                            .putExtra("methodType", recommend.getMethod_id()).putExtra("methodId", recommend.getMethod_id())
                            .putExtra("dataName", recommend.getMethod_name()).putExtra("URL_left", recommend.getUrl_left())
                            .putExtra("URL_right", recommend.getUrl_right()).putExtra("flag", "1"));
                } else if ("00".equals(returnType) || "01".equals(returnType)) {
                    // returnType 00 or 01 opens the player with the reply's url as fileId and
                    // ClassID as className. Any other reply, including a 1303 reply without a
                    // topic, shows the not-yet-recorded toast.
                    startActivity(new Intent(ZhangwoActivity.this, RecordedCourseActivity.class).putExtra("fileId", map.get("url")).putExtra("className", map.get("ClassID")));
                } else {
                    Toast.makeText(ZhangwoActivity.this, "视频还没有录入，请耐心等待或者联系客服！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
