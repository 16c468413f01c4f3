/*
 * Wraps a question stem's text, fixed by the constructor; Serializable so it serializes with
 * whatever holds it.
 */
package com.example.LFapp.entity.methodLibrary;

import java.io.Serializable;

/**
 * The stem of an XML exercise question (<title>).
 */
public class Titles implements Serializable {
    private String title;

    public Titles(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
