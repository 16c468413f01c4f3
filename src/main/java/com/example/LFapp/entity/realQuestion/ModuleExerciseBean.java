/*
 * An int status and a list of modules, each with a name and four int counters read through getters
 * only. The counters are ints, so any one left out reads as 0, and no derived figure such as an
 * accuracy is computed here.
 */
package com.example.LFapp.entity.realQuestion;

import java.util.List;

public class ModuleExerciseBean {
    private int status;
    private List<ModuleBean> module;

    public int getStatus() {
        return status;
    }

    public List<ModuleBean> getModule() {
        return module;
    }

    /** One module: its name, how many questions it has, and the user's totals over all practices in it. */
    public static class ModuleBean {
        private String name;
        private int total;
        private int rightnum;
        private int wrongnum;
        private int time;

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }

        public int getRightnum() {
            return rightnum;
        }

        public int getWrongnum() {
            return wrongnum;
        }

        public int getTime() {
            return time;
        }
    }
}
