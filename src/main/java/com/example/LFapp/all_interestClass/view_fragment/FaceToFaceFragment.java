package com.example.LFapp.all_interestClass.view_fragment;

import android.support.v4.app.Fragment;

/**
 * The recorded-course list; the course detail only uses its name (as fromActivity).
 */
public class FaceToFaceFragment extends Fragment {
}
