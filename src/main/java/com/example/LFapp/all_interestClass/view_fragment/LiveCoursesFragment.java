package com.example.LFapp.all_interestClass.view_fragment;

import com.example.LFapp.view.fragment.SubLiveFragment;

/**
 * The live-course list: SubLiveFragment under the name the live-course detail knows it by.
 */
public class LiveCoursesFragment extends SubLiveFragment {
}
