package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class MyBKTKFragment extends Fragment {
    public MyBKTKFragment() {
        super(R.layout.fragment_page);
    }
}
