package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class QuestionBankFragment extends Fragment {
    public QuestionBankFragment() {
        super(R.layout.fragment_page);
    }
}
