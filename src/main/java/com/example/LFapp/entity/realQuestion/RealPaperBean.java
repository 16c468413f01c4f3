/*
 * An int status and a list of classification entries, each an int id and a name. Only the entries
 * are Serializable, so one can be serialized alone while the bean as a whole cannot.
 */
package com.example.LFapp.entity.realQuestion;

import java.io.Serializable;
import java.util.List;

public class RealPaperBean {
    private int status;
    private List<ClassificationBean> classification;

    public int getStatus() {
        return status;
    }

    public List<ClassificationBean> getClassification() {
        return classification;
    }

    public static class ClassificationBean implements Serializable {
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
