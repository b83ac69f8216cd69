package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class MTowMineFragment extends Fragment {
    public MTowMineFragment() {
        super(R.layout.fragment_page);
    }
}
