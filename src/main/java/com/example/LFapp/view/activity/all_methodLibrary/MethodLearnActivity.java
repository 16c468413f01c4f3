/*
 * Reads the method id, name and two page URLs from the intent, loads the pages and fills the video
 * list from the presenter. Each video row shows free, bought or a price, and a tap goes through
 * play(). The master button's visibility is worked out again on every resume from the
 * SharedPreferences file named after the method. A result saved while this screen was covered
 * therefore shows up on return. The button passes this screen's extras on to Master_degree.
 */
package com.example.LFapp.view.activity.all_methodLibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.pay_result.AliPayActivity;
import com.example.LFapp.all_interestClass.video_player_activity.RecordedCourseActivity;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.contract.MethodLibraryContract;
import com.example.LFapp.entity.methodLibrary.MethodVideoBean;
import com.example.LFapp.presenter.MethodLibraryPresenter;
import com.example.LFapp.util.HttpConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * A method's learning page ("方法学习"): its two learning pages (URL_left, URL_right) and its
 * videos (/mofang/micro). Opening it marks the method learned. A free or bought video plays in the
 * replay player, another goes to the pay screen first. When a training result of the method is
 * saved, "查看掌握度" shows it again (Master_degree, flag "2").
 */
public class MethodLearnActivity extends BaseMvpActivity<MethodLibraryPresenter> implements MethodLibraryContract.View {

    /**
     * Method id from the "mongodbType" extra; it keys the video and learning requests and names
     * the preferences file read in onResume.
     */
    private String methodType;
    /**
     * Used for the title and as the pay screen's subtitle; when it is null the title falls back to
     * 方法学习.
     */
    private String dataName;
    private View btnMaster;
    private BaseQuickAdapter<MethodVideoBean, BaseViewHolder> videoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_method_learn;
    }

    @Override
    public MethodLibraryPresenter initPresenter() {
        return new MethodLibraryPresenter();
    }

    @Override
    protected void initData(Bundle bundle) {
        methodType = getIntent().getStringExtra("mongodbType");
        dataName = getIntent().getStringExtra("dataName");
        setTitle(dataName == null ? "方法学习" : dataName);
        String left = getIntent().getStringExtra("URL_left");
        String right = getIntent().getStringExtra("URL_right");
        // Each page loads only when its URL extra is present; a missing one leaves that WebView
        // blank.
        if (left != null) {
            ((WebView) findViewById(R.id.web_left)).loadUrl(HttpConstant.url(left));
        }
        if (right != null) {
            ((WebView) findViewById(R.id.web_right)).loadUrl(HttpConstant.url(right));
        }
        btnMaster = findViewById(R.id.btn_master);
        btnMaster.setOnClickListener(this);
        RecyclerView rvVideo = findViewById(R.id.rv_video);
        rvVideo.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; showMethodVideoData appends whatever the presenter returns.
        videoAdapter = new BaseQuickAdapter<MethodVideoBean, BaseViewHolder>(R.layout.adapter_method_video, new ArrayList<MethodVideoBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, MethodVideoBean item) {
                helper.setText(R.id.tv_video_name, item.getV_name());
                // Price is checked before flag, so price 0 shows 免费 even when flag is 1. Otherwise
                // flag 1 shows 已购买 and anything else shows the price; price 9 with flag 0 shows
                // ￥9.
                helper.setText(R.id.tv_video_price, item.getPrice() == 0 ? "免费" : item.getFlag() == 1 ? "已购买" : "￥" + item.getPrice());
            }
        };
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                play(videoAdapter.getItem(position));
            }
        });
        rvVideo.setAdapter(videoAdapter);
    }

    @Override
    protected void loadData() {
        // Both requests go out on every loadData: one fetches this method's videos, the other
        // records the method as learned.
        mPresenter.getMethodVideoData(methodType);
        mPresenter.putLearingData(methodType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button shows only when "flag" is "1". A missing file or key returns the empty
        // default and hides it.
        boolean saved = "1".equals(getSharedPreferences(methodType, MODE_PRIVATE).getString("flag", ""));
        btnMaster.setVisibility(saved ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMethodVideoData(List<MethodVideoBean> methodVideoBean) {
        // A null list is ignored; addData appends to the rows already shown.
        if (methodVideoBean != null) {
            videoAdapter.addData(methodVideoBean);
        }
    }

    private void play(MethodVideoBean video) {
        Intent intent;
        // Uses the same rule as the price label: free (price 0) or bought (flag 1) plays at once,
        // while price 12 with flag 0 goes to AliPayActivity first.
        if (video.getPrice() == 0 || video.getFlag() == 1) {
            intent = new Intent(this, RecordedCourseActivity.class);
            intent.putExtra("fileId", video.getFile_id());
        } else {
            // The pay screen gets the title, the subtitle, the price as text and the player's
            // class name, along with the file id, video id and name that the player needs.
            intent = new Intent(this, AliPayActivity.class);
            intent.putExtra("orderTitle", video.getV_name());
            intent.putExtra("subTitle", dataName);
            intent.putExtra("price", String.valueOf(video.getPrice()));
            intent.putExtra("activityClassName", RecordedCourseActivity.class.getName());
            intent.putExtra("fileId", video.getFile_id());
            intent.putExtra("broadcast_id", video.getV_id());
            intent.putExtra("broadcast_name", video.getV_name());
        }
        // Both paths pass the video id as "className".
        intent.putExtra("className", video.getV_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_master) {
            // Flag "2" is the case of viewing a saved result again; the exercise screens send "1"
            // with a fresh report.
            Intent intent = new Intent(this, Master_degree.class);
            intent.putExtra("flag", "2");
            intent.putExtra("methodType", methodType);
            // Taken from this screen's own intent, so it is null when the opener passed none, as
            // ZhangwoActivity does.
            intent.putExtra("methodId", getIntent().getStringExtra("methodId"));
            intent.putExtra("dataName", dataName);
            intent.putExtra("URL_left", getIntent().getStringExtra("URL_left"));
            intent.putExtra("URL_right", getIntent().getStringExtra("URL_right"));
            startActivity(intent);
        }
    }
}
