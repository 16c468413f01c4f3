/*
 * Creates the fragment's view once and runs the setup hooks in a fixed order: initData, then
 * initPresenter with attach, then initView, then loadData. initData gets the arguments, or the
 * saved state when there are none. Later onCreateView calls return the kept view without repeating
 * the hooks. The presenter is detached when the fragment is destroyed.
 */
package com.example.LFapp.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.LFapp.base.presenter.BasePresenter;

/**
 * Base of the MVP fragments: the presenter is attached before initView, which may use it.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment {

    public P mPresenter;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view skips every hook, so loadData runs only once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(setContentLayout(), container, false);
            Bundle bundle = getArguments();
            initData(bundle != null ? bundle : savedInstanceState);
            mPresenter = initPresenter();
            if (mPresenter != null) {
                mPresenter.attach(this);
            }
            initView(view);
            loadData();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dettach();
        }
        super.onDestroy();
    }

    public abstract int setContentLayout();

    public abstract void initView(View view);

    public abstract void initData(Bundle bundle);

    protected abstract void loadData();

    public abstract P initPresenter();

    // loads again, e.g. after the connection came back
    public abstract void reload();
}
