/*
 * newInstance stores showBack in the arguments Bundle, which the framework restores when it
 * recreates the fragment through the no-arg constructor.
 */
package com.prisavan.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;

/**
 * Bottom-tab page; its content is not part of this app's jobs.
 */
public class MyQuestionsFragment extends Fragment {
    public MyQuestionsFragment() {
        super(R.layout.fragment_page);
    }

    public static MyQuestionsFragment newInstance(boolean showBack) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }
}
