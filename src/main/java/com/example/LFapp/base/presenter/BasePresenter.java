/*
 * Gives each presenter a view reference and two ApiService instances built in the constructor.
 * Requests go through addSubscribe, which works on the IO scheduler, answers on the main thread
 * and tracks each subscription. dettach disposes the tracked requests before dropping the view, so
 * their observers get no further calls.
 */
package com.example.LFapp.base.presenter;

import com.example.LFapp.base.retrofit.ApiService;
import com.example.LFapp.base.retrofit.RetrofitProvider2;
import com.example.LFapp.util.HttpConstant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: the attached view, the two REST services (port 8003 and port 8030)
 * and the requests in flight, disposed when the view goes.
 */
public class BasePresenter<V> {

    protected V mView;
    protected ApiService mRestService;
    protected ApiService mRestService1000;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter() {
        RetrofitProvider2 provider = RetrofitProvider2.getInstance().builder2();
        mRestService = provider.getApiService(HttpConstant.baseIp);
        mRestService1000 = provider.getApiService2();
    }

    public void attach(V view) {
        mView = view;
    }

    public void dettach() {
        // Disposing comes first so pending answers cannot reach a view that is about to become
        // null.
        disposables.clear();
        mView = null;
    }

    protected <T> void addSubscribe(Observable<T> observable, ResourceObserver<? super T> observer) {
        // subscribeWith returns the observer itself, which is what gets added to the set and
        // disposed later.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
