/*
 * Base for the course-detail text tabs. A subclass factory stores its text in the arguments under
 * "text" through withText, and onCreateView reads it back into fragment_course_text.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.LFapp.R;

/**
 * A tab of the course detail that shows one text, made by the tab's newInstance.
 */
public class CourseTextFragment extends Fragment {

    /**
     * The text is kept in the arguments rather than in a field, so it survives when the system
     * recreates the fragment.
     */
    static Fragment withText(Fragment fragment, String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set by withText; without them getArguments() returns null.
        View view = inflater.inflate(R.layout.fragment_course_text, container, false);
        ((TextView) view.findViewById(R.id.text_course_content)).setText(getArguments().getString("text"));
        return view;
    }
}
