/*
 * Binds a lesson list that the caller owns to item_course_lesson rows. Every bind recomputes the
 * label suffix from locked and isAudition, the text colour from pos and the background from
 * onPlayer. setPos and setLocked rebind all rows, so their changes show at once. Taps go to the
 * optional ItemOnclick with the row's current position, and the owner decides whether the lesson
 * may play.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.entity.interestClass.RecordCourseDetailBean;

import java.util.ArrayList;

/**
 * The lessons of a recorded course, the current one highlighted, trial lessons and (when locked)
 * the others marked; onPlayer draws the rows for the
 * player's dark episode panel.
 */
public class RecordCourseClassAdapter extends RecyclerView.Adapter<RecordCourseClassAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<RecordCourseDetailBean> lessons;
    private final boolean onPlayer;
    /**
     * -1 highlights no row.
     */
    private int pos = -1;
    private boolean locked;
    private ItemOnclick itemOnclick;

    public interface ItemOnclick {
        void itemOnclick(View view, int position);
    }

    public RecordCourseClassAdapter(Context context, ArrayList<RecordCourseDetailBean> lessons, boolean onPlayer) {
        this.context = context;
        this.lessons = lessons;
        this.onPlayer = onPlayer;
    }

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    // locked: the user may play only the trial lessons
    public void setLocked(boolean locked) {
        this.locked = locked;
        notifyDataSetChanged();
    }

    public void setItemOnclick(ItemOnclick itemOnclick) {
        this.itemOnclick = itemOnclick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RecordCourseDetailBean lesson = lessons.get(position);
        // A trial lesson always shows （试听）, even when locked. Any other lesson shows （需购买） only
        // while locked: a non-trial "Lesson 2" becomes "Lesson 2（需购买）".
        holder.name.setText(lesson.getName() + (lesson.isAudition() ? "（试听）" : locked ? "（需购买）" : ""));
        // Colour and background are set on every bind, so a recycled row never keeps an earlier
        // row's highlight or panel colour.
        int normal = onPlayer ? Color.WHITE : context.getResources().getColor(R.color.lucky_text_black);
        holder.name.setTextColor(position == pos ? context.getResources().getColor(R.color.edit_blue) : normal);
        holder.itemView.setBackgroundColor(onPlayer ? Color.DKGRAY : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclick != null) {
                    // The position is read at click time, so it follows items that moved after
                    // binding.
                    itemOnclick.itemOnclick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_lesson_name);
        }
    }
}
