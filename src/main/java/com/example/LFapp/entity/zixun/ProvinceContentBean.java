/*
 * Holds a list of modules, each an int id and a name, with getters only and no status field; the
 * list is null when absent.
 */
package com.example.LFapp.entity.zixun;

import java.util.List;

public class ProvinceContentBean {
    private List<ModuleBean> module;

    public List<ModuleBean> getModule() {
        return module;
    }

    public static class ModuleBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
