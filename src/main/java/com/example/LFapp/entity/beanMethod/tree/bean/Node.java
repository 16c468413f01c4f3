/*
 * A tree node linked both ways, to its parent and to its children. Its package-private fields are
 * filled and linked by TreeListViewAdapter.
 */
package com.example.LFapp.entity.beanMethod.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a tree adapter: the bean's id, parent id and label, with its place in the tree.
 */
public class Node {
    int id;
    int pId;
    String name;
    boolean expand;
    Node parent;
    final List<Node> children = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    // 0 for a root
    public int getLevel() {
        // The level is recomputed on each call by walking up the parents. Example: a grandchild of
        // a root gives 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
