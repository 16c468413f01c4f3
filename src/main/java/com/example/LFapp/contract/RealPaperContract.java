package com.example.LFapp.contract;

import com.example.LFapp.entity.realQuestion.RealPaperBean;

import java.util.List;

/**
 * 历年真题卷的契约类
 */
public class RealPaperContract {

    public interface View {
        void showRealPaperData(List<RealPaperBean.ClassificationBean> classificationBeans);
    }

    /**
     * informationId selects the paper list to load; the View receives the RealPaperBean classifications.
     */
    public interface Presenter {
        void getRealPaperData(Integer informationId);
    }
}
