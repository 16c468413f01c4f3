/*
 * STAND-IN for ethanhua's Skeleton (not served by any registry): placeholder rows of one layout, fading
 * in and out, shown on a RecyclerView instead of its adapter until hide() puts the adapter back.
 */
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    /**
     * The row count is fixed at the library's default of 10, with no builder option to change it.
     */
    private static final int ROWS = 10;
    private final Builder builder;
    private boolean shown;

    private RecyclerViewSkeletonScreen(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        builder.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(builder.layoutId, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Fades each row between full and 0.4 alpha; the library's default draws a shimmer
                // over the rows instead.
                Animation fade = new AlphaAnimation(1f, 0.4f);
                fade.setDuration(builder.duration);
                fade.setRepeatMode(Animation.REVERSE);
                fade.setRepeatCount(Animation.INFINITE);
                holder.itemView.startAnimation(fade);
            }

            @Override
            public int getItemCount() {
                return ROWS;
            }
        });
        shown = true;
    }

    @Override
    public void hide() {
        if (shown) {
            builder.recyclerView.setAdapter(builder.adapter);
            shown = false;
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private int layoutId;
        private int duration = 1000;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
