package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class StudyFragment extends Fragment {
    public StudyFragment() {
        super(R.layout.fragment_page);
    }
}
