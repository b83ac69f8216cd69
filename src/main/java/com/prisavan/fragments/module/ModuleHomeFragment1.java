package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class ModuleHomeFragment1 extends Fragment {
    public ModuleHomeFragment1() {
        super(R.layout.fragment_home);
    }
}
