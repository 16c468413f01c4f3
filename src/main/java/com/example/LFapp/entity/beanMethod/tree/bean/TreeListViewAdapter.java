/*
 * Builds the tree once, in the constructor, and keeps two lists: allNodes in depth-first order,
 * and mNodes holding the rows now visible. The constructor turns beans into nodes and links
 * children to parents by id. It then walks each root to fill allNodes and set the first expand
 * state. refresh rebuilds mNodes from the nodes whose ancestors are all open. A tap toggles a row,
 * refreshes, then reports the row. Subclasses supply getView and can draw a row with row.
 */
package com.example.LFapp.entity.beanMethod.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a flat list of beans as a tree in a ListView. Each bean's fields id, pId and name are read by
 * reflection; a bean whose pId is no other bean's id is a root. The rows under a collapsed row are
 * hidden. A tap on a row opens or closes it, then goes to the OnTreeNodeClickListener.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    // every node, each after its parent
    private final List<Node> allNodes = new ArrayList<>();
    // the rows shown
    protected List<Node> mNodes = new ArrayList<>();
    protected Node selected;
    private OnTreeNodeClickListener listener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        mContext = context;
        List<Node> nodes = new ArrayList<>();
        for (T data : datas) {
            nodes.add(toNode(data));
        }
        // Each node scans all nodes and takes the first other node whose id equals its pId. With
        // duplicate ids, a child keeps the first match. A node whose pId matches no other node
        // stays a root.
        for (Node child : nodes) {
            for (Node parent : nodes) {
                if (child.parent == null && parent != child && parent.id == child.pId) {
                    child.parent = parent;
                    parent.children.add(child);
                }
            }
        }
        // Roots are visited in input order and add descends depth-first, so each subtree follows
        // its root in allNodes. refresh keeps that order.
        for (Node node : nodes) {
            if (node.parent == null) {
                add(node, defaultExpandLevel);
            }
        }
        refresh();
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is the same node object as in allNodes, so toggling expand here
                // changes what refresh shows below it. A leaf also toggles, but has no rows to
                // hide.
                Node node = mNodes.get(position);
                node.expand = !node.expand;
                refresh();
                if (listener != null) {
                    listener.onClick(node, position);
                }
            }
        });
    }

    private static Node toNode(Object data) throws IllegalAccessException {
        Node node = new Node();
        // Fields are matched by exact name on the bean's own class only, so inherited fields are
        // missed. A bean without these fields gives id 0, pId 0 and a null name.
        for (Field field : data.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getName().equals("id")) {
                // id and pId must be int fields, or getInt throws.
                node.id = field.getInt(data);
            } else if (field.getName().equals("pId")) {
                node.pId = field.getInt(data);
            } else if (field.getName().equals("name")) {
                node.name = (String) field.get(data);
            }
        }
        return node;
    }

    private void add(Node node, int expandLevel) {
        // Example: with defaultExpandLevel 1, a root (level 0) starts open and its children (level
        // 1) start closed, so the roots and their children are shown. Levels are final here
        // because linking is already done.
        node.expand = node.getLevel() < expandLevel;
        allNodes.add(node);
        for (Node child : node.children) {
            add(child, expandLevel);
        }
    }

    // whether the node's row is shown: a root, or every row above it is open
    boolean shown(Node node) {
        // A node at level 2 is shown only when its parent and grandparent are both open. Any
        // closed ancestor hides the whole subtree.
        return node.parent == null || node.parent.expand && shown(node.parent);
    }

    protected void refresh() {
        List<Node> rows = new ArrayList<>();
        for (Node node : allNodes) {
            if (shown(node)) {
                rows.add(node);
            }
        }
        // A new list replaces mNodes instead of being edited in place, then the ListView is told
        // to redraw.
        mNodes = rows;
        notifyDataSetChanged();
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.listener = listener;
    }

    // highlights the row at the position
    public void changeSelected(int position) {
        // The position indexes the shown rows, not allNodes.
        selected = mNodes.get(position);
        notifyDataSetChanged();
    }

    // a one-line row with the node's label, indented by its level; "+"/"-" on a row that opens
    protected TextView row(Node node, View convertView, ViewGroup parent) {
        // convertView is reused as it is and cast, so only views that came from this method should
        // be passed in.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        // Example: an open non-leaf row labelled "Math" reads "Math  -", and a closed one reads
        // "Math  +".
        row.setText(node.isLeaf() ? node.getName() : node.getName() + (node.isExpand() ? "  -" : "  +"));
        // Example: level 0 gets 24 px of left padding and level 2 gets 24 + 72 = 96. The other
        // paddings are kept.
        row.setPadding(24 + 36 * node.getLevel(), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        return row;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Node getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows open or close.
        return position;
    }
}
