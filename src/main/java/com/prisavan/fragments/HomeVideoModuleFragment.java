package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class HomeVideoModuleFragment extends Fragment {
    public HomeVideoModuleFragment() {
        super(R.layout.fragment_page);
    }
}
