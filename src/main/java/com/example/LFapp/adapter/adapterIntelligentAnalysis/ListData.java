/*
 * Holds one row's id and display name, both fixed at construction; only fileName can be set later.
 */
package com.example.LFapp.adapter.adapterIntelligentAnalysis;

/**
 * One row of a learned or mastered method list: the method id, its name and the menu file it comes from.
 */
public class ListData {
    private final String id;
    private final String name;
    private String fileName;

    public ListData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    // a row known only by its id is labelled with it
    public ListData(String id) {
        // Delegates so the id doubles as the name: ListData("12") shows 12.
        this(id, id);
    }

    public String getName() {
        return name;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
