/*
 * RecyclerView adapter that lists the given strings and marks the selected ones with an icon and
 * blue text. Selection lives in the boolean array passed in, which the adapter reads but never
 * changes. A tap is reported through ItemOnclick with the row's icon view and position, so the
 * caller updates the array and refreshes the list.
 */
package com.example.LFapp.view.activity.all_mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.LFapp.R;

public class SelectExamAdapter extends RecyclerView.Adapter<SelectExamAdapter.ViewHolder> {

    private String[] content;
    private Context mContext;

    public interface ItemOnclick {
        void itemOnclick(View children, int position);
    }

    private boolean[] isSelect;
    private SelectExamAdapter.ItemOnclick itemOnclick;

    /**
     * Both arrays are kept by reference. isSelect must be at least as long as content, because
     * each bound position indexes both arrays.
     */
    public SelectExamAdapter(String[] content, boolean[] isSelect) {
        this.content = content;
        this.isSelect = isSelect;
    }

    public void setItemOnclick(SelectExamAdapter.ItemOnclick itemOnclick) {
        this.itemOnclick = itemOnclick;
    }

    @NonNull
    @Override
    public SelectExamAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here because onBindViewHolder needs it for colors, and binding
        // always happens after a holder has been created.
        mContext = parent.getContext();
        View childview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_exam_type, parent, false);
        return new SelectExamAdapter.ViewHolder(childview);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectExamAdapter.ViewHolder holder, final int position) {

        holder.tv_exam_type.setText(content[position]);
        if (isSelect[position]) {
            holder.img_exam_type_select.setVisibility(View.VISIBLE);
            holder.tv_exam_type.setTextColor(mContext.getResources().getColor(R.color.edit_blue));
        } else {
            // INVISIBLE keeps the icon's space in the row, so the text stays in place when
            // selection changes.
            holder.img_exam_type_select.setVisibility(View.INVISIBLE);
            holder.tv_exam_type.setTextColor(mContext.getResources().getColor(R.color.lucky_text_black));
        }
        // The listener is called without a null check, so setItemOnclick must be called before any
        // row can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnclick.itemOnclick(holder.img_exam_type_select, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return content.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_exam_type;
        private View img_exam_type_select;

        public ViewHolder(View childsView) {
            super(childsView);
            tv_exam_type = childsView.findViewById(R.id.tv_exam_type);
            img_exam_type_select = childsView.findViewById(R.id.img_exam_type_select);
        }
    }
}
