/*
 * Renders the visible nodes of TreeListViewAdapter through its row() view and paints only the row
 * holding the base class's selected node.
 */
package com.example.LFapp.adapter.treeViewMethod;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.LFapp.entity.beanMethod.tree.bean.Node;
import com.example.LFapp.entity.beanMethod.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * The method library's left pane: the categories, each opening onto its sub-categories; the chosen
 * sub-category is highlighted.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * datas and defaultExpandLevel go unchanged to TreeListViewAdapter, which builds mNodes; its
     * IllegalAccessException passes through.
     */
    public SimpleTreeAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        TextView row = row(node, convertView, parent);
        // The comparison is by identity, so only that same Node object is highlighted. Setting
        // transparent on every other row clears any highlight left on a recycled row.
        row.setBackgroundColor(node == selected ? Color.rgb(0xBB, 0xDE, 0xFB) : Color.TRANSPARENT);
        return row;
    }
}
