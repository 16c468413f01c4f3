package com.example.LFapp.entity.realQuestion;

import java.util.List;

public class ModuleExerciseBean {
    private int status;
    private List<String> module;

    public int getStatus() {
        return status;
    }

    public List<String> getModule() {
        return module;
    }
}
