/*
 * Shows the user's message list screen: the static helper opens it with a bundle of extras,
 * getLayoutId supplies the layout, initData sets the title, and the activity supplies no presenter
 * and loads no data.
 */
package com.example.LFapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.LFapp.R;
import com.example.LFapp.base.activity.BaseMvpActivity;
import com.example.LFapp.base.presenter.BasePresenter;

/**
 * 我的消息
 */
public class ChatListActivity extends BaseMvpActivity {
    public static void startActivity(Context context, Bundle bundle){
        Intent intent = new Intent(context,ChatListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void initData(Bundle extras) {
        setTitle("我的消息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatlist;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }
}
