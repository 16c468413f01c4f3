/*
 * Runs the daily check-in screen: DakaPresenter supplies the current streak and the question
 * files, and this activity shows the results. loadData asks for the streak, and showSignCheckData
 * draws it. The check-in button asks the presenter again; showSigninClickData then either reports
 * that today's check-in is already done or opens QuestionsActivity for a result. When that result
 * returns, initFlow raises the streak, marks each question right or wrong and shows a success
 * popup. The popup's video button sends fileInto to the server on a background thread, and the
 * reply goes through callbackid and handler to open RecordedCourseActivity on the main thread.
 */
package com.example.LFapp.view.activity.daka;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.callback.JsonCallback;
import com.example.LFapp.contract.DakaContract;
import com.example.LFapp.entity.daka.DakaBean;
import com.example.LFapp.net.NettyJsonCallbackSender;
import com.example.LFapp.presenter.DakaPresenter;
import com.example.LFapp.util.JsonUtil;
import com.example.LFapp.util.ScreenUtils;
import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.UserConstant;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述：每日打卡
 */
public class DakaActivity extends BaseMvpActivity<DakaPresenter> implements DakaContract.View {


    /**
     * The consecutive check-in count. It is set from the server in showSignCheckData and then
     * raised by one in initFlow, so the screen shows the new count without a second check.
     */
    private int days = 0;
    /**
     * The value QuestionsActivity returns under "fileInto". It is sent as className in the video
     * request and passed on as the "className" extra.
     */
    String fileInto;
    /**
     * Holds the file names from the last check-in click; initFlow uses only its size to number the
     * answer tags.
     */
    List<String> titleNum = new ArrayList<>();
    TextView tv_day;
    ImageView img_day;
    Button btn_daka;
    TagFlowLayout tag_titles;
    View view_request_situation;
    PopupWindow mPopWindow;

    private static final int go_recorded_course_activity = 3;
    private NettyJsonCallbackSender jsonSender = null;

    /**
     * Created on the main thread with the activity, so handleMessage and the navigation it
     * triggers run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == go_recorded_course_activity) {
                goRecordedCourseActivity(msg.obj);
            }
        }
    };
    /**
     * The sender calls this with the raw reply text; it is passed through handler so that
     * startActivity is not called from the network thread.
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
    private String detail;


    /**
     * 启动这个Activity的Intent
     *
     * @param context
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DakaActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView() {
        tv_day = findViewById(R.id.tv_day);
        img_day = findViewById(R.id.img_day);
        btn_daka = findViewById(R.id.btn_daka);
        tag_titles = findViewById(R.id.tag_titles);
        btn_daka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getSigninClick();
            }
        });
        view_request_situation = findViewById(R.id.view_request_situation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daka;
    }

    @Override
    public DakaPresenter initPresenter() {
        return new DakaPresenter();
    }

    @Override
    protected void loadData() {
        mPresenter.getSigninCheck();
    }

    @Override
    protected void initData(Bundle extras) {
        setTitle("每日打卡");
        initView();
    }

    /**
     * The number is always written, but an image is chosen only for 0 to 7. For example, day 8
     * shows "8" and keeps whatever image was shown before.
     */
    private void initDakaDay(int day) {
        tv_day.setText(day + "");
        switch (day) {
            case 0:
                img_day.setImageResource(R.drawable.day0);
                break;
            case 1:
                img_day.setImageResource(R.drawable.day1);
                break;
            case 2:
                img_day.setImageResource(R.drawable.day2);
                break;
            case 3:
                img_day.setImageResource(R.drawable.day3);
                break;
            case 4:
                img_day.setImageResource(R.drawable.day4);
                break;
            case 5:
                img_day.setImageResource(R.drawable.day5);
                break;
            case 6:
                img_day.setImageResource(R.drawable.day6);
                break;
            case 7:
                img_day.setImageResource(R.drawable.day7);
                break;

        }
    }

    @Override
    public void showSignCheckData(DakaBean data) {
        days = data.getCountinueSign();
        initDakaDay(data.getCountinueSign());
    }

    @Override
    public void showSigninClickData(List<String> fileNameList) {
        // A null list is how the presenter reports that today's check-in is already done. Only a
        // non-null list opens QuestionsActivity.
        this.titleNum = fileNameList;
        if (fileNameList == null) {
            ToastUtils.showToast("今日已打卡", true);
        } else {
            Intent intent = new Intent(mContext, QuestionsActivity.class);
            // The cast needs the presenter to pass an ArrayList; any other List type throws
            // ClassCastException here.
            bundle.putStringArrayList("fileNameList", (ArrayList<String>) fileNameList);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public static final int REQUEST_CODE = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return that carries an Intent updates the screen.
        // Returning with no Intent, for example after a back press with no setResult, leaves the
        // screen unchanged.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("errQuestionsTitle");
            fileInto = data.getStringExtra("fileInto");
            initFlow(list);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initFlow(final List<String> list) {
        // The count is raised before the popup is built, because showDakaChenggongPop reads days.
        // A streak of 6 becomes 7 here, which selects the seventh-day view.
        days = days + 1;
        initDakaDay(days);
        final List<String> number = new ArrayList<>();
        // Labels run from "1" to n, where n is the size of titleNum. For example, five files give
        // tags "1" to "5".
        for (int i = 1; i <= titleNum.size(); i++) {
            number.add(i + "");
        }
        showDakaChenggongPop();
        btn_daka.setVisibility(View.GONE);
        view_request_situation.setVisibility(View.VISIBLE);
        tag_titles.setAdapter(new TagAdapter<String>(number) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Each tag gets 5dp of space above it and 5dp to its right, and none on its left
                // or below.
                layoutParams.setMargins(ScreenUtils.dp2px(mContext, 0),
                        ScreenUtils.dp2px(mContext, 5), ScreenUtils.dp2px(mContext, 5), 0);
                TextView tagView = new TextView(mContext);
                tagView.setLayoutParams(layoutParams);
                tagView.setGravity(Gravity.CENTER);
                tagView.setTextColor(mContext.getResources().getColor(R.color.white));
                // The match is an exact string comparison against the returned error titles. For
                // example, a list of ["2","4"] marks tags 2 and 4 as wrong and the rest as right.
                if (list.contains(s)) {
                    tagView.setBackground(mContext.getResources().getDrawable(R.drawable.circle_wrong));
                } else {
                    tagView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_right));
                }
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tagView.setText(s);
                return tagView;
            }
        });

    }

    /**
     * Unlike the study-record screen, the username here comes from UserConstant.USER_PHONE rather
     * than a file read, and className comes from fileInto.
     */
    private void getRecordedCourseID() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            jsonSender =
                                    new NettyJsonCallbackSender(
                                            "203.0.113.10", 7777,
                                            callbackid);
                            jsonSender.sendMessage(
                                    "{\"sessionType\":\"1111\","
                                            + "\"username\":\""
                                            + UserConstant.USER_PHONE
                                            + "\","
                                            + "\"className\":\""
                                            + fileInto
                                            + "\"}");
                        } catch (Exception e) {
                            // A failed connect or send is only logged; handler gets no Message, so
                            // nothing opens.
                            e.printStackTrace();
                        }
                    }
                })
                .start();
    }

    private void goRecordedCourseActivity(Object jsonString) {
        // Only the fileID key is read, and it is passed on under the "fileId" extra. String.valueOf
        // turns a missing fileID into the text "null".
        Map<String,String> map = JsonUtil.toStringMap(jsonString.toString());
        String fileId = map.get("fileID");
        Intent intent = new Intent(mContext, RecordedCourseActivity.class);
        intent.putExtra("fileId", String.valueOf(fileId));
        intent.putExtra("className", fileInto);
        startActivity(intent);
    }

    private void showDakaChenggongPop() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_daka_success, null);
        contentView.setBackgroundColor(getResources().getColor(R.color.black_text));
        contentView.getBackground().setAlpha(150);  //设置背景半透明
        View btn_close = contentView.findViewById(R.id.btn_close);
        View view_day = contentView.findViewById(R.id.view_daka_success);
        View view_day7 = contentView.findViewById(R.id.view_day7);
        // Because initFlow raised days first, this view appears on the check-in that reaches
        // exactly 7.
        if (days == 7) {
            view_day.setVisibility(View.GONE);
            view_day7.setVisibility(View.VISIBLE);
        } else {
            view_day.setVisibility(View.VISIBLE);
            view_day7.setVisibility(View.GONE);
        }
        Button btn_video_play = contentView.findViewById(R.id.btn_video);
        btn_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request and a new sender, and the popup stays open behind
                // the video screen.
                getRecordedCourseID();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopWindow is assigned below before the popup can be shown, so a close tap
                // always finds it set.
                mPopWindow.dismiss();
            }
        });
        // The window fills the screen and is focusable, so it takes touches until it is closed.
        // The half-transparent background set above dims the check-in screen behind it.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        //显示PopupWindow
        mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void showFinishResult(String bean) {

    }

    @Override
    public void downLoadResult(int count) {

    }

}
