/*
 * Wraps one option's text, fixed by the constructor; Serializable so it serializes with whatever
 * holds it.
 */
package com.example.LFapp.entity.methodLibrary;

import java.io.Serializable;

/**
 * One option of an XML exercise question (<A>..<D>).
 */
public class Options implements Serializable {
    private String content;

    public Options(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
