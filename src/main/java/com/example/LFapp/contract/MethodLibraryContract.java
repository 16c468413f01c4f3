package com.example.LFapp.contract;

import com.example.LFapp.entity.methodLibrary.MethodVideoBean;

import java.util.List;

public class MethodLibraryContract {

    public interface View {
        void showMethodVideoData(List<MethodVideoBean> methodVideoBean);
    }

    /**
     * Fetches videos by type; putLearingData sends a video id and has no View callback.
     */
    public interface Presenter {
        void getMethodVideoData(String videoType);

        void putLearingData(String videoId);
    }
}
