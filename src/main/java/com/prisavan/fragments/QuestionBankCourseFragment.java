package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class QuestionBankCourseFragment extends Fragment {
    public QuestionBankCourseFragment() {
        super(R.layout.fragment_page);
    }
}
