/*
 * getProvinceData takes no argument. The View receives ProvinceQuestionBean's InformationBean list
 * through showProvinceData.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.realQuestion.ProvinceQuestionBean;

import java.util.List;

/**
 * 真题页面的契约类
 */
public class RealQuestionContract {

    public interface View {
        void showProvinceData(List<ProvinceQuestionBean.InformationBean> informationBeans);
    }

    public interface Presenter {
        void getProvinceData();
    }
}
