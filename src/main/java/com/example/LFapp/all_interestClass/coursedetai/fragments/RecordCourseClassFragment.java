/*
 * Owns a recorded course's lesson list and lock state and shares them over EventBus. onCreate
 * reads the arguments, builds the adapter, registers for events and starts the load, so
 * onCreateView only attaches the adapter. The load callback passes the parsed list through a
 * main-looper Handler to showLessons, which fills the shared list and announces it. Taps go
 * through play, which checks the lock before it posts the lesson or launches the player; PayBean
 * updates the lock whenever a pay result arrives.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.LFapp.all_interestClass.coursedetai.fragments.adapter.RecordCourseClassAdapter;
import com.example.LFapp.all_interestClass.video_player_activity.CoursePlayerActivity;
import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.entity.interestClass.PayCourseIdBean;
import com.example.LFapp.entity.interestClass.RecordCourseDetailBean;
import com.example.LFapp.util.HttpConstant;
import com.example.LFapp.util.HttpUtil;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.netutil.CallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 课程表 of a recorded course: loads the lessons (POST /mofang/broadcastvideos {id}) and posts them,
 * the course with its current lesson (PayCourseIdBean) and, outside the player, that lesson, which
 * starts the screen's pay check. The GetPayBean the screen posts back unlocks the lessons of a
 * "pay" course; trial lessons are always open. A tap on an open lesson plays it: in the player
 * through the lesson event, elsewhere by opening the player.
 */
public class RecordCourseClassFragment extends Fragment {

    /**
     * The one list behind the adapter and every event posted here; code here only appends to it,
     * in showLessons.
     */
    private final ArrayList<RecordCourseDetailBean> lessons = new ArrayList<>();
    private RecordCourseClassAdapter adapter;
    private String courseId;
    private String courseType;
    /**
     * Index of the current lesson: clamped to at least 0 on create and to the last index once
     * lessons arrive.
     */
    private int position;
    /**
     * Stays false until a GetPayBean says otherwise; for a "pay" course it decides locked().
     */
    private boolean paid;

    public static RecordCourseClassFragment newInstance(String courseId, String courseType, int position) {
        RecordCourseClassFragment fragment = new RecordCourseClassFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("courseType", courseType);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getString("courseId");
        courseType = getArguments().getString("courseType");
        // A negative position from the caller becomes 0, so -1 opens on the first lesson.
        position = Math.max(getArguments().getInt("position"), 0);
        // false gives the detail page's normal colours rather than the player panel's.
        adapter = new RecordCourseClassAdapter(getContext(), lessons, false);
        adapter.setPos(position);
        // The lock is set before any pay result comes in, so a "pay" course starts locked and any
        // other type starts open.
        adapter.setLocked(locked());
        adapter.setItemOnclick(new RecordCourseClassAdapter.ItemOnclick() {
            @Override
            public void itemOnclick(View view, int position) {
                play(position);
            }
        });
        // Registering in onCreate and unregistering in onDestroy covers the fragment's whole life,
        // so a pay result that arrives before the view exists is still received.
        EventBus.getDefault().register(this);
        loadLessons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only a list over the adapter made in onCreate, so a recreated view shows the
        // lessons already loaded.
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Moves only the highlight; the field position, used by the posts after loading, is left
     * unchanged.
     */
    public void notifyAdapter(int position) {
        adapter.setPos(position);
    }

    /**
     * "pay" with paid false gives true; any other courseType, null included, gives false.
     */
    private boolean locked() {
        return "pay".equals(courseType) && !paid;
    }

    private void loadLessons() {
        Map<String, String> params = new HashMap<>();
        params.put("id", courseId);
        HttpUtil.doPost(getContext(), HttpConstant.BROADCASTVIDEOS, params, new CallBack() {
            @Override
            public void callOnSuccess(Call call, Response response) {
                // A read or parse failure, or a missing body, is only logged, and the list stays
                // empty.
                try {
                    final BaseResponseBean<ArrayList<RecordCourseDetailBean>> bean = new Gson().fromJson(response.body().string(),
                            new TypeToken<BaseResponseBean<ArrayList<RecordCourseDetailBean>>>() {
                            }.getType());
                    // A status other than 200, or null data, is dropped without a message.
                    if (bean.getStatus() == 200 && bean.getData() != null) {
                        // The adapter is touched in showLessons, so the result moves to the main
                        // thread first.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showLessons(bean.getData());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callOnFailure(Call call, IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void showLessons(ArrayList<RecordCourseDetailBean> loaded) {
        // A detached fragment or an empty result ends here with nothing posted, so the screen gets
        // no lesson events.
        if (!isAdded() || loaded.isEmpty()) {
            return;
        }
        lessons.addAll(loaded);
        adapter.notifyDataSetChanged();
        // Clamps an index past the end: position 5 with 3 lessons becomes 2.
        position = Math.min(position, lessons.size() - 1);
        // The whole list is posted first, then the course id with its current lesson.
        EventBus.getDefault().post(lessons);
        EventBus.getDefault().post(new PayCourseIdBean(courseId, lessons.get(position)));
        // In CoursePlayerActivity no lesson is posted at load; there only play posts one, on a
        // tap.
        if (!(getActivity() instanceof CoursePlayerActivity)) {
            EventBus.getDefault().post(lessons.get(position));
        }
    }

    /**
     * The parameter is the tapped row and shadows the field, which play leaves unchanged.
     */
    private void play(int position) {
        RecordCourseDetailBean lesson = lessons.get(position);
        // While locked, only trial lessons get through; a paid lesson shows the toast and nothing
        // else changes.
        if (locked() && !lesson.isAudition()) {
            ToastUtils.showToast("您还未购买", true);
            return;
        }
        // The highlight moves before either path, both in the player and before a new player
        // screen starts.
        adapter.setPos(position);
        if (getActivity() instanceof CoursePlayerActivity) {
            // Sets the player's static position first, then posts the lesson for the running
            // player.
            CoursePlayerActivity.position = position;
            EventBus.getDefault().post(lesson);
            return;
        }
        Bundle bundle = new Bundle();
        // The course list is forwarded from this activity's own intent under the same key, and is
        // null if that intent carries none.
        bundle.putSerializable("recordCourseBeans", getActivity().getIntent().getSerializableExtra("recordCourseBeans"));
        bundle.putString("courseType", courseType);
        bundle.putParcelable("detailBean", lesson);
        bundle.putInt("currentPosition", position);
        bundle.putString("fromActivity", getActivity().getClass().getSimpleName());
        CoursePlayerActivity.startActivity(getActivity(), bundle);
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayBean(GetPayBean bean) {
        // Either flag unlocks the lessons. When both are false the course locks again, so a later
        // result can also re-lock it.
        paid = bean.isFlag() || bean.isUnder();
        adapter.setLocked(locked());
    }
}
