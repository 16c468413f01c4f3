/*
 * Fragment base that delays loadData until the fragment is both created and visible to the user,
 * and runs it once. onCreateView builds the view a single time, attaches the presenter and sets
 * isInit; setUserVisibleHint records visibility; both then call setParam, which loads when the two
 * flags meet.
 */
package com.example.LFapp.base.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.LFapp.base.presenter.BasePresenter;

public abstract class BaseMvpLazyFragment <P extends BasePresenter> extends Fragment implements View.OnClickListener {


    public P mPresenter;
    private View view;

    public boolean isVisible = false;
    public boolean isInit = false;
    public boolean isLoadOver = false;


    protected Typeface shNormalFont;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept after onDestroyView, so a later onCreateView returns it without running
        // initData, initView or initPresenter again.
        if(view==null) {
            view = View.inflate(getActivity(), setContentLayout(), null);
            Bundle bundle = getArguments();
            initData(bundle != null ? bundle : savedInstanceState);
            initView(view);
            mPresenter = initPresenter();
            if (mPresenter != null) {
                mPresenter.attach(this);
            }
            isInit = true;
            setParam();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dettach();
        }
        super.onDestroy();
    }

    private void setParam() {
        // Either order works: a hint arriving before the view exists does nothing until
        // onCreateView calls this; isLoadOver blocks a second load when the page becomes visible
        // again.
        if (isInit && !isLoadOver) {
            if (isVisible) {
                isLoadOver = true;
                loadData();
            }
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        setParam();
    }

    /**
     * 加载布局内容
     */
    public abstract int setContentLayout();

    /**
     * 初始化界面View
     */
    public abstract void initView(View view);

    /**
     * 初始化数据
     */
    public abstract void initData(Bundle bundle);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 子类必须实现 用以执行与之绑定的P
     */
    public abstract P initPresenter();

}
