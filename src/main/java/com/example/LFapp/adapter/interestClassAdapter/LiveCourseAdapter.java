/*
 * Binds a list of LiveCourseBean that the caller owns to item_live_course rows. Each bind sets
 * five texts and installs a click handler that forwards to the optional listener. The handler
 * reads the listener field at click time, so the listener may be set or replaced after rows are
 * bound.
 */
package com.example.LFapp.adapter.interestClassAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.entity.interestClass.LiveCourseBean;

import java.util.List;

/**
 * Rows of live and replay courses: type, name, time, price and state; a tap goes to the listener.
 */
public class LiveCourseAdapter extends RecyclerView.Adapter<LiveCourseAdapter.ViewHolder> {

    /**
     * Indexed by live type: 0 is not started, 1 is live and 2 is replay.
     */
    private static final String[] STATES = {"未开播", "直播中", "回放"};
    private final Context context;
    private final List<LiveCourseBean> courses;
    private ItemOnclickListener itemOnclickListener;

    public interface ItemOnclickListener {
        void click(View v, int position);
    }

    public LiveCourseAdapter(Context context, List<LiveCourseBean> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setItemOnclickListener(ItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LiveCourseBean course = courses.get(position);
        holder.title.setText(course.getTitle());
        holder.name.setText(course.getName());
        holder.time.setText(course.getTime());
        // The price is appended as returned, after a ￥ sign.
        holder.price.setText("￥" + course.getPrice());
        int type = course.getLiveType();
        // The range check makes an unknown type such as -1 or 3 show an empty state instead of
        // throwing ArrayIndexOutOfBoundsException.
        holder.state.setText(type >= 0 && type < STATES.length ? STATES[type] : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickListener != null) {
                    // Reads the position at click time rather than the bound one, so the index
                    // stays right after items move; for a row already removed it is NO_POSITION
                    // (-1).
                    itemOnclickListener.click(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Finds the five TextViews once per inflated row, so binds avoid repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, name, time, price, state;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_live_title);
            name = itemView.findViewById(R.id.text_live_name);
            time = itemView.findViewById(R.id.text_live_time);
            price = itemView.findViewById(R.id.text_live_price);
            state = itemView.findViewById(R.id.text_live_state);
        }
    }
}
