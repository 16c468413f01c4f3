/*
 * Immutable once built. id and pId have no getters because TreeListViewAdapter reads them by
 * reflection, so their field names must not change.
 */
package com.example.LFapp.entity.beanMethod;

/**
 * One row of the method tree as read from the menu: its id, its parent's id and its label. The tree
 * adapters read the three fields by name.
 */
public class FileBean {
    private int id;
    private int pId;
    private String name;

    public FileBean(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
