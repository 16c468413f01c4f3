package com.example.LFapp.base.rxjava;

import android.content.Context;

import com.example.LFapp.util.ToastUtils;
import com.example.LFapp.util.loadingview.CustomProgressDialog;
import com.example.LFapp.util.network.NetUtils;

import io.reactivex.observers.ResourceObserver;

/**
 * Base observer: shows an error toast and, unless told otherwise, closes the shared progress
 * dialog when the request ends.
 */
public class BaseObserver<T> extends ResourceObserver<T> {

    protected String errMsg = "";
    private Context context;
    private boolean isCancelDialog = true;

    public BaseObserver(boolean isCancelDialog) {
        setCancelDialog(isCancelDialog);
    }

    public void setCancelDialog(boolean isCancelDialog) {
        this.isCancelDialog = isCancelDialog;
    }
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // When offline, the network message is used; an empty errMsg shows no toast.
        if (!NetUtils.isConnected()) {
            errMsg = "网络连接出错,请检查网络";
        }
        if (!"".equals(errMsg)) {
            ToastUtils.showToast(errMsg, true);
        }
        // onComplete does not follow an error, so the dialog is closed here too.
        if (isCancelDialog) {
            CustomProgressDialog.cancel();
        }
    }

    @Override
    public void onComplete() {
        // The dialog is closed here and in onError; a failure while closing is only logged.
        try {
            if (isCancelDialog) {
                CustomProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
