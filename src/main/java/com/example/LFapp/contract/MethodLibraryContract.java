package com.example.LFapp.contract;

import com.example.LFapp.entity.methodLibrary.MethodVideoBean;

import java.util.List;

public class MethodLibraryContract {

    public interface View {
        void showMethodVideoData(List<MethodVideoBean> methodVideoBean);
    }

    /**
     * Fetches a method's videos; putLearingData sends the method id and has no View callback.
     */
    public interface Presenter {
        void getMethodVideoData(String methodId);

        void putLearingData(String methodId);
    }
}
