package com.example.LFapp.contract;

import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.realQuestion.ModuleQuestionBean;

import java.util.List;

public class ModuleQuestionContract {

    public interface View {
        void showModuleQuestionData(ModuleQuestionBean moduleQuestionBean);
        void showModuleData(BaseResponseBean baseResponseBean);
    }

    public interface Presenter {
        void getModuleQuestionData(String moduleName);
        /**
         * kind is passed as a String; the result arrives in showModuleData.
         */
        void submitModuleData(int rightNum, int wrongNum, int time, String kind);
        /**
         * Adds several question ids as wrong under one module kind.
         */
        void addErrorData(String kind, List<Integer> mistakes);
    }
}
