/*
 * FileName has no setter or constructor for filename, so its value comes only from reflective
 * parsing such as JSON mapping.
 */
package com.example.LFapp.view.fragment;

/**
 * The "智能分析" page. For now only its nested FileName is used: one entry of the "topic" list of
 * the TCP 1303 reply, {"filename":"..."}.
 */
public class IntelligentAnalysisFragment {

    public static class FileName {
        private String filename;

        public String getFilename() {
            return filename;
        }
    }
}
