/*
 * The View has one method taking a ModuleExerciseBean. The Presenter has two load methods without
 * arguments.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.realQuestion.ModuleExerciseBean;

public class ModuleExerciseContract {

    public interface View {
        void showModuleData(ModuleExerciseBean moduleExerciseBean);
    }

    public interface Presenter {
        void getModuleExerciseData();
        void getModuleData();
    }
}
