/*
 * Adds a presenter and a loading dialog to BaseActivity. onCreate runs the base setup first, which
 * already calls initData, then builds the default loading builder, creates and attaches the
 * presenter and only then calls loadData, so loadData can rely on both while initData cannot.
 * onDestroy detaches the presenter before the base cleanup.
 */
package com.example.LFapp.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.example.LFapp.R;
import com.example.LFapp.base.presenter.BasePresenter;
import com.example.LFapp.util.loadingview.KyLoadingBuilder;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    public P mPresenter;
    protected KyLoadingBuilder builder;

    /**
     * Stores the builder in the field as well as returning it; a null or empty text leaves the
     * text unset.
     */
    private KyLoadingBuilder defultBuilder(String text) {
        builder = new KyLoadingBuilder(mContext);
        builder.setIcon(R.drawable.progress_dialog_icon2);
        if (!TextUtils.isEmpty(text))
            builder.setText(text);
        builder.setOutsideTouchable(false);
        builder.setBackTouchable(false);
        return builder;
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defultBuilder("正在加载");
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        loadData();
    }

    protected abstract void loadData();//  加载数据(子类必须实现)
    public abstract P initPresenter();//  创建Presenter


    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dettach();
        }
        super.onDestroy();
    }
}
