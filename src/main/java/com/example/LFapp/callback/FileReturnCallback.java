/*
 * Two callbacks: one receives a path, the other a saved filename.
 */
package com.example.LFapp.callback;

public interface FileReturnCallback {
    public void doFileReturn(String path);
    public void doSavedAbsFilename(String filename);
}
