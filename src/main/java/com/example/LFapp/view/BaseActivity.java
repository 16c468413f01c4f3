/*
 * Base activity that keeps itself as mContext and prepares a loading dialog, without showing it,
 * for subclasses to show and dismiss.
 */
package com.example.LFapp.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.LFapp.R;
import com.example.LFapp.util.loadingview.KyLoadingBuilder;

/**
 * The smaller base of the screens that set their own content view: a Context and a loading
 * dialog.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected KyLoadingBuilder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // One dialog per activity, built with this activity as its Context, unlike the single
        // static dialog of CustomProgressDialog. Neither outside touches nor the back key close
        // it.
        builder = new KyLoadingBuilder(this).setIcon(R.drawable.progress_dialog_icon2).setText("正在加载")
                .setOutsideTouchable(false).setBackTouchable(false);
    }
}
