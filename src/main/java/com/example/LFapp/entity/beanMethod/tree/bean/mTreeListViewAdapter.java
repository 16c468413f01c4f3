/*
 * Adds a group filter to the tree adapter by changing which roots count as shown. The filter does
 * no background work. publishResults stores the constraint and calls refresh, which runs shown
 * again for every node.
 */
package com.example.LFapp.entity.beanMethod.tree.bean;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import java.util.List;

/**
 * A tree adapter whose roots can be filtered by group: the constraint "&lt;id&gt;Location" shows only
 * the roots whose parent id is &lt;id&gt; (a row no bean has, e.g. the sub-category the roots belong to).
 */
public abstract class mTreeListViewAdapter<T> extends TreeListViewAdapter<T> implements Filterable {

    // the filter's constraint; null shows every root
    private CharSequence group;

    public interface OnTreeNodeClickListener extends TreeListViewAdapter.OnTreeNodeClickListener {
    }

    public mTreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    boolean shown(Node node) {
        // Children follow the base rule, so a hidden root hides its whole subtree. Example: the
        // constraint "12Location" shows only roots with pId 12, and a null constraint shows every
        // root.
        return node.parent != null ? super.shown(node) : group == null || group.toString().equals(node.pId + "Location");
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                group = constraint;
                refresh();
            }
        };
    }
}
