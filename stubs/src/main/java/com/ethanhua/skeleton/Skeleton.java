/*
 * STAND-IN for ethanhua's Skeleton (com.ethanhua.skeleton, not served by any registry): while a list
 * loads, it shows placeholder rows in place of the list's adapter; only the members the app calls.
 */
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;

public class Skeleton {

    /**
     * Only the RecyclerView overload; the library also binds plain views.
     */
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
