/*
 * Renders the visible nodes of mTreeListViewAdapter through its row() view and colours each row by
 * kind: leaves in colorPrimary, inner nodes in black_text.
 */
package com.example.LFapp.adapter.treeViewMethod;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.entity.beanMethod.tree.bean.Node;
import com.example.LFapp.entity.beanMethod.tree.bean.mTreeListViewAdapter;

import java.util.List;

/**
 * The method library's right pane: method groups opening onto their methods; a method (a leaf) is
 * shown in the accent colour.
 */
public class mTreeAdapter<T> extends mTreeListViewAdapter<T> {

    /**
     * The arguments go unchanged to mTreeListViewAdapter, whose IllegalAccessException passes
     * through.
     */
    public mTreeAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        TextView row = row(node, convertView, parent);
        // Both branches set a colour, so a recycled row never keeps the colour of the node it
        // showed before.
        row.setTextColor(ContextCompat.getColor(mContext, node.isLeaf() ? R.color.colorPrimary : R.color.black_text));
        return row;
    }
}
