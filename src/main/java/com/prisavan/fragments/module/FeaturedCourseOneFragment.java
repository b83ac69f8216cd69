package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class FeaturedCourseOneFragment extends Fragment {
    public FeaturedCourseOneFragment() {
        super(R.layout.fragment_page);
    }
}
