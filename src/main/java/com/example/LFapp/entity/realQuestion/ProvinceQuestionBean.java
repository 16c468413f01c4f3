/*
 * An int status and a tree of InformationBean nodes, each an id, a name and its own childrenLabels
 * of the same type, nested to any depth. A null or empty childrenLabels marks a leaf. Nodes are
 * Serializable, so a subtree can be serialized on its own; the outer bean cannot.
 */
package com.example.LFapp.entity.realQuestion;

import java.io.Serializable;
import java.util.List;

public class ProvinceQuestionBean {
    private int status;
    private List<InformationBean> information;

    public int getStatus() {
        return status;
    }

    public List<InformationBean> getInformation() {
        return information;
    }

    public static class InformationBean implements Serializable {
        private int id;
        private String name;
        private List<InformationBean> childrenLabels;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<InformationBean> getChildrenLabels() {
            return childrenLabels;
        }
    }
}
